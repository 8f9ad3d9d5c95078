/*
 * Static store links and a storage directory path, set once when the class loads; the initializer
 * sets the market link and derives the web share link by swapping the market-scheme prefix for the
 * web store address.
 */
package com.syviria.mobikid;

public final class AppLinks {

	
	public static String marketLink = "";
	
	public static String shareLink = "";
	
	public static String storageDir = "/sdcard/mobikid/";
	
	
	static
	{
	  	String branch;
    	branch = "clean";
    	
    	if(branch.equalsIgnoreCase("claro"))
		{
			marketLink = "market://details?id=com.example.guardianapp";
			shareLink = "market://details?id=com.example.guardianapp";
		}
		else
		{
			marketLink = "market://details?id=com.example.guardianapp";
			shareLink = "https://play.google.com/store/apps/details?id="+marketLink.replace("market://details?id=", "");
		}
			
	}
}
