/*
 * When consuming a purchase finishes, shows a thank-you toast, but only if billing exists, the
 * consume succeeded and the SKU has the donation prefix.
 */
package com.melvinor.bengali.talking.battery;

class DonationListener implements com.melvinor.billing.ConsumeFinishedListener {
    final PremiumManager owner;

    DonationListener(PremiumManager outer) {
        this.owner = outer;
    }

    @Override
    public void onConsumeFinished(com.melvinor.billing.Purchase info, com.melvinor.billing.BillingResult result) {
        if(this.owner.billingProcessor != null && result.isSuccess() && info.getSku().startsWith("com.melvinor.donation")) {
            owner.showToast("Thank you for your donation!");
        }
    }
}
