/*
 * A long-click handler that returns true, consuming the event so the view's own long-press
 * handling does not run.
 */
package com.seltatra.hider.vault.commons.ui;

import android.view.View;

class ConsumingLongClickListener implements View.OnLongClickListener {
    ConsumingLongClickListener(PassWordInputView passWordInputView) {
    }

    @Override
    public boolean onLongClick(View v) {
        // do nothing
        return true;
    }
}
