/* Stand-in for Google Play Services' GoogleCloudMessaging (com.google.android.gms.gcm): no network, no Play
 * Services. register answers a registration id made from the sender ids and the app's package, the same every
 * time for the same app and senders; unregister forgets it; getMessageType reads the intent's message type. */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private final Context context;
    private String registrationId;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    /** One instance per process, over the application context. */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new GoogleCloudMessaging(app != null ? app : context);
        }
        return instance;
    }

    /** A stable id for this app and these senders (a name-based UUID of both). */
    public synchronized String register(String... senderIds) {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        StringBuilder key = new StringBuilder(this.context.getPackageName());
        for (String senderId : senderIds) {
            key.append('|').append(senderId);
        }
        this.registrationId = "gcm-" + UUID.nameUUIDFromBytes(key.toString().getBytes(StandardCharsets.UTF_8));
        return this.registrationId;
    }

    public synchronized void unregister() {
        this.registrationId = null;
    }

    /** The intent's "message_type" extra; a plain message when it has none. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}
