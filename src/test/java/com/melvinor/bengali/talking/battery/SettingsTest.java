/*
 * Checks the settings screen against the preferences file, the live battery display and the
 * interstitial rules. Each test starts with the device at 50% unplugged and waits for ad threads
 * afterwards. Radio choices are stored as 1-based positions and switches as booleans that default
 * to on. A reopened screen must show exactly what was saved.
 */
package com.melvinor.bengali.talking.battery;

import static com.melvinor.bengali.talking.battery.StartApp.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = device(50, 0);
	private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_PREF", 0);

	@After
	public void waitForAdThreads() throws InterruptedException {
		awaitAdThreads();
	}

	@Test
	public void choicesAreSavedForTheReceiverAndShownOnReopening() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		// Controls are filled before their listeners attach, so opening must write no key.
		assertTrue("opening saves nothing", prefs.getAll().isEmpty());
		int[][] radios = { { R.id.radio_freq_5, R.id.radio_freq_10, R.id.radio_freq_20, R.id.radio_freq_no }, { R.id.radio_lang_bn, R.id.radio_lang_en } };
		String[] radioKeys = { "ANN_FREQ", "ANN_LANG" };
		for (int r = 0; r < radios.length; r++) {
			// Clicking from the last button to the first makes every click a change from the
			// checked one. The default first button would not fire if clicked first. Button i
			// saves i + 1.
			for (int i = radios[r].length - 1; i >= 0; i--) {
				screen.get().findViewById(radios[r][i]).performClick();
				assertEquals(radioKeys[r], i + 1, prefs.getInt(radioKeys[r], 0));
			}
		}
		// The loop leaves both groups on their first button. Frequency is moved to the third
		// button so reopening has a non-default value to show.
		screen.get().findViewById(R.id.radio_freq_20).performClick();
		String[] keys = { "USB_CONN_ANN", "AC_CONN_ANN", "LOW_BT_ANN", "FULL_BT_ANN" };
		int[] switches = { R.id.switch_usb, R.id.switch_ac, R.id.switch_low, R.id.switch_full };
		for (int i = 0; i < keys.length; i++) {
			screen.get().findViewById(switches[i]).performClick();
			assertFalse(keys[i], prefs.getBoolean(keys[i], true));
		}
		// AC is switched back on, so after reopening only the AC switch may be checked.
		screen.get().findViewById(R.id.switch_ac).performClick();
		screen.destroy();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : switches) {
			assertEquals(id == R.id.switch_ac, ((CompoundButton) activity.findViewById(id)).isChecked());
		}
		assertTrue(((RadioButton) activity.findViewById(R.id.radio_freq_20)).isChecked());
		assertTrue(((RadioButton) activity.findViewById(R.id.radio_lang_bn)).isChecked());
	}

	@Test
	public void batteryShownWhileOpen() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		// The receiver lives in the service, so the service must run before broadcasts can reach
		// the display.
		runRequestedService(app, null);
		app.sendStickyBroadcast(battery(40, 0));
		idle();
		assertEquals("40%", ((TextView) screen.get().findViewById(R.id.batterytext)).getText().toString());
		// An unplugged broadcast carries the discharging status, so the charge icon is hidden.
		assertEquals(View.INVISIBLE, screen.get().findViewById(R.id.charge_view).getVisibility());
		app.sendStickyBroadcast(battery(75, BatteryManager.BATTERY_PLUGGED_AC));
		idle();
		assertEquals("75%", ((TextView) screen.get().findViewById(R.id.batterytext)).getText().toString());
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.charge_view).getVisibility());
		screen.destroy();
		// destroy must clear current, so later broadcasts leave the dead screen alone.
		assertNull(MainActivity.current);
	}

	@Test
	public void interstitialShownOnEachChangeUntilPremium() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// The load posted to the main looper finished during idle.
		assertTrue(activity.adMobInterstitial.isLoaded());
		activity.findViewById(R.id.switch_low).performClick();
		// Showing reports the ad closed at once, and it reads loaded again only after the looper
		// runs. So the close leads to a fresh load.
		assertFalse("shown, closed and loading again", activity.adMobInterstitial.isLoaded());
		idle();
		assertTrue(activity.adMobInterstitial.isLoaded());

		// Set mid-session. showInterstitialAd reads the flag on each call, so the loaded ad stays
		// unshown.
		prefs.edit().putBoolean("IS_PREMIUM", true).commit();
		activity.findViewById(R.id.radio_lang_en).performClick();
		assertTrue("no interstitial once premium", activity.adMobInterstitial.isLoaded());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		assertNull(activity.adMobInterstitial);
		// A screen created as premium has null ad fields, yet a switch must still save.
		activity.findViewById(R.id.switch_usb).performClick();
		assertFalse(prefs.getBoolean("USB_CONN_ANN", true));
	}
}
