/*
 * Submits a promo code and reads back a status and a message. The URL comes from a static field
 * set by setPromoCode, so every instance shares it and it must be set before the request runs. The
 * code itself is the first execute argument, sent under the key promocode.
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

public final class PromoCodeRequest extends ServerRequestTask {
  /**
   * Static, so the last value set applies to all PromoCodeRequest instances, including ones
   * already created.
   */
  private static String promoCode = "";
  
  public PromoCodeRequest(Context context, RequestQueue cache, NetworkConnectivity connectivity,
      ResultCallback resultCallback) {
    super(context, cache, connectivity, resultCallback);
  }

  public static void setPromoCode(String anpromoCode) {
    promoCode = anpromoCode;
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
    // Needs at least one argument whose first string is non-empty. params must be a String array
    // at runtime, or the cast throws.
    return strParams.length > 0 && strParams[0].length() > 0;
  }

  @Override
  protected final int getRequestType(Object[] params) {
    return 1;
  }

  @Override
  protected final String getRequestUrl(Object[] params) {
    return promoCode;
  }

  @Override
  protected final Map<?, ?> getParams(Object[] params) {
    // Stays null when params is empty. When arguments are present, only the first one is sent.
    HashMap<String, String> res = null;
    String[] strParams = (String[]) params;
    if (strParams.length > 0 ) {
      res = new HashMap<String, String>();
      res.put("promocode", strParams[0]);
    }
    return res;
  }

}
