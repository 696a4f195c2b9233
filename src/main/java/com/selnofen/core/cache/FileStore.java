package com.selnofen.core.cache;

import com.selnofen.core.crash.CrashReporter;
import com.selnofen.core.crypto.Cipher;
import com.selnofen.core.logging.ReflectiveLogger;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A ByteStore implementation that stores and retrieves encrypted byte streams from a file.
 */
public final class FileStore implements ByteStore {
  private static final byte[] ENCODED = {
          105, 87, -123, 62, -9, 30, -8, -52, 10, 0, 22, -4, 78, 22, 9, 6, 12, -73, 75, 32,
          -80, 92, -9, 30, -4, 14, 2, -62, 77, 6, 28, -10, -56, 93, 4, -70, 79, 12, 12, 2, -60, 35, -12, 87, -74, 23,
          -5, 78, 22, 9, 6, 12, -47, -12, 87, 39, 22, -62, 86, -75, 82, 14, 4, 20, -2, 1, 20, 6, 26, -12, -60, 60, 27,
          7, 27, 6, -4, 8, -21, 44, 12, 2, -60, 96, -5, 20, -3, -63, 55, 48, 0, 9, -67, 89, -6, 28, -3, -9, 30, -8,
          -52, 67, -45, 70, -52, 70, -55, 0, 22, -4, 47, 44, 12, 2, -34, -17, 14, 87, -4, 5, 12, -25, 64, 4, -6, 23,
          -66, 10, 0, 22, -4, 47, 44, 12, 2, -34, -17, 14, 87, -4, 5, 12, -51, 10, 0, 22, -4, 47, 44, 12, 2, -34, -17,
          14, 87, -9, 30, -8, -52, 84, -65, 0, 22, -4, 47, 44, 12, 2, -34, -17, 14, 87, -4, 5, 12, -51, 10, 0, 22, -4,
          46, 54, 9, 6, 12, -73, 91, -4, 5, 12, 14, 14, 2, -62, 79, 21, 6, 7, -68, 79, 12, 12, 2, -60, 23, -5, 14, 87,
          10, 16, 2, 24, -6, -22, 44, 12, 2, -52, 10, 14, -5, 79, 12, 12, 2, -60, 55, 42, 14, -75, 79, 18, 15, 2, -1,
          -47, -3, 76, 7, 22, -62, 86, -75, 77, 10, 16, 2, 24, -6, -46, -5, 89, -6, 28, -3, -37, -17, 14, 87, 10, 16,
          2, 24, -6, -22, 44, 12, 2, -52, 10, 0, 22, -4, 47, 44, 12, 2, -34, -17, 14, 87, 10, 16, 2, 24, -6, -22, 44,
          12, 2, -52, 10, 14, -5, 79, 12, 12, 2, -60, 79, 18, 15, 2, -1, -47, -3, 77, 10, 16, 2, 24, -2, 14, 2, -62,
          28, -6, 19, 10, 8, -66, 10, 0, 22, -4, 47, 44, 12, 2, -34, -17, 14, 87, -4, 5, 12, -25, 64, 4, -6, 23, -66,
          10, 0, 22, -4, 46, 54, 9, 6, 12, -73, 91, -4, 5, 12, 14, 14, 2, -62, 79, 21, 6, 7, -68, 79, 12, 12, 2, -60,
          14, 87, -60, -27, 36, 87, 12, 12, 2, -60, 87, 10, 14, -75, 78, 28, -6, 19, 10, -9, 30, -8, -52, 10, 0, 22,
          -4, 92, -9, 30, -8, -60, 77, 6, 28, -10, -56, 93, 4, -70, 79, 12, 12, 2, -60, 89, -6, 28, -3, -63, 35, -12,
          87, -4, 5, 12, -51, 10, 0, 22, -4, 47, 44, 12, 2, -34, -17, 14, 87, -96, 66, 53, 8, 15, -6, 18, 15, -49,
          -17, 14, 87
  };
  private final String path;
  private Cipher cipher;

  static {
    new ReflectiveLogger();
  }

  /**
   * Constructor
   *
   * @param path file that this store would read and write to
   * @param key  key handed over to the encrypter
   * @throws NullPointerException thrown if the path specified is null
   */
  public FileStore(String path, String key)
      throws NullPointerException {
    if (path == null) {
      // A null path is rejected here, so every later method can build its File without a null
      // check.
      throw new NullPointerException(decode((byte) ENCODED[89], (short) -ENCODED[142], (byte) ENCODED[14]));
    }
    this.path = path;
    cipher = new Cipher(key);
  }

