/*
 * Maps the chosen frequency radio to ANN_FREQ codes 1 to 4, which BatteryReceiver reads as level
 * announcements every 5, 10 or 20 percent, or none. It commits the change and then shows an
 * interstitial ad.
 */
package com.melvinor.bengali.talking.battery;

import android.widget.RadioGroup;

class FrequencyRadioListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity owner;

    FrequencyRadioListener(MainActivity context) {
        this.owner = context;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids are compared with views looked up on each change. An unmatched id writes nothing but
        // still commits and shows an ad.
        if(checkedId == this.owner.findViewById(R.id.radio_freq_5).getId()) {
            this.owner.prefsEditor.putInt("ANN_FREQ", 1);
        } else if(checkedId == this.owner.findViewById(R.id.radio_freq_10).getId()) {
            this.owner.prefsEditor.putInt("ANN_FREQ", 2);
        } else if(checkedId == this.owner.findViewById(R.id.radio_freq_20).getId()) {
            this.owner.prefsEditor.putInt("ANN_FREQ", 3);
        } else if(checkedId == this.owner.findViewById(R.id.radio_freq_no).getId()) {
            this.owner.prefsEditor.putInt("ANN_FREQ", 4);
        }

        this.owner.prefsEditor.commit();
        this.owner.showInterstitialAd();
    }
}
