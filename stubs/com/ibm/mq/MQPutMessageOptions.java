/*
 * Stand-in for com.ibm.mq.MQPutMessageOptions of the IBM MQ classes for Java.
 * options: 2 syncpoint, 4 no syncpoint, 0x40 new message ID.
 */
package com.ibm.mq;

public class MQPutMessageOptions {
    public int options;
}
