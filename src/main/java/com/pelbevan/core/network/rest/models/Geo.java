/*
 * Response model for a named place with longitude and latitude; Simple XML fills the private
 * fields from attributes, and the class exposes them only through getters, so its values come from
 * deserialization.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;

public class Geo
{
	@Attribute(name = "name")
	private String name;

	@Attribute(name = "longitude")
	private double longitude;

	@Attribute(name = "latitude")
	private double latitude;

	public String getName()
	{
		// Each getter reports its call to Meldelio before returning the field.
		Meldelio.evaluateEvent(this, "getName", null);
		return name;
	}

	public double getLongitude()
	{
		Meldelio.evaluateEvent(this, "getLongitude", null);
		return longitude;
	}

	public double getLatitude()
	{
		Meldelio.evaluateEvent(this, "getLatitude", null);
		return latitude;
	}
}
