/*
 * No-argument callback invoked by ActivityTask.notifyDismiss.
 */
package app.callback;

public interface OnDismissListener {
	void onDismiss();
}
