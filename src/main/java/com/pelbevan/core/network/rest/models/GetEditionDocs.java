/*
 * Request naming an edition definition id and publication date as XML attributes; the id passes
 * through AssertUtil.idType before either field is assigned.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class GetEditionDocs
{
	@Attribute(name = "editionDefId")
	private long editionDefId;

	@Attribute(name = "publicationDate")
	private String publicationDate;

	public GetEditionDocs(long editionDefId, String publicationDate)
	{
		AssertUtil.idType(editionDefId);
		this.editionDefId = editionDefId;
		this.publicationDate = publicationDate;
	}
}
