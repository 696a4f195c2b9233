package com.selnofen.core.storage;

import com.selnofen.core.util.Serializer;

/**
 * Stores custom Object to persistent memory
 *
 */
public final class FileStore<T> extends SerializingStore<T> {

    /**
     * Creates instance of {@link FileStore}
     */
    public FileStore(String path, String key) {
        // Fully qualified because this class shares its simple name with the cache FileStore it
        // wraps.
        super(new com.selnofen.core.cache.FileStore(path, key), new Serializer<>());
    }
}
