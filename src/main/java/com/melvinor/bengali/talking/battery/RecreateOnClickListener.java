/*
 * Recreates the activity held statically by PremiumManager, so the screen is rebuilt after premium
 * is unlocked.
 */
package com.melvinor.bengali.talking.battery;

import android.view.View;

class RecreateOnClickListener implements View.OnClickListener {
    final PurchaseListener owner;

    RecreateOnClickListener(PurchaseListener outer) {
        this.owner = outer;
    }

    @Override
    public void onClick(View view) {
        PremiumManager.activity.recreate();
    }
}
