/*
 * Stand-in for com.ibm.mq.MQGetMessageOptions of the IBM MQ classes for Java.
 * options: 1 wait, 2 syncpoint, 4 no syncpoint; matchOptions: 2 match correlation ID;
 * waitInterval in ms, -1 without limit.
 */
package com.ibm.mq;

public class MQGetMessageOptions {
    public int options;
    /**
     * This starts at 0 in the stub, while IBM's default matches both the message ID and the
     * correlation ID.
     */
    public int matchOptions;
    public int waitInterval;
}
