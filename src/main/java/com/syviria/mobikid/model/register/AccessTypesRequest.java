/*
 * Fetches the pending-access status from a fixed endpoint and turns the JSON reply into an
 * AccessResponse paired with a status code. The base task builds the request from getRequestUrl
 * and getParams and then hands the reply to parseResponse. The result handlers and the validation
 * are fixed, so any params pass. parseResponse walks the top-level object and passes the
 * access_types array to parseAccessTypes, which adds one AccessEntry per array element.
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

public final class AccessTypesRequest extends ServerRequestTask {

  public AccessTypesRequest(Context context, RequestQueue cache, NetworkConnectivity connectivity,
      ResultCallback resultCallback) {
    super(context, cache, connectivity, resultCallback);
    clearCancelled(false);
  }

  /**
   * Reads an array of objects and keeps only each object's name. The valid_to, id and deactivation
   * fields are read only to move the reader past them. Any exception inside, including an unknown
   * type string, makes the method return null instead of a partial list.
   */
  private static AccessResponse parseAccessTypes(JsonReader reader, AccessResponse response) {
    try {
      reader.beginArray();
      while (reader.hasNext()) {
        reader.beginObject();
        AccessEntry entry = new AccessEntry();
        while (reader.hasNext()) {
          String name = reader.nextName();
          if (name.equalsIgnoreCase("valid_to")) {
            reader.nextLong();
          } else if (name.equalsIgnoreCase("name")) {
            entry.setName(reader.nextString());
          } else if (name.equalsIgnoreCase("type")) {
            String type = reader.nextString();
            // Throws IllegalArgumentException when the upper-cased text is not an AccessType
            // constant. For example, "sms_mt" becomes SMS_MT and passes, while an unknown value
            // throws.
            AccessType.valueOf(type.toUpperCase());
          } else if (name.equalsIgnoreCase("id")) {
            reader.nextString();
          } else if (name.equalsIgnoreCase("deactivation")) {
            reader.beginObject();
            while (reader.hasNext()) {
              String subName = reader.nextName();
              if (subName.equals("url")) {
                reader.nextString();
              } else if (subName.equals("type")) {
                DeactivationType.valueOf(reader.nextString().toUpperCase());
              } else if (subName.equals("text")) {
                reader.nextString();
              } else if (subName.equals("price")) {
                reader.nextString();
              } else if (subName.equals("number")) {
                reader.nextString();
              } else if (subName.equals("currency")) {
                reader.nextString();
              }
            }
            reader.endObject();
          } else {
            reader.skipValue();
          }
        }
        response.addAccessType(entry);
        reader.endObject();
      }
      reader.endArray();
    } catch (Throwable t) {
      response = null;
    }
    return response;
  }

  @Override
  protected final Pair<Integer, AccessResponse> parseResponse(JsonReader reader) {
    boolean success = false;
    AccessResponse response = new AccessResponse();

    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equalsIgnoreCase("status")) {
        // Only an integer status of exactly 1 counts as success. A missing status leaves success
        // false.
        success = reader.nextInt() == 1;
      } else if (name.equalsIgnoreCase("access_types")) {
        response = parseAccessTypes(reader, response);
      } else if (name.equalsIgnoreCase("message")) {
        response.setMessage(reader.nextString());
      } else if (name.equalsIgnoreCase("pending")) {
        response.setPending(reader.nextBoolean());
      } else if (name.equalsIgnoreCase("pending_error")) {
        response.setPendingError(reader.nextBoolean());
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();

    // The pair carries 1 on success and 0 otherwise, alongside the parsed response.
    int code = (success) ? 1 : 0;
    return new Pair<Integer, AccessResponse>(code, response);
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
    return true;
  }

  @Override
  protected final int getRequestType(Object[] params) {
    return 0;
  }

  @Override
  protected final String getRequestUrl(Object[] params) {
    return EndpointSelector.pendingAccessStatusUrl;
  }

  @Override
  protected final Map<?, ?> getParams(Object[] params) {
    HashMap<String, String> response = new HashMap<String, String>();
    // Sends the current time in milliseconds as the only parameter, so each request carries a
    // different value.
    String time = String.valueOf(System.currentTimeMillis());
    response.put("time", time);
    return response;
  }

}
