// Stand-in for the billing service (com.melvinor.billing): answers unpaid; see BillingHelper.
package com.melvinor.billing;

public class BillingResult {
	private final boolean success;

	BillingResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}
}
