/*
 * Fetches the list of children from the server and parses it into Kid objects. parseResponse walks
 * the reply object. It returns status 0 with a null list as soon as a message key appears, and
 * otherwise status 1 with every kid read from the kids array. Keys are matched ignoring case, and
 * unknown keys are skipped so extra fields do not stop parsing.
 */
package com.syviria.mobikid.model.kids;

import android.content.Context;
import android.util.Pair;

import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.ServerRequestTask;
import com.syviria.mobikid.model.endpoints.EndpointSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class KidsListRequest extends ServerRequestTask {
   public KidsListRequest(Context context, RequestQueue requestQueue, NetworkConnectivity connectivity, ResultCallback callback) {
      super(context, requestQueue, connectivity, callback);
   }

   @Override
   protected final Map getParams(Object[] input) {
      return null;
   }

   @Override
   protected final int getRequestType(Object[] input) {
      return 0;
   }

   @Override
   protected final String getRequestUrl(Object[] input) {
      return EndpointSelector.kidsGetUrl;
   }

   @Override
   protected final boolean isInputValid(Object[] input) {
      return true;
   }

   @Override
   protected final Pair<Integer, List<Kid>> parseResponse(JsonReader reader) {
      List<Kid> kids = new ArrayList<>();
      reader.beginObject();

      while(reader.hasNext()) {
         String key = reader.nextName();
         if(key.equalsIgnoreCase("status")) {
            reader.nextInt();
         } else if(key.equalsIgnoreCase("message")) {
            // Keeps the text in the inherited errorMessage field and stops, ignoring any kids that
            // follow.
            this.errorMessage = reader.nextString();
            return new Pair<>(0, null);
         } else if(key.equalsIgnoreCase("kids")) {
            reader.beginArray();

            while(reader.hasNext()) {
               reader.beginObject();
               String name = "";
               int id = -1;
               String photoUrl = "";
               String lastActivity = "";
               String lastActivityTime = "";
               String lastLocation = "";
               String lastLocationTime = "";
               int activityStatus = -1;
               long requestsAwaiting = 0L;
               int needsUpdate = -1;
               String appVersion = "";
               String phone = "";
               boolean masterBlock = false;

               // Values not sent for a kid take the defaults above.
               while(reader.hasNext()) {
                  String field = reader.nextName();
                  if(field.equalsIgnoreCase("id")) {
                     id = reader.nextInt();
                  } else if(field.equalsIgnoreCase("name")) {
                     name = reader.nextString();
                  } else if(field.equalsIgnoreCase("photo_url")) {
                     photoUrl = reader.nextString();
                  } else if(field.equalsIgnoreCase("last_activity")) {
                     lastActivity = reader.nextString();
                  } else if(field.equalsIgnoreCase("last_activity_time")) {
                     lastActivityTime = reader.nextString();
                  } else if(field.equalsIgnoreCase("last_location")) {
                     lastLocation = reader.nextString();
                  } else if(field.equalsIgnoreCase("last_location_time")) {
                     lastLocationTime = reader.nextString();
                  } else if(field.equalsIgnoreCase("activity_status")) {
                     activityStatus = reader.nextInt();
                  } else if(field.equalsIgnoreCase("req_awaiting")) {
                     // Read as an int and widened to long.
                     requestsAwaiting = reader.nextInt();
                  } else if(field.equalsIgnoreCase("needs_update")) {
                     needsUpdate = reader.nextInt();
                  } else if(field.equalsIgnoreCase("app_version")) {
                     appVersion = reader.nextString();
                  } else if(field.equalsIgnoreCase("phone")) {
                     phone = reader.nextString();
                  } else if(field.equalsIgnoreCase("master_block")) {
                     // Only 1 sets the flag; any other number leaves it false.
                     masterBlock = reader.nextInt() == 1;
                  } else {
                     reader.skipValue();
                  }
               }

               // A kid sent without an id keeps -1.
               kids.add(new Kid(id, name, photoUrl, lastActivity, lastActivityTime, lastLocation, lastLocationTime, activityStatus, requestsAwaiting, needsUpdate, appVersion, phone, masterBlock));
               // Comes after the kid is built, once the inner loop has read all its fields.
               reader.endObject();
            }

            reader.endArray();
         } else {
            reader.skipValue();
         }
      }

      reader.endObject();
      return new Pair<>(1, kids);
   }

   @Override
   protected final boolean onResultFalse(Object response) {
      return false;
   }

   @Override
   protected final boolean onResultTrue(Object response) {
      // Nothing is stored on success, unlike AddKidRequest, which saves ids to the account.
      return true;
   }
}
