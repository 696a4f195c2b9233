package com.selnofen.core.request;

import com.selnofen.core.http.RequestConfig;

//This simply holds the value
public final class RequestConfigProvider<RP extends RequestConfig> implements ConfigProvider<RP> {
    private RP value;

    /**
     * Stores the given config as is, including null; getConfig returns that same instance.
     */
    public RequestConfigProvider(RP config) {
        super();
        this.value = config;
    }

    @Override
    public final RP getConfig() {
        return this.value;
    }
}
