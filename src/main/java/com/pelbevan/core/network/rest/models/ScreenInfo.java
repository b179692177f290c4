package com.pelbevan.core.network.rest.models;

import org.simpleframework.xml.Attribute;

/**
 * Screen size in pixels and density in dots per inch, sent as attributes of screenInfo.
 */
public class ScreenInfo
{
	@Attribute(name = "width")
	private int width;

	@Attribute(name = "height")
	private int height;

	@Attribute(name = "dpi")
	private int dpi;

	public ScreenInfo(int width, int height, int dpi)
	{
		this.width = width;
		this.height = height;
		this.dpi = dpi;
	}
}
