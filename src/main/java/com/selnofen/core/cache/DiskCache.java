package com.selnofen.core.cache;

import com.selnofen.core.crash.CrashReporter;
import com.selnofen.core.errors.CoreException;
import com.selnofen.core.util.Serializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/**
 * EntryStore that keeps each StoredEntry encrypted in a file of its own, named by the entry's
 * creation time, in one folder. Entries that are no longer valid are dropped when listed.
 */
public final class DiskCache implements EntryStore<StoredEntry> {

  private final File folder;
  private final String key;
  private final long lifetimeMs;
  private final Serializer<StoredEntry> serializer = new Serializer<>();

  /**
   * @param folder     folder that holds the entry files
   * @param key        key handed over to the encrypter
   * @param lifetimeMs how long a saved entry stays valid
   */
  public DiskCache(File folder, String key, long lifetimeMs) {
    this.folder = folder;
    this.key = key;
    this.lifetimeMs = lifetimeMs;
    folder.mkdirs();
  }

  @Override
  public StoredEntry createEntry() {
    return new StoredEntry(UUID.randomUUID().toString(), null, System.currentTimeMillis() + lifetimeMs);
  }

  @Override
  public String keyOf(StoredEntry entry) {
    return entry.getKey();
  }

  /**
   * Saves the value under the entry's key in a new file and gives the key back.
   */
  @Override
  public String saveEntry(StoredEntry entry, String value) throws FileNotFoundException {
    try {
      StoredEntry stored;
      File file;
      // Two entries made in the same millisecond would share a name: wait for a free one.
      do {
        stored = new StoredEntry(keyOf(entry), value, System.currentTimeMillis() + lifetimeMs);
        file = fileOf(stored);
      } while (!file.createNewFile());
      write(file, stored);
      return stored.getKey();
    } catch (IOException e) {
      CrashReporter.report(e);
      throw new FileNotFoundException(e.getMessage());
    }
  }

  /**
   * The newest valid entry for the key, with one more hit counted, or null.
   */
  @Override
  public StoredEntry getEntry(String key) {
    File found = find(key);
    if (found == null) {
      return null;
    }
    StoredEntry entry = read(found);
    entry.incrementHits();
    try {
      write(found, entry);
    } catch (IOException e) {
      CrashReporter.report(e);
    }
    return entry;
  }

  @Override
  public boolean hasEntry(String key) {
    return find(key) != null;
  }

  /**
   * Lists the entry files oldest first, deleting those that are no longer valid, and gives the
   * newest valid file for the key.
   */
  private File find(String key) {
    File[] files = folder.listFiles();
    if (files == null) {
      return null;
    }
    Arrays.sort(files, new FileNameComparator(this));
    File found = null;
    for (File file : files) {
      StoredEntry entry = read(file);
      if (entry == null || !entry.isValid()) {
        file.delete();
      } else if (entry.getKey().equals(key)) {
        found = file;
      }
    }
    return found;
  }

  private File fileOf(StoredEntry entry) {
    return new File(folder, String.valueOf(entry.getCreationTime()));
  }

  private StoredEntry read(File file) {
    try {
      return serializer.deserialize(new FileStore(file.getPath(), key).read());
    } catch (FileNotFoundException | CoreException e) {
      return null;
    }
  }

  private void write(File file, StoredEntry entry) throws IOException {
    new FileStore(file.getPath(), key).write(serializer.serialize(entry));
  }
}
