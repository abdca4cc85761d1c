/*
 * Stand-in for com.ibm.mq.MQQueueManager of the IBM MQ classes for Java: a connection
 * to the in-memory queue manager of that name, with its own unit of work.
 */
package com.ibm.mq;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MQQueueManager {
    private final String name;
    private final InMemoryQueueManager store;
    private boolean connected = true;

    /* the unit of work: puts that no getter sees before commit, gets that backout gives back */
    private final List<Map.Entry<String, MQMessage>> pendingPuts = new ArrayList<Map.Entry<String, MQMessage>>();
    private final List<Map.Entry<String, MQMessage>> pendingGets = new ArrayList<Map.Entry<String, MQMessage>>();

    /** Local (server) connect. There is no default queue manager: a blank name fails with 2058. */
    public MQQueueManager(String name) throws MQException {
        if (name == null || name.trim().length() == 0) {
            throw new MQException(2058);
        }
        this.name = name;
        this.store = InMemoryQueueManager.named(name);
    }

    /** Client connect: reaches the same in-memory queue manager. */
    public MQQueueManager(String name, Properties props) throws MQException {
        this(name);
    }

    public String getName() throws MQException {
        check();
        return name;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Opens a queue; a blank name fails with 2085 (unknown object). */
    public MQQueue accessQueue(String qname, int openOptions) throws MQException {
        check();
        if (qname == null || qname.trim().length() == 0) {
            throw new MQException(2085);
        }
        store.queue(qname);
        return new MQQueue(this, qname);
    }

    public synchronized void commit() throws MQException {
        check();
        for (Map.Entry<String, MQMessage> p : pendingPuts) {
            store.put(p.getKey(), p.getValue());
        }
        pendingPuts.clear();
        pendingGets.clear();
    }

    public synchronized void backout() throws MQException {
        check();
        pendingPuts.clear();
        for (int i = pendingGets.size() - 1; i >= 0; i--) {
            store.giveBack(pendingGets.get(i).getKey(), pendingGets.get(i).getValue());
        }
        pendingGets.clear();
    }

    /** Ends the connection; what is pending is committed. Later calls fail with 2018. */
    public synchronized void disconnect() throws MQException {
        commit();
        connected = false;
    }

    synchronized void check() throws MQException {
        if (!connected) {
            throw new MQException(2018);
        }
    }

    synchronized void put(String qname, MQMessage copy, boolean syncpoint) throws MQException {
        check();
        if (syncpoint) {
            pendingPuts.add(new SimpleEntry<String, MQMessage>(qname, copy));
        } else {
            store.put(qname, copy);
        }
    }

    /** Not synchronized: a waiting get must not stop this connection's other calls. */
    MQMessage get(String qname, byte[] correlId, long waitMillis, boolean syncpoint) throws MQException {
        check();
        MQMessage m = store.take(qname, correlId, waitMillis);
        if (m == null) {
            throw new MQException(2033);
        }
        if (syncpoint) {
            synchronized (this) {
                pendingGets.add(new SimpleEntry<String, MQMessage>(qname, m));
            }
        }
        return m;
    }
}
