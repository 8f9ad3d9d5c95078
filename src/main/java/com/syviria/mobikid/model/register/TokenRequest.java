/*
 * Sends a phone number to the fixed register endpoint and reads back the token source and formats.
 * parseResponse fills a TokenInfo from the reply and pairs it with 1 when status is exactly 1,
 * else 0. The message is read but not kept.
 */
package com.syviria.mobikid.model.register;

import android.content.Context;
import android.util.Pair;

import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.ServerRequestTask;
import com.syviria.mobikid.model.endpoints.EndpointSelector;

import java.util.HashMap;
import java.util.Map;

public final class TokenRequest extends ServerRequestTask {

  public TokenRequest(Context context, RequestQueue cache, NetworkConnectivity connectivity,
      ResultCallback resultCallback) {
    super(context, cache, connectivity, resultCallback);
  }

  @Override
  protected final Pair<Integer, TokenInfo> parseResponse(JsonReader reader) {
    // Both fields start null, so a reply that lacks source or token_format leaves the matching
    // field null.
    TokenInfo info = new TokenInfo();
    boolean success = false;
    
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equalsIgnoreCase("status")) {
        success = reader.nextInt() == 1;
      } else if (name.equalsIgnoreCase("message")) {
        reader.nextString();
      } else if (name.equalsIgnoreCase("source")) {
        info.setSource(reader.nextString());
      } else if (name.equalsIgnoreCase("token_format")) {
        // A value such as "abc|def" is split into two formats.
        info.setTokenFormats(reader.nextString());
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();

    int code = (success) ? 1 : 0;
    return new Pair<Integer, TokenInfo>(code, info);
  }

  @Override
  protected final boolean onResultFalse(Object param) {
    return false;
  }

  @Override
  protected final boolean onResultTrue(Object param) {
    return false;
  }

  @Override
  protected final boolean isInputValid(Object[] params) {
    String[] strParams = (String[]) params;
    // params must be a String array at runtime. Input is valid when a first element exists and is
    // non-null.
    return strParams.length > 0 && (strParams[0] != null);
  }

  @Override
  protected final int getRequestType(Object[] params) {
    return 1;
  }

  @Override
  protected final String getRequestUrl(Object[] params) {
    return EndpointSelector.registerUrl;
  }

  @Override
  protected final Map<?, ?> getParams(Object[] params) {
    HashMap<String, String> res = new HashMap<String, String>();
    String[] strParams = (String[]) params;
    // Only the first argument is sent, under the key phone; any extra arguments are ignored.
    res.put("phone", strParams[0]);
    return res;
  }

}
