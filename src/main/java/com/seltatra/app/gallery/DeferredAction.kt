package com.seltatra.app.gallery

import com.seltatra.hide.gallery.vault.R

/**
 * Work MainActivity posts for later: kind 0 ends the double-back window, kind 1 shows the first-launch tips on the
 * cloud setting action once the menu is laid out.
 */
class DeferredAction(private val kind: Int, private val activity: MainActivity) : Runnable {
    override fun run() {
        if (kind == 0) {
            MainActivity.setExitPending(activity, false)
        } else {
            // Null when the menu item is not laid out; the tips are then skipped.
            val anchor = activity.findViewById<android.view.View>(R.id.action_cloud_setting)
            if (anchor != null) MainActivity.showTips(activity, anchor)
        }
    }
}
