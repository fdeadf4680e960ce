/*
 * Supplies Glide's app-level hooks: no module class is excluded, and every request manager Glide
 * creates comes from the factory here as a GlideRequestManager. Glide builds this class with a
 * Context, then asks it for the excluded set and the factory.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import app.util.GlideRequestManager;

/**
 * What Glide's annotation processor generates for the app's module (app.util.AppRequestOptions,
 * GlideRequestBuilder, GlideRequestManager): Glide looks this class up by name and builds its
 * request managers with the factory below, so Glide.with(...) hands back a GlideRequestManager.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module class is excluded from registration.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new anonymous factory on each call; it holds no state of its own.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                    @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // Glide's lifecycle, tree node and context go unchanged to the subclass, so its
                // typed request methods come back from Glide.with.
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
