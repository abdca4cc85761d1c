/*
 * Stand-in for com.ibm.mq.MQException of the IBM MQ classes for Java: a failed MQ
 * call, with its MQ reason code (2033: no message, 2085: unknown object, ...).
 */
package com.ibm.mq;

public class MQException extends Exception {
    public int reasonCode;

    /**
     * This stub keeps only a reason code, while IBM's MQException also carries a completion code.
     */
    MQException(int reasonCode) {
        super("MQ call failed, reason code " + reasonCode);
        this.reasonCode = reasonCode;
    }
}
