/*
 * Expands bracketed placeholder tokens in text into string resources. A static map links each
 * token to a resource id. getString loads a resource and passes it through localize.
 */
package com.syviria.mobikid.utils.strings;

import android.content.Context;

import com.syviria.mobikidbrowser.R;

import java.util.HashMap;

public final class LocalizedStrings { 
	
	private static HashMap<String, Integer> placeholderIds = new HashMap<String, Integer>();
	static{
		placeholderIds.put("[APP_NAME]", R.string.app_name);
		placeholderIds.put("[PARENT_APP_NAME]", R.string.parent_app_name);
		placeholderIds.put("[MOBI_NAME]", R.string.mobi_name);
		placeholderIds.put("[PANEL_URL]", R.string.parent_panel_url);
		placeholderIds.put("[WEB_URL]", R.string.web_url);
		placeholderIds.put("[FAQ_URL]", R.string.faq_url);
		placeholderIds.put("[SUPPORT_MAIL]", R.string.support_email);
		placeholderIds.put("[BRAND_COLOR]", R.string.brand_color);
	}
	
	public static String getString(Context context, int resourceId){
		String ret =  context.getString(resourceId);
		ret = localize(context, ret);
		return ret;
	}
	
	public static String localize(Context context, String text) {
		String ret = text;
		// HashMap iteration order is unspecified, and replacements are applied in that order. A
		// resource value that itself contains a token is expanded only if that token's key is
		// visited later.
		for(String key : placeholderIds.keySet()) {
			// The contains check avoids loading resources for tokens that are absent. replace
			// swaps every occurrence, so "[APP_NAME] / [APP_NAME]" gets app_name twice. A null
			// text throws here.
			if(ret.contains(key)) {
				ret = ret.replace(key, context.getString(placeholderIds.get(key)));
			}
		}
		return ret;
	}
}
