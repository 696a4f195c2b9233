package com.selnofen.core.cache;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Interface used to write a byte stream to persistent storage
 */
public interface ByteStore {
  /**
   * Writes a byte stream to persistent storage using the ByteStore specific encrypter
   *
   * @param buffer byte array to be written to persistent storage
   * @throws IOException thrown if the IO subsystem is unable to re/store the byte array
   */
  public void write(byte[] buffer) throws IOException;

  /**
   * Reads a byte stream from persistent storage using the ByteStore specific decrypter
   *
   * @return decrypted byte buffer from persistent storage
   * @throws java.io.FileNotFoundException thrown if the IO subsystem is unable to re/store the
   *                                       byte array
   */
  public byte[] read() throws FileNotFoundException;

  /**
   * Deletes a byte stream from persistent storage
   *
   * @throws IOException thrown if the IO subsystem is unable to re/store the byte array
   */
  public void delete() throws IOException;

  /**
   * Checks if a byte stream is present in persistent storage
   *
   * @return boolean value telling if the byte stream is present
   */
  public boolean exists();

}
