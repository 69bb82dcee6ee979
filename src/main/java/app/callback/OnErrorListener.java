/*
 * Callback receiving the throwable and message passed to ActivityTask.notifyError.
 */
package app.callback;

public interface OnErrorListener {
	void onError(Throwable throwable, String message);
}
