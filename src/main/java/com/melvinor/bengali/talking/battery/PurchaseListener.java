/*
 * Handles a finished purchase flow when the helper exists and the result is not a failure. The
 * premium SKU unlocks premium and shows a lasting snackbar whose Refresh action recreates the
 * activity. Any donation SKU is consumed, and DonationListener thanks the user.
 */
package com.melvinor.bengali.talking.battery;

import android.graphics.Color;

class PurchaseListener implements com.melvinor.billing.PurchaseFinishedListener {
    final PremiumManager owner;

    PurchaseListener(PremiumManager outer) {
        this.owner = outer;
    }

    @Override
    public void onPurchaseFinished(com.melvinor.billing.BillingResult result, com.melvinor.billing.Purchase info) {
        if(this.owner.billingProcessor != null && !result.isFailure()) {
            if(info.getSku().equals("com.melvinor.premium")) {
                this.owner.unlockPremium();
                PremiumManager.showSnackbar(PremiumManager.activity, "You purchased Premium. Thank You! Please refresh the app.", Color.DKGRAY, Color.GREEN, "Refresh", new RecreateOnClickListener(this));
            } else if(info.getSku().startsWith("com.melvinor.donation")) {
                this.owner.billingProcessor.consumeAsync(info, this.owner.donationListener);
            }
        }
    }
}
