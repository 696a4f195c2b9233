package com.selnofen.core.storage;

/**
 * Stores primitive values to persistent storage
 *
 */
public interface KeyValueStore {
    /**
     * Stores an Integer
     *
     * @param key   Key used to reference object
     * @param value {@link Integer} to store
     */
    void putInt(String key, Integer value) throws NullPointerException;

    /**
     * Stores a Long
     *
     * @param key   Key used to reference object
     * @param value {@link Long} to store
     */
    void putLong(String key, Long value) throws NullPointerException;

    /**
     * Stores a Boolean
     *
     * @param key   Key used to reference object
     * @param value {@link Boolean} to store
     */
    void putBoolean(String key, Boolean value) throws NullPointerException;

    /**
     * Stores an String
     *
     * @param key   Key used to reference object
     * @param value {@link String} to store
     */
    void putString(String key, String value) throws NullPointerException;

    /**
     * Gets the stored Integer
     *
     * @param key          Key used to reference object
     * @param defaultValue Value to return if no previous value exists for the given key
     */
    Integer getInt(String key, Integer defaultValue);

    /**
     * Gets the stored Long
     *
     * @param key          Key used to reference object
     * @param defaultValue Value to return if no previous value exists for the given key
     */
    Long getLong(String key, Long defaultValue);

    /**
     * Gets the stored Boolean
     *
     * @param key          Key used to reference object
     * @param defaultValue Value to return if no previous value exists for the given key
     */
    Boolean getBoolean(String key, Boolean defaultValue);

    /**
     * Gets the stored String
     *
     * @param key          Key used to reference object
     * @param defaultValue Value to return if no previous value exists for the given key
     */
    String getString(String key, String defaultValue) throws NullPointerException;
}
