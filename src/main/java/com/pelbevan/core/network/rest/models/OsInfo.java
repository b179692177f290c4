package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class OsInfo
{
	@Attribute(name = "name")
	private String name;

	@Attribute(name = "version")
	private String version;

	public OsInfo(String name, String version)
	{
		// Both strings must be non-empty before either field is set.
		AssertUtil.nonEmptyString(name);
		AssertUtil.nonEmptyString(version);
		this.name = name;
		this.version = version;
	}
}
