/*
 * Response wrapper for a list of PageDoc entries written inline as pageDoc elements, with
 * accessors that report to Meldelio.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class PageDocs
{
	/**
	 * Optional, so this stays null when no pageDoc element is present.
	 */
	@ElementList(entry = "pageDoc", inline = true, required = false)
	private List<PageDoc> pageDocs;
	
	public List<PageDoc> getPageDocs()
	{
		Meldelio.evaluateEvent(this, "getPageDocs", null);
		return this.pageDocs;
	}

	public void setPageDocs(List<PageDoc> pageDocs)
	{
		Meldelio.evaluateEvent(this, "setPageDocs", new Object[]{pageDocs});
		this.pageDocs = pageDocs;
	}

}
