/*
 * Describes one rectangular area read from XML: its position, size, id, type, an optional article
 * link and optional meta entries. strict = false makes the parser skip elements and attributes
 * this class does not map instead of failing on them. The setters let code change a parsed box or
 * fill one by hand.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class Box {
    /**
     * The four geometry attributes are required and parsed as doubles; no unit conversion or
     * clamping happens in this class.
     */
    @Attribute(name = "width")
    private double width;
    @Attribute(name = "height")
    private double height;
    @Attribute(name = "x")
    private double x;
    @Attribute(name = "y")
    private double y;
    /**
     * boxId and type are required attributes too.
     */
    @Attribute(name = "boxId")
    private long boxId;
    @Attribute(name = "type")
    private String type;

    /**
     * Zero or more meta elements sit directly inside the box; the field stays null, not an empty
     * list, when the box has none.
     */
    @ElementList(entry="meta",inline=true, required=false)
    private List<BoxMeta> metaList;

    /**
     * Optional; a box without articleId keeps the primitive default 0, so an absent attribute
     * cannot be told apart from an explicit articleId of 0.
     */
    @Attribute(name = "articleId", required = false)
    private long articleId;

    public double getX() {
        Meldelio.evaluateEvent(this, "getX", null);
        return x;
    }

    public double getY() {
        Meldelio.evaluateEvent(this, "getY", null);
        return y;
    }

    public double getWidth() {
        Meldelio.evaluateEvent(this, "getWidth", null);
        return width;
    }

    public double getHeight() {
        Meldelio.evaluateEvent(this, "getHeight", null);
        return height;
    }

    public List<BoxMeta> getMetaList() {
        Meldelio.evaluateEvent(this, "getMetaList", null);
        return metaList;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setMetaList(List<BoxMeta> metaList) {
        Meldelio.evaluateEvent(this, "setMetaList", new Object[]{metaList});
        this.metaList = metaList;
    }

    public String getType() {
        Meldelio.evaluateEvent(this, "getType", null);
        return type;
    }

    public long getBoxId() {
        Meldelio.evaluateEvent(this, "getBoxId", null);
        return boxId;
    }

    public void setBoxId(long boxId) {
        Meldelio.evaluateEvent(this, "setBoxId", new Object[]{new Long(boxId)});
        this.boxId = boxId;
    }

    public long getArticleId() {
        Meldelio.evaluateEvent(this, "getArticleId", null);
        return articleId;
    }

    public void setArticleId(long articleId) {
        Meldelio.evaluateEvent(this, "setArticleId", new Object[]{new Long(articleId)});
        this.articleId = articleId;
    }

    public void setType(String type) {
        Meldelio.evaluateEvent(this, "setType", new Object[]{type});
        this.type = type;
    }

    /**
     * The setters write the fields directly, with no validation; negative values or NaN are
     * accepted as given.
     */
    public void setX(double x) {
        Meldelio.evaluateEvent(this, "setX", new Object[]{new Double(x)});
        this.x = x;
    }

    public void setY(double y) {
        Meldelio.evaluateEvent(this, "setY", new Object[]{new Double(y)});
        this.y = y;
    }

    public void setWidth(double width) {
        Meldelio.evaluateEvent(this, "setWidth", new Object[]{new Double(width)});
        this.width = width;
    }

    public void setHeight(double height) {
        Meldelio.evaluateEvent(this, "setHeight", new Object[]{new Double(height)});
        this.height = height;
    }

    /**
     * A meta element whose text content becomes value and whose type attribute becomes type; both
     * are optional, so either may be null.
     */
    @Root(name="meta")
    public static class BoxMeta {
        public String getValue() {
            Meldelio.evaluateEvent(this, "getValue", null);
            return value;
        }

        public void setValue(String value) {
            Meldelio.evaluateEvent(this, "setValue", new Object[]{value});
            this.value = value;
        }

        public String getType() {
            Meldelio.evaluateEvent(this, "getType", null);
            return type;
        }

        public void setType(String type) {
            Meldelio.evaluateEvent(this, "setType", new Object[]{type});
            this.type = type;
        }

        @Text(required = false)
        private String value;

        @Attribute(name="type", required = false)
        private String type;
    }
}
