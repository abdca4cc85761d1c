package com.landelin.mq.logging.log4j;

import java.io.IOException;

/**
 * log4j 1.2's FileAppender (reload4j): appends the formatted events to a file.
 */
public class FileAppender extends org.apache.log4j.FileAppender {
    public FileAppender(PatternLayout layout, String filename) throws IOException {
        super(layout, filename);
    }
}
