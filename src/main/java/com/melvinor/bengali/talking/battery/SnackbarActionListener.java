/*
 * Dismisses the snackbar first, then forwards the click to the wrapped listener. This way an
 * action always closes the bar, even an indefinite one.
 */
package com.melvinor.bengali.talking.battery;

import android.support.design.widget.Snackbar;
import android.view.View;

class SnackbarActionListener implements View.OnClickListener {
    private final Snackbar snackbar;
    private final View.OnClickListener listener;

    SnackbarActionListener(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.snackbar.dismiss();
        this.listener.onClick(v);
    }
}
