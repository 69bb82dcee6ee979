package com.seltatra.bugreport.commons;

import android.os.Bundle;

/**
 * One error report: the app's package and process, its kind, optional extras and the error.
 */
public class BugReport {
    public String pkg;
    public String type;
    public String processName;
    public Bundle extras;
    /**
     * BugReportBuilder always sets this, even when no throwable was given.
     */
    public ErrorInfo error;

    /**
     * The reported error.
     */
    public static class ErrorInfo {
        private final Throwable throwable;

        ErrorInfo(Throwable throwable) {
            this.throwable = throwable;
        }

        public Throwable toThrowable() {
            return throwable;
        }
    }
}
