// Stand-in for the billing service (com.melvinor.billing), which can't be had: setup succeeds, and
// nothing is bought, so the inventory is empty and a purchase flow fails. Only a test's own call to
// markBought makes a SKU owned; then the flow and the inventory return it until it is consumed.
package com.melvinor.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class BillingHelper {
	private final SharedPreferences owned;

	public BillingHelper(Context context, String licenseKey) {
		owned = store(context);
	}

	private static SharedPreferences store(Context context) {
		return context.getApplicationContext().getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
	}

	/** For tests only: the store has sold this SKU to the user. */
	public static void markBought(Context context, String sku) {
		store(context).edit().putBoolean(sku, true).commit();
	}

	public void startSetup(SetupFinishedListener listener) {
		listener.onSetupFinished(new BillingResult(true));
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void queryInventoryAsync(InventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new BillingResult(true), new Inventory(owned.getAll().keySet()));
	}

	public void launchPurchaseFlow(Activity activity, String sku, PurchaseFinishedListener listener) {
		boolean bought = owned.contains(sku);
		listener.onPurchaseFinished(new BillingResult(bought), bought ? new Purchase(sku) : null);
	}

	public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
		owned.edit().remove(purchase.getSku()).commit();
		listener.onConsumeFinished(purchase, new BillingResult(true));
	}
}
