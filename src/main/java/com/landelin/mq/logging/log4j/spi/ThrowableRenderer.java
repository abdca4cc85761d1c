package com.landelin.mq.logging.log4j.spi;

/**
 * log4j 1.2's ThrowableRenderer (reload4j).
 */
public interface ThrowableRenderer extends org.apache.log4j.spi.ThrowableRenderer {
}
