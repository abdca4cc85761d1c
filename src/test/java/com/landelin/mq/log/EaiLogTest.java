/*
 * Checks that API calls write lines to the daily log file MQJA-<date>.log under EAI_LOG_HOME. A
 * successful put logs an INFO line naming EaiMQApi.java and mq_put. A failed queue open logs an
 * ERROR line from EaiMQLib.java PutOpen, with MQ reason 2085 (unknown object).
 */
package com.landelin.mq.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.landelin.mq.api.EaiMQApi;
import com.landelin.mq.api.EaiMQApiTest;
import com.landelin.mq.pool.EaiApiConnectionFactory;
import com.landelin.mq.util.DateTime;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

/** The daily log under EAI_LOG_HOME, with the caller's file, method and line. */
public class EaiLogTest {

    @Test
    public void callsWriteInfoAndErrorLines() throws Exception {
        EaiApiConnectionFactory factory = EaiApiConnectionFactory.getInstance();
        EaiMQApi api = factory.getMQApi();
        try {
            assertEquals(0, EaiMQApiTest.put(api, "T.LOG", "LOG1", "logged"));
            // no MQSendQName for this interface: the queue open fails
            assertEquals(30, EaiMQApiTest.put(api, "T.NOQUEUE", "LOG2", "not sent"));
        } finally {
            factory.releaseMQApi(api);
        }
        // The file name takes the eight-digit date from DateTime.getDate(); the file is read only
        // after the API is released.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("EAI_LOG_HOME"), "MQJA-" + DateTime.getDate() + ".log"));
        // Each line has the level, a timestamp, then the caller's file, method and line number,
        // the interface and the message.
        assertTrue(lines.stream().anyMatch(l -> l.matches("INFO  [0-9/]+ EaiMQApi\\.java +mq_put +\\d+ T\\.LOG OK QM\\[TESTQM\\] SEND MID\\[LOG1\\].*")));
        assertTrue(lines.stream().anyMatch(l -> l.matches("ERROR [0-9/]+ EaiMQLib\\.java +PutOpen +\\d+ T\\.NOQUEUE MQ queue open error .*REASON\\[2085\\]")));
    }
}
