/*
 * A Dagger factory, kept as one shared instance, that builds a new PinActivityLauncher on each
 * get(). The not-null check always passes, because new never yields null.
 */
package com.seltatra.hider.vault.commons.ui;

public final class PinLauncherFactory implements dagger.internal.Factory {

    private static final PinLauncherFactory INSTANCE = new PinLauncherFactory();

    public static PinLauncherFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        PinActivityLauncher launcher = new PinActivityLauncher();
        dagger.internal.Preconditions.checkNotNull(launcher, "Cannot return null from a non-@Nullable @Provides method");
        return launcher;
    }
}
