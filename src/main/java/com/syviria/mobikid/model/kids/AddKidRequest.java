/*
 * Registers a new child with the server. getParams turns a four-string input (name, age, phone,
 * preset flag) into form fields and saves the phone as the parent number. parseResponse turns the
 * JSON reply into a status with strings. onResultTrue writes the returned kid and parent ids into
 * the stored account. The methods are hooks of ServerRequestTask, which supplies activity and the
 * request flow.
 */
package com.syviria.mobikid.model.kids;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;

import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.ServerRequestTask;
import com.syviria.mobikid.model.endpoints.EndpointSelector;
import com.syviria.mobikid.R;

import java.util.HashMap;
import java.util.Map;

public final class AddKidRequest extends ServerRequestTask {
   private static final boolean debugLog = FrameworkConfig.REQUEST_DEBUG;

   public AddKidRequest(Context context, RequestQueue requestQueue, NetworkConnectivity connectivity, ResultCallback<String[]> callback) {
      super(context, requestQueue, connectivity, callback);
   }

   @Override
   protected final Map getParams(Object[] input) {
      // Expects a String array of at least four entries; a shorter array throws an index
      // exception.
      String[] values = (String[])input;
      HashMap params = new HashMap();
      params.put("name", values[0]);
      params.put("age", values[1]);
      params.put("phone", values[2]);
      params.put("use_preset", values[3]);
      FragmentActivity activity = this.activity;
      // The parent number is written to the stored account while the params are built, independent
      // of what the server answers.
      String parentNumber = values[2];
      Account account = AccountStorage.load(activity);
      account.setParentNumber(parentNumber);
      AccountStorage.save(activity, account);
      return params;
   }

   @Override
   protected final int getRequestType(Object[] input) {
      return 1;
   }

   @Override
   protected final String getRequestUrl(Object[] input) {
      return EndpointSelector.addKidUrl;
   }

   @Override
   protected final boolean isInputValid(Object[] input) {
      return true;
   }

   @Override
   protected final Pair<Integer, String[]> parseResponse(JsonReader reader) {
      int kidId = -1;
      reader.beginObject();
      int userId = -1;
      int status = -1;
      Pair<Integer, String[]> result;

      while(reader.hasNext()) {
         String key = reader.nextName();
         if(key.equals("status")) {
            status = reader.nextInt();
         } else if(key.equals("user_id")) {
            userId = reader.nextInt();
         } else if(key.equals("kid_id")) {
            kidId = reader.nextInt();
         } else if(!key.equals("message")) {
            reader.skipValue();
         } else {
            String message = reader.nextString();
            if(status == 0) {
               String[] values = {message};
               result = new Pair<>(0, values);
               return result;
            }
         }
      }

      if(status == 1) {
         String[] values = {String.valueOf(userId), String.valueOf(kidId)};
         result = new Pair<>(1, values);
      } else {
         String[] values = {this.activity.getString(R.string.error_request_failed)};
         result = new Pair<>(0, values);
      }

      return result;
   }

   @Override
   protected final boolean onResultFalse(Object response) {
      return false;
   }

   @Override
   protected final boolean onResultTrue(Object response) {
      String[] ids = (String[])response;
      if(debugLog) {
         new StringBuilder("KIDIDRESPONSE: ").append(ids[1]);
      }

      com.syviria.mobikid.utils.AppHelpers.a(this.activity, ids[1], null);
      FragmentActivity activity = this.activity;
      String kidId = ids[1];
      Account account = AccountStorage.load(activity);
      account.setKidId(String.valueOf(kidId));
      account.setParentId(ids[0]);
      AccountStorage.save(activity, account);
      return true;
   }
}
