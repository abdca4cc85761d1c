/*
 * Stand-in for com.ibm.mq.MQQueue of the IBM MQ classes for Java: an open queue of
 * the in-memory queue manager, through the connection that opened it.
 */
package com.ibm.mq;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

public class MQQueue {
    private static final long START = System.currentTimeMillis();
    private static final AtomicLong COUNTER = new AtomicLong();

    private final MQQueueManager qmgr;
    private final String name;
    private boolean open = true;

    MQQueue(MQQueueManager qmgr, String name) {
        this.qmgr = qmgr;
        this.name = name;
    }

    /**
     * Stores a copy of the message. With option 0x40, or an all-zero ID, the message gets
     * a new unique ID, set on the caller's message as a new array.
     */
    public void put(MQMessage msg, MQPutMessageOptions pmo) throws MQException {
        check();
        if ((pmo.options & 0x40) != 0 || Arrays.equals(msg.messageId, new byte[24])) {
            msg.messageId = ByteBuffer.allocate(24).put("AMQ ".getBytes())
                    .putLong(START).putLong(COUNTER.incrementAndGet()).array();
        }
        qmgr.put(name, msg.copy(), (pmo.options & 2) != 0);
    }

    /** Fills the caller's message with the first message, or the first of its correlation ID; 2033 when none. */
    public void get(MQMessage msg, MQGetMessageOptions gmo) throws MQException {
        check();
        // Only the correlation ID is matched here, while IBM's get also matches messageId under
        // match option 1.
        byte[] correlId = (gmo.matchOptions & 2) != 0 ? msg.correlationId : null;
        long waitMillis = (gmo.options & 1) != 0 ? gmo.waitInterval : 0;
        msg.fill(qmgr.get(name, correlId, waitMillis, (gmo.options & 2) != 0));
    }

    public boolean isOpen() {
        return open;
    }

    /** Closes the queue; later calls on it fail with 2019. */
    public void close() throws MQException {
        check();
        open = false;
    }

    private void check() throws MQException {
        qmgr.check();
        if (!open) {
            throw new MQException(2019);
        }
    }
}
