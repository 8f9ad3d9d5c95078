package com.syviria.framework.utils;

/**
 * Narzędzie do numerów telefonów
 */
public final class PhoneNumbers {

    /**
     * Nadanie plusa
     * @param phoneNo - Numer wejściowy
     * @return Numer z plusem
     */
    public static String addPlusPrefix(final String phoneNo) {
        String result = phoneNo;
        if (null != phoneNo && !phoneNo.startsWith("+")) {
            result = new StringBuilder("+").append(result).toString();
        }
        return result;
    }
}
