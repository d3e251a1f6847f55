// Stand-in for the billing service (com.melvinor.billing): answers unpaid; see BillingHelper.
package com.melvinor.billing;

public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase info);
}
