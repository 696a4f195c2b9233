package com.selnofen.core.util;

import android.content.Context;

/**
 * Holds the application Context for the library.
 */
public final class SdkContextSource implements SdkContext {

    private final Context context;

    public SdkContextSource(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return context;
    }
}
