/*
 * Drives EaiMQApi against the in-memory queue manager, with an API borrowed from the pool before
 * each test and returned after it. The put and get helpers each fill an EaiApiData for one call,
 * and EaiLogTest reuses put. Messages put by one API stay hidden from another until mq_commit, and
 * mq_get returns -2 when no message comes. The tests expect fixed routes between interfaces:
 * T.SEND to T.RECV, T.ERR to T.ERRQ, T.TRACK to T.EVENT, and T.REQ to T.REP.
 */
package com.landelin.mq.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.landelin.mq.conf.EaiProfileTest;
import com.landelin.mq.pool.EaiApiConnectionFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs of EaiMQApi, on APIs of the pool, against the in-memory queue manager. */
public class EaiMQApiTest {
    private EaiApiConnectionFactory factory;
    private EaiMQApi api;

    @Before
    public void borrow() throws Exception {
        // The factory is a singleton, so every test class shares the same pool.
        factory = EaiApiConnectionFactory.getInstance();
        api = factory.getMQApi();
    }

    @After
    public void release() throws Exception {
        // The pool can lend this same instance to the next test (EaiApiPoolTest shows it), so
        // binaryPayload's mq_set_binarybuf is undone here before the API goes back.
        api.mq_set_stringbuf();
        factory.releaseMQApi(api);
    }

    /**
     * Returns mq_put's code without asserting it, so callers can check failure codes such as 30 or
     * 20000070; the op code is always OPCD1.
     */
    public static int put(EaiMQApi api, String ifid, String mid, String text) {
        EaiApiData d = new EaiApiData();
        d.initPut();
        d.m_mqput_t.in_intf_id = ifid;
        d.m_mqput_t.in_intf_msg_id = mid;
        d.m_mqput_t.in_intf_op_code = "OPCD1";
        d.m_mqput_t.in_send_buf = text;
        return api.mq_put(d);
    }

    /**
     * Asserts the return code and still returns the data, so a caller can inspect the output
     * fields even after -2.
     */
    static EaiApiData get(EaiMQApi api, String ifid, int expected) {
        EaiApiData d = new EaiApiData();
        d.initGet();
        d.m_mqget_t.in_intf_id = ifid;
        assertEquals(expected, api.mq_get(d));
        return d;
    }

    @Test
    public void connectAndDisconnect() throws Exception {
        // A private API outside the pool, so disconnecting it leaves the pooled connections alone;
        // a second disconnect gives 20, not 0.
        EaiMQApi own = new EaiMQApi();
        assertEquals(0, own.mq_connect());
        assertTrue(own.m_qmgr.isConnected());
        assertEquals(0, own.mq_disconnect());
        assertFalse(own.m_qmgr.isConnected());
        assertEquals(20, own.mq_disconnect());
    }

    @Test
    public void sendAndReceiveText() {
        // Multi-byte Hangul characters check the text conversion; DSZ must equal the byte length
        // under the platform's default charset, as getBytes() computes it.
        String text = "안녕하세요 EAI";
        assertEquals(0, put(api, "T.SEND", "MID001", text));
        EaiApiData d = get(api, "T.RECV", 0);
        assertEquals(text, d.m_mqget_t.out_recv_buf);
        // mq_get overwrites in_intf_id with the sender's interface, although it was called with
        // T.RECV.
        assertEquals("T.SEND", d.m_mqget_t.in_intf_id);
        String hdr = d.m_mqget_t.out_eai_header;
        // GID and EID are the parts of the interface ID either side of the dot: T.SEND gives T and
        // SEND.
        assertEquals("T", api.mq_get_hdr_val("GID", hdr));
        assertEquals("SEND", api.mq_get_hdr_val("EID", hdr));
        assertEquals("MID001", api.mq_get_hdr_val("MID", hdr));
        assertEquals(String.valueOf(text.getBytes().length), api.mq_get_hdr_val("DSZ", hdr));
        assertEquals("SNDR", api.mq_get_hdr_val("PMD", hdr));
    }

