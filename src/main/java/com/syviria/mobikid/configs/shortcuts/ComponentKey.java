/*
 * Package and class pair parsed from "package/class" strings and compared by package name only.
 */
package com.syviria.mobikid.configs.shortcuts;

public final class ComponentKey
{
	private String packageName;
	private String className;

	public ComponentKey(String key)
	{
		// "com.x/.Main" gives package "com.x" and class ".Main"; a key without "/" leaves both
		// null.
		int index = key.indexOf("/");
		if(index != -1)
		{
			this.packageName = key.substring(0, index);
			this.className = key.substring(index + 1);
		}

	}

	public ComponentKey(String packageName, String className)
	{
		this.packageName = packageName;
		// Only the part after "/" is kept, so a className without "/" leaves the class null.
		int index = className.indexOf("/");
		if(index != -1)
		{
			this.className = className.substring(index + 1);
		}

	}

	public final String getPackageName()
	{
		return this.packageName;
	}

	public final String getClassName()
	{
		return this.className;
	}

	@Override
	public final boolean equals(Object o)
	{
		// Two keys match when their packages are equal ignoring case, whatever their classes;
		// otherwise identity decides.
		if(o instanceof ComponentKey)
		{
			ComponentKey key = (ComponentKey)o;
			if(key.packageName != null && key.packageName.equalsIgnoreCase(this.packageName))
			{
				return true;
			}
		}

		return super.equals(o);
	}
}
