/*
 * Manages the premium unlock and in-app payment flow for an activity. The constructor keeps the
 * activity in a static field and, unless the installer is com.amazon.venezia, creates the billing
 * helper and starts setup. BillingInitListener then queries inventory; InventoryListener and
 * PurchaseListener unlock premium or send donation purchases for consumption, and DonationListener
 * thanks the user. unlockPremium hides the banner ad and saves IS_PREMIUM.
 */
package com.melvinor.bengali.talking.battery;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

public class PremiumManager {
	
	private boolean premium;
	/**
	 * Static so the listeners and isAmazonInstall reach it without an instance; each new
	 * PremiumManager replaces it.
	 */
	static Activity activity;
	
	/**
	 * Stays null on a com.amazon.venezia install or when construction or setup throws; the
	 * listeners check for null before using it.
	 */
	com.melvinor.billing.BillingHelper billingProcessor;
	com.melvinor.billing.PurchaseFinishedListener purchaseListener = new PurchaseListener(this);
	com.melvinor.billing.InventoryFinishedListener inventoryListener = new InventoryListener(this);
	com.melvinor.billing.ConsumeFinishedListener donationListener = new DonationListener(this);

	public PremiumManager(Activity activity, String licenseKey) {
		// Has to be assigned before isAmazonInstall runs, because that method reads this static
		// field.
		PremiumManager.activity = activity;

		if(isAmazonInstall()==false) {
			try {
				billingProcessor = new com.melvinor.billing.BillingHelper(activity, licenseKey);
				billingProcessor.startSetup(new BillingInitListener(this));
			} catch(Exception e) {
			}
		}
	}

	/**
	 * With a click listener the bar stays until dismissed and gets a bold yellow action, labelled
	 * OK when no name is given. The action dismisses the bar before forwarding the click. Without
	 * a listener the bar shows briefly with no action.
	 */
	public static void showSnackbar(Activity activity, String text, int bgcolor, int txtColor, String actionName, final View.OnClickListener clickListener) {
		Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT);

		View sbView = snackbar.getView();
		sbView.setBackgroundColor(bgcolor);
		TextView textView = sbView.findViewById(R.id.snackbar_text);
		textView.setTextColor(txtColor);

		if(clickListener!=null) {
			if(actionName == null || actionName.equals("")) actionName = "OK";
			textView = snackbar.getView().findViewById(R.id.snackbar_action);
			textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
			snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
			snackbar.setActionTextColor(Color.YELLOW);

			snackbar.setAction(actionName, new SnackbarActionListener(snackbar, clickListener));
		}
		snackbar.show();
	}

	void showToast(String message) {
		new com.b.a.k(activity).a(message).a(Color.WHITE).b(Color.parseColor("#865aff")).d(0).c(R.drawable.icon_dark_info).a();
	}

	/**
	 * False when the installer name is null or is any other package.
	 */
	public static boolean isAmazonInstall() {
		String installer = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
		return installer != null && installer.equals("com.amazon.venezia");
	}
	
	/**
	 * Hides the banner and writes IS_PREMIUM to the package's _PREF file. commit is synchronous,
	 * so the flag is stored before the method returns.
	 */
	void unlockPremium() {
		premium = true;
		activity.findViewById(R.id.adView).setVisibility(View.GONE);
		SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_PREF", Context.MODE_PRIVATE);  
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("IS_PREMIUM", premium);
		prefsEditor.commit();
	}
	
	public com.melvinor.billing.BillingHelper getBillingProcessor() {
		return billingProcessor;
	}

}
