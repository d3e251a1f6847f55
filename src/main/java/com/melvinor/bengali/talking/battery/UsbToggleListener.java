/*
 * Saves the USB plug announcement switch under USB_CONN_ANN and commits it at once, so
 * BatteryReceiver applies it on the next broadcast, then shows an interstitial ad.
 */
package com.melvinor.bengali.talking.battery;

import android.widget.CompoundButton;

class UsbToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity owner;

    UsbToggleListener(MainActivity outer) {
        this.owner = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.owner.prefsEditor.putBoolean("USB_CONN_ANN", isChecked);
        this.owner.prefsEditor.commit();
        this.owner.showInterstitialAd();
    }
}
