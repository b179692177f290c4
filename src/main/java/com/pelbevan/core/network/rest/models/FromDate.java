/*
 * One date-anchored search entry with an edition definition id, start date, direction and hit
 * limit, all written as XML attributes; the id and the hit limit go through AssertUtil checks.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.enums.DirectionType;
import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class FromDate
{
	/**
	 * Stays 30 unless the four-argument constructor replaces it.
	 */
	@Attribute(name = "maxHits")
	private int maxHits = 30;

	@Attribute(name = "editionDefId")
	private long editionDefId;

	@Attribute(name = "startDate")
	private String startDate;

	@Attribute(name = "direction")
	private String direction;

	public FromDate(
			long editionDefId,
			String startDate,
			DirectionType direction)
	{
		AssertUtil.idType(editionDefId);
		this.editionDefId = editionDefId;
		this.startDate = startDate;
		this.direction = direction.toString();
	}

	public FromDate(
			long editionDefId,
			String startDate,
			DirectionType direction,
			int maxHits)
	{
		// Chaining first runs the id check and field setup; maxHits is only then checked and
		// overwritten.
		this(editionDefId, startDate, direction);
		AssertUtil.maxHitType(maxHits);
		this.maxHits = maxHits;
	}
}
