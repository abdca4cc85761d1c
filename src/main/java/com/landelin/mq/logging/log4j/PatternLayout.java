package com.landelin.mq.logging.log4j;

/**
 * log4j 1.2's PatternLayout (reload4j).
 */
public class PatternLayout extends org.apache.log4j.PatternLayout {
    public PatternLayout(String pattern) {
        super(pattern);
    }
}
