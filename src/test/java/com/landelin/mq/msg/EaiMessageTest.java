/*
 * Tests EaiMessage on one shared instance for interface T.HDR. It builds headers, reads and
 * changes tag values, and packs a header with a text or byte body into an MQMessage and back out.
 * Two readers of the same header differ: getHeaderValue throws on a missing tag, while
 * mq_get_hdr_val returns an empty string.
 */
package com.landelin.mq.msg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.landelin.mq.api.EaiMQApi;
import com.landelin.mq.conf.EaiException;
import com.landelin.mq.util.StringUtil;
import com.ibm.mq.MQMessage;

import org.junit.Test;

/** EAI headers and messages. */
public class EaiMessageTest {
    private final EaiMessage m = new EaiMessage("T.HDR");

    @Test
    public void headerValuesAndChanges() throws Exception {
        // Arguments: interface ID, host, data size 5, op code, message ID, mode SNDR, then four
        // empty fields.
        String hdr = m.makeHeader("T.HDR", "HOST1", 5, "OPCD1", "MID1", "SNDR", "", "", "", "");
        // The tag is accepted with or without angle brackets.
        assertEquals("T", m.getHeaderValue("<GID>", hdr));
        assertEquals("HDR", m.getHeaderValue("EID", hdr));
        assertEquals("OPCD1", m.getHeaderValue("OPCD", hdr));
        assertEquals("5", m.getHeaderValue("DSZ", hdr));
        // An unknown tag inside a header made by makeHeader gives an empty string, not an
        // exception.
        assertEquals("", m.getHeaderValue("NOPE", hdr));

        String mod = m.modHeader(hdr, "NODE1", "REPL", "APPL", 77);
        // PHID is stored left-aligned and padded with spaces to 20 characters.
        assertEquals(StringUtil.fixedString("NODE1", " ", "L", 20), m.getHeaderValue("PHID", mod));
        assertEquals("REPL", m.getHeaderValue("PMD", mod));
        assertEquals("APPL", m.getHeaderValue("RSTP", mod));
        assertEquals("0000000077", m.getHeaderValue("RSCD", mod));
        // an empty mode and no type keep what the header has
        mod = m.modHeader(hdr, "NODE1", "", null, 77);
        assertEquals("SNDR", m.getHeaderValue("PMD", mod));
        assertEquals("0000", m.getHeaderValue("RSTP", mod));

        // setRscd2hdr stores a code that is already formatted: sizeInt2String(8, 2033) is
        // 00002033, kept at eight digits.
        mod = m.setRscd2hdr(hdr, "WMQI", StringUtil.sizeInt2String(8, 2033));
        assertEquals("WMQI", m.getHeaderValue("RSTP", mod));
        assertEquals("00002033", new EaiMQApi().mq_get_hdr_val("RSCD", mod));
    }

    @Test
    public void messageGivesBackHeaderAndData() throws Exception {
        // a header with multi-byte characters is measured in bytes
        String hdr = m.makeHeader("T.HDR", "HOST1", 11, "조회", "MID1", "SNDR", "", "", "", "");
        // getHeader returns the header padded, hence the trim; the body comes back separately, and
        // getIntfid reads T.HDR from the message.
        MQMessage msg = m.makeMessage(hdr, "한글 data");
        assertEquals("T.HDR", m.getIntfid(msg));
        assertEquals(hdr, m.getHeader(msg).trim());
        assertEquals("한글 data", m.getRecvData(msg));
        msg = m.makeMessageByte(hdr, new byte[] {1, 2});
        assertEquals(hdr, m.getHeader(msg).trim());
        assertArrayEquals(new byte[] {1, 2}, m.getRecvDataByte(msg));
    }

    @Test
    public void missingTagFails() {
        try {
            // On this input getHeaderValue throws EaiException 30000010, while mq_get_hdr_val
            // returns an empty string.
            m.getHeaderValue("MID", "<usr></usr>");
            fail("a missing tag was read");
        } catch (EaiException e) {
            assertEquals(30000010, e.getErrcode());
        }
        assertEquals("", new EaiMQApi().mq_get_hdr_val("MID", "<usr></usr>"));
    }
}
