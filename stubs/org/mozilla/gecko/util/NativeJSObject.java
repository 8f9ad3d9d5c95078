/* Stand-in for the Gecko engine's NativeJSObject (org.mozilla.gecko.util.NativeJSObject): a read-only view of a
   JSONObject. Getters throw IllegalArgumentException when the property is missing or of another type. */
package org.mozilla.gecko.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeJSObject {
    private final JSONObject object;

    public NativeJSObject(JSONObject object) {
        this.object = object != null ? object : new JSONObject();
    }

    public boolean getBoolean(String name) {
        try {
            return object.getBoolean(name);
        } catch (JSONException e) {
            throw new IllegalArgumentException("No boolean property " + name, e);
        }
    }

    public String getString(String name) {
        try {
            return object.getString(name);
        } catch (JSONException e) {
            throw new IllegalArgumentException("No string property " + name, e);
        }
    }

    public String[] getStringArray(String name) {
        try {
            final JSONArray array = object.getJSONArray(name);
            final String[] result = new String[array.length()];
            for (int index = 0; index < result.length; index++) {
                result[index] = array.getString(index);
            }
            return result;
        } catch (JSONException e) {
            throw new IllegalArgumentException("No string array property " + name, e);
        }
    }

    public boolean optBoolean(String name, boolean fallback) {
        return object.optBoolean(name, fallback);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
