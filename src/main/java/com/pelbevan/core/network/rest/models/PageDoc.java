/*
 * Response model for a page document with an id, an update timestamp and a list of PageDocURL
 * entries; each getter and setter reports its call to Meldelio before touching the field.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class PageDoc
{
	@Attribute(name = "id")
	private long id;
	
	/**
	 * Each pageDocURL element sits directly under the page document element, with no wrapper.
	 */
	@ElementList(entry = "pageDocURL", inline = true)
	private List<PageDocURL> pageDocURLS;

	@Attribute(name = "updateTS")
	private String updateTS;

	public long getId()
	{
		Meldelio.evaluateEvent(this, "getId", null);
		return this.id;
	}

	public String getUpdateTS()
	{
		Meldelio.evaluateEvent(this, "getUpdateTS", null);
		return this.updateTS;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this object.
	 */
	public List<PageDocURL> getPageDocURLS()
	{
		Meldelio.evaluateEvent(this, "getPageDocURLS", null);
		return this.pageDocURLS;
	}
	
	public void setId(long id)
	{
		Meldelio.evaluateEvent(this, "setId", new Object[]{id});
		this.id = id;
	}

	public void setUpdateTS(String updateTS)
	{
		Meldelio.evaluateEvent(this, "setUpdateTS", new Object[]{updateTS});
		this.updateTS = updateTS;
	}

	public void setPageDocURLS(List<PageDocURL> pageDocURLS)
	{
		Meldelio.evaluateEvent(this, "setPageDocURLS", new Object[]{pageDocURLS});
		this.pageDocURLS = pageDocURLS;
	}

}
