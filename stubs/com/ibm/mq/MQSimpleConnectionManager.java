/*
 * Stand-in for com.ibm.mq.MQSimpleConnectionManager of the IBM MQ classes for Java:
 * keeps the pooling settings; the in-memory queue manager opens no connections to pool.
 */
package com.ibm.mq;

public class MQSimpleConnectionManager {
    private int active;
    private long timeout;
    private int maxConnections;
    private int maxUnusedConnections;

    public void setActive(int active) {
        this.active = active;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public void setMaxUnusedConnections(int maxUnusedConnections) {
        this.maxUnusedConnections = maxUnusedConnections;
    }
}
