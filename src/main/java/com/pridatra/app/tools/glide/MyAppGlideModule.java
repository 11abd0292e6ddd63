/*
 * Registers the app's Glide module, from which GlideApp comes, with manifest parsing off so that
 * no Glide modules declared in the manifest are loaded.
 */
package com.pridatra.app.tools.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** The app's Glide module; Glide's annotation processor generates GlideApp from it. */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
