/*
 * Request for the pages of an edition by definition id and publication date, optionally bounded by
 * first and last page numbers.
 */
package com.pelbevan.core.network.rest.models;

import org.simpleframework.xml.Attribute;

public class GetPages
{
	@Attribute(name = "editionDefId")
	private long editionDefId;

	@Attribute(name = "publicationDate")
	private String publicationDate;

	/**
	 * Boxed so that both bounds stay null, and are omitted from the XML, when the two-argument
	 * constructor is used.
	 */
	@Attribute(name = "firstPage", required = false)
	private Integer firstPage;

	@Attribute(name = "lastPage", required = false)
	private Integer lastPage;

	public GetPages(
			long editionDefId,
			String publicationDate,
			int firstPage,
			int lastPage)
	{
		this(editionDefId, publicationDate);
		this.firstPage = firstPage;
		this.lastPage = lastPage;
	}

	public GetPages(long editionDefId, String publicationDate)
	{
		this.editionDefId = editionDefId;
		this.publicationDate = publicationDate;
	}
}
