package com.selnofen.core.cache;

import java.io.File;
import java.util.Comparator;

/**
 * Comparator to compare two files based on the file name
 *
 */
final class FileNameComparator implements Comparator<File> {

  /**
   * DiskCache that owns this comparator
   */
  private DiskCache owner;

  /**
   * Constructor
   *
   * @param owner DiskCache that owns this comparator
   */
  FileNameComparator(DiskCache owner) {
    this.owner = owner;
  }

  @Override
  public final int compare(File file1, File file2) {
    // Names must parse as decimal longs or NumberFormatException is thrown; ordering is numeric,
    // so 9 sorts before 10.
    return Long.valueOf(file1.getName()).compareTo(Long.valueOf(file2.getName()));
  }
}
