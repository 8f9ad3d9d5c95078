/*
 * Holds the values parsed from one push message. PushNotificationsIntentService fills it from the
 * message extras and sends it as the "data" extra of a broadcast to
 * PushNotificationsResultReceiver. The type holds one of the constants below, and the service uses
 * it to decide which action, if any, the push triggers.
 */
package com.syviria.mobikid.push_notifications;

import java.io.Serializable;

/**
 * Informacje z informacji PUSH o zapytaniu
 */
public final class PushNotificationData implements Serializable {

    //Zmienne instancji
    private long kidId;
    /**
     * Defaults to 0, which equals PUSH_TYPE_REQUEST_RESPONSE, so a push with no type or an unknown
     * type is treated as a request response.
     */
    private int type;
    private long grantedValue;
    /**
     * In milliseconds; the service converts the minutes it receives, so 5 becomes 300000.
     */
    private long additionalTime;
    private String identifier;

    //Typy powiadomień przychodzących z PUSH
    public static final int PUSH_TYPE_REQUEST_RESPONSE = 0;
    public static final int PUSH_TYPE_NEW_REQUEST = 1;
    public static final int PUSH_PERM_UPDATE = 2;//zmiany w uprawnieniach

    public static final int PUSH_TYPE_WARNING_LAUNCH = 3;
    public static final int PUSH_TYPE_WARNING_MOBILE_DATA_OFF = 4;
    public static final int PUSH_TYPE_WARNING_INVALID_PASS = 5;
    public static final int PUSH_TYPE_USAGES_BLOCK_ON = 6;
    public static final int PUSH_TYPE_USAGES_BLOCK_OFF = 7;
    public static final int PUSH_TYPE_GPS_OFF = 8;
    public static final int PUSH_TYPE_GPS_ON = 9;
    public static final int PUSH_TYPE_GPS_WEAK = 10;
    public static final int PUSH_MASTER_LOCK_ON = 11;
    public static final int PUSH_MASTER_LOCK_OFF = 12;
    public static final int PUSH_PASSWORD_CHANGE = 13;

    //Funkcje geters and setters
    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setKidId(long kidId) {
        this.kidId = kidId;
    }

    public final void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public final long getKidId() {
        return kidId;
    }

    public final void setGrantedValue(long grantedValue) {
        this.grantedValue = grantedValue;
    }

    public final long getGrantedValue() {
        return grantedValue;
    }

    public final void setAdditionalTime(long additionalTime) {
        this.additionalTime = additionalTime;
    }

    public final long getAdditionalTime() {
        return additionalTime;
    }

    public final String getIdentifier() {
        // Never returns null: a missing identifier comes back as an empty string.
        return identifier == null ? "" : identifier;
    }
}
