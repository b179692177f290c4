/*
 * Request rooted at a findEditions element that writes each FromDate in the list directly under
 * that root, with no wrapping element.
 */
package com.pelbevan.core.network.rest.models;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "findEditions")
public class FindEditionsFromDateNewType extends FindEditions
{
	@ElementList(inline=true)
	private List<FromDate> fromDates;

	public FindEditionsFromDateNewType(List<FromDate> fromDates)
	{
		super(fromDates);
		this.fromDates = fromDates;
	}
}
