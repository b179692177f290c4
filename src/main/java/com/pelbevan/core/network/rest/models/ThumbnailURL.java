/*
 * Describes one thumbnail image: width, height and type come from attributes, and the URL comes
 * from the element's text content. Getters and setters call Meldelio.evaluateEvent with their name
 * and arguments before touching the field.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class ThumbnailURL {
    @Attribute(name = "width")
    private int width;

    @Attribute(name = "height")
    private int height;

    @Attribute(name = "type")
    private String type;

    @Text
    private String url;

    public int getWidth() {
        Meldelio.evaluateEvent(this, "getWidth", null);

        return width;
    }

    public int getHeight() {
        Meldelio.evaluateEvent(this, "getHeight", null);

        return height;
    }

    public String getType() {
        Meldelio.evaluateEvent(this, "getType", null);

        return type;
    }

    public String getUrl() {
        Meldelio.evaluateEvent(this, "getUrl", null);

        return url;
    }

    public void setWidth(int width) {
        // The int is boxed into the Object array; setHeight does the same.
        Meldelio.evaluateEvent(this, "setWidth", new Object[]{width});

        this.width = width;
    }

    public void setHeight(int height) {
        Meldelio.evaluateEvent(this, "setHeight", new Object[]{height});

        this.height = height;
    }

    public void setType(String type) {
        Meldelio.evaluateEvent(this, "setType", new Object[]{type});

        this.type = type;
    }

    public void setUrl(String url) {
        Meldelio.evaluateEvent(this, "setUrl", new Object[]{url});

        this.url = url;
    }
}
