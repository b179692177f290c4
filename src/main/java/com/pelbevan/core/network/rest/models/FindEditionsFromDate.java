/*
 * Request body carrying an edition definition id, start date, count and direction as XML
 * attributes through Simple XML, with the direction enum stored as its toString text.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.enums.DirectionType;

import org.simpleframework.xml.Attribute;

public class FindEditionsFromDate
{
	@Attribute(name = "editionDefId")
	private long editionDefId;

	@Attribute(name = "startDate")
	private String startDate;

	@Attribute(name = "count")
	private int count;

	@Attribute(name = "direction")
	private String direction;

	public FindEditionsFromDate(
			long editionDefId,
			String startDate,
			int count,
			DirectionType direction)
	{
		this.editionDefId = editionDefId;
		this.startDate = startDate;
		this.count = count;
		// A null direction throws NullPointerException here.
		this.direction = direction.toString();
	}
}
