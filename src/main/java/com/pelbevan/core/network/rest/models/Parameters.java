/*
 * Collects the parameter elements found directly under its element into a list, returned as is
 * after a Meldelio report.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class Parameters
{
	@ElementList(entry="parameter", inline=true)
	private List<Parameter> parameters;

	public List<Parameter> getParameters()
	{
		Meldelio.evaluateEvent(this, "getParameters", null);
		return parameters;
	}
}
