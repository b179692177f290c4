/*
 * Read-only model for one parameter entry: group, key and value come from required XML attributes,
 * and each getter reports its call to Meldelio before returning the field.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;

public class Parameter
{
	@Attribute(name="group")
	private String group;

	@Attribute(name="key")
	private String key;

	@Attribute(name="value")
	private String value;

	public String getGroup()
	{
		Meldelio.evaluateEvent(this, "getGroup", null);
		return group;
	}

	public String getKey()
	{
		Meldelio.evaluateEvent(this, "getKey", null);
		return key;
	}

	public String getValue()
	{
		Meldelio.evaluateEvent(this, "getValue", null);
		return value;
	}
}
