/*
 * Turns a GCM message into a PushNotificationData and dispatches it. PushNotificationsReceiver
 * starts the service under a wake lock, and onHandleIntent filters messages by GCM type.
 * handleExtras parses the extras and drops pushes whose registration is not current or whose kid
 * id is not stored. Accepted pushes are either broadcast to PushNotificationsResultReceiver or
 * passed to RequestThrottle. handleExtras swallows every error, and the wake lock is released at
 * the end of onHandleIntent.
 */
package com.syviria.mobikid.push_notifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.throttle.RequestThrottle;

/**
 * Obsługa pushów Google-a.
 */
public class PushNotificationsIntentService extends IntentService {
    private static final boolean logEnabled = FrameworkConfig.PUSH_SERVICE_LOG;

    /**
     * The simple class name becomes the worker thread's name; IntentService handles intents one at
     * a time on that thread.
     */
    public PushNotificationsIntentService() {
        super(PushNotificationsIntentService.class.getSimpleName());
    }

    @NonNull
    private static StringBuilder bundleToString(Bundle bundle) {
        StringBuilder found = new StringBuilder();
        for (String key : bundle.keySet()) {
            found.append("[").append(key).append("] = ").append(bundle.get(key)).append("!").append("\n");
        }
        return found;
    }

    private void handleExtras(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            // regId and userId stay null unless the push carries them; they feed the registration
            // check below.
            String regId = null;
            String userId = null;
            PushNotificationData pushData = null;
            // checkedData is set only after every field except the timestamp has parsed, which
            // lets the catch tell a late failure from an early one.
            PushNotificationData checkedData = null;
            // Absent or empty extras skip all parsing; onHandleIntent still releases the wake
            // lock.
            if (extras != null && extras.size() > 0) {
                if (logEnabled) {
                    new StringBuilder().append("Dane z pusha: ").append(bundleToString(extras));
                }

                try {
                    pushData = new PushNotificationData();
                    //wczytujemy typ
                    if (extras.containsKey("push")) {
                        // Matching ignores case. A missing or unrecognised push key leaves the
                        // type at 0, the request-response value.
                        String typeString = extras.getString("push");
                        if ("NEW_REQ".equalsIgnoreCase(typeString)) {
                            pushData.setType(PushNotificationData.PUSH_TYPE_NEW_REQUEST);
                        } else if ("REQ_RESP".equalsIgnoreCase(typeString)) {
                            pushData.setType(PushNotificationData.PUSH_TYPE_REQUEST_RESPONSE);
                        } else if ("PERM_UPD".equalsIgnoreCase(typeString)) {
                            pushData.setType(PushNotificationData.PUSH_PERM_UPDATE);
                        } else if ("WRN_LNCH".equalsIgnoreCase(typeString)) {
                            pushData.setType(PushNotificationData.PUSH_TYPE_WARNING_LAUNCH);
                        } else if ("WRN_MOFF".equalsIgnoreCase(typeString)) {
                            pushData.setType(PushNotificationData.PUSH_TYPE_WARNING_MOBILE_DATA_OFF);
                        } else if ("WRN_PASS".equalsIgnoreCase(typeString)) {
                            pushData.setType(PushNotificationData.PUSH_TYPE_WARNING_INVALID_PASS);
                        } else if ("WRN_GUEST_ON".equalsIgnoreCase(typeString)) {
                            pushData.setType(PushNotificationData.PUSH_TYPE_USAGES_BLOCK_ON);
                        } else if ("WRN_GUEST_OFF".equalsIgnoreCase(typeString)) {
                            pushData.setType(PushNotificationData.PUSH_TYPE_USAGES_BLOCK_OFF);
                        } else if ("WRN_LOC_OFF".equalsIgnoreCase(typeString)) {
                            pushData.setType(PushNotificationData.PUSH_TYPE_GPS_OFF);
                        } else if ("WRN_LOC_ON".equalsIgnoreCase(typeString)) {
                            pushData.setType(PushNotificationData.PUSH_TYPE_GPS_ON);
                        } else if ("WRN_LOC_WEAK".equalsIgnoreCase(typeString)) {
                            pushData.setType(PushNotificationData.PUSH_TYPE_GPS_WEAK);
                        } else if ("MASTER_LOCK_ON".equalsIgnoreCase(typeString)) {
                            pushData.setType(PushNotificationData.PUSH_MASTER_LOCK_ON);
                        } else if ("MASTER_LOCK_OFF".equalsIgnoreCase(typeString)) {
                            pushData.setType(PushNotificationData.PUSH_MASTER_LOCK_OFF);
                        } else if ("PWD_CHANGE".equalsIgnoreCase(typeString)) {
                            pushData.setType(PushNotificationData.PUSH_PASSWORD_CHANGE);
                        } else {
                            if (logEnabled) {
                                new StringBuilder().append("Received unknown push:\n\n").append
                                        (bundleToString(extras).toString());
                            }
                        }
                    }

                    //Id zapytania (nigdzie nie wykorzystywane)
                    if (extras.containsKey("request_id")) {
                        String requestId = extras.getString("request_id");
                        // A non-numeric request_id throws here, which ends reading and leads to
                        // the push being dropped as described at the snapshot below.
                        Long.parseLong(requestId);
                    }

                    //wczytujemy id profilu
                    if (extras.containsKey("kid_id")) {
                        String kidId = extras.getString("kid_id");
                        pushData.setKidId(Long.parseLong(kidId));
                    }

                    //id profilu
                    if (extras.containsKey("kid")) {
                        // Both kid_id and kid set the same field; when both are present, kid is
                        // read later and wins.
                        String kidId = extras.getString("kid");
                        pushData.setKidId(Long.parseLong(kidId));
                    }

                    //Id aplikacji (nigdzie nie wykorzystywane)
                    if (extras.containsKey("app")) {
                        String application = extras.getString("app");
                        // A non-integer app value also throws and ends reading.
                        Integer.parseInt(application);
                    }

                    //Typ zapytania
                    if (extras.containsKey("type")) {
                        String type = extras.getString("type");
                        if (!"INSTALL".equalsIgnoreCase(type) && !"RUN".equalsIgnoreCase(type)
                                && !"BROWSE".equalsIgnoreCase(type)) {
                            "ADDITIONAL_TIME".equalsIgnoreCase(type);
                        }
                    }

                    //identyfikator, bez prefiksu http://
                    if (extras.containsKey("idn")) {
                        String idn = extras.getString("idn");
                        if (idn.startsWith("http://"))
                            idn = idn.replace("http://", "");
                        pushData.setIdentifier(idn);
                    }

                    //nazwa aplikacji
                    if (extras.containsKey("name")) {
                        String name = extras.getString("name");
                        if (name != null) {
                            name.length();
                        }
                    }

                    //tytuł push-a
                    if (extras.containsKey("title")) {
                        String title = extras.getString("title");
                        if (title != null) {
                            title.length();
                        }
                    }

                    if (extras.containsKey("granted")) {
                        String granted = extras.getString("granted");
                        // granted must be a decimal number, or reading ends just like an earlier
                        // parse failure.
                        pushData.setGrantedValue(Long.parseLong(granted));
                    }

                    //dodatkowy czas podany w minutach
                    if (extras.containsKey("additional_time")) {
                        String time = extras.getString("additional_time");
                        long minutes = Long.parseLong(time);
                        // Converts minutes to milliseconds; "5" gives 300000.
                        pushData.setAdditionalTime(minutes * 60000L);
                    }

                    //Id rejestracji GCM
                    if (extras.containsKey("reg_id")) {
                        regId = extras.getString("reg_id");
                    }

                    //Identyfikator użytkownika
                    if (extras.containsKey("user_id")) {
                        userId = extras.getString("user_id");
                    }

                    //Identyfikator użytkownika (uid)
                    if (extras.containsKey("uid")) {
                        // uid is read after user_id, so it wins when both are present.
                        userId = extras.getString("uid");
                    }

                    // Snapshot point. If anything earlier throws, the catch sets pushData to this
                    // still-null snapshot, and the next use of pushData throws into the outer
                    // catch, dropping the push. A failing timestamp parse after this point keeps
                    // the data.
                    checkedData = pushData;
                    //czas wygenerowania pusha
                    if (extras.containsKey("timestamp")) {
                        String timestamp = extras.getString("timestamp");
                        Long.parseLong(timestamp);
                    }
                } catch (Throwable e) {
                    //dane z bledem przed odczytem czasu sa odrzucane
                    pushData = checkedData;
                }

                // kidId goes to the registration check only for request responses with a positive
                // kid id; otherwise it stays null.
                String kidId = null;
                // The registration check runs only when reg_id is present and non-empty; pushes
                // without it go straight to the stored-kid test.
                if (regId != null && regId.length() > 0) {
                    if (pushData != null && pushData.getKidId() > 0L && pushData.getType() == PushNotificationData.PUSH_TYPE_REQUEST_RESPONSE) {
                        kidId = String.valueOf(pushData.getKidId());
                    }

                    getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
                    //pomijamy push o nowym zapytaniu i push z nieaktualna rejestracja
                    if (PushNotificationData.PUSH_TYPE_NEW_REQUEST == pushData.getType()
                            || !PushNotificationManager.isRegistrationCurrent(this, regId, userId, kidId)) {
                        // New-request pushes, and pushes for which isRegistrationCurrent is false,
                        // end processing here.
                        return;
                    }
                }

                // Only pushes whose kid id passes isUserIdStored are dispatched; a push with no
                // kid field carries id 0.
                if (PushNotificationManager.isUserIdStored(this, pushData.getKidId())) {
                    //przekazywanie informacji o blokadzie, jeśli istnieje
                    if (pushData != null) {
                        // Types without a case here, such as the warning and GPS types, trigger no
                        // action in this method.
                        switch (pushData.getType()) {
                            case PushNotificationData.PUSH_PERM_UPDATE:
                            case PushNotificationData.PUSH_TYPE_REQUEST_RESPONSE: {
                                // These action strings must equal those in
                                // PushNotificationsResultReceiver's filter, which forwards the
                                // data to PushNotificationManager.postResult.
                                broadcastResult(pushData, "com.syviria" + "." +
                                        "BroadcastNotificationResultReceiverResult");
                                break;
                            }
                            case PushNotificationData.PUSH_MASTER_LOCK_ON:
                                // The lock state goes to RequestThrottle directly rather than
                                // through a broadcast.
                                RequestThrottle.setLastResult(1);
                                break;
                            case PushNotificationData.PUSH_MASTER_LOCK_OFF:
                                RequestThrottle.setLastResult(0);
                                break;
                            case PushNotificationData.PUSH_PASSWORD_CHANGE:
                                // Sent on the warning action, which the result receiver turns into
                                // a notification and a launch of LauncherActivity.
                                broadcastResult(pushData, "com.syviria" + "." +
                                        "BroadcastNotificationResultReceiverWarning");
                                break;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            //ignorujemy błędy
        }
    }

    private void broadcastResult(PushNotificationData pushData, String action) {
        try {
            // pushData travels as a Serializable extra under "data", the key the result receiver
            // reads; any send failure is ignored.
            Intent intent = new Intent(action);
            intent.putExtra("data", pushData);
            sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (logEnabled) {
            new StringBuilder().append("onHandleIntent ").append(intent);
        }

        Bundle extras = intent.getExtras();
        com.google.android.gms.gcm.GoogleCloudMessaging gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this);
        // getMessageType reads the GCM message type from the intent, and the branches below use it
        // to decide which messages get parsed.
        String messageType = gcm.getMessageType(intent);
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            // Send errors are skipped, while deleted-message notices and normal messages both go
            // through handleExtras.
            if ("send_error".equals(messageType)) {
                //błędy wysyłania są pomijane
            } else if ("deleted_messages".equals(messageType)) {
                handleExtras(intent);
            } else if ("gcm".equals(messageType)) {
                handleExtras(intent);
            }
        }
        // Releases the wake lock that PushNotificationsReceiver took with startWakefulService. It
        // runs for every message type, including skipped ones.
        PushNotificationsReceiver.completeWakefulIntent(intent);
    }
}
