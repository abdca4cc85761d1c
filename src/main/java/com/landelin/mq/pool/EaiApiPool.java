/*
 * Shares one lazily built GenericObjectPool of EaiApiModule objects, each created by
 * EaiApiFactory; callers borrowObject a module, use it, then returnObject it so the active count
 * drops again.
 */
package com.landelin.mq.pool;

import com.landelin.mq.pool.factory.EaiApiFactory;
import com.landelin.mq.pool.factory.EaiApiModule;

import org.apache.commons.pool.impl.GenericObjectPool;

public class EaiApiPool {

    private EaiApiFactory factory = new EaiApiFactory();
    private GenericObjectPool<EaiApiModule> pool = null;
    private static EaiApiPool eaiPool = null;

    private EaiApiPool() {
        // Once 50 modules are out, a further borrowObject blocks, by the pool's default exhausted
        // action, for up to 15000 ms and then throws.
        pool = new GenericObjectPool<EaiApiModule>(factory);
        // 최대 활성화 객체의 개수를 지정 
        pool.setMaxActive(50);
        // borrowObject()가 대기하는 시간을 지정(블락 상태) 
        pool.setMaxWait(15000);
    }

    public static synchronized EaiApiPool getInstance() { // static method
        if (null == eaiPool)
            eaiPool = new EaiApiPool();

        return eaiPool;
    }

    public EaiApiModule borrowObject() throws Exception {
        return pool.borrowObject();
    }

    public void returnObject(EaiApiModule obj) throws Exception {
        pool.returnObject(obj);
    }

    public int getNumActive() throws Exception {
        return pool.getNumActive();
    }
}
