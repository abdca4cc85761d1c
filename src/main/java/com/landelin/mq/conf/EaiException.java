/*
 * Checked exception that can carry a numeric error code with its message; the code stays 0 unless
 * the (int, String) constructor is used.
 */
package com.landelin.mq.conf;

public class EaiException extends Exception {

    private int m_errcode;
    private String m_msg;

    public EaiException() {
        super();
    }

    public EaiException(String message) {
        super(message);
    }

    public EaiException(int errcode, String msg) {
        super(msg);
        m_errcode = errcode;
        m_msg = msg;
    }

    public EaiException(Throwable cause) {
        super(cause);
    }

    public EaiException(String message, Throwable cause) {
        super(message, cause);
    }

    public EaiException(String message, Throwable t, String custom1, String custom2) {
        super(message, t);
    }

    public int getErrcode() {
        return m_errcode;
    }

    @Override
    public String getMessage() {
        // Only the (int, String) constructor sets m_msg, so every other constructor falls back to
        // the message held by Throwable.
        return m_msg != null ? m_msg : super.getMessage();
    }

}
