/*
 * Downloads the list of registration offers and turns it into RegisterOption objects of three
 * kinds. The base task builds the request from getRequestUrl and getParams and hands the JSON
 * reply to parseResponse. parseResponse reads the status and, under data, arrays keyed by the
 * AccessType codes. Each array element goes to the matching parse method, which produces an
 * SmsOffer, DbOffer or PromoCodeOffer, and all of them go into one list in the order the keys
 * appear. The SMS and DB parsers also fill a description from a string resource when the inherited
 * activity is present.
 */
package com.syviria.mobikid.model.register;

import android.content.Context;
import android.util.Pair;

import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.net.json.JsonToken;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.ServerRequestTask;
import com.syviria.mobikid.model.endpoints.EndpointSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class OfferListRequest extends ServerRequestTask {
  /** The execute argument that asks for the offer list; the request reads no argument. */
  public static final String REQUEST_TYPE_OFFERS = "offers";
  
  public OfferListRequest(Context context, RequestQueue cache, NetworkConnectivity connectivity,
      ResultCallback resultCallback) {
    super(context, cache, connectivity, resultCallback);
  }

  /**
   * Reads one DB offer object. The template is applied only after the whole object has been read,
   * because the price, currency and duration set before it determine the description.
   */
  private DbOffer parseDbOffer(JsonReader reader) {
    reader.beginObject();
    DbOffer dbOffer = new DbOffer();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("name")) {
        dbOffer.setName(reader.nextString());
      } else if (name.equals("currency")) {
        dbOffer.setCurrency(reader.nextString());
      } else if (name.equals("price")) {
        // Formats the price with two decimals in the default locale. So 9.5 becomes "9.50", or
        // "9,50" under a locale that uses a comma separator.
        dbOffer.setPrice(String.format("%.2f", reader.nextDouble()));
      } else if (name.equals("duration")) {
        // Duration arrives as an integer and is kept as its decimal text; for example, 30 becomes
        // "30".
        dbOffer.setDuration(String.valueOf(reader.nextInt()));
      } else if (name.equals("days_free")) {
        // days_free is read as an integer only so the reader moves on; DB offers do not store it.
        String.valueOf(reader.nextInt());
      } else if (name.equals("buy_url")) {
        dbOffer.setBuyUrl(reader.nextString());
      } else if (name.equals("add_info")) {
        dbOffer.setAddInfo(reader.nextString());
      } else if (name.equals("auth")) {
        reader.nextBoolean();
      } else if (name.equals("operator_name")) {
        dbOffer.setOperatorName(reader.nextString());
      } else{
        reader.skipValue();
      }
    }
    // Without an activity the description stays empty, since the template string cannot be loaded.
    if (activity != null) {
      dbOffer.setTemplate(activity.getString(R.string.description_pattern_options));
    }
    reader.endObject();
    return dbOffer;
  }
  
  /**
   * Reads one SMS offer. Several of its fields may be JSON null, so for those the reader peeks
   * first and skips the null rather than calling nextString or nextInt on it.
   */
  private SmsOffer parseSmsOffer(JsonReader reader) {
    reader.beginObject();
    SmsOffer smsOffer = new SmsOffer();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("name")) {
        smsOffer.setName(reader.nextString());
      } else if (name.equals("currency")) {
        smsOffer.setCurrency(reader.nextString());
      } else if (name.equals("price")) {
        smsOffer.setPrice(String.format("%.2f", reader.nextDouble()));
      } else if (name.equals("answer_number")) {
        if (reader.peek() != JsonToken.NULL) {
          reader.nextString();
        } else {
          reader.skipValue();
        }
      } else if (name.equals("answer_password_loc")) {
        if (reader.peek() != JsonToken.NULL) {
          // Hands the text to SmsOffer.parseAnswerPasswordLoc, which splits it on the pipe
          // character.
          smsOffer.parseAnswerPasswordLoc(reader.nextString());
        } else {
          reader.skipValue();
        }
      } else if (name.equals("duration")) {
        smsOffer.setDuration(String.valueOf(reader.nextInt()));
      } else if (name.equals("days_free")) {
        if (reader.peek() != JsonToken.NULL) {
          smsOffer.setDaysFree(String.valueOf(reader.nextInt()));
        } else {
          reader.skipValue();
        }
      } else if (name.equals("register_message")) {
        smsOffer.setRegisterMessage(reader.nextString());
      } else if (name.equals("operator_name")) {
        reader.nextString();
      } else if (name.equals("register_number")) {
        smsOffer.setRegisterNumber(reader.nextString());
      } else if (name.equals("add_info")) {
        if (reader.peek() != JsonToken.NULL) {
          smsOffer.setAddInfo(reader.nextString());
        } else {
          reader.skipValue();
        }
      } else if (name.equals("auth")) {
        reader.nextBoolean();
      } else{
        reader.skipValue();
      }
    }
    if (activity != null) {
      smsOffer.setTemplate(activity.getString(R.string.description_pattern_options));
    }
    reader.endObject();
    return smsOffer;
  }

  /**
   * Reads one promo code offer. Unlike the other two kinds it gets no template, so its description
   * stays empty.
   */
  private static PromoCodeOffer parsePromoOffer(JsonReader reader) {
    reader.beginObject();
    PromoCodeOffer promoOffer = new PromoCodeOffer();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("name")) {
        promoOffer.setName(reader.nextString());
      } else if (name.equals("duration")) {
        String.valueOf(reader.nextInt());
      } else if (name.equals("buy_url")) {
        promoOffer.setBuyUrl(reader.nextString());
      } else if (name.equals("add_info")) {
        promoOffer.setAddInfo(reader.nextString());
      } else if (name.equals("auth")) {
        reader.nextBoolean();
      } else if (name.equals("operator_name")) {
        reader.nextString();
      } else{
        reader.skipValue();
      }
    }
    reader.endObject();
    return promoOffer;
    
  }

  @Override
  protected final Pair<Integer, ArrayList<RegisterOption>> parseResponse(JsonReader reader) {
    boolean success = false;
    ArrayList<RegisterOption> registerOptions = new ArrayList<RegisterOption>();
    reader.beginObject();
    while (reader.hasNext()) {
      String key = reader.nextName();
      // aktualizacja statusu
      if (key.equals("status")) {
        success = reader.nextInt() == 1;
      }
      else if (key.equals("data")) {
        reader.beginObject();
        while (reader.hasNext()) {
          String subkey = reader.nextName();
          if (subkey.equals(AccessType.SMS_MT.getCode())) {
            // dodawanie opcji SMS
            reader.beginArray();
            while(reader.hasNext()) {
              registerOptions.add(parseSmsOffer(reader));
            }
            reader.endArray();
          } else if (subkey.equals(AccessType.DB.getCode())) {
            // dodawanie opcji DB
            reader.beginArray();
            while (reader.hasNext()) {
              registerOptions.add(parseDbOffer(reader));
            }
            reader.endArray();
          } else if (subkey.equals(AccessType.PROMO_CODE.getCode())) {
            // dodawanie oferty promokodu
            reader.beginArray();
            while (reader.hasNext()) {
              registerOptions.add(parsePromoOffer(reader));
            }
            reader.endArray();
          } else{
            reader.skipValue();
          }
        }
        reader.endObject();
      } else{
        reader.skipValue();
      }
    }
    // The code is 1 only when status was exactly 1. The list is returned either way, and it is
    // empty if data was absent.
    int code = (success) ? 1 : 0;
    
    return new Pair<Integer, ArrayList<RegisterOption>>(code,registerOptions);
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
    return EndpointSelector.accessMethodsUrl;
  }

  /**
   * Returns null when no activity is attached. Otherwise it sends two fixed values, version_brand
   * and version_code.
   */
  @Override
  protected final Map<?, ?> getParams(Object[] params) {
    HashMap<String, String> response = null;
    if (activity != null) {
      response = new HashMap<String, String>();
      response.put("version_brand","clean");
      response.put("version_code", "30");
    }
    return response;
  }

}
