// Stand-in for the billing service (com.melvinor.billing): answers unpaid; see BillingHelper.
package com.melvinor.billing;

public class Purchase {
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
