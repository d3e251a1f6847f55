/*
 * Handles battery-status broadcasts: derives the charge percentage, tells MonitorService when it
 * changed, redraws every home-screen widget and then queues voice clips. Announcement choices come
 * from the package's "_PREF" preferences. The static connectAnnounced flag and the persisted
 * DISCON_ANN flag make each plug and unplug be spoken once. Reminders for full, low and critical
 * battery are throttled by counters in the same preferences, and those counters are reset when the
 * charging state flips. Queued clips play one after another through playSounds and
 * PlaybackCompletionListener.
 */
package com.melvinor.bengali.talking.battery;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

public class BatteryReceiver extends BroadcastReceiver {
	
	/**
	 * Percentage from the previous broadcast handled by this instance; it starts at 0, so the
	 * first nonzero reading counts as a change.
	 */
	int lastBatteryPct;
	
	/**
	 * Position in the current clip list; reset to 0 before each sequence and advanced by
	 * PlaybackCompletionListener.
	 */
	int playIndex;
	/**
	 * Player for the clip now sounding; replaced at every step of the sequence.
	 */
	MediaPlayer player;
	// Set once the plug-in has been handled, cleared again on unplug
	static boolean connectAnnounced;
	/**
	 * Static, so the flag is shared by receiver instances in the process, and it is lost when the
	 * process ends, unlike DISCON_ANN.
	 */
	static boolean disconnectAnnounced;
	
	// Moves a percentage that is not a multiple of 5 by its fifth
	private int roundPercent(int batteryPct) {
		// Both callers pass a value already divisible by annFreq (5, 10 or 20), so this branch is
		// skipped and, for example, 40 comes back as 40.
		if(batteryPct%5!=0) {
			int multiplier = batteryPct/5;
			batteryPct = (multiplier < 3 ) ? batteryPct - multiplier : batteryPct + (5 - multiplier);
		}
		return batteryPct;
	}
	
	/**
	 * Builds the widget for one level: exactly one of the ten bar views is shown for 1 to 100 (45
	 * falls in (40,50], so percent50 shows), and none is shown at 0 or below. The charge icon
	 * follows isCharging, and a tap opens MainActivity.
	 */
	public static RemoteViews buildWidgetViews(Context context, int batteryPct, boolean isCharging) {
		RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_view);
		widgetViews.setImageViewResource(R.id.battery_view, R.drawable.battery);

		widgetViews.setViewVisibility(R.id.percent100, ((batteryPct <= 100 && batteryPct > 90) ? View.VISIBLE : View.INVISIBLE));
		widgetViews.setViewVisibility(R.id.percent90, ((batteryPct <= 90 && batteryPct > 80) ? View.VISIBLE : View.INVISIBLE));
		widgetViews.setViewVisibility(R.id.percent80, ((batteryPct <= 80 && batteryPct > 70) ? View.VISIBLE : View.INVISIBLE));
		widgetViews.setViewVisibility(R.id.percent70, ((batteryPct <= 70 && batteryPct > 60) ? View.VISIBLE : View.INVISIBLE));
		widgetViews.setViewVisibility(R.id.percent60, ((batteryPct <= 60 && batteryPct > 50) ? View.VISIBLE : View.INVISIBLE));

		widgetViews.setViewVisibility(R.id.percent50, ((batteryPct <= 50 && batteryPct > 40) ? View.VISIBLE : View.INVISIBLE));
		widgetViews.setViewVisibility(R.id.percent40, ((batteryPct <= 40 && batteryPct > 30) ? View.VISIBLE : View.INVISIBLE));
		widgetViews.setViewVisibility(R.id.percent30, ((batteryPct <= 30 && batteryPct > 20) ? View.VISIBLE : View.INVISIBLE));
		widgetViews.setViewVisibility(R.id.percent20, ((batteryPct <= 20 && batteryPct > 10) ? View.VISIBLE : View.INVISIBLE));
		widgetViews.setViewVisibility(R.id.percent10, ((batteryPct <= 10 && batteryPct > 0) ? View.VISIBLE : View.INVISIBLE));

		widgetViews.setViewVisibility(R.id.charge_view, (isCharging ? View.VISIBLE : View.INVISIBLE));
		widgetViews.setTextViewText(R.id.batterytext, batteryPct + "%");
		
		Intent intent = new Intent(context, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		widgetViews.setOnClickPendingIntent(R.id.widget_view, pendingIntent);
		
		return widgetViews;
	}
	
