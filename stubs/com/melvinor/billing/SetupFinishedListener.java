// Stand-in for the billing service (com.melvinor.billing): answers unpaid; see BillingHelper.
package com.melvinor.billing;

public interface SetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
