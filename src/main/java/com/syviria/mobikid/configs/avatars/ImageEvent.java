/*
 * EventBus payload carrying a chosen avatar URL; EMPTY carries null and is posted on a back press.
 */
package com.syviria.mobikid.configs.avatars;

public final class ImageEvent
{
	public static final ImageEvent EMPTY = new ImageEvent((String)null);
	private String url;

	public ImageEvent(String url)
	{
		this.url = url;
	}

	public final String getUrl()
	{
		return this.url;
	}
}
