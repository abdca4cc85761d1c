package com.landelin.mq.pool.factory;

import com.landelin.mq.conf.EaiException;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class EaiApiFactory extends BasePoolableObjectFactory<EaiApiModule> {

    @Override
    public EaiApiModule makeObject() throws EaiException {
        // pool에 넣을 새 모듈 객체를 생성한다.
        return new EaiApiModule();
    }

    /**
     * Closes the module's MQ connection when the pool discards it.
     */
    @Override
    public void destroyObject(EaiApiModule obj) throws EaiException {
        // pool에 있는 객체를 제거한다.
        obj.mq_disconnect();

    }

}
