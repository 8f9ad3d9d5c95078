/*
 * Sends a phone number and an operator name to a URL the caller supplies, and reads back a status
 * and a message. setUrl must be called before the request runs, because getRequestUrl returns the
 * stored url, which starts empty. parseResponse returns a pair of 1 or 0 with the server message,
 * which stays empty if the reply has none.
 */
package com.syviria.mobikid.model.register;

import android.content.Context;
import android.util.Pair;

import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.ServerRequestTask;

import java.util.HashMap;
import java.util.Map;

public final class PhoneRequest extends ServerRequestTask {
  private String url = "";

  public PhoneRequest(Context context, RequestQueue cache, NetworkConnectivity connectivity,
                      ResultCallback resultCallback) {
    super(context, cache, connectivity, resultCallback);
  }

  @Override
  protected final Pair<Integer, String> parseResponse(JsonReader reader) {
    String message = "";
    boolean success = false;
    
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equalsIgnoreCase("status")) {
        success = reader.nextInt() == 1;
      } else if (name.equalsIgnoreCase("message")) {
        message = reader.nextString();
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();

    int code = (success) ? 1 : 0;
    return new Pair<Integer, String>(code, message);
  }

  public final void setUrl(String url) {
    this.url = url;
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
    // params must be a String array at runtime, or the cast throws. Input is valid only when the
    // first element is non-null and non-empty.
    String[] strParams = (String[]) params;
    return strParams[0] != null && (strParams[0].length() > 0);
  }

  @Override
  protected final int getRequestType(Object[] params) {
    return 1;
  }

  @Override
  protected final String getRequestUrl(Object[] params) {
    return url;
  }

  @Override
  protected final Map<?, ?> getParams(Object[] params) {
    HashMap<String, String> res = new HashMap<String, String>();
    String[] strParams = (String[]) params;
    // Both values are sent only when exactly two non-null strings are given. Otherwise the map
    // goes out empty, even when isInputValid accepted a single phone number.
    if (strParams.length == 2 && strParams[0] != null && strParams[1] != null) {
      res.put("phone", strParams[0]);
      res.put("operator_name", strParams[1]);
    }
    return res;
  }

}
