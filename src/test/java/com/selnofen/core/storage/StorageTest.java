package com.selnofen.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnofen.core.cache.DiskCache;
import com.selnofen.core.crypto.Cipher;
import com.selnofen.core.errors.CoreException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File dir = context.getFilesDir();

    @Test
    public void sharedPrefsStoreKeepsTypedValuesEncrypted() {
        SharedPrefsStore store = new SharedPrefsStore(context, "store", new Cipher("secret"));
        store.putInt("count", 42);
        store.putLong("stamp", 1234567890123L);
        store.putBoolean("flag", true);
        store.putString("name", "plain-name");
        assertEquals(Integer.valueOf(42), store.getInt("count", 0));
        assertEquals(Long.valueOf(1234567890123L), store.getLong("stamp", 0L));
        assertTrue(store.getBoolean("flag", false));
        assertEquals("plain-name", store.getString("name", null));
        String raw = context.getSharedPreferences("store", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(raw, raw.contains("count") || raw.contains("42") || raw.contains("plain-name"));

        store.remove("count");
        assertEquals(Integer.valueOf(7), store.getInt("count", 7));
        assertEquals("none", store.getString("missing", "none"));
        try {
            store.putString("name", null);
            fail("a null value is refused");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void sharedPrefsStoreReadErrors() {
        SharedPreferences prefs = context.getSharedPreferences("other", Context.MODE_PRIVATE);
        Cipher cipher = new Cipher("secret");
        SharedPrefsStore store = new SharedPrefsStore(prefs, cipher);
        // text that is no number gives the default
        store.putString("count", "many");
        assertEquals(Integer.valueOf(5), store.getInt("count", 5));
        // a value that does not decrypt is an error
        prefs.edit().putString(cipher.encrypt("name"), "garbage").commit();
        try {
            store.getString("name", null);
            fail("undecryptable value");
        } catch (CoreException expected) {
        }
        try {
            new SharedPrefsStore(context, null, cipher);
            fail("a null store name is refused");
        } catch (CoreException expected) {
        }
    }

    @Test
    public void fileStoreKeepsAnObjectInAnEncryptedFile() throws Exception {
        File file = new File(dir, "object");
        FileStore<ArrayList<String>> store = new FileStore<>(file.getPath(), "secret");
        assertNull(store.get());
        ArrayList<String> list = new ArrayList<>();
        list.add("visible-text");
        store.put(list);
        assertEquals(list, store.get());
        assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("visible-text"));
        store.clear();
        assertFalse(file.exists());
        assertNull(store.get());
    }

    @Test
    public void cacheFileStoreWritesReadsAndDeletesBytes() throws Exception {
        File file = new File(dir, "bytes");
        com.selnofen.core.cache.FileStore store = new com.selnofen.core.cache.FileStore(file.getPath(), "k");
        assertFalse(store.exists());
        try {
            store.read();
            fail("no file to read");
        } catch (FileNotFoundException expected) {
        }
        store.write("hello bytes".getBytes());
        assertTrue(store.exists());
        assertFalse(new String(Files.readAllBytes(file.toPath())).contains("hello"));
        assertEquals("hello bytes", new String(store.read()));
        store.delete();
        assertFalse(store.exists());
        try {
            store.delete();
            fail("deleting a missing file fails");
        } catch (IOException expected) {
        }
        try {
            new com.selnofen.core.cache.FileStore(new File(dir, "missing/bytes").getPath(), "k").write(new byte[1]);
            fail("writing into a missing folder fails");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void diskCacheEntriesLastThreeHits() throws Exception {
        DiskCache cache = new DiskCache(new File(dir, "cache"), "k", 60000);
        String first = cache.saveEntry(cache.createEntry(), "one");
        String second = cache.saveEntry(cache.createEntry(), "two");
        assertEquals("two", cache.getEntry(second).getValue());
        assertTrue(cache.hasEntry(first));
        for (int hit = 0; hit < 3; hit++) {
            assertEquals("one", cache.getEntry(first).getValue());
        }
        assertNull(cache.getEntry(first));
        assertFalse(cache.hasEntry(first));
        assertTrue(cache.hasEntry(second));
    }

    @Test
    public void diskCacheDropsExpiredEntries() throws Exception {
        File folder = new File(dir, "expiring");
        DiskCache cache = new DiskCache(folder, "k", 0);
        String key = cache.saveEntry(cache.createEntry(), "gone");
        assertNull(cache.getEntry(key));
        assertEquals(0, folder.list().length);
    }
}
