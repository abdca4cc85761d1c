/*
 * Stand-in for com.ibm.mq.MQEnvironment of the IBM MQ classes for Java: the client
 * settings and pooling registry. No network is opened: a client connection reaches
 * the same in-memory queue manager as a local one.
 */
package com.ibm.mq;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class MQEnvironment {
    public static String hostname;
    public static int port = 1414;
    public static String channel;
    public static int CCSID;
    public static Hashtable<String, Object> properties = new Hashtable<String, Object>();

    private static MQSimpleConnectionManager defaultConnectionManager;
    private static final Set<MQPoolToken> poolTokens = new HashSet<MQPoolToken>();

    public static synchronized void setDefaultConnectionManager(MQSimpleConnectionManager cm) {
        defaultConnectionManager = cm;
    }

    public static synchronized MQPoolToken addConnectionPoolToken() {
        MQPoolToken token = new MQPoolToken();
        poolTokens.add(token);
        return token;
    }

    public static synchronized void removeConnectionPoolToken(MQPoolToken token) {
        poolTokens.remove(token);
    }
}
