// Replacement for a toast library that can't be had under this obfuscated name: shows a Toast with
// the given text, text colour, background colour, icon and duration, as PremiumManager.showToast sets them.
package com.b.a;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class k {
	private final Context context;
	private String text;
	private int textColor;
	private int backgroundColor;
	private int icon;
	private int duration;

	public k(Context context) {
		this.context = context;
	}

	public k a(String text) {
		this.text = text;
		return this;
	}

	public k a(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public k b(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		return this;
	}

	public k c(int icon) {
		this.icon = icon;
		return this;
	}

	public k d(int duration) {
		this.duration = duration;
		return this;
	}

	public void a() {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(textColor);
		view.setBackgroundColor(backgroundColor);
		view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		view.setCompoundDrawablePadding(16);
		view.setPadding(24, 16, 24, 16);
		Toast toast = Toast.makeText(context, text, duration);
		toast.setView(view);
		toast.show();
	}
}
