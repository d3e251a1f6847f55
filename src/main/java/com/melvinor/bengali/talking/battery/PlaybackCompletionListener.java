/*
 * Chains clip playback for BatteryReceiver. Each time a clip ends, it advances the receiver's
 * shared playIndex, releases the finished player and, while clips remain in the same list, starts
 * the next one. The clips in a list therefore play one after another, never overlapping.
 */
package com.melvinor.bengali.talking.battery;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.List;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final BatteryReceiver owner;
    private final List sounds;
    private final Context context;
    private final String[] stringsToSpeak;

    PlaybackCompletionListener(BatteryReceiver outer, List sounds, Context context, String[] stringsToSpeak) {
        this.owner = outer;
        this.sounds = sounds;
        this.context = context;
        this.stringsToSpeak = stringsToSpeak;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.owner.playIndex++;
        mp.release();
        if(this.owner.playIndex < this.sounds.size())
            this.owner.playSounds(this.context, this.sounds, this.stringsToSpeak);
    }

}
