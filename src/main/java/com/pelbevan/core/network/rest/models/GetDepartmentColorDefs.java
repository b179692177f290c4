/*
 * Request naming a newspaper and an edition definition id as XML attributes; both values go
 * through AssertUtil checks before they are stored.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class GetDepartmentColorDefs
{
	@Attribute(name = "newspaperName")
	private String newspaperName;

	@Attribute(name = "editionDefId")
	private long editionDefId;

	public GetDepartmentColorDefs(
			String newspaperName,
			long editionDefId)
	{
		AssertUtil.idType(editionDefId);
		AssertUtil.nonEmptyString(newspaperName);
		this.newspaperName = newspaperName;
		this.editionDefId = editionDefId;
	}
}
