/*
 * Stores ANN_LANG as 1 for the Bengali radio or 2 for English. BatteryReceiver uses the "bn" clip
 * prefix for 1 and "en" for any other value.
 */
package com.melvinor.bengali.talking.battery;

import android.widget.RadioGroup;

class LanguageRadioListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity owner;

    LanguageRadioListener(MainActivity context) {
        this.owner = context;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == this.owner.findViewById(R.id.radio_lang_bn).getId()) {
            this.owner.prefsEditor.putInt("ANN_LANG", 1);
        } else if(checkedId == this.owner.findViewById(R.id.radio_lang_en).getId()) {
            this.owner.prefsEditor.putInt("ANN_LANG", 2);
        }

        this.owner.prefsEditor.commit();
        this.owner.showInterstitialAd();
    }
}
