package com.landelin.mq.logging.log4j;

import com.landelin.mq.logging.log4j.spi.LoggerFactory;

class DefaultCategoryFactory implements LoggerFactory {
    DefaultCategoryFactory() {
    }

    @Override
    public Logger makeNewLoggerInstance(String name) {
        return new Logger(name);
    }
}
