package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.seltatra.lib.pfs.file.PrivateFileGlideModule;
import com.seltatra.lib.pfs.file.PrivateFileRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would write for the app's module: Glide loads this class by
 * name and hands out PrivateFileRequestManager from Glide.with(..).
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final PrivateFileGlideModule appGlideModule = new PrivateFileGlideModule();

    /**
     * Glide builds this class by reflection with a Context; the module needs nothing from it.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Empty, so no module is skipped.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every RequestManager Glide creates is a PrivateFileRequestManager, so the result of
        // Glide.with(..) can be cast to it.
        return PrivateFileRequestManager::new;
    }
}
