/*
 * Callback receiving the untyped result passed to ActivityTask.notifySuccess.
 */
package app.callback;

public interface OnSuccessListener {
	void onSuccess(Object result);
}
