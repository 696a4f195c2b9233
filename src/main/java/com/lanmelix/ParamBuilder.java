package com.lanmelix;

import com.selnofen.core.util.SdkContextSource;

/**
 * Builds request param values in the form the SDK's server reads them.
 */
final class ParamBuilder {

    /**
     * The source is taken for the SDK's context; the values built here need none of it.
     */
    ParamBuilder(SdkContextSource source) {
    }

    /**
     * A boolean as the server reads it: 1 for true, 0 for false.
     */
    Integer addBoolean(boolean value) {
        return value ? 1 : 0;
    }
}
