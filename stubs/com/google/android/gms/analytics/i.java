/* Stand-in for Google Analytics' HitBuilders.ScreenViewBuilder (com.google.android.gms.analytics, obfuscated as
 * i): collects the hit's parameters in a map. a(String) = setCampaignParamsFromUrl, a() = build. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class i {
    private final Map<String, String> params = new HashMap<>();

    /** Records the campaign url (an install referrer, possibly null) as it is. */
    public i a(String url) {
        this.params.put("campaignUrl", url);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(this.params);
    }
}
