package com.landelin.mq.logging.log4j;

/**
 * log4j 1.2's Level (reload4j); its levels, such as INFO, are reload4j's own.
 */
public class Level extends org.apache.log4j.Level {
    protected Level(int level, String levelStr, int syslogEquivalent) {
        super(level, levelStr, syslogEquivalent);
    }
}
