/*
 * Request for a window of search results given by query id, start index and result limit, all
 * written as long XML attributes with no checks.
 */
package com.pelbevan.core.network.rest.models;

import org.simpleframework.xml.Attribute;

public class GetSearchResultEntities
{
	@Attribute(name = "queryId")
	private long queryId;

	@Attribute(name = "startIndex")
	private long startIndex;

	@Attribute(name = "resultLimit")
	private long resultLimit;

	public GetSearchResultEntities(long queryId, long startIndex, long resultLimit)
	{
		this.queryId = queryId;
		this.startIndex = startIndex;
		this.resultLimit = resultLimit;
	}
}
