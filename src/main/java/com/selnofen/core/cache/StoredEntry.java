package com.selnofen.core.cache;

import com.selnofen.core.logging.ReflectiveLogger;

/**
 *
 * Class that defines a mechanism to record the stored entries in the cache.
 */
public final class StoredEntry implements CacheEntry {
  private static final byte[] ENCODED = {
          45, -55, -106, -54, -15, -24, -31, -7, -47, -36, -23, -26, -45, 48, -29, -23, -19,
          -39, -13, -6, -47, -36, -23, -26, -45, 48, -29
  };
  private String key;
  private String value;
  private int hits;
  private long creationTime;
  private long expiryTime;

  /**
   * Value that shows how many times this entry can be hit
   * before it is invalidated. This is hard-coded to three
   * when an entry is created.
   */
  private int maxHits;

  static {
    new ReflectiveLogger();
  }

  /**
   * Default constructor for the class
   *
   * @param key        String value of the key that is used to store item in the cache
   * @param value      String value of the object that is to be stored in the cache
   * @param expiryTime Time at which this item should expire, in milliseconds
   */
  public StoredEntry(String key, String value, long expiryTime) {
    // Creation time comes from the clock at construction, so callers cannot set it.
    this(key, value, System.currentTimeMillis(), expiryTime);
  }

  /**
   * Private constructor that is helper to the default constructor.
   *
   * @param key          String value of the key
   * @param value        String value of the stored object
   * @param creationTime Time at which this item was created, in milliseconds
   * @param expiryTime   Time at which this item should expire, in milliseconds
   */
  private StoredEntry(String key, String value, long creationTime, long expiryTime) {

    this.key = key;
    this.value = value;
    this.hits = 0;
    this.creationTime = creationTime;
    this.expiryTime = expiryTime;
    // Every new entry starts with zero hits and a limit of three, so isValid turns false after the
    // third incrementHits.
    this.maxHits = 3;
  }


  /**
   * Getter method for fetching the key for a cache-entry
   *
   * @return cache-entry key
   */
  public String getKey() {
    return key;
  }

  /**
   * Getter method for fetching the value stored in the cache
   *
   * @return stored cache value
   */
  public String getValue() {
    return value;
  }

  /**
   * Method that is used to increment the number of hits whenever the cache-entry is used.
   *
   * @return number of times this entry has been read from
   */
  public int incrementHits() {
    // Pre-increment returns the new count, so the first call returns 1.
    return ++hits;
  }

  /**
   * Getter method for fetching the creation time of a cache
   *
   * @return creation time for the cache-entry
   */
  @Override
  public long getCreationTime() {
    return creationTime;
  }

  /**
   * Method used to check if a cache is valid
   *
   * @return boolean value for cache-entry validity
   */
  @Override
  public boolean isValid() {
    // Expiry is exclusive: an entry whose expiryTime equals the current millisecond already counts
    // as expired.
    boolean expired = expiryTime <= System.currentTimeMillis();
    if (expired) {
      // If it has expired, just return right away
      return false;
    } else {
      if (maxHits > 0) {
        // With a limit of 3, hit counts 0, 1 and 2 are valid; 3 or more are not.
        if (maxHits > hits) {
          return true;
        } else {
          return false;
        }

      } else {
        // A non-positive hit limit places no restriction on the number of hits
        return true;
      }
    }
  }
}