    @Test
    public void binaryPayload() throws Exception {
        // Bytes 0 and values above 0x7f must come back unchanged through in_send_byte_buf and
        // out_recv_byte_buf.
        byte[] bytes = {0, 1, (byte) 0x80, (byte) 0xff};
        api.mq_set_binarybuf();
        EaiApiData d = new EaiApiData();
        d.initPut();
        d.m_mqput_t.in_intf_id = "T.BIN";
        d.m_mqput_t.in_intf_msg_id = "BIN1";
        d.m_mqput_t.in_send_byte_buf = bytes;
        assertEquals(0, api.mq_put(d));
        assertArrayEquals(bytes, get(api, "T.BIN", 0).m_mqget_t.out_recv_byte_buf);
    }

    @Test
    public void requestAndReply() throws Exception {
        // mq_puts blocks until its reply arrives, so the responder runs on its own thread with its
        // own pooled API.
        final EaiMQApi responder = factory.getMQApi();
        // The responder's two return codes are kept here for the main thread, which reads them
        // only after join.
        final int[] rtn = new int[2];
        Thread t = new Thread(() -> {
            EaiApiData d = new EaiApiData();
            d.initGet();
            d.m_mqget_t.in_intf_id = "T.REP";
            rtn[0] = responder.mq_get(d);
            d.initPutr();
            d.m_mqputr_t.in_intf_id = "T.REP";
            // The reply carries the request's MQ message ID and header; this lets mq_puts pick out
            // the reply and skip the decoy.
            d.m_mqputr_t.in_mq_msg_id = d.m_mqget_t.out_mq_msg_id;
            d.m_mqputr_t.in_eai_header = d.m_mqget_t.out_eai_header;
            d.m_mqputr_t.in_send_buf = "reply to " + d.m_mqget_t.out_recv_buf;
            d.m_mqputr_t.in_response_type = "NORM";
            // A response code of 7 appears in the header as the ten-digit RSCD 0000000007.
            d.m_mqputr_t.in_response_code = 7;
            rtn[1] = responder.mq_putr(d);
        });
        // a message on the reply queue that answers no request
        assertEquals(0, put(api, "T.REP", "DECOY", "decoy"));
        t.start();
        EaiApiData d = new EaiApiData();
        d.initPuts();
        d.m_mqputs_t.in_intf_id = "T.REQ";
        d.m_mqputs_t.in_intf_msg_id = "REQ1";
        d.m_mqputs_t.in_send_buf = "request";
        assertEquals(0, api.mq_puts(d));
        // join must come before reading rtn and before the responder goes back to the pool.
        t.join();
        factory.releaseMQApi(responder);
        assertArrayEquals(new int[] {0, 0}, rtn);
        assertEquals("reply to request", d.m_mqputs_t.out_recv_buf);
        String hdr = d.m_mqputs_t.out_eai_header;
        assertEquals("REQ1", api.mq_get_hdr_val("MID", hdr));
        assertEquals("REPL", api.mq_get_hdr_val("PMD", hdr));
        assertEquals("NORM", api.mq_get_hdr_val("RSTP", hdr));
        assertEquals("0000000007", api.mq_get_hdr_val("RSCD", hdr));
    }

    @Test
    public void errorMessage() {
        assertEquals(0, put(api, "T.ERR", "ERR1", "bad data"));
        EaiApiData d = get(api, "T.ERR", 0);
        // mq_pute sends the data with the received header to T.ERRQ; MID stays ERR1, and RSTP and
        // RSCD come from the pute inputs (1234 becomes 0000001234).
        d.initPute();
        d.m_mqpute_t.in_intf_id = "T.ERR";
        d.m_mqpute_t.in_eai_header = d.m_mqget_t.out_eai_header;
        d.m_mqpute_t.in_send_buf = "bad data";
        d.m_mqpute_t.in_response_type = "APPL";
        d.m_mqpute_t.in_response_code = 1234;
        assertEquals(0, api.mq_pute(d));
        EaiApiData e = get(api, "T.ERRQ", 0);
        String hdr = e.m_mqget_t.out_eai_header;
        assertEquals("bad data", e.m_mqget_t.out_recv_buf);
        assertEquals("ERR1", api.mq_get_hdr_val("MID", hdr));
        assertEquals("APPL", api.mq_get_hdr_val("RSTP", hdr));
        assertEquals("0000001234", api.mq_get_hdr_val("RSCD", hdr));
    }

