/*
 * Holds one Simple XML Serializer whose visitor strategy edits nodes as they are written. For an
 * element named findEditions it drops the class attribute before output, while reading passes
 * nodes through unchanged. Callers fetch the shared serializer through getSerializer.
 */
package com.pelbevan.core.network.rest;

import com.meldelio.Meldelio;

import javax.inject.Inject;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Type;
import org.simpleframework.xml.strategy.Visitor;
import org.simpleframework.xml.strategy.VisitorStrategy;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;

public class XmlSerializationHelper {

    private Serializer serializer;

    @Inject
    public XmlSerializationHelper() {
        VisitorStrategy visitorStrategy = new VisitorStrategy(new Visitor() {
            @Override
            public void read(Type type, NodeMap<InputNode> node) throws Exception {
                Meldelio.evaluateEvent(this, "read", new Object[]{type, node});

            }

            @Override
            public void write(Type type, NodeMap<OutputNode> node) throws Exception {
                Meldelio.evaluateEvent(this, "write", new Object[]{type, node});
                String name = node.getName();
                // Only the findEditions element is affected, so no class attribute appears on that
                // element in the written XML.
                if ("findEditions".equals(name)) {
                    node.remove("class");
                }
            }
        });
        // Built once in the constructor, so each helper instance hands out the same serializer.
        serializer = new Persister(visitorStrategy);
    }

    public Serializer getSerializer() {
        Meldelio.evaluateEvent(this, "getSerializer", null);
        return serializer;
    }
}
