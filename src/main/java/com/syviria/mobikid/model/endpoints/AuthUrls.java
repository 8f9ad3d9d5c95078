/*
 * Holds the forgot-password page address. Its initializer reads EndpointSelector.baseUrl, so first
 * use of this class also runs EndpointSelector's setup, including any mobikid.server override.
 */
package com.syviria.mobikid.model.endpoints;

public final class AuthUrls {
    public static String forgotPasswordUrl = EndpointSelector.baseUrl + "login/forgot";

    static {
        String baseRootUrl = EndpointSelector.baseUrl;
        if ("RELEASE".equalsIgnoreCase("RELEASE")) {
            // Only the partner flavor uses its own forgot-password page.
            if ("clean".equals("partner")) {
                forgotPasswordUrl = "https://backend.example/login/forgot?v=partner";
            }
        }
    }
}
