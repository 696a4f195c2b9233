package com.lanmelix;

import java.util.Map;

/**
 * Params that the SDK keeps and sends along with its requests, each as a map.
 *
 * @param <K> type of the keys
 * @param <V> type of the values
 */
interface CachedParams<K, V> {

    Map<K, V> toMap();
}
