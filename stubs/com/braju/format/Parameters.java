/*
 * Stand-in for com.braju.format.Parameters of the braju printf library, which no
 * registry here serves: the values handed to Format.sprintf, in order.
 */
package com.braju.format;

import java.util.ArrayList;
import java.util.List;

public class Parameters {
    private final List<Object> values = new ArrayList<Object>();
    private boolean autoClear = false;

    public void add(int value) {
        values.add(value);
    }

    public void add(long value) {
        values.add(value);
    }

    public void add(String value) {
        values.add(value);
    }

    /** With true, the parameters are emptied after each sprintf. */
    public void autoClear(boolean autoClear) {
        this.autoClear = autoClear;
    }

    Object[] take() {
        Object[] args = values.toArray();
        if (autoClear) {
            values.clear();
        }
        return args;
    }
}
