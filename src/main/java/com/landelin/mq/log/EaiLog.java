/*
 * Sets up a log4j logger named apiLogger that writes to MQJA-<date>.log, with the date taken from
 * DateTime.getDate(), and loads a table of numbered messages and format strings used to build log
 * and return text. getLogger reruns init whenever that date no longer matches the one recorded at
 * the last setup, so the first call and the first call on each new date replace the file appender
 * and reload the table. Callers such as EaiProfile fetch a format with getFormat, fill it in, and
 * wrap it with getLogStr or getReturnStr.
 */
package com.landelin.mq.log;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import com.landelin.mq.util.DateTime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

public class EaiLog {

    private static String EAI_HOME;
    private static String EAI_LOG_HOME;
    private static String sDirSeperator = System.getProperty("file.separator");
    private static String logFileDate = "";
    private static Map<Integer, Map<String, String>> errmap = new HashMap<Integer, Map<String, String>>();
    private static Logger apiLogger;


    private static void init() throws Exception {
        // Recorded first so getLogger can compare it later; on a failure getLogger clears it to
        // force a retry.
        logFileDate = DateTime.getDate();

        EAI_HOME = System.getProperty("EAI_HOME");
        if (EAI_HOME == null) {
            EAI_HOME = System.getenv("EAI_HOME");
        }

        if (EAI_HOME == null) {
            EAI_HOME = "/EAI/users/eai";
        }

        if (EAI_HOME == null) {
            System.out.println("ERROR: 'EAI_HOME' Local Enviroment Not Found");
            return;
        }

        // Log directory: system property, then environment variable, then <EAI_HOME>/log.
        EAI_LOG_HOME = System.getProperty("EAI_LOG_HOME");
        if (EAI_LOG_HOME == null) {
            EAI_LOG_HOME = System.getenv("EAI_LOG_HOME");
        }

        if (EAI_LOG_HOME == null) {
            EAI_LOG_HOME = EAI_HOME + sDirSeperator + "log";
        }

        if (EAI_LOG_HOME == null) {
            System.out.println("ERROR: 'EAI_LOG_HOME' Local Enviroment Not Found");
            return;
        }

        String logFile = EAI_LOG_HOME + sDirSeperator + "MQJA-" + logFileDate + ".log";
        apiLogger = LogManager.getLogger("apiLogger");

        // Removing and closing the previous EAI_APPENDER before adding the new one keeps a single
        // file appender on the logger and releases the old file.
        FileAppender fa = (FileAppender) apiLogger.getAppender("EAI_APPENDER");
        if (fa != null) {
            apiLogger.removeAppender(fa);
            fa.close();
            fa = null;
        }

        PatternLayout pl = new PatternLayout("%-5p %d{yyyy/MM/dd/HH/mm/ss/SSS} %-15F %-15M %6L %m%n");
        FileAppender faNew = new FileAppender(pl, logFile);

        faNew.setName("EAI_APPENDER");
        // Events below INFO are not written to this appender.
        faNew.setThreshold(Level.INFO);
        apiLogger.addAppender(faNew);
        loadMessage();
    }

    private static void loadMessage() throws Exception {
        String fileName = EAI_HOME + sDirSeperator + "conf" + sDirSeperator + "eai_error.msg";
        try (BufferedReader br = new BufferedReader(new FileReader(new File(fileName)))) {
            String logFormatLine;

            while ((logFormatLine = br.readLine()) != null) {
                if (!logFormatLine.trim().startsWith("#")) {
                    // A line is kept only when splitting on double quotes gives exactly five
                    // parts; the code is f[0], the message is f[1] and the format is f[3], so
                    // quoted text cannot itself contain quotes.
                    String[] f = logFormatLine.split("\"");
                    if (f.length == 5) {
                        String errorCd = f[0].trim();
                        String errMsg = f[1];
                        String formatMsg = f[3];

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("MSG", errMsg);
                        map.put("FMT", formatMsg);

                        // A non-numeric code throws NumberFormatException and aborts init; a
                        // repeated code replaces the earlier entry.
                        errmap.put(new Integer(errorCd), map);
                    }
                }
            }
            br.close();
        }
    }

    public static String getFormat(int msgId) {
        // The id must have been loaded from eai_error.msg; otherwise errmap.get returns null and
        // this throws NullPointerException.
        return errmap.get(msgId).get("FMT");
    }

    public static String getMessage(int msgId) {
        return errmap.get(msgId).get("MSG");
    }

    public static String getLogStr(int errorcd, String api, String msg) {
        // Example: api 'send', code message M and detail D give 'send M D'.
        return api + " " + getMessage(errorcd) + " " + msg;
    }

    public static String getReturnStr(int errorcd, String api, String msg) {
        // Example: code 10000070 with message M and detail D gives '10000070: M D'.
        return errorcd + ": " + getMessage(errorcd) + " " + msg;
    }


    public static synchronized Logger getLogger() {
        try {
            // Compares against the date stored by the last init; the initial empty value makes the
            // first call always initialise.
            if (!logFileDate.equals(DateTime.getDate())) {
                init();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the date makes the next call retry init; this call returns null, which
            // EaiProfile checks before logging.
            logFileDate = "";
            return null;
        }
        return apiLogger;
    }
}
