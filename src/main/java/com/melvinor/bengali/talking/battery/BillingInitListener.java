/*
 * After billing setup succeeds, turns off the helper's debug logging and queries inventory with
 * the owner's inventoryListener. On failure nothing happens.
 */
package com.melvinor.bengali.talking.battery;

class BillingInitListener implements com.melvinor.billing.SetupFinishedListener {
    final PremiumManager owner;

    BillingInitListener(PremiumManager outer) {
        this.owner = outer;
    }

    @Override
    public void onSetupFinished(com.melvinor.billing.BillingResult result) {
        if(result.isSuccess()) {
            this.owner.billingProcessor.enableDebugLogging(false);
            this.owner.billingProcessor.queryInventoryAsync(this.owner.inventoryListener);
        }

    }
}
