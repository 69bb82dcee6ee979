package app.common.startup;

import android.content.Context;

/**
 * Start-up work of the process, run by VaultManager.init before the vault opens. No part of the
 * tree names any further start-up step, so there is nothing more to run here.
 */
public final class StartupInitializer {

    private StartupInitializer() {
    }

    /**
     * Does nothing, so calling it more than once has no effect.
     */
    public static void init(Context context) {
    }
}
