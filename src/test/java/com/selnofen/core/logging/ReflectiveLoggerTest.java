package com.selnofen.core.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReflectiveLoggerTest {

    private void logFromHere() {
        new ReflectiveLogger().log("value %s of %s", "7", "9");
    }

    @Test
    public void logWritesOneLineWithThreadAndCaller() {
        ShadowLog.clear();
        logFromHere();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals(logs.toString(), 1, logs.size());
        String line = logs.get(0).msg;
        assertTrue(line, line.contains("value 7 of 9"));
        assertTrue(line, line.contains(Thread.currentThread().getName()));
        assertTrue(line, line.contains(ReflectiveLoggerTest.class.getName()));
    }
}
