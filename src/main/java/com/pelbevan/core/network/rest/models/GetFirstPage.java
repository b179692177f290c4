/*
 * Request holding an edition definition id and publication date as XML attributes; the id goes
 * through AssertUtil.idType before either field is set.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class GetFirstPage
{
	@Attribute(name = "editionDefId")
	private long editionDefId;

	@Attribute(name = "publicationDate")
	private String publicationDate;

	public GetFirstPage(
			long editionDefId,
			String publicationDate)
	{
		AssertUtil.idType(editionDefId);
		this.editionDefId = editionDefId;
		this.publicationDate = publicationDate;
	}
}
