/*
 * Checks that an ActivityTask hands each notify call to the listener set for it, in the order of
 * the calls, and skips events whose listener is null.
 */
package app.callback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

public class ActivityTaskTest {

    /** A task shaped like the session tasks: dismiss, cancel, then success or error. */
    static class CopyTask extends ActivityTask<String> {
        /**
         * Picks how execute ends: false ends with notifySuccess, true with notifyError.
         */
        boolean fail;

        @Override
        public void execute(Activity activity) {
            notifyStart();
            notifyDismiss();
            notifyCancel();
            if (fail) {
                notifyError(new IllegalStateException(), "copy failed");
            } else {
                notifySuccess("copied");
            }
        }
    }

    @Test
    public void deliversEachEventToItsListenerInOrderAndSkipsUnsetOnes() {
        StringBuilder log = new StringBuilder();
        CopyTask task = new CopyTask();
        task.setStartListener(() -> log.append("start "))
                .setDismissListener(() -> log.append("dismiss "))
                .setCancelListener(() -> log.append("cancel "))
                .setSuccessListener(result -> log.append(result).append(' '))
                .setErrorListener((error, message) -> log.append(message));
        // CopyTask.execute never touches its activity, so a null one is enough here.
        task.execute(null);
        assertEquals("start dismiss cancel copied ", log.toString());

        log.setLength(0);
        task.fail = true;
        // The setters return the task, so they chain. Setting two listeners to null must leave
        // their events firing silently, not throwing.
        task.setStartListener(null).setDismissListener(null);
        task.execute(null);
        // There is no trailing space because the error listener appends only the message.
        assertEquals("cancel copy failed", log.toString());
    }
}
