/*
 * Checks EaiProfile lookups in EAI_HOME/conf/EAI.INI and gives other tests helpers to read,
 * rewrite and reload that file. Every rewrite gets a new, later modification time, so the next
 * load reads it again. Tests that change the file put the original text back in a finally block.
 */
package com.landelin.mq.conf;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** EaiProfile over the tests' EAI_HOME/conf/EAI.INI. */
public class EaiProfileTest {
    private static final File INI = new File(System.getProperty("EAI_HOME"), "conf/EAI.INI");
    /**
     * Starts at class-load time and only grows, so each write gets a later time than the one
     * before.
     */
    private static long stamp = System.currentTimeMillis();

    public static String read() throws Exception {
        return new String(Files.readAllBytes(INI.toPath()), StandardCharsets.UTF_8);
    }

    /** Rewrites EAI.INI with a modification time of its own, so that the next load reads it. */
    public static void write(String content) throws Exception {
        Files.write(INI.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // The time advances by 2000 ms per write, whatever the clock says.
        INI.setLastModified(stamp += 2000);
    }

    public static void reload(String content) throws Exception {
        write(content);
        EaiProfile.getInstance().reloadProfile();
    }

    @Test
    public void entriesFallBackToCommonThenDefault() throws Exception {
        EaiProfile profile = EaiProfile.getInstance();
        // A lookup tries the interface's section, then the common entry (MQMgr resolves even for
        // an unknown section), then the default.
        assertEquals("T.TEXT.Q", profile.getProfileEntry("T.SEND", "MQSendQName", "x"));
        assertEquals("TESTQM", profile.getProfileEntry("T.SEND", "MQMgr", "x"));
        assertEquals("TESTQM", profile.getProfileEntry("NO.SECTION", "MQMgr", "x"));
        assertEquals("x", profile.getProfileEntry("T.SEND", "NoSuchItem", "x"));
    }

    @Test
    public void changedFileIsReadAgain() throws Exception {
        String ini = read();
        try {
            // A section starts with "NAME:", and a trailing "# ..." comment is dropped from the
            // value.
            reload(ini + "\nT.NEW:\nMQSendQName=T.NEW.Q # a comment\n");
            assertEquals("T.NEW.Q", EaiProfile.getInstance().getProfileEntry("T.NEW", "MQSendQName", "x"));
        } finally {
            reload(ini);
        }
    }

    @Test
    public void emptyValueFallsBackAndValueKeepsItsEquals() throws Exception {
        String ini = read();
        try {
            // An empty value counts as missing and falls back to the default; a value keeps
            // everything after the first '=', so a=b survives.
            reload(ini + "\nT.EQ:\nMQSendQName=\nMFHostId=a=b\n");
            assertEquals("x", EaiProfile.getInstance().getProfileEntry("T.EQ", "MQSendQName", "x"));
            assertEquals("a=b", EaiProfile.getInstance().getProfileEntry("T.EQ", "MFHostId", "x"));
        } finally {
            reload(ini);
        }
    }
}
