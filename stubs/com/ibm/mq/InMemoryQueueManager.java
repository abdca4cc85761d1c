/*
 * Stand-in for an IBM MQ queue manager server: the queues of one queue manager name,
 * held in memory and shared by every connection in the JVM. Its monitor guards them all.
 */
package com.ibm.mq;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

final class InMemoryQueueManager {
    private static final Map<String, InMemoryQueueManager> BY_NAME = new HashMap<String, InMemoryQueueManager>();

    private final Map<String, LinkedList<MQMessage>> queues = new HashMap<String, LinkedList<MQMessage>>();

    static synchronized InMemoryQueueManager named(String name) {
        InMemoryQueueManager qm = BY_NAME.get(name);
        if (qm == null) {
            qm = new InMemoryQueueManager();
            BY_NAME.put(name, qm);
        }
        return qm;
    }

    /** The queue of that name; it comes into being at its first open. */
    synchronized LinkedList<MQMessage> queue(String name) {
        LinkedList<MQMessage> q = queues.get(name);
        if (q == null) {
            q = new LinkedList<MQMessage>();
            queues.put(name, q);
        }
        return q;
    }

    synchronized void put(String qname, MQMessage msg) {
        queue(qname).addLast(msg);
        notifyAll();
    }

    /** A message got under syncpoint and backed out goes back to the head of its queue. */
    synchronized void giveBack(String qname, MQMessage msg) {
        queue(qname).addFirst(msg);
        notifyAll();
    }

    /**
     * Takes the first message, or the first whose correlation ID is correlId when that
     * is not null, waiting up to waitMillis for one (-1: no limit). Null when none came.
     */
    synchronized MQMessage take(String qname, byte[] correlId, long waitMillis) {
        long end = System.currentTimeMillis() + waitMillis;
        try {
            while (true) {
                for (Iterator<MQMessage> it = queue(qname).iterator(); it.hasNext();) {
                    MQMessage m = it.next();
                    if (correlId == null || Arrays.equals(correlId, m.correlationId)) {
                        it.remove();
                        return m;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (waitMillis >= 0 && left <= 0) {
                    return null;
                }
                wait(waitMillis < 0 ? 0 : left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
