package com.lanmelix;

import java.io.Serializable;

/**
 * The details of one installed app, kept in an AppRecord and sent as its entries.
 */
interface IAppInfo extends CachedParams<String, Object>, Serializable {
}
