/*
 * Stand-in for com.ibm.mq.MQPoolToken of the IBM MQ classes for Java: the token
 * that a program registers with MQEnvironment while it uses connection pooling.
 */
package com.ibm.mq;

public class MQPoolToken {
}
