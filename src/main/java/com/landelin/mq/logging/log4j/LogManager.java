package com.landelin.mq.logging.log4j;

/**
 * log4j 1.2's LogManager (reload4j), handing out this package's Logger.
 */
public class LogManager extends org.apache.log4j.LogManager {
    private static final DefaultCategoryFactory FACTORY = new DefaultCategoryFactory();

    public static Logger getLogger(String name) {
        return (Logger) org.apache.log4j.LogManager.getLogger(name, FACTORY);
    }
}
