/*
 * Reads one JSON object from the response stream and keeps the "category" string. The "status"
 * value is read and not used, key names match in any case, and unknown keys are skipped. In debug
 * builds it also takes the time since the owner's requestStartTime. Any parse or stream error is
 * caught and dropped, so nothing reaches the caller.
 */
package com.syviria.mobikid.model.request;

import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.cache2.Request;
import com.syviria.framework.cache.core.ResponseListener;

import java.io.InputStream;
import java.io.InputStreamReader;

final class CategoryPageParser implements ResponseListener {
    private RequestManager owner;

    CategoryPageParser(RequestManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object data, Request request, int code) {
        // Stays empty when the reply has no category key; if the key repeats, the last value wins.
        String category = "";
        InputStream stream = (InputStream)data;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream));
            reader.beginObject();
            while(reader.hasNext()) {
                String name = reader.nextName();
                if(name.equalsIgnoreCase("status")) {
                    reader.nextInt();
                } else if(name.equalsIgnoreCase("category")) {
                    category = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
            if(RequestManager.DEBUG) {
                (new StringBuilder("category page : ")).append(category);
                // Elapsed time is now minus the owner's start; for example, 1450 minus 1000 gives
                // 450 ms.
                long elapsed = System.currentTimeMillis() - this.owner.requestStartTime;
                (new StringBuilder("time : ")).append(elapsed);
            }

        } catch (Throwable e) {
            if(RequestManager.DEBUG) {
                (new StringBuilder("onRespone exp : ")).append(e);
            }
        }
    }
}
