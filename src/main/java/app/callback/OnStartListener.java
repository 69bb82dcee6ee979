/*
 * No-argument callback invoked by ActivityTask.notifyStart.
 */
package app.callback;

public interface OnStartListener {
	void onStart();
}
