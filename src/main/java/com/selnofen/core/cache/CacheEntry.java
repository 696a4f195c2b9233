package com.selnofen.core.cache;

import java.io.Serializable;

/**
 * Interface used to define a generic cache entry.
 */
public interface CacheEntry extends Serializable {
  /**
   * Getter method for fetching the creation time of a cache entry
   *
   * @return creation time
   */
  public long getCreationTime();

  /**
   * Method used to check if a cache is valid
   *
   * @return boolean value telling if a cache is still valid
   */
  public boolean isValid();

}
