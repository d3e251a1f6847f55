/*
 * Places a widget through Robolectric's ShadowAppWidgetManager and checks what it draws: the
 * percent text, exactly one of ten bars visible, and the charge icon. The first drawing comes from
 * onUpdate and the sticky broadcast. A later broadcast reaches the widget only once the monitor
 * service runs. A click on the widget must start MainActivity.
 */
package com.melvinor.bengali.talking.battery;

import static com.melvinor.bengali.talking.battery.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * Ordered by tenths. assertShows expects exactly the given bar to be visible and all others
	 * invisible.
	 */
	private static final int[] BARS = { R.id.percent10, R.id.percent20, R.id.percent30, R.id.percent40, R.id.percent50,
			R.id.percent60, R.id.percent70, R.id.percent80, R.id.percent90, R.id.percent100 };

	private static void assertShows(View widget, String text, int bar, int charging) {
		assertEquals(text, ((TextView) widget.findViewById(R.id.batterytext)).getText().toString());
		for (int id : BARS) {
			assertEquals(id == bar ? View.VISIBLE : View.INVISIBLE, widget.findViewById(id).getVisibility());
		}
		assertEquals(charging, widget.findViewById(R.id.charge_view).getVisibility());
	}

	@Test
	public void placedWidgetShowsTheBatteryAndOpensTheApp() {
		Application app = device(35, BatteryManager.BATTERY_PLUGGED_AC);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(BatteryWidgetProvider.class, R.layout.widget_view);
		// At 35% the 40 bar is lit, and AC plugging sends the charging status, so the icon shows.
		assertShows(widgets.getViewFor(id), "35%", R.id.percent40, View.VISIBLE);

		// Handles the start requested by onUpdate, which registers the receiver that redraws the
		// widget.
		runRequestedService(app, null);
		app.sendStickyBroadcast(battery(92, 0));
		idle();
		// At 92% the 100 bar is lit, and unplugging hides the charge icon.
		assertShows(widgets.getViewFor(id), "92%", R.id.percent100, View.INVISIBLE);

		widgets.getViewFor(id).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
