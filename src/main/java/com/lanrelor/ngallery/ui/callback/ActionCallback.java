/*
 * Single-method callback with no arguments and no result, used to run one action when something
 * signals it.
 */
package com.lanrelor.ngallery.ui.callback;

public interface ActionCallback {

    public void onAction();
}
