/*
 * Fetches avatar categories: getParams sends the device language as "locale" to the URL given to
 * the constructor, and parseResponse turns the JSON reply into a list of categories, each built by
 * parseCategory from a name and an array of image URLs. The list reaches the ResultCallback passed
 * to the constructor through the ServerRequestTask base.
 */
package com.syviria.mobikid.configs.avatars;

import android.support.v4.app.FragmentActivity;
import android.util.Pair;

import com.syviria.framework.net.json.JsonReader;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.ServerRequestTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CategoriesRequest extends ServerRequestTask
{
	private String url;

	public CategoriesRequest(FragmentActivity activity, String url, ResultCallback<List<com.a.a.b.a_2>> callback)
	{
		super(activity, callback);
		this.url = url;
	}

	/**
	 * Reads one category object: "name" goes to a(String), and "images" is read as an array of
	 * strings and passed to a(List). So {"name":"Pets","images":["x","y"]} gives one category with
	 * two URLs.
	 */
	private static com.a.a.b.a_2 parseCategory(JsonReader reader)
	{
		com.a.a.b.a_2 category = new com.a.a.b.a_2();
		reader.beginObject();

		while(reader.hasNext())
		{
			String name = reader.nextName();
			if("name".equals(name))
			{
				category.a(reader.nextString());
			}
			else if("images".equals(name))
			{
				reader.beginArray();
				List<String> urls = new ArrayList<String>();

				while(reader.hasNext())
				{
					urls.add(reader.nextString());
				}

				category.a(urls);
				reader.endArray();
			}
		}

		reader.endObject();
		return category;
	}

	@Override
	protected final Pair<Integer, List<com.a.a.b.a_2>> parseResponse(JsonReader reader)
	{
		// Stays null unless a "categories" key appears; every other top-level key is skipped.
		List categories = null;
		reader.beginObject();

		while(reader.hasNext())
		{
			String varName = reader.nextName();
			if("categories".equals(varName))
			{
				categories = new ArrayList();
				reader.beginArray();

				while(reader.hasNext())
				{
					categories.add(parseCategory(reader));
				}

				reader.endArray();
			}
			else
			{
				reader.skipValue();
			}
		}

		// A reply without "categories" gives an empty list instead of null, so showImages can call
		// size() on it.
		if(categories == null)
		{
			categories = Collections.emptyList();
		}

		// The status code is always 1 here, whatever the reply holds.
		return new Pair(Integer.valueOf(1), categories);
	}

	@Override
	protected final boolean onResultFalse(Object result)
	{
		return false;
	}

	@Override
	protected final boolean onResultTrue(Object result)
	{
		return false;
	}

	@Override
	protected final boolean isInputValid(Object[] params)
	{
		return true;
	}

	@Override
	protected final int getRequestType(Object[] objects)
	{
		return 0;
	}

	@Override
	protected final String getRequestUrl(Object[] objects)
	{
		return this.url;
	}

	@Override
	protected final Map getParams(Object[] objects)
	{
		String locale = this.activity.getResources().getConfiguration().locale.getLanguage();
		// These literal comparisons always pick the "clean" branch. So pl, en and es pass through
		// unchanged, and any other language, such as "de", becomes "en".
		if("clean".equals("plus"))
		{
			locale = "pl";
		}
		else if("clean".equals("clean"))
		{
			if(!locale.equals("pl") && !locale.equals("en") && !locale.equals("es"))
			{
				locale = "en";
			}
		}
		else if("clean".equals("claro"))
		{
			if(!locale.equals("en"))
			{
				locale = "es";
			}
		}
		else
		{
			locale = "en";
		}

		HashMap params = new HashMap();
		params.put("locale", locale);
		return params;
	}
}
