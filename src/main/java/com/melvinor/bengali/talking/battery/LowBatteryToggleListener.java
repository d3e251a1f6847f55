/*
 * Saves the low-battery switch under LOW_BT_ANN, which governs both the low and the critical
 * reminders, commits it, then shows an interstitial ad.
 */
package com.melvinor.bengali.talking.battery;

import android.widget.CompoundButton;

class LowBatteryToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity owner;

    LowBatteryToggleListener(MainActivity outer) {
        this.owner = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.owner.prefsEditor.putBoolean("LOW_BT_ANN", isChecked);
        this.owner.prefsEditor.commit();
        this.owner.showInterstitialAd();
    }
}
