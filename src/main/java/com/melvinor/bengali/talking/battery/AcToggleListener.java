/*
 * Saves the AC plug announcement switch under AC_CONN_ANN and commits it at once, so
 * BatteryReceiver applies it on the next broadcast, then shows an interstitial ad.
 */
package com.melvinor.bengali.talking.battery;

import android.widget.CompoundButton;

class AcToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity owner;

    AcToggleListener(MainActivity outer) {
        this.owner = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.owner.prefsEditor.putBoolean("AC_CONN_ANN", isChecked);
        this.owner.prefsEditor.commit();
        this.owner.showInterstitialAd();
    }
}
