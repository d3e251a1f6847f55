/*
 * Checks which sound resources the battery receiver plays for each broadcast, and in what order.
 * The media info provider records the name of each raw resource whose URI becomes a player's data
 * source. hear sends a sticky battery broadcast, runs the main looper and returns those names. The
 * constructor starts the monitor service with the device at 47% unplugged, so each test begins
 * from that state with the receiver registered.
 */
package com.melvinor.bengali.talking.battery;

import static com.melvinor.bengali.talking.battery.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

	private static final int USB = BatteryManager.BATTERY_PLUGGED_USB;
	private final Application app = device(47, 0);
	private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_PREF", 0);
	private final List<String> played = new ArrayList<>();
	private final MonitorService service;

	public AnnouncementTest() {
		// Reset here because static state outlives a single test.
		BatteryReceiver.connectAnnounced = false; // the receiver keeps it in a static
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// Each R.raw field holds a resource id. Comparing its android.resource URI with the
			// source is how a played sound is named.
			for (Field sound : R.raw.class.getFields()) {
				try {
					if (source.equals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound.getInt(null)))) {
						played.add(sound.getName());
					}
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}
			// Each sound lasts 500 ms, so a chain of sounds needs looper time; the 5-second idle
			// lets it finish.
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
		MonitorService.start(app);
		service = runRequestedService(app, null);
		idle();
	}

	/**
	 * Returns the shared list, which the next hear clears, so callers must check it before hearing
	 * again.
	 */
	private List<String> hear(int pct, int plugged) {
		played.clear();
		app.sendStickyBroadcast(battery(pct, plugged));
		idle();
		return played;
	}

	@Test
	public void eachEventIsSpokenInTurn() {
		assertEquals(Arrays.asList("bn_usb_connected"), hear(47, USB));
		app.sendStickyBroadcast(battery(50, USB));
		played.clear();
		// Idling without advancing the clock runs only work already due. The first sound starts,
		// but the number waits for that sound's 500 ms to pass.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the number waits for the first sound", Arrays.asList("bn_battery_level"), played);
		idle();
		assertEquals(Arrays.asList("bn_battery_level", "bn_bt_50"), played);
		// Reaching 100% while plugged speaks the level and then the full notice.
		assertEquals(Arrays.asList("bn_battery_level", "bn_bt_100", "bn_battery_full"), hear(100, USB));
		assertEquals(Arrays.asList("bn_usb_disconnected"), hear(100, 0));
		assertEquals(Arrays.asList("bn_battery_low"), hear(14, 0));
		assertEquals(Arrays.asList("bt_critical", "bn_battery_critical"), hear(3, 0));
	}

	@Test
	public void settingsChooseWhatIsSpoken() {
		// ANN_LANG 2 picks English, ANN_FREQ 4 is the no-frequency option, and USB announcements
		// are turned off.
		prefs.edit().putInt("ANN_LANG", 2).putInt("ANN_FREQ", 4).putBoolean("USB_CONN_ANN", false).commit();
		assertEquals(Arrays.asList(), hear(47, USB));
		assertEquals(Arrays.asList(), hear(50, USB));
		assertEquals(Arrays.asList(), hear(50, 0));
		// AC connection is still spoken, because only the USB switch is off.
		assertEquals(Arrays.asList("en_charger_connected"), hear(50, BatteryManager.BATTERY_PLUGGED_AC));
		assertEquals(Arrays.asList("en_charger_disconnected"), hear(55, 0));
		// With the third frequency, 40% is spoken but 50% is not, and 10% stays silent while low
		// warnings are off.
		prefs.edit().putInt("ANN_FREQ", 3).putBoolean("LOW_BT_ANN", false).commit();
		assertEquals(Arrays.asList(), hear(50, 0));
		assertEquals(Arrays.asList("en_battery_level", "en_bt_40"), hear(40, 0));
		assertEquals(Arrays.asList(), hear(10, 0));
	}

	@Test
	public void lowBatteryIsRepeatedOnlyNowAndThen() {
		int low = 0;
		// Alternating 14 and 13 makes every broadcast a change. Twenty of them must produce only
		// three low warnings.
		for (int i = 0; i < 20; i++) low += hear(i % 2 == 0 ? 14 : 13, 0).size();
		assertEquals("the first, the tenth and the twentieth", 3, low);
	}

	@Test
	public void serviceListensOnceAndShowsTheLevel() {
		hear(47, USB);
		// Handles the start that the receiver requested, which refreshes the notification with the
		// level.
		runRequestedService(app, service);
		assertEquals("Battery 47%", shadowOf(service).getLastForegroundNotification().extras.get("android.text"));
		// A second start reaches the same service, and the receiver count must stay at one.
		MonitorService.start(app);
		runRequestedService(app, service);
		assertEquals(1, shadowOf(app).getReceiversForIntent(battery(47, 0)).size());
		// onDestroy must unregister the receiver.
		service.onDestroy();
		assertEquals(0, shadowOf(app).getReceiversForIntent(battery(47, 0)).size());
	}
}
