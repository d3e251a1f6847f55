/*
 * Listener for MainActivity's Facebook interstitial. It prints load success and error messages to
 * standard output. When an interstitial is dismissed, it starts loading the next one so a fresh ad
 * is ready. The click, display and impression callbacks do nothing.
 */
package com.melvinor.bengali.talking.battery;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FanInterstitialReloadListener implements InterstitialAdListener {
    final MainActivity owner;

    FanInterstitialReloadListener(MainActivity outer) {
        this.owner = outer;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        System.out.println("FAN INTER AD LOADED ======");
    }

    @Override
    public void onError(Ad ad, AdError error) {
        System.out.println("ERROR ===== " + error.getErrorMessage());
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.owner.facebookInterstitial.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
