package com.selnofen.core.crypto;

/**
 * Encrypts and decrypts text. The same text must always encrypt to the same text.
 */
public interface Encryption {

    String encrypt(String text);

    String decrypt(String text);
}
