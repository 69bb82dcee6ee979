/*
 * Runs the gallery's main screen: a double back press to quit, a rate prompt from the second
 * launch on, and an options menu that routes to cloud settings, contact links, rating, PIN reset,
 * lock toggling and fingerprint toggling. Menu visibility, the lock actions and the check on each
 * resume all read the controller from VaultProvider.get(), and FingerprintSettings holds the flag
 * that the fingerprint item mirrors. Exit state lives in inExitPending, which the first back press
 * and setExitPending write and the next back press reads.
 */
package com.seltatra.app.gallery

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import app.util.AppUtils
import app.ui.LaunchCounter
import app.ui.RateUsDialog
import app.privatespace.stats.tracking.Analytics
import com.lanrelor.ngallery.ui.CloudSettingActivity
import com.lanrelor.ngallery.ui.GalleryActivity
import com.seltatra.hide.gallery.vault.R
import com.seltatra.hider.vault.commons.BiometricHelper
import com.seltatra.hider.vault.commons.VaultProvider
import com.seltatra.hider.vault.commons.auth.FingerprintSettings
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView

/**
 * Main gallery screen with an app lock. Protection and fingerprint state come from the vault
 * controller returned by VaultProvider.get().
 */
class MainActivity : GalleryActivity() {
    companion object {
        private val logTag: String = AppUtils.makeLogTag(MainActivity::class.java)

        /**
         * Lets code outside the class set the private exit flag that the next onBackPressed reads.
         */
        @JvmStatic
        fun setExitPending(activity: MainActivity, pending: Boolean) {
            activity.inExitPending = pending
        }

        // Shows a tips overlay highlighting the given view
        @JvmStatic
        fun showTips(activity: MainActivity, view: View) {
            // Builds the target from the view and the two tip strings; showFor then attaches the
            // overlay to this activity.
            val target = TapTarget.forView(
                view, activity.getString(R.string.tips_title),
                activity.getString(R.string.tips_content)
            )
            // Colors in this chain are resource IDs, and cancelable(false) stops a tap outside the
            // target from dismissing the overlay.
            target.outerCircleColor(R.color.bg_tips)
            target.outerCircleAlpha(0.96f)
            target.targetCircleColor(R.color.white)
            target.titleTextSize(24)
            target.titleTextColor(R.color.white)
            target.descriptionTextSize(15)
            target.descriptionTextColor(R.color.white)
            target.textColor(R.color.white)
            target.textTypeface(Typeface.SANS_SERIF)
            target.dimColor(R.color.black)
            target.drawShadow(true)
            target.cancelable(false)
            target.tintTarget(true)
            target.transparentTarget(false)
            target.targetRadius(60)
            TapTargetView.showFor(activity, target)
        }
    }

    /**
     * Created on the first back press and reused after that, so repeated presses show the same
     * toast instead of new ones.
     */
    private var mExitToast: Toast? = null
    /**
     * While true, the next back press quits instead of arming again.
     */
    private var inExitPending: Boolean = false