    @Test
    public void commitAndRollback() throws Exception {
        // A second API shows that uncommitted work is isolated between connections.
        EaiMQApi other = factory.getMQApi();
        try {
            assertEquals(0, put(api, "T.UOW", "UOW1", "in a unit of work"));
            get(other, "T.UOW", -2);
            // Before this commit, the other API's get returned -2. After it, the message can be
            // got.
            assertEquals(0, api.mq_commit());
            get(other, "T.UOW", 0);
            // After the rollback, the got message is back on the queue, and the next get reads the
            // same UOW1.
            assertEquals(0, other.mq_rollback());
            EaiApiData d = get(other, "T.UOW", 0);
            assertEquals("UOW1", other.mq_get_hdr_val("MID", d.m_mqget_t.out_eai_header));
            // The commit consumes the message for good, so the last get finds the queue empty.
            assertEquals(0, other.mq_commit());
            get(other, "T.UOW", -2);
        } finally {
            factory.releaseMQApi(other);
        }
    }

    @Test
    public void trackingSendsHeaderOnlyEvent() {
        // A put on T.TRACK also yields a header-only event on T.EVENT, with the same MID and an
        // empty body.
        assertEquals(0, put(api, "T.TRACK", "TRK1", "tracked"));
        EaiApiData d = get(api, "T.EVENT", 0);
        assertEquals("TRK1", api.mq_get_hdr_val("MID", d.m_mqget_t.out_eai_header));
        assertEquals("", d.m_mqget_t.out_recv_buf);
    }

    @Test
    public void putRefusesInvalidMessageId() {
        // A '#' in the message ID is refused with 20000070, and nothing reaches T.RECV.
        assertEquals(20000070, put(api, "T.SEND", "MID#1", "not sent"));
        get(api, "T.RECV", -2);
    }

    @Test
    public void getOnEmptyQueue() {
        // An empty queue yields -2 but leaves out_error_msg empty.
        EaiApiData d = get(api, "T.BIN", -2);
        assertEquals("", d.m_mqget_t.out_error_msg);
    }

    @Test
    public void requestWithoutReplyTimesOut() {
        EaiApiData d = new EaiApiData();
        d.initPuts();
        d.m_mqputs_t.in_intf_id = "T.NOREPLY";
        d.m_mqputs_t.in_intf_msg_id = "REQ2";
        d.m_mqputs_t.in_send_buf = "anyone there";
        long start = System.currentTimeMillis();
        // With no responder, mq_puts waits at least a second before giving up with -2.
        assertEquals(-2, api.mq_puts(d));
        assertTrue(System.currentTimeMillis() - start >= 1000);
    }

    @Test
    public void clientConnect() throws Exception {
        // The profile is rewritten for this test only; the finally block restores the original
        // text.
        String ini = EaiProfileTest.read();
        try {
            EaiProfileTest.reload(ini.replace("MQConnType=SERVER", "MQConnType=CLIENT"));
            // A CLIENT connection with no MQConnName fails with 20000010; adding localhost(1414)
            // lets it connect.
            assertEquals(20000010, new EaiMQApi().mq_connect());

            EaiProfileTest.reload(ini.replace("MQConnType=SERVER", "MQConnType=CLIENT\nMQConnName=localhost(1414)"));
            EaiMQApi client = new EaiMQApi();
            assertEquals(0, client.mq_connect());
            assertTrue(client.m_qmgr.isConnected());
            client.mq_disconnect();
        } finally {
            EaiProfileTest.reload(ini);
        }
    }
}
