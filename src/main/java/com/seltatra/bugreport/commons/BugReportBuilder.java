package com.seltatra.bugreport.commons;

import android.app.Application;
import android.os.Build;

/**
 * Builds a BugReport of the given kind and error for the running process.
 */
public class BugReportBuilder {
    private String kind;
    private Throwable throwable;

    public BugReportBuilder setKind(String kind) {
        this.kind = kind;
        return this;
    }

    public BugReportBuilder setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public BugReport build() {
        BugReport report = new BugReport();
        // Stays null if setKind was never called.
        report.type = kind;
        // Application.getProcessName exists only from API 28, so processName and pkg stay null
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            report.processName = Application.getProcessName();
            // A process named "pkg:suffix" belongs to the package before the colon.
            report.pkg = report.processName == null ? null : report.processName.split(":")[0];
        }
        // Wrapped even when throwable is null, so error is never null.
        report.error = new BugReport.ErrorInfo(throwable);
        return report;
    }
}
