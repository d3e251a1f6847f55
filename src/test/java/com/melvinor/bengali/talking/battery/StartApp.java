package com.melvinor.bengali.talking.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start (mvn -q test -Dtest=StartApp): the host's part only. It gives the device a battery state,
 * media info for Robolectric's MediaPlayer and no Play services, starts the launcher activity from the
 * manifest and the service that it asks for, and prints what the screen shows. The tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	static Intent battery(int pct, int plugged) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, pct)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_STATUS, plugged == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING : BatteryManager.BATTERY_STATUS_CHARGING);
	}

	static Application device(int pct, int plugged) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		app.sendStickyBroadcast(battery(pct, plugged));
		return app;
	}

	// Android creates the service that the app asked for, then hands it each later start
	static MonitorService runRequestedService(Application app, MonitorService service) {
		for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
			if (service == null) service = Robolectric.buildService(MonitorService.class, start).create().get();
			service.onStartCommand(start, 0, 1);
		}
		return service;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	// Audience Network looks Play services up from its own threads: a test waits for them, so that none binds in the next test
	static void awaitAdThreads() throws InterruptedException {
		idle();
		for (int i = 0; i < 1000 && Thread.getAllStackTraces().values().stream()
				.anyMatch(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith("com.facebook.ads"))); i++) {
			Thread.sleep(10);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = device(47, BatteryManager.BATTERY_PLUGGED_USB);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		MonitorService service = runRequestedService(app, null);
		idle();
		runRequestedService(app, service);
		print(screen.getWindow().getDecorView(), "");
		System.out.println("Notification: " + shadowOf(service).getLastForegroundNotification().extras.get("android.text"));
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		String line = view.getClass().getSimpleName();
		if (view.getId() > 0) line += " " + view.getResources().getResourceEntryName(view.getId());
		if (view instanceof TextView) line += " \"" + ((TextView) view).getText() + "\"";
		if (view instanceof CompoundButton) line += ((CompoundButton) view).isChecked() ? " [on]" : " [off]";
		System.out.println(indent + line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
