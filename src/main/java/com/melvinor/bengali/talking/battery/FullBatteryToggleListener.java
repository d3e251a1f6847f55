/*
 * Saves the full-battery reminder switch under FULL_BT_ANN and commits it at once, so
 * BatteryReceiver applies it on the next broadcast, then shows an interstitial ad.
 */
package com.melvinor.bengali.talking.battery;

import android.widget.CompoundButton;

class FullBatteryToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity owner;

    FullBatteryToggleListener(MainActivity outer) {
        this.owner = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.owner.prefsEditor.putBoolean("FULL_BT_ANN", isChecked);
        this.owner.prefsEditor.commit();
        this.owner.showInterstitialAd();
    }
}
