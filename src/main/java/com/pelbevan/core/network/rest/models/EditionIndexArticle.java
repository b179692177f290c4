/*
 * Maps an article entry whose numeric id and title are both required attributes. Setters pass
 * their value to Meldelio.evaluateEvent before assigning, with the id boxed as a Long for the
 * Object[] array, and getters pass a null array.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;

public class EditionIndexArticle {

    @Attribute(name = "id")
    private long id;

    @Attribute(name = "title")
    private String title;

    public long getId() {
        Meldelio.evaluateEvent(this, "getId", null);

        return id;
    }

    public void setId(long id) {
        Meldelio.evaluateEvent(this, "setId", new Object[]{new Long(id)});

        this.id = id;
    }

    public String getTitle() {
        Meldelio.evaluateEvent(this, "getTitle", null);

        return title;
    }

    public void setTitle(String title) {
        Meldelio.evaluateEvent(this, "setTitle", new Object[]{title});

        this.title = title;
    }
}
