/*
 * Request carrying a single edition id string attribute, which is checked by
 * AssertUtil.nonEmptyString before it is stored.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class GetEditionIndex
{
	@Attribute(name = "editionId")
	private String editionId;

	public GetEditionIndex(String editionId)
	{
		AssertUtil.nonEmptyString(editionId);
		this.editionId = editionId;
	}
}
