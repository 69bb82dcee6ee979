/*
 * Final outcome of a grant request given to SafRequester's request methods.
 */
package com.seltatra.lib.pfs;

public interface OnSafResultListener {
    void onSuccess();

    void onFailure();
}
