package com.landelin.mq.pool;

import com.landelin.mq.api.EaiMQApi;

import org.apache.commons.pool.PoolableObjectFactory;

public class EaiApiPoolableObjectFactory implements PoolableObjectFactory<EaiMQApi> {

    /**
     * pool의 객체를 destroy 할 때 MQ 연결을 끊는다.
     * 
     * @see org.apache.commons.pool.PoolableObjectFactory#destroyObject(java.lang.Object)
     */
    @Override
    public void destroyObject(EaiMQApi eaiMQApi) throws Exception {
        // Only non-null objects are disconnected.
        if (eaiMQApi != null) {
            eaiMQApi.mq_disconnect();
            eaiMQApi = null;
        }
    }

    /**
     * EaiMQApi 객체의 유효성을 검사한다.
     * 
     * @return : 유효성 검사결과 정상이면 true, 아니면 false
     * 
     * @see org.apache.commons.pool.PoolableObjectFactory#validateObject(java.lang.Object)
     */
    @Override
    public boolean validateObject(EaiMQApi eaiMQApi) {
        // The pool calls this on borrow and on return. A false result makes the pool destroy the
        // object, so a dropped queue manager connection is not handed to a caller.
        return (eaiMQApi != null && eaiMQApi.m_qmgr.isConnected());
    }

    /**
     * 활성화 시 별도 처리 없음.
     * 
     * @see org.apache.commons.pool.PoolableObjectFactory#activateObject(java.lang.Object)
     */
    @Override
    public void activateObject(EaiMQApi eaiMQApi) throws Exception {
    }

    /**
     * 비활성화 시 별도 처리 없음.
     * 
     * @see org.apache.commons.pool.PoolableObjectFactory#passivateObject(java.lang.Object)
     */
    @Override
    public void passivateObject(EaiMQApi eaiMQApi) throws Exception {
    }

    /**
     * 새 EaiMQApi 객체를 생성하고 MQ에 연결한다.
     * 
     * @see org.apache.commons.pool.PoolableObjectFactory#makeObject()
     */
    @Override
    public synchronized EaiMQApi makeObject() throws Exception {
        // Synchronized so this factory opens one MQ connection at a time. If mq_connect throws, no
        // object is created and the exception reaches borrowObject.
        EaiMQApi eaiMQApi = new EaiMQApi();
        // 객체를 생성했을 때 커넥션 맺기
        eaiMQApi.mq_connect();
        return eaiMQApi;
    }
}
