/*
 * Fetches the instructions index from EndpointSelector.gifsInstructionsUrl and picks out the URL
 * for one setup step in a supported language. The index is a JSON object whose keys map to arrays
 * of strings. parseResponse keeps each string that contains the step's file name, stored under the
 * lower-cased key, then looks up a key built from a language code, "_clean_" and the flavor name.
 * setHubListener must be called before the response is parsed, because parsing reads the step's
 * file name. The request sends no parameters and the pair always carries code 1.
 */
package com.syviria.mobikid.configs;

import android.content.Context;
import android.util.Pair;

import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.R;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.ServerRequestTask;
import com.syviria.mobikid.model.endpoints.EndpointSelector;

import java.util.HashMap;
import java.util.Map;

public final class ConfigEntryLoader extends ServerRequestTask {
  private SetupStep hubListener;

  public ConfigEntryLoader(Context context, RequestQueue requestQueue,
                           NetworkConnectivity connectivity, ResultCallback listener) {
    super(context, requestQueue, connectivity, listener);
  }

  @Override
  protected int getRequestType(Object[] params) {
    return 0;
  }

  /**
   * Returns the url address to which the request will be sent
   *
   * @param params Optional array of parameters. Might be required by some implementations
   */
  @Override
  protected String getRequestUrl(Object[] params) {
    return EndpointSelector.gifsInstructionsUrl;
  }

  @Override
  protected Map getParams(Object[] params) {
    return null;
  }

  @Override
  protected boolean isInputValid(Object[] params) {
    return true;
  }

  @Override
  protected boolean onResultTrue(Object parseResult) {
    return false;
  }

  @Override
  protected boolean onResultFalse(Object parseResult) {
    return false;
  }

  @Override
  protected Pair<Integer, String> parseResponse(JsonReader jsonReader) {
    jsonReader.beginObject();
    Map<String, String> valueMap = new HashMap<>();
    //parse json
    while (jsonReader.hasNext()) {
      String key = jsonReader.nextName();
      jsonReader.beginArray();
      while (jsonReader.hasNext()) {
        String value = jsonReader.nextString();
        //find needed listener data
        if (value.contains(this.hubListener.getFileName())) {
          // A later match under the same key overwrites an earlier one, so only the last match per
          // key survives.
          valueMap.put(key.toLowerCase(), value);
        }
      }
      jsonReader.endArray();
    }
    final String flavorName = activity.getString(R.string.f_name);
    if ("clean".equalsIgnoreCase("dev")) {
    }
    // The language comes from the configuration locale; for example, a German device gives "de".
    final String langCode = activity.getResources().getConfiguration().locale.getLanguage();
    String brandLangCode;
    //need only this languages
    if ("clean".equals("plus")) {
      brandLangCode = "pl";
    } else if ("clean".equals("clean")) {
      // With the fixed "clean" value this branch is the one taken: pl, en and es pass through
      // unchanged, and anything else, such as "de", falls back to "en".
      if (langCode.equals("pl") || langCode.equals("en") || langCode.equals("es")) {
        brandLangCode = langCode;
      } else {
        brandLangCode = "en";
      }
    } else if ("clean".equals("claro")) {
      if (langCode.equals("en") || langCode.equals("es")) {
        brandLangCode = langCode;
      } else {
        brandLangCode = "es";
      }
    } else {
      //default language
      brandLangCode = "en";
    }
    //full setup config name - language, "_clean_" and list name, in lower case
    final String listName =
      (brandLangCode.toUpperCase() + "_clean_" + flavorName)
        .toLowerCase();
    //get json url
    String resultUrl = valueMap.containsKey(listName) ? valueMap.get(listName) : null;
    // With language "en" and flavor name "demo" the lookup key is "en_clean_demo"; if no kept
    // string was stored under that key, the pair is (1, null).
    return new Pair<>(1, resultUrl);
  }

  //sets the setup step whose file name is looked up
  public void setHubListener(SetupStep hubListener) {
    this.hubListener = hubListener;
  }

}
