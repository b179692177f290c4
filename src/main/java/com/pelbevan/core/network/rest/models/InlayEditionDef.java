/*
 * Holds an edition definition id, edition id, publication date, name and type read from XML
 * attributes, plus optional config text taken from a child element.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * Response model filled from XML or through the setters. Each accessor reports its call to
 * Meldelio before touching the field.
 */
public class InlayEditionDef
{
	/**
	 * editionDefId and editionId are required long attributes, so a response missing either fails
	 * to deserialize.
	 */
	@Attribute(name = "editionDefId")
	private long editionDefId;

	@Attribute(name = "editionId")
	private long editionId;

	@Attribute(name = "publicationDate")
	private String publicationDate;

	@Attribute(name = "name")
	private String name;

	@Attribute(name = "type")
	private String type;

	/**
	 * Maps to the config element and stays null when it is absent; the getter is named getConfig
	 * while the setter is setConfigs.
	 */
	@Element(name = "config", required = false)
	private String configs;

	/**
	 * Getters take no arguments, so Meldelio receives null rather than an empty array.
	 */
	public long getEditionDefId()
	{
		Meldelio.evaluateEvent(this, "getEditionDefId", null);
		return editionDefId;
	}

	public long getEditionId()
	{
		Meldelio.evaluateEvent(this, "getEditionId", null);
		return editionId;
	}

	public String getPublicationDate()
	{
		Meldelio.evaluateEvent(this, "getPublicationDate", null);
		return publicationDate;
	}

	public String getName()
	{
		Meldelio.evaluateEvent(this, "getName", null);
		return name;
	}

	public String getType()
	{
		Meldelio.evaluateEvent(this, "getType", null);
		return type;
	}

	public String getConfig()
	{
		Meldelio.evaluateEvent(this, "getConfig", null);
		return configs;
	}

	public void setEditionDefId(long editionDefId)
	{
		// The long is boxed into the Object[] handed to Meldelio.
		Meldelio.evaluateEvent(this, "setEditionDefId", new Object[]{editionDefId});
		this.editionDefId = editionDefId;
	}

	public void setEditionId(long editionId)
	{
		Meldelio.evaluateEvent(this, "setEditionId", new Object[]{editionId});
		this.editionId = editionId;
	}

	/**
	 * String setters store the value as given, null included, after the Meldelio call returns.
	 */
	public void setPublicationDate(String publicationDate)
	{
		Meldelio.evaluateEvent(this, "setPublicationDate", new Object[]{publicationDate});
		this.publicationDate = publicationDate;
	}

	public void setName(String name)
	{
		Meldelio.evaluateEvent(this, "setName", new Object[]{name});
		this.name = name;
	}

	public void setType(String type)
	{
		Meldelio.evaluateEvent(this, "setType", new Object[]{type});
		this.type = type;
	}

	public void setConfigs(String configs)
	{
		Meldelio.evaluateEvent(this, "setConfigs", new Object[]{configs});
		this.configs = configs;
	}

}
