package com.selnofen.core.storage;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stores custom Object to persistent memory
 *
 */
public interface ObjectStore<T> {

    /**
     * Stores an object
     *
     * @param object Object to store
     * @throws IOException           If an error occurs while accessing the file
     * @throws NullPointerException  If given Object is null
     */
    void put(T object) throws IOException;

    /**
     * Gets stored Object from file
     *
     * @return Stored Object or null if file does not exist
     * @throws FileNotFoundException If file to read can not be found
     */
    T get() throws FileNotFoundException;

    /**
     * Deletes the file to which Object is being stored
     */
    void clear() throws FileNotFoundException;

}
