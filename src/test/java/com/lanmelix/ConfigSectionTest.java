/*
 * Tests ConfigSection as read by BaseRequestTask.readSection from one JSON sample: typed getters,
 * nested nodes and lists, the key set, null handling, equality, and a Serializer round trip
 * compared through the json text. The second test covers the failure cases: text that is not a
 * boolean, a null key, and missing or null entries.
 */
package com.lanmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.selnofen.core.util.Serializer;

import java.util.Arrays;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigSectionTest {

    /**
     * The sample mixes an int, a value beyond the int range (8000000000), a boolean written as the
     * text TRUE, a real false, a nested object, a list of objects and an explicit null.
     */
    private static final String JSON = "{\"n\":5,\"big\":8000000000,\"t\":\"text\",\"on\":\"TRUE\",\"off\":false,"
            + "\"flag\":true,\"child\":{\"x\":1},\"list\":[{\"y\":2}],\"gone\":null}";

    private static ConfigSection read(String json) throws Exception {
        return BaseRequestTask.readSection(new JSONObject(json), null);
    }

    @Test
    public void readsTypedValuesAndChildrenAndSerializesThroughJson() throws Exception {
        ConfigSection section = read(JSON);
        assertEquals(Integer.valueOf(5), section.getInteger("n"));
        assertEquals(Long.valueOf(8000000000L), section.getLong("big"));
        assertEquals("text", section.getString("t"));
        // The text TRUE must read as true, so getBoolean accepts boolean text as well as JSON
        // booleans.
        assertTrue(section.getBoolean("on") && section.getBoolean("flag") && !section.getBoolean("off"));
        assertEquals(Integer.valueOf(1), section.getNode("child").getInteger("x"));
        assertEquals(Integer.valueOf(2), section.getList("list").get(0).getInteger("y"));
        // The key set includes gone even though its value is JSON null.
        assertEquals(new TreeSet<>(Arrays.asList("n", "big", "t", "on", "off", "flag", "child", "list", "gone")),
                section.keySet());
        assertTrue(section.hasNonNull("n"));
        // hasNonNull must be false both for an explicit null and for an absent key.
        assertFalse(section.hasNonNull("gone") || section.hasNonNull("missing"));
        assertEquals(read(JSON), section);
        assertNotEquals(read("{\"n\":6}"), section);

        Serializer<ConfigSection> serializer = new Serializer<>();
        assertEquals(section.json.toString(), serializer.deserialize(serializer.serialize(section)).json.toString());
    }

    @Test
    public void refusesNullKeysAndNonBooleanText() throws Exception {
        ConfigSection section = read(JSON);
        // Text that is not a boolean, such as the value of t, must throw ClassCastException rather
        // than read as false.
        assertThrows(ClassCastException.class, () -> section.getBoolean("t"));
        assertThrows(NullPointerException.class, () -> section.getString(null));
        assertNull(section.getInteger("missing"));
        // A JSON null entry must read as no node, the same as a missing key.
        assertNull(section.getNode("gone"));
    }
}
