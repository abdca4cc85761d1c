package com.landelin.mq.example;

import com.landelin.mq.api.EaiApiData;
import com.landelin.mq.api.EaiMQApi;
import com.landelin.mq.pool.EaiApiConnectionFactory;

/**
 * EaiMQExample
 * A caller's program: sends a text on one interface with mq_put and receives it
 * on another with mq_get, through an EaiMQApi borrowed from the pool.
 * usage: EaiMQExample <send interface> <receive interface> <text>
 */
public class EaiMQExample
{
    public static void main(String[] args) throws Exception
    {
        if (args.length < 3) {
            System.out.println("usage: EaiMQExample <send interface> <receive interface> <text>");
            return;
        }

        EaiApiConnectionFactory factory = EaiApiConnectionFactory.getInstance();
        EaiMQApi api = factory.getMQApi();
        try {
            EaiApiData data = new EaiApiData();

            // send the text one way
            data.initPut();
            data.m_mqput_t.in_intf_id = args[0];
            data.m_mqput_t.in_intf_msg_id = "EXAMPLE" + System.currentTimeMillis();
            data.m_mqput_t.in_intf_op_code = "EXAMPLE";
            data.m_mqput_t.in_send_buf = args[2];
            int rtn = api.mq_put(data);
            System.out.println("mq_put    : " + rtn + (rtn == 0 ? "" : " " + data.m_mqput_t.out_error_msg));
            if (rtn != 0) return;
            System.out.println("mq_commit : " + api.mq_commit());

            // receive it on the receiving interface
            data.initGet();
            data.m_mqget_t.in_intf_id = args[1];
            rtn = api.mq_get(data);
            System.out.println("mq_get    : " + rtn + (rtn == 0 ? "" : " " + data.m_mqget_t.out_error_msg));
            if (rtn != 0) return;
            System.out.println("mq_commit : " + api.mq_commit());

            String header = data.m_mqget_t.out_eai_header;
            for (String key : new String[] {"GID", "EID", "MID", "DSZ", "PMD"}) {
                System.out.println(key + "       : " + api.mq_get_hdr_val(key, header).trim());
            }
            System.out.println("data      : " + data.m_mqget_t.out_recv_buf);
        } finally {
            factory.releaseMQApi(api);
        }
    }
}
