package com.selnofen.core.util;

import android.content.Context;

/**
 * Gives the library the Context it works in.
 */
public interface SdkContext {

    Context getContext();
}
