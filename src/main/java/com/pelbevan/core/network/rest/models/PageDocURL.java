/*
 * Extends ThumbnailURL with a required key attribute; its getter and setter each report to
 * Meldelio before using the field.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;

public class PageDocURL extends ThumbnailURL
{
	@Attribute(name = "key")
	private String key;

	public String getKey()
	{
		Meldelio.evaluateEvent(this, "getKey", null);
		return this.key;
	}

	public void setKey(String key)
	{
		Meldelio.evaluateEvent(this, "setKey", new Object[]{key});
		this.key = key;
	}
	

}
