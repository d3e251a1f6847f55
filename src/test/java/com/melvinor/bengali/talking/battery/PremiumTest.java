/*
 * Drives MainActivity through premium and donation purchases against BillingHelper. There a SKU
 * counts as bought only after markBought and stays bought until it is consumed. Each test starts
 * with the device at 50% unplugged and opens the screen through open(). After each test it waits
 * for ad threads, so none binds Play services during the next one. The assertions cover the
 * banner, the IS_PREMIUM flag, the snackbar and its refresh, donation toasts, and an install where
 * billing is unavailable.
 */
package com.melvinor.bengali.talking.battery;

import static com.melvinor.bengali.talking.battery.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.melvinor.billing.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

	private final Application app = device(50, 0);
	private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_PREF", 0);

	private static MainActivity open() {
		// setup runs the activity through create, start and resume. idle then lets posted work,
		// such as the interstitial load, finish.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	@After
	public void waitForAdThreads() throws InterruptedException {
		awaitAdThreads();
	}

	@Test
	public void boughtPremiumRemovesTheAdsAfterRefresh() {
		MainActivity activity = open();
		// With nothing marked bought, launchPurchaseFlow reports failure, so neither the banner
		// nor the preferences change.
		activity.findViewById(R.id.premium).performClick();
		assertEquals("unpaid: nothing changes", View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		assertFalse(prefs.contains("IS_PREMIUM"));

		// From here the purchase flow returns this SKU as bought.
		BillingHelper.markBought(app, "com.melvinor.premium");
		activity.findViewById(R.id.premium).performClick();
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		assertTrue(prefs.getBoolean("IS_PREMIUM", false));
		assertEquals("You purchased Premium. Thank You! Please refresh the app.",
				((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
		TextView refresh = activity.findViewById(R.id.snackbar_action);
		assertEquals("Refresh", refresh.getText().toString());
		// Refresh recreates the screen. current then points at the new instance, which reads
		// IS_PREMIUM at creation and so builds no interstitial.
		refresh.performClick();
		idle();
		assertNotSame(activity, MainActivity.current);
		assertEquals(View.GONE, MainActivity.current.findViewById(R.id.adView).getVisibility());
		assertNull(MainActivity.current.adMobInterstitial);
	}

	@Test
	public void ownedPurchasesAreTakenUpAtStart() {
		BillingHelper.markBought(app, "com.melvinor.premium");
		// Both SKUs are owned before the screen opens, so the inventory query at start must take
		// up both.
		BillingHelper.markBought(app, "com.melvinor.donation.5");
		MainActivity activity = open();
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		assertTrue(prefs.getBoolean("IS_PREMIUM", false));
		assertEquals("Thank you for your donation!", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// No toast this time, because consumeAsync removed the donation SKU from the owned store.
		open();
		assertEquals("the donation was consumed", 0, ShadowToast.shownToastCount());
	}

	@Test
	public void donationIsConsumedAndThanked() {
		MainActivity activity = open();
		BillingHelper.markBought(app, "com.melvinor.donation.1");
		activity.findViewById(R.id.donate).performClick();
		assertEquals("Thank you for your donation!", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.donate).performClick();
		// The second click fails because the donation was already consumed, so the count stays at
		// one.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void amazonInstallRunsWithoutBilling() {
		// With this installer package, getBillingProcessor returns null. The Premium click then
		// does nothing even though the SKU is marked bought, while the switches still save.
		app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
		BillingHelper.markBought(app, "com.melvinor.premium");
		MainActivity activity = open();
		assertNull(activity.premiumManager.getBillingProcessor());
		activity.findViewById(R.id.premium).performClick();
		activity.findViewById(R.id.switch_full).performClick();
		assertFalse(prefs.contains("IS_PREMIUM"));
		assertFalse(prefs.getBoolean("FULL_BT_ANN", true));
	}
}
