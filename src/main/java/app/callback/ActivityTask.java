/*
 * Base for a task run against an Activity, with optional lifecycle callbacks. Subclasses implement
 * execute and call the notify methods. Each notify method invokes its listener only when one is
 * set, and otherwise does nothing. The setters return the task for chaining and replace any
 * earlier listener of that kind. Passing null turns that notification off.
 */
package app.callback;

import android.app.Activity;

public abstract class ActivityTask<T> {

	private OnCancelListener cancelListener;

	private OnDismissListener dismissListener;

	private OnStartListener startListener;

	private OnErrorListener errorListener;

	/**
	 * Holds the listener that receives the success result as Object, because OnSuccessListener is
	 * not generic.
	 */
	private OnSuccessListener successListener;

	public abstract void execute(final Activity activity);

	public void notifyCancel() {
		if (cancelListener != null) {
		  //call to the cancel listener
			cancelListener.onCancel();
		}
	}
	public void notifyDismiss() {
		if (dismissListener != null) {
		  //call to the dismiss listener
			dismissListener.onDismiss();
		}
	}

	public void notifyStart() {
		if (startListener != null) {
		  //call to the start listener
			startListener.onStart();
		}
	}

	public void notifyError(Throwable throwable, String message) {
		if (errorListener != null) {
	  //call to the error listener
			errorListener.onError(throwable, message);
		}
	}

	public void notifySuccess(T result) {
		if (successListener != null) {
	  //call to the success listener
			successListener.onSuccess(result);
		}
	}
	/**
	 * The setters return the raw ActivityTask type, so a chained call drops the type argument T.
	 */
	public ActivityTask setCancelListener(OnCancelListener listener) {
	this.cancelListener = listener;
		return this;
	}
	public ActivityTask setDismissListener(OnDismissListener listener) {
	this.dismissListener = listener;
		return this;
	}

	public ActivityTask setStartListener(OnStartListener listener) {
	this.startListener = listener;
		return this;
	}

	public ActivityTask setErrorListener(OnErrorListener listener) {
	this.errorListener = listener;
		return this;
	}

	public ActivityTask setSuccessListener(OnSuccessListener listener) {
	this.successListener = listener;
		return this;
	}

}
