/*
 * Request for articles of one edition definition on one publication date, with each id written as
 * its own articleId element directly under the request element.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class GetArticle
{
	@Attribute(name = "editionDefId")
	private long editionDefId;

	@Attribute(name = "publicationDate")
	private String publicationDate;

	@ElementList(entry = "articleId", inline = true)
	private List<Long> articleIds;

	public GetArticle(
			long editionDefId,
			String publicationDate,
			List<Long> articleIds)
	{
		AssertUtil.idType(editionDefId);
		// The list is checked by AssertUtil.maxLength with a limit of 100 before any field is
		// assigned.
		AssertUtil.maxLength(100, articleIds);
		this.editionDefId = editionDefId;
		this.publicationDate = publicationDate;
		this.articleIds = articleIds;
	}
}
