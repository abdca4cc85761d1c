/*
 * Tests the two pools. EaiApiConnectionFactory lends connected EaiMQApi objects, takes back only
 * connected ones and lends a returned one again. EaiApiPool lends connected EaiApiModule objects
 * and counts how many are out. A profile error during the first creation of the factory must throw
 * and leave the factory singleton unset.
 */
package com.landelin.mq.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.landelin.mq.api.EaiMQApi;
import com.landelin.mq.conf.EaiException;
import com.landelin.mq.conf.EaiProfile;
import com.landelin.mq.conf.EaiProfileTest;
import com.landelin.mq.pool.factory.EaiApiModule;

import java.lang.reflect.Field;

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
        // A released API is lent again as the same instance.
        assertSame(a, factory.getMQApi());
        // a disconnected API is not taken back
        a.mq_disconnect();
        factory.releaseMQApi(a);
        // The disconnected API was not taken back, so this borrow yields a different, connected
        // API.
        EaiMQApi c = factory.getMQApi();
        assertNotSame(a, c);
        assertTrue(c.m_qmgr.isConnected());
        factory.releaseMQApi(b);
        factory.releaseMQApi(c);
    }

    @Test
    public void profileErrorFailsTheFactory() throws Exception {
        // the first load of the profile in this JVM, as a caller's program makes it
        Field profile = EaiProfile.class.getDeclaredField("m_EaiProfile");
        // The two private static singletons are read by reflection and restored in the finally
        // block, so later tests keep the loaded profile and factory.
        Field instance = EaiApiConnectionFactory.class.getDeclaredField("eaiApiConnectionFactory");
        profile.setAccessible(true);
        instance.setAccessible(true);
        Object savedProfile = profile.get(null);
        Object savedFactory = instance.get(null);
        String ini = EaiProfileTest.read();
        try {
            // Clearing both fields makes getInstance load the profile from the file again.
            profile.set(null, null);
            instance.set(null, null);
            // write without reload, so that only the factory's own first load reads this file.
            EaiProfileTest.write("MQMgr=NO.SECTION\n");
            EaiApiConnectionFactory.getInstance();
            fail("a factory was made without its profile");
        } catch (EaiException e) {
            // The profile error reaches the caller as 10000070, and the factory field is still
            // null.
            assertEquals(10000070, e.getErrcode());
            assertNull(instance.get(null));
        } finally {
            profile.set(null, savedProfile);
            instance.set(null, savedFactory);
            EaiProfileTest.reload(ini);
        }
    }

    @Test
    public void apiPoolCountsActiveModules() throws Exception {
        EaiApiPool pool = EaiApiPool.getInstance();
        // getNumActive counts the borrowed modules: 1 while m is out, 0 once it is returned.
        EaiApiModule m = pool.borrowObject();
        assertTrue(m.m_qmgr.isConnected());
        assertEquals(1, pool.getNumActive());
        pool.returnObject(m);
        assertEquals(0, pool.getNumActive());
    }
}
