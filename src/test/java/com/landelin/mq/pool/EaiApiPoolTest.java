package com.landelin.mq.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.landelin.mq.api.EaiMQApi;
import com.landelin.mq.pool.factory.EaiApiModule;

import org.junit.Test;

/** The two pools of connected APIs. */
public class EaiApiPoolTest {

    @Test
    public void connectionFactoryLendsConnectedApis() throws Exception {
        EaiApiConnectionFactory factory = EaiApiConnectionFactory.getInstance();
        EaiMQApi a = factory.getMQApi();
        EaiMQApi b = factory.getMQApi();
        assertNotSame(a, b);
        assertTrue(a.m_qmgr.isConnected() && b.m_qmgr.isConnected());
        factory.releaseMQApi(a);
        assertSame(a, factory.getMQApi());
        // a disconnected API is not taken back
        a.mq_disconnect();
        factory.releaseMQApi(a);
        EaiMQApi c = factory.getMQApi();
        assertNotSame(a, c);
        assertTrue(c.m_qmgr.isConnected());
        factory.releaseMQApi(b);
        factory.releaseMQApi(c);
    }

    @Test
    public void apiPoolCountsActiveModules() throws Exception {
        EaiApiPool pool = EaiApiPool.getInstance();
        EaiApiModule m = pool.borrowObject();
        assertTrue(m.m_qmgr.isConnected());
        assertEquals(1, pool.getNumActive());
        pool.returnObject(m);
        assertEquals(0, pool.getNumActive());
    }
}
