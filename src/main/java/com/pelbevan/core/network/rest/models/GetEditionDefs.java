/*
 * Request for the edition definitions of a newspaper, optionally narrowed by a list of edition
 * definition ids; both constructors check the newspaper name.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class GetEditionDefs
{
	@Attribute(name = "newspaperName")
	private String newspaperName;

	/**
	 * Left null by the one-argument constructor; required = false lets Simple XML omit the element
	 * then.
	 */
	@ElementList(name = "editionDefId",required = false)
	private List<Long> editionDefIds;

	public GetEditionDefs(String newspaperName)
	{
		AssertUtil.nonEmptyString(newspaperName);
		this.newspaperName = newspaperName;
	}

	public GetEditionDefs(
			String newspaperName,
			List<Long> editionDefIds)
	{
		AssertUtil.nonEmptyString(newspaperName);
		AssertUtil.idTypeElements(editionDefIds);
		this.newspaperName = newspaperName;
		this.editionDefIds = editionDefIds;
	}
}