  /**
   * Reads a byte stream from persistent storage using the ByteStore specific decrypter
   *
   * @return buffer decrypted byte buffer from persistent storage
   * @throws java.io.FileNotFoundException thrown if the IO subsystem is unable to re/store the
   *                                       byte array
   */
  @Override
  public byte[] read() throws FileNotFoundException {
    decode((byte) ENCODED[65], (short) 114, (byte) ENCODED[5]);
    File file = new File(path);
    // The buffer is sized from the length at call time; an empty file yields an empty array passed
    // to decrypt.
    int length = (int) file.length();
    byte[] buffer = new byte[length];
    byte[] chunk = new byte[length];
    // Opening a missing file throws FileNotFoundException before the try block, so it reaches the
    // caller instead of being reported.
    FileInputStream fileIn = new FileInputStream(file);
    try {
      // One read may return fewer bytes than asked; for a 100-byte file returning 60, the loop
      // reads the remaining 40 into positions 60 to 99.
      int count = fileIn.read(buffer, 0, length);
      int remaining = length - count;
      // Keep reading until the whole file is read or a read returns no data
      while (count > 0 && remaining > 0) {
        count = fileIn.read(chunk, 0, remaining);
        System.arraycopy(chunk, 0, buffer, length - remaining, count);
        remaining -= count;
      }
      fileIn.close();
      return cipher.decrypt(buffer);
    } catch (IOException e) {
      // Other I/O errors are reported and turned into a null result, so callers of read must
      // handle null.
      CrashReporter.report(e);
      try {
        fileIn.close();
      } catch (IOException closeError) {
        // the read error is the one reported
      }
      byte first = (byte) ENCODED[65];
      decode(first, (short) (first | 0x148), (byte) ENCODED[77]);
      e.getMessage();
      return null;
    }
  }

  /**
   * Writes a byte stream to persistent storage using the ByteStore specific encrypter
   *
   * @param buffer byte array to be written to persistent storage
   * @throws java.io.IOException thrown if the IO subsystem is unable to re/store the byte array
   */
  @Override
  public void write(byte[] buffer) throws IOException {
    decode((byte) ENCODED[9], (short) ENCODED[33], (byte) ENCODED[5]);
    File file = new File(path);
    FileOutputStream outFile = null;
    try {
      byte first = (byte) ENCODED[9];
      decode(first, (short) (first | 0x181), (byte) -ENCODED[115]);
      // Opening the stream truncates any existing file, so each write replaces the previous
      // contents entirely.
      outFile = new FileOutputStream(file);
      byte[] bytes = cipher.encrypt(buffer);
      outFile.write(bytes, 0, bytes.length);
    } catch (FileNotFoundException e) {
      CrashReporter.report(e);
      byte first = (byte) ENCODED[9];
      short offset = (short) first;
      decode(first, offset, (byte) offset);
      e.getMessage();
      throw e;
    } finally {
      if (outFile != null) {
        outFile.close();
      }
    }
  }

  /**
   * Deletes a byte stream from persistent storage
   *
   * @throws IOException thrown if the file does not exist
   */
  @Override
  public void delete() throws IOException {
    byte first = (byte) ENCODED[232];
    short offset = (short) (first | 0xf0);
    decode(first, offset, (byte) (offset & 0x1d));
    File file = new File(path);
    // Deleting a missing file is an error, and so is a file that File.delete leaves in place.
    if (!file.exists()) {
      decode((byte) ENCODED[232], (short) 204, (byte) ENCODED[9]);
      String errMsg = decode((byte) (ENCODED[25] - 1), (short) 372, (byte) (ENCODED[55] - 1));
      throw new IOException(errMsg);
    } else {
      decode((byte) ENCODED[232], (short) 277, (byte) -ENCODED[115]);
      if (!file.delete()) {
        throw new IOException("cannot delete " + path);
      }
    }
  }

  /**
   * Checks if a byte stream is present in persistent storage
   *
   * @return boolean value telling if this file does exist
   */
  @Override
  public boolean exists() {
    // Only existence is checked; the contents are not read or decrypted.
    decode((byte) ENCODED[25], (short) 311, (byte) 33);
    File file = new File(path);
    return file.exists();
  }

  /**
   * Builds a string from the encoded table: each character is derived from the
   * previous one by adding the table entry at the current offset minus nine.
   */
  private static String decode(short start, short tableOffset, byte lengthKey) {
    byte[] s = ENCODED;
    int limit = 115 - start;
    // Table reading starts four entries past tableOffset, so the last entry read is tableOffset +
    // 2 + length.
    int offset = tableOffset + 4;
    int i = -1;
    // Result length is 52 - lengthKey, so lengthKey 33 gives 19 characters; lengthKey must stay
    // below 52.
    byte[] copy = new byte[52 - lengthKey];
    int len = copy.length - 1;
    while (true) {
      i++;
      copy[i] = (byte) limit;
      if (i == len) {
        // Hibyte zero maps each byte to a character from 0 to 255; interning lets equal results
        // share one instance.
        return new String(copy, 0).intern();
      }
      limit = limit + s[offset] - 9;
      offset++;
    }
  }
}
