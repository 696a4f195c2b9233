package com.zenlanor.cma;

import android.app.Application;
import android.content.Context;

/**
 * The launcher's application: keeps its Context for the helpers that are called without one.
 */
public class CmaApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