    override fun onBackPressed() {
        // Second press while the flag is still set: the superclass handles back, the hint toast is
        // hidden, and then the whole process ends with exit code 0 rather than only this activity
        // finishing.
        if (this.inExitPending) {
            super.onBackPressed()
            if (this.mExitToast != null) {
                this.mExitToast!!.cancel()
            }
            System.exit(0)
        } else {
            // First press: the flag is armed, the hint is shown, and DeferredAction with code 0 is
            // scheduled 1000 ms later on this thread's looper; presses at 0 ms and 600 ms reach
            // the exit branch as long as nothing has cleared the flag in between.
            this.inExitPending = true
            if (this.mExitToast == null) {
                this.mExitToast = Toast.makeText(this, R.string.hint_double_backpress, Toast.LENGTH_SHORT)
            }
            if (this.mExitToast != null) {
                this.mExitToast!!.show()
            }
            Handler().postDelayed(DeferredAction(0, this), 1000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(false)
        actionBar!!.setTitle(R.string.app_name)

        // The prompt appears from the second launch on unless the never-show preference is set: a
        // count of 1 skips it and a count of 2 shows it. The third argument here is true, while
        // the rate menu item passes false.
        if (LaunchCounter.getLaunchCount(this@MainActivity) > 1&&
            !LaunchCounter.getPreferences().getBoolean(
                this@MainActivity,
                "PREFERENCE_KEY_NEVER_SHOW_RATEUS",
                false
            )
        ) {
            RateUsDialog.showRateDialog(
                this@MainActivity, this@MainActivity.getString(R.string.app_name),
                true, true
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        var result = true
        getMenuInflater().inflate(R.menu.menu_main_activity, menu)
        var resetPinItem = menu?.findItem(R.id.action_reset_pin)
        var fingerprintItem = menu?.findItem(R.id.action_use_fingerprint)
        var lockSwitchItem = menu?.findItem(R.id.action_lock_switch)

        // The fingerprint item is visible only when the vault is protected and fingerprint is
        // available, and its check mark copies FingerprintSettings each time the menu is built.
        if (VaultProvider.get().isProtected(this) &&
            BiometricHelper.isFingerprintAvailable(this)
        ) {
            if (fingerprintItem != null) fingerprintItem.isVisible = true
            if (FingerprintSettings.getInstance().isFingerprintEnabled(this)) {
                if (fingerprintItem != null) fingerprintItem.isChecked = true
            } else {
                if (fingerprintItem != null) fingerprintItem.isChecked = false
            }
        } else {
            if (fingerprintItem != null) fingerprintItem.isVisible = false
        }

        // The lock switch is hidden and reset-PIN is shown whatever the protection state.
        if (lockSwitchItem != null) lockSwitchItem.isVisible = false
        if (resetPinItem != null) resetPinItem.isVisible = true

        // On the first launch only (count below 2), DeferredAction with code 1 is posted, so it
        // runs after this method returns, once the looper reaches it.
        if (LaunchCounter.getLaunchCount(this@MainActivity) < 2) {
            Handler().post(DeferredAction(1, this))
        }
        return result
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = false
        val menuItemId = item.getItemId()
        // Every branch, the else included, sets result to true, so every item counts as handled
        // and the superclass is never asked.
        when (menuItemId) {
            R.id.action_cloud_setting -> {
                startActivity(Intent(this, CloudSettingActivity::class.java))
                Analytics.logCloudSettingOpened(this@MainActivity)
                result = true
            }
            R.id.action_contact_us_qq -> {
                var qq = this@MainActivity.getString(R.string.key_contact_us_qq)
                var contactIntent = Intent()
                // The contact key string is appended to the end of the encoded URI. A failure to
                // start is swallowed, so the contact event is still logged and the item still
                // counts as handled.
                contactIntent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qq))
                try {
                    startActivity(contactIntent)
                } catch (e: Exception) {
                    // 未安装手Q或安装的版本不支持
                }
                Analytics.logContactUs(this@MainActivity)
                result = true
            }
            R.id.action_contact_us_whatsapp -> {
                var contactIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(this@MainActivity.getString(R.string.url_contact_us_whatsapp))
                )
                startActivity(contactIntent)
                Analytics.logContactUs(this@MainActivity)
                result = true
            }
            R.id.action_rate_us -> {
                // Same dialog as in onCreate, but with false as the third argument and shown
                // regardless of launch count or the never-show preference.
                RateUsDialog.showRateDialog(
                    this@MainActivity, this@MainActivity.getString(R.string.app_name),
                    false,
                    true
                )
                Analytics.logRateUs(this@MainActivity)
                result = true
            }
            R.id.action_reset_pin -> {

                // Passes true here; the lock switch and onResume paths pass false.
                VaultProvider.get().applyProtection(
                    this@MainActivity,
                    true
                )
                result = true
            }
            R.id.action_lock_switch -> {
                val isProtected = VaultProvider.get()
                    .isProtected(this@MainActivity)
                // When protected, the protection dialog opens with EmptyCallback, whose run does
                // nothing. When not protected, applyProtection(false) is called, the same call
                // onResume makes.
                if (isProtected) BiometricHelper.showProtectionDialog(
                    this, VaultProvider.get(), getString(R.string.app_name),
                    EmptyCallback
                ) else VaultProvider.get().applyProtection(
                    this@MainActivity, false
                )
                Analytics.logLockSwitch(this@MainActivity)
                result = true
            }
            R.id.action_use_fingerprint -> {
                // The flip starts from the stored value rather than item.isChecked, so a check
                // mark out of step with settings cannot invert it; for example, a stored true
                // gives an unchecked item and a stored false.
                val isFingerprintEnabled = FingerprintSettings.getInstance()
                    .isFingerprintEnabled(this@MainActivity)
                item.setChecked(!isFingerprintEnabled)
                FingerprintSettings.getInstance()
                    .setFingerprintEnabled(this@MainActivity, !isFingerprintEnabled)
                result = true
            }
            else -> {
                result = true
            }
        }
        return result
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            // Make the overflow menu show item icons
            if (menu.javaClass.simpleName == "MenuBuilder") {
                try {
                    // The method is looked up by reflection on the class matched by simple name,
                    // so other menu implementations are skipped, and isAccessible lifts the access
                    // check. A missing method or a refused call is only logged, and the menu is
                    // still prepared by super.
                    val method = menu.javaClass.getDeclaredMethod(
                        "setOptionalIconsVisible",
                        java.lang.Boolean.TYPE
                    )
                    method.isAccessible = true
                    method.invoke(menu, java.lang.Boolean.TRUE)
                } catch (e: Exception) {
                    Log.e(
                        MainActivity::class.java.getSimpleName(),
                        "onMenuOpened...unable to set icons for overflow menu",
                        e
                    )
                }

            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen: when the vault is not protected,
        // applyProtection(false) is called again, and when it is protected nothing happens here.
        val isProtected = VaultProvider.get()
            .isProtected(this@MainActivity)
        if (!isProtected) VaultProvider.get()
            .applyProtection(this@MainActivity, false)
    }
}
