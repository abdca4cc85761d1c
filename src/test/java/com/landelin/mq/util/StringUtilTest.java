/*
 * Tests StringUtil's hex and number conversions, profile-section parsing, padding and log-line
 * format, together with DateTime's date and time formats.
 */
package com.landelin.mq.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.landelin.mq.conf.EaiException;

import org.junit.Test;

/** The StringUtil and DateTime helpers. */
public class StringUtilTest {

    @Test
    public void hexAndNumbers() throws Exception {
        byte[] b = {0x0a, (byte) 0xff, 0x00};
        // Each byte becomes two lower-case hex digits; toByte reverses this.
        assertEquals("0aff00", StringUtil.toHex(b));
        assertArrayEquals(b, StringUtil.toByte("0aff00"));
        // The first byte is the low one: {0x01, 0x02} gives 0x0201.
        assertEquals(0x0201, StringUtil.reverseWord(new byte[] {0x01, 0x02}));
        assertEquals("00000042", StringUtil.sizeInt2String(8, 42));
        assertEquals("-5", StringUtil.Int2String(-5));
    }

    @Test
    public void sectionsAndValues() throws Exception {
        // Section B runs up to C:. Its lines come back upper-cased, without spaces around '=' or
        // the "# note" comment, and each ends in a newline.
        String section = StringUtil.getSection("A:\nkey=one\nB:\nkey = two # note\nother=x\nC:\nkey=three\n", "B");
        assertEquals("KEY=TWO\nOTHER=X\n", section);
        // The lower-case key finds KEY in the upper-cased section.
        assertEquals("TWO", StringUtil.getValue(section, "key"));
        try {
            StringUtil.getSection(null, "B");
            fail("a missing profile was read");
        } catch (EaiException e) {
            // A null profile raises an EaiException whose message names the section.
            assertEquals("Configuration Parsing Error  StringUtil.getSection()  sectionName:B", e.getMessage());
        }
    }

    @Test
    public void fixedStringPads() {
        // "L" keeps the text on the left and pads on the right, and "R" does the reverse. A longer
        // text is not cut, and null counts as empty.
        assertEquals("ab***", StringUtil.fixedString("ab", "*", "L", 5));
        assertEquals("***ab", StringUtil.fixedString("ab", "*", "R", 5));
        assertEquals("abcdef", StringUtil.fixedString("abcdef", "*", "L", 5));
        assertEquals("***", StringUtil.fixedString(null, "*", "L", 3));
    }

    @Test
    public void logFormatAndDateTime() {
        // The level is cut to three letters and the host to four characters, numbers are
        // zero-padded to eight digits, and the line ends with a newline.
        String line = StringUtil.logFormat("INFO", "EVT", "user", 42, "host1", 7, "E", "C", "detail");
        assertTrue(line, line.matches("INF \\d{8} \\d{6} \\d{6} EVT user 00000042 host 00000007 \\[E\\] \\[C\\] \\[detail\\]\n"));
        assertTrue(DateTime.getDate().matches("\\d{8}"));
        // getTime has nine digits; the timestamp has millisecond precision.
        assertTrue(DateTime.getTime().matches("\\d{9}"));
        assertTrue(new DateTime().getTimeStamp().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3}"));
    }
}
