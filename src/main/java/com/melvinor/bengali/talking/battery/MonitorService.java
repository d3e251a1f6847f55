/*
 * Runs a foreground service that holds one BatteryReceiver, registered for battery changes from
 * onCreate until onDestroy. start uses startForegroundService from Android O on. Every start
 * request reaches onStartCommand, which rebuilds the ongoing notification. It shows the level when
 * the intent says it came from the broadcaster, and a monitoring text otherwise.
 */
package com.melvinor.bengali.talking.battery;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public class MonitorService extends Service {

	/**
	 * One id serves both for creating the channel and for building the notification.
	 */
	static final String CHANNEL = "monitor";

	BatteryReceiver receiver;

	static void start(Context context) {
		Intent serviceIntent = new Intent(context.getApplicationContext(), MonitorService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From O on, the service must call startForeground soon after this; onStartCommand
			// does so on each start.
			context.startForegroundService(serviceIntent);
		} else {
			context.startService(serviceIntent);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		}
		// Registered in onCreate rather than onStartCommand, so repeated starts still leave
		// exactly one receiver.
		receiver = new BatteryReceiver();
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is null when the system restarts the sticky service, and the monitoring text
		// is then shown.
		String text = (intent != null && "FROM_BROADCASTER".equals(intent.getStringExtra("SOURCE")))
				? getString(R.string.level, intent.getIntExtra("BATT_PCT", 0)) : getString(R.string.monitoring);
		// Reusing id 1 replaces the one notification instead of adding another.
		startForeground(1, new NotificationCompat.Builder(this, CHANNEL).setSmallIcon(R.drawable.battery)
				.setContentTitle(getString(R.string.app_name)).setContentText(text).build());
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
