package com.landelin.mq.logging.log4j;

import com.landelin.mq.logging.log4j.spi.ThrowableRenderer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * The default ThrowableRenderer for Log4J.
 * 
 */
public final class DefaultThrowableRenderer implements ThrowableRenderer {
    /**
     * Constructs a DefaultThrowableRenderer.
     */
    public DefaultThrowableRenderer() {
        super();
    }

    /**
     * This method renders the throwable.
     * 
     * @param throwable Throwable.
     * @return the rendered String representations of the Throwable.
     */
    public String[] doRender(final Throwable throwable) {
        return render(throwable);
    }

    /**
     * This method renders the throwable.
     * 
     * @param throwable Throwable.
     * @return the rendered String representations of the Throwable.
     */
    public static String[] render(final Throwable throwable) {
        //
        // extract stack trace lines from exception
        //
        final StringWriter w = new StringWriter();

        final PrintWriter pw = new PrintWriter(w);

        try {
            throwable.printStackTrace(pw);
        } catch (RuntimeException ex) {
            // Ignore this exception
        }

        pw.flush();

        final LineNumberReader r = new LineNumberReader(new StringReader(w.toString()));

        final ArrayList lines = new ArrayList();

        try {
            String line = r.readLine();

            while (line != null) {
                lines.add(line);
                line = r.readLine();
            }
        } catch (IOException ex) {
            if (ex instanceof InterruptedIOException) {
                Thread.currentThread().interrupt();
            }

            lines.add(ex.toString());
        }

        final String[] rval = new String[lines.size()];

        lines.toArray(rval);

        return rval;
    }
}
