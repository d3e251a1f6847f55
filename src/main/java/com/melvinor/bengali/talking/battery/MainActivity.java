/*
 * The settings screen. It fills each switch and radio group from the app's private preferences
 * before wiring its listener, shows the battery picture built from the widget's views, and starts
 * MonitorService. Users without IS_PREMIUM at creation get a banner and two interstitials, tried
 * AdMob first and Audience Network second. purchase passes a button's tag to the billing helper
 * held by PremiumManager. The static current field lets updateBatteryDisplay redraw this screen
 * from outside while it is open.
 */
package com.melvinor.bengali.talking.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melvinor.billing.BillingHelper;

public class MainActivity extends AppCompatActivity {

	// The screen while it is open, for updateBatteryDisplay
	static MainActivity current;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	PremiumManager premiumManager;
	InterstitialAd adMobInterstitial;
	com.facebook.ads.InterstitialAd facebookInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		current = this;
		prefs = getSharedPreferences(getPackageName() + "_PREF", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// Each control shows what is saved before its listener is attached, so opening saves nothing
		bindSwitch(R.id.switch_usb, "USB_CONN_ANN", new UsbToggleListener(this));
		bindSwitch(R.id.switch_ac, "AC_CONN_ANN", new AcToggleListener(this));
		bindSwitch(R.id.switch_low, "LOW_BT_ANN", new LowBatteryToggleListener(this));
		bindSwitch(R.id.switch_full, "FULL_BT_ANN", new FullBatteryToggleListener(this));
		// Saved values are 1-based positions. ANN_FREQ 1 to 4 selects radio_freq_5, _10, _20 and
		// _no, and ANN_LANG 1 or 2 selects Bengali or English. The default 1 picks the first
		// button, and a value outside the range throws ArrayIndexOutOfBoundsException.
		bindRadio(R.id.radio_freq, new int[] { R.id.radio_freq_5, R.id.radio_freq_10, R.id.radio_freq_20, R.id.radio_freq_no }
				[prefs.getInt("ANN_FREQ", 1) - 1], new FrequencyRadioListener(this));
		bindRadio(R.id.radio_lang, new int[] { R.id.radio_lang_bn, R.id.radio_lang_en }[prefs.getInt("ANN_LANG", 1) - 1],
				new LanguageRadioListener(this));
		updateBatteryDisplay();
		MonitorService.start(this);

		premiumManager = new PremiumManager(this, null);
		// Read once at creation. When it is true, no interstitial is built, so adMobInterstitial
		// and facebookInterstitial stay null for this screen's life.
		if (prefs.getBoolean("IS_PREMIUM", false)) {
			findViewById(R.id.adView).setVisibility(View.GONE);
		} else {
			((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
			adMobInterstitial = new InterstitialAd(this);
			adMobInterstitial.setAdListener(new AdClosedListener(this));
			loadAdMobInterstitial();
			facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.fan_placement_id));
			facebookInterstitial.setAdListener(new FanInterstitialListener(this));
			facebookInterstitial.loadAd();
		}
	}

	private void bindSwitch(int id, String key, CompoundButton.OnCheckedChangeListener listener) {
		CompoundButton toggle = findViewById(id);
		// With nothing saved, every switch starts on.
		toggle.setChecked(prefs.getBoolean(key, true));
		toggle.setOnCheckedChangeListener(listener);
	}

	private void bindRadio(int id, int checkedId, RadioGroup.OnCheckedChangeListener listener) {
		RadioGroup group = findViewById(id);
		group.check(checkedId);
		group.setOnCheckedChangeListener(listener);
	}

	/**
	 * Does nothing when no screen is open. Removing the old children first keeps exactly one copy
	 * of the freshly applied views in battery_display.
	 */
	static void updateBatteryDisplay() {
		if (current == null) return;
		ViewGroup display = current.findViewById(R.id.battery_display);
		display.removeAllViews();
		display.addView(BatteryWidgetProvider.currentViews(current).apply(current.getApplicationContext(), display));
	}

	void loadAdMobInterstitial() {
		adMobInterstitial.loadAd(new AdRequest.Builder().build());
	}

	void showInterstitialAd() {
		// Re-read on every call, so a purchase during the session stops interstitials at once. The
		// early return also keeps a screen created as premium from touching its null ad fields.
		if (prefs.getBoolean("IS_PREMIUM", false)) return;
		// AdMob is tried first and Audience Network second. When neither has loaded, nothing is
		// shown.
		if (adMobInterstitial.isLoaded()) {
			adMobInterstitial.show();
		} else if (facebookInterstitial.isAdLoaded()) {
			facebookInterstitial.show();
		}
	}

	// The Premium and Donate buttons: their tag is the SKU to buy
	public void purchase(View button) {
		BillingHelper billing = premiumManager.getBillingProcessor();
		// When the billing processor is null, the click does nothing.
		if (billing != null) billing.launchPurchaseFlow(this, (String) button.getTag(), premiumManager.purchaseListener);
	}

	@Override
	protected void onDestroy() {
		if (current == this) current = null;
		// Null for a screen created as premium.
		if (facebookInterstitial != null) facebookInterstitial.destroy();
		super.onDestroy();
	}
}
