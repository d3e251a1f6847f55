/*
 * Reloads the AdMob interstitial through the owner each time one is closed, so another is ready
 * for the next show.
 */
package com.melvinor.bengali.talking.battery;

import com.google.android.gms.ads.AdListener;

class AdDismissListener extends AdListener {
    final MainActivity owner;

    AdDismissListener(MainActivity outer) {
        this.owner = outer;
    }

    @Override
    public void onAdClosed() {
        this.owner.loadAdMobInterstitial();
    }
}
