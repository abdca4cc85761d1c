package com.landelin.mq.logging.log4j.spi;

import com.landelin.mq.logging.log4j.Logger;

/**
 * log4j 1.2's LoggerFactory (reload4j), making this package's Logger.
 */
public interface LoggerFactory extends org.apache.log4j.spi.LoggerFactory {
    @Override
    Logger makeNewLoggerInstance(String name);
}
