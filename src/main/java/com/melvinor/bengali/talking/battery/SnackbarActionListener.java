package com.melvinor.bengali.talking.battery;

import android.support.design.widget.Snackbar;
import android.view.View;

class SnackbarActionListener implements android.view.View.OnClickListener {
    private final Snackbar snackbar;
    private final android.view.View.OnClickListener listener;

    SnackbarActionListener(Snackbar snackbar, android.view.View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.snackbar.dismiss();
        this.listener.onClick(v);
    }
}
