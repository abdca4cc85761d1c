/*
 * An EaiMQApi whose constructor opens the MQ connection, so each new instance comes connected.
 */
package com.landelin.mq.pool.factory;

import com.landelin.mq.api.EaiMQApi;
import com.landelin.mq.conf.EaiException;

public class EaiApiModule extends EaiMQApi {

    public EaiApiModule() throws EaiException {
        // 객체를 생성했을 때 커넥션 맺기
        super.mq_connect();
    }

}