	/**
	 * Plays the raw clip at playIndex. The completion listener gets the same list and calls back
	 * here with the next index, so clips sound strictly in order.
	 */
	void playSounds(Context context, List sounds, String [] stringsToSpeak) {
		player = MediaPlayer.create(context.getApplicationContext(), (Integer)sounds.get(playIndex));
		player.start();
		player.setOnCompletionListener(new PlaybackCompletionListener(this, sounds, context, stringsToSpeak));
	}
	
	/**
	 * Counts calls per key in preferences, starting at 1, and commits the increment itself. It
	 * returns true on the first call and on every annFreq-th count after that; with 4, calls 1, 4,
	 * 8 and 12 remind. Callers reset the key to 1 to restart the cycle.
	 */
	public boolean shouldRemind(SharedPreferences prefs, String beepRepeat, int annFreq) {
		int repeat = prefs.getInt(beepRepeat, 1);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt(beepRepeat, repeat+1);
		prefsEditor.commit();
		return (repeat==1 || repeat%annFreq==0);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		
		int lvl = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
		int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
		// Scales the level to 0 to 100; for example, level 150 of scale 200 gives 75. Anything
		// above 100 is clamped.
		int batteryPct = (lvl * 100) / scale;
		if (batteryPct>100) batteryPct=100;

		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

		// A full battery still counts as charging, so the plugged-in branch keeps running at 100%.
		boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
		boolean isUsbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
		boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
		
		String log = "==== temp - " + temp + "  voltage - " + voltage + "  batterypct - " + batteryPct + "%  lastBatteryPct - " + lastBatteryPct + ""
				+ "  isCharging - " + isCharging + "  USB - " + isUsbCharge + "  acCharge - " + acCharge;
		MainActivity.updateBatteryDisplay();
		
		Intent serviceIntent = new Intent(context.getApplicationContext(), MonitorService.class);
		serviceIntent.putExtra("SOURCE", "FROM_BROADCASTER");
		serviceIntent.putExtra("BATT_PCT", batteryPct);
		
		// The service is started only when the percentage differs from the previous broadcast.
		// From Android O it has to be started as a foreground service.
		if(lastBatteryPct!=batteryPct) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		 		context.startForegroundService(serviceIntent);
		 	} else {
		 		context.startService(serviceIntent);
			}
		}
		
		RemoteViews views = buildWidgetViews(context, batteryPct, isCharging);
		// Pushes the same views to every placed widget id.
		int[] ids = BatteryWidgetProvider.getWidgetIds(context);
		AppWidgetManager.getInstance(context).updateAppWidget(ids, views);

		//ANNOUNCEMENT CODE STARTS HERE
		boolean isUsbConnAnn = prefs.getBoolean("USB_CONN_ANN", true);
		boolean acConnAnn = prefs.getBoolean("AC_CONN_ANN", true);
		boolean lowBtAnn = prefs.getBoolean("LOW_BT_ANN", true);
		boolean fullBtAnn = prefs.getBoolean("FULL_BT_ANN", true);
		
		int langRadio = prefs.getInt("ANN_LANG", 1);
		String lang_prefix = (langRadio==1) ? "bn" : "en";
		int annFreqType = prefs.getInt("ANN_FREQ", 1);
		// ANN_FREQ codes 1, 2 and 3 map to every 5, 10 and 20 percent. Code 4 keeps 5 here, but
		// shouldAnnBtPercent turns level announcements off.
		int annFreq = 5;
		if(annFreqType==1) annFreq = 5;
		else if(annFreqType==2) annFreq = 10;
		else if(annFreqType==3) annFreq = 20;
		boolean shouldAnnBtPercent = (annFreqType!=4);

		List sounds = new ArrayList();
		Resources res = context.getApplicationContext().getResources();
		// Records which announcement branch queued clips last, from 1 to 9. A later branch
		// overwrites an earlier one; at 100% while charging it goes from 3 to 4. The value is
		// passed to playSounds as text.
		int type = 0;

		if(isCharging) {
			// First charging broadcast after an unplug or a process start: speak the plug type
			// once. The flags flip even when no clip was queued, such as for a plug that is
			// neither USB nor AC or when the switch is off, and then PLUG_TYPE keeps its old
			// value.
			if(!connectAnnounced) {
				if(isUsbCharge && isUsbConnAnn) {
					type = 1;
					sounds.add(res.getIdentifier(lang_prefix + "_usb_connected", "raw", context.getApplicationContext().getPackageName()));
					prefsEditor.putString("PLUG_TYPE", "USB");

				} else if(acCharge && acConnAnn) {
					type = 2;
					sounds.add(res.getIdentifier(lang_prefix + "_charger_connected", "raw", context.getApplicationContext().getPackageName()));
					prefsEditor.putString("PLUG_TYPE", "AC");
				}
				connectAnnounced = true;
				disconnectAnnounced = false;
				// Storing DISCON_ANN as false arms the single disconnect announcement for the next
				// unplugged broadcast; the commit below writes it.
				prefsEditor.putBoolean("DISCON_ANN", disconnectAnnounced);
			} else {
				// The level is announced only when it moved and lands on a multiple of the chosen
				// step. With step 10, 70 is spoken but 75 is not, and 0 is never spoken.
				if(shouldAnnBtPercent && lastBatteryPct!=batteryPct && batteryPct!=0 && batteryPct%annFreq==0) {
					type = 3;
					sounds.add(res.getIdentifier(lang_prefix + "_battery_level", "raw", context.getApplicationContext().getPackageName()));
					sounds.add(res.getIdentifier(lang_prefix + "_bt_" + roundPercent(batteryPct), "raw", context.getApplicationContext().getPackageName()));
				}
				// shouldRemind runs only after the first two checks pass, so its counter advances
				// only on full broadcasts; the clip plays on the 1st, 4th and 8th of them.
				if(fullBtAnn && batteryPct==100 && shouldRemind(prefs, "FULL_REMINDER", 4)) {
					type = 4;
					sounds.add(res.getIdentifier(lang_prefix + "_battery_full", "raw", context.getApplicationContext().getPackageName()));
				}
			}
			//Reset low/crit reminder count
			prefsEditor.putInt("LOW_REMINDER", 1);
			prefsEditor.putInt("CRIT_REMINDER", 1);
			prefsEditor.commit();
		
		} else {
			// DISCON_ANN defaults to true, so no disconnect clip plays until a charging broadcast
			// has stored false. The clip follows the PLUG_TYPE saved at connect time and falls
			// back to USB.
			if(!prefs.getBoolean("DISCON_ANN", true)) {
				String prevType = prefs.getString("PLUG_TYPE", "USB");
				if(prevType.equals("USB") && isUsbConnAnn) {
					type = 5;
					sounds.add(res.getIdentifier(lang_prefix + "_usb_disconnected", "raw", context.getApplicationContext().getPackageName()));
				} else if(prevType.equals("AC") && acConnAnn) {
					type = 6;
					sounds.add(res.getIdentifier(lang_prefix + "_charger_disconnected", "raw", context.getApplicationContext().getPackageName()));
				}
				disconnectAnnounced = true;
				connectAnnounced = false;
				prefsEditor.putBoolean("DISCON_ANN", disconnectAnnounced);
			} else {
				if(shouldAnnBtPercent && lastBatteryPct!=batteryPct && batteryPct!=0 && batteryPct%annFreq==0) {
					type = 7;
					sounds.add(res.getIdentifier(lang_prefix + "_battery_level", "raw", context.getApplicationContext().getPackageName()));
					sounds.add(res.getIdentifier(lang_prefix + "_bt_" + roundPercent(batteryPct), "raw", context.getApplicationContext().getPackageName()));
				}
				// Low warning for 4% to 15%, on the 1st, 10th and 20th qualifying broadcast; 3%
				// and below go to the critical check instead.
				if(lowBtAnn && 4<=batteryPct && batteryPct<=15 
						&& shouldRemind(prefs, "LOW_REMINDER", 10)) {
					type = 8;
					sounds.add(res.getIdentifier(lang_prefix + "_battery_low", "raw", context.getApplicationContext().getPackageName()));
				}
				// The critical range includes 0. A fixed alert sound is queued before the language
				// clip, with reminders on the 1st, 4th and 8th call.
				if(lowBtAnn && batteryPct <= 3 && shouldRemind(prefs, "CRIT_REMINDER", 4)) {
					type = 9;
					sounds.add(R.raw.bt_critical);
					sounds.add(res.getIdentifier(lang_prefix + "_battery_critical", "raw", context.getApplicationContext().getPackageName()));
				}
			}
			//Reset full reminder count
			prefsEditor.putInt("FULL_REMINDER", 1);
			prefsEditor.commit();
		}
		// Stored before the early return so the next broadcast compares against this level even
		// when nothing is spoken.
		lastBatteryPct = batteryPct;
		if(sounds.isEmpty()) return;

		// Restarts from the first clip; the array carries the language prefix, type, level and
		// step as text along the completion chain.
		playIndex = 0;
		playSounds(context, sounds, new String[] { lang_prefix, type+"", batteryPct+"", annFreq+"" } );
	}

}
