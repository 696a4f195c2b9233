package com.selnofen.core.cache;

import java.io.FileNotFoundException;

/**
 * Interface that defines a store used to manage CacheEntry objects
 *
 * @param <T> Type of cache entry that this EntryStore can persist and retrieve
 */
public interface EntryStore<T extends CacheEntry> {

  /**
   * Creates an EntryStore specific CacheEntry
   *
   * @return CacheEntry that can be persisted
   */
  public T createEntry();

  /**
   * Method that fetches the key associated with a CacheEntry
   *
   * @param entry and EntryStore specific entry
   * @return key belonging to entry
   */
  public String keyOf(T entry);

  /**
   * Method that saves a value for a given entry.
   *
   * @param entry entry to be used to store the content
   * @param value content to be stored by the cache
   * @throws FileNotFoundException thrown if the backing store is unable to save the content due to
   *                               storage availability scenarios
   */
  public String saveEntry(T entry, String value) throws FileNotFoundException;

  /**
   * Method that fetches the CacheEntry for a given key.
   *
   * @param key to be used to fetch the CacheEntry
   * @return CacheEntry associated with the key
   */
  public T getEntry(String key);

  /**
   * Method that checks if the backing store contains a given key.
   *
   * @param key to check if the backing store contains a given key.
   * @return boolean value depending on if the key is present in the backing store or not
   */
  public boolean hasEntry(String key);

}
