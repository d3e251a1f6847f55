/*
 * Handles the owned-items query started after billing setup. When the query did not fail and the
 * helper exists, owning the premium SKU unlocks premium. Each owned donation SKU is then sent for
 * consumption, and DonationListener thanks the user when a consume succeeds. Nothing is done when
 * the helper is null or the query failed.
 */
package com.melvinor.bengali.talking.battery;

class InventoryListener implements com.melvinor.billing.InventoryFinishedListener {
    final PremiumManager owner;

    InventoryListener(PremiumManager outer) {
        this.owner = outer;
    }

    @Override
    public void onQueryInventoryFinished(com.melvinor.billing.BillingResult result, com.melvinor.billing.Inventory inventory) {
        if(this.owner.billingProcessor != null && !result.isFailure()) {
            if(inventory.hasPurchase("com.melvinor.premium")) {
                this.owner.unlockPremium();
            }

            // The seven donation SKUs are looked up one by one, so several owned donations can be
            // consumed in a single pass; a null lookup just skips that SKU.
            com.melvinor.billing.Purchase details = inventory.getPurchase("com.melvinor.donation.1");
            if(details != null) {
                this.owner.billingProcessor.consumeAsync(details, this.owner.donationListener);
            }

            details = inventory.getPurchase("com.melvinor.donation.2");
            if(details != null) {
                this.owner.billingProcessor.consumeAsync(details, this.owner.donationListener);
            }

            details = inventory.getPurchase("com.melvinor.donation.5");
            if(details != null) {
                this.owner.billingProcessor.consumeAsync(details, this.owner.donationListener);
            }

            details = inventory.getPurchase("com.melvinor.donation.10");
            if(details != null) {
                this.owner.billingProcessor.consumeAsync(details, this.owner.donationListener);
            }

            details = inventory.getPurchase("com.melvinor.donation.20");
            if(details != null) {
                this.owner.billingProcessor.consumeAsync(details, this.owner.donationListener);
            }

            details = inventory.getPurchase("com.melvinor.donation.50");
            if(details != null) {
                this.owner.billingProcessor.consumeAsync(details, this.owner.donationListener);
            }

            details = inventory.getPurchase("com.melvinor.donation.100");
            if(details != null) {
                this.owner.billingProcessor.consumeAsync(details, this.owner.donationListener);
            }
        }

    }
}
