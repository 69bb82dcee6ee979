/*
 * No-argument callback invoked by ActivityTask.notifyCancel.
 */
package app.callback;

public interface OnCancelListener {
	void onCancel();
}
