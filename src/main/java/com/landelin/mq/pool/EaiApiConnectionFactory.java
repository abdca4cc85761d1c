package com.landelin.mq.pool;

import com.landelin.mq.api.EaiMQApi;
import com.landelin.mq.conf.EaiException;
import com.landelin.mq.conf.EaiProfile;
import com.landelin.mq.util.Constants;

import org.apache.commons.pool.impl.GenericObjectPool;

public class EaiApiConnectionFactory {

    /**
     * Created once by getInstance. The pool and profile are static and only the constructor sets
     * them.
     */
    private static EaiApiConnectionFactory eaiApiConnectionFactory = null; // instance
    private static GenericObjectPool<EaiMQApi> genericObjectPool = null; // pool
    private static EaiProfile m_profile = null;

    /**
     *  PoolableObjectFactory를 이용하여 EaiMQApi를 Pool로 관리한다.
     * 
     * @see EaiApiPoolableObjectFactory
     */
    private EaiApiConnectionFactory() throws EaiException {

        try {
            // Pool limits come from the COMMON section, with the Constants defaults as fallback. A
            // non-numeric entry throws NumberFormatException, which this EaiException catch does
            // not intercept.
            m_profile = EaiProfile.getInstance();

            /*
             * [COMMON] 
             * MQPoolWait=10000 
             * MQPoolMaxActive=50 
             * MQPoolMaxIdle=30
             */
            int waitMillis = Integer.parseInt(m_profile.getProfileEntry(Constants.COMMON, Constants.INI_POOL_WAIT,Constants.DEFAULT_POOL_WAIT));
            int maxActive = Integer.parseInt(m_profile.getProfileEntry(Constants.COMMON, Constants.INI_POOL_MAX_ACTIVE,Constants.DEFAULT_POOL_MAX_ACTIVE));
            int maxIdle = Integer.parseInt(m_profile.getProfileEntry(Constants.COMMON, Constants.INI_POOL_MAX_IDLE,Constants.DEFAULT_POOL_MAX_IDLE));

            genericObjectPool = new GenericObjectPool<EaiMQApi>(new EaiApiPoolableObjectFactory());
            genericObjectPool.setMaxActive(maxActive); // 활성중 connection 허용 수
            genericObjectPool.setMaxIdle(maxIdle); // idle 되었을 때 유지시키는 connection 수
            // The value is in milliseconds. With the default 10000, borrowObject blocks up to 10 s
            // once maxActive objects are out, then throws NoSuchElementException.
            genericObjectPool.setMaxWait(waitMillis); // 객체 consume 시에 블록을 처리할 대기시간 설정

            // With both tests on, an object whose queue manager is disconnected is destroyed
            // instead of being lent out or kept idle.
            genericObjectPool.setTestOnBorrow(true); // pool에서 객체를 빌릴 때 유효성 검사 처리
            genericObjectPool.setTestOnReturn(true); // pool로 객체의 반환을 받을 때 유효성 검사 처리
        } catch (EaiException ee) {
            System.out.println("EaiApiConnectionFactory initialize error.");
            throw ee;
        }
    }

    /**
     * EaiApiConnectionFactory class is single tone instance.
     * 
     * @return single tone instance
     * @throws EaiException
     */
    public synchronized static EaiApiConnectionFactory getInstance() throws EaiException {
        // Synchronized so that concurrent first calls build only one pool. If the constructor
        // throws, the field stays null and the next call tries again.
        if (eaiApiConnectionFactory == null)
            eaiApiConnectionFactory = new EaiApiConnectionFactory();

        return eaiApiConnectionFactory;
    }

    /**
     * POOL로 Connection을 요청한다.
     * 
     * @return EaiMQApi
     * @throws Exception
     */
    public EaiMQApi getMQApi() throws Exception {
        // Throws if the wait expires or no valid connection can be made. Every object obtained
        // here must come back through releaseMQApi.
        return genericObjectPool.borrowObject();
    }

    /**
     * 커넥션 반환
     * 
     * @param eaiMQApi
     * @throws Exception
     */
    public void releaseMQApi(EaiMQApi eaiMQApi) throws Exception {
        // Null is ignored so a finally block can release even when getMQApi failed.
        if (eaiMQApi != null)
            genericObjectPool.returnObject(eaiMQApi);
    }

}
