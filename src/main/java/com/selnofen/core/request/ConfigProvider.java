package com.selnofen.core.request;

import com.selnofen.core.http.RequestConfig;

/**
 * Gives the config a request is performed with.
 *
 * @param <RP> type of the config
 */
public interface ConfigProvider<RP extends RequestConfig> {

    RP getConfig();
}
