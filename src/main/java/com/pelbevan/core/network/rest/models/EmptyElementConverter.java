/*
 * A Simple XML converter that ignores element content: reading always yields null and writing adds
 * nothing to the output node. The only other work on either path is the Meldelio.evaluateEvent
 * calls.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class EmptyElementConverter implements Converter {

    @Override
    public Object read(InputNode node) throws Exception {
        Meldelio.evaluateEvent(this, "read", new Object[]{node});
        return readString(node);
    }

    @Override
    public void write(OutputNode node, Object value) throws Exception {
        Meldelio.evaluateEvent(this, "write", new Object[]{node, value});
        // The String cast selects the String overload instead of recursing into this method. A
        // non-String value throws ClassCastException, and this path reports "write" to Meldelio
        // twice.
        write(node, (String) value);
    }

    // Empty elements are always read as null.
    public String readString(InputNode node) throws Exception {
        return null;
    }

    public void write(OutputNode node, String value) throws Exception {
        Meldelio.evaluateEvent(this, "write", new Object[]{node, value});
    }
}
