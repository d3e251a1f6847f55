/*
 * Draws the home-screen widget from the battery state the system last broadcast. currentViews
 * reads the sticky ACTION_BATTERY_CHANGED intent, turns it into a percentage and a charging flag,
 * and hands both to BatteryReceiver.buildWidgetViews. onUpdate pushes those views to every placed
 * widget and starts MonitorService. MainActivity reuses currentViews for its own battery display.
 */
package com.melvinor.bengali.talking.battery;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.RemoteViews;

public class BatteryWidgetProvider extends AppWidgetProvider {

	public static int[] getWidgetIds(Context context) {
		return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, BatteryWidgetProvider.class));
	}

	// The last battery state that the system broadcast, drawn as the widget shows it
	static RemoteViews currentViews(Context context) {
		// A null receiver only returns the sticky intent, so nothing stays registered. Null comes
		// back when no battery broadcast exists yet, and the empty intent then falls through to
		// the defaults below.
		Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null) battery = new Intent();
		int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// Level 47 of scale 100 gives 47. An empty intent gives 0*100/100 = 0. A full battery
		// counts as charging, just as charging does.
		int batteryPct = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		return BatteryReceiver.buildWidgetViews(context, batteryPct,
				status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		appWidgetManager.updateAppWidget(appWidgetIds, currentViews(context));
		// The service's receiver keeps the widget updated
		MonitorService.start(context);
	}
}
