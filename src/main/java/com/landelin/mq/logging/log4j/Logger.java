package com.landelin.mq.logging.log4j;

/**
 * The logger of the EAI API: log4j 1.2's Logger (reload4j) under the project's package.
 */
public class Logger extends org.apache.log4j.Logger {
    protected Logger(String name) {
        super(name);
    }
}
