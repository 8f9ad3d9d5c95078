/*
 * Picks one Endpoints implementation when the class loads and copies each of its URLs into a
 * public static final field, so the rest of the program reads plain constants. The static block
 * runs first: it chooses production, staging or development by the tier string, then, if the
 * mobikid.server property is set, wraps that choice in a proxy that rewrites the root. Only after
 * that do the field initializers below call into activeEndpoints, each exactly once.
 */
package com.syviria.mobikid.model.endpoints;

public final class EndpointSelector {

    private static Endpoints activeEndpoints;

    static {
        // The tier match ignores case: "RELEASE" gives production, "DEV_DOT" development,
        // "STAGING" staging, and any other value falls back to development.
        if ("RELEASE".equalsIgnoreCase("RELEASE")) {
            activeEndpoints = new ProductionEndpoints();
        } else if ("RELEASE".equalsIgnoreCase("DEV_DOT")) {
            activeEndpoints = new DevEndpoints();
        } else if ("RELEASE".equalsIgnoreCase("STAGING")) {
            activeEndpoints = new StagingEndpoints();
        } else {
            activeEndpoints = new DevEndpoints();
        }
        // The system property mobikid.server (a root URL ending in "/"), when set, replaces the
        // chosen root in every URL below, so runs and tests reach a local stand-in server.
        final String server = System.getProperty("mobikid.server"), root = activeEndpoints.rootUrl();
        if (server != null) {
            final Endpoints chosen = activeEndpoints;
            activeEndpoints = (Endpoints) java.lang.reflect.Proxy.newProxyInstance(Endpoints.class.getClassLoader(),
                    new Class<?>[]{Endpoints.class}, (proxy, method, args) -> ((String) method.invoke(chosen, args)).replace(root, server));
        }
    }

    /**
     * This and every field below must stay after the static block, because Java runs static
     * initializers in textual order; placed above it, activeEndpoints would still be null. The
     * property is read only once, so setting it after class load has no effect.
     */
    public static final String baseUrl = activeEndpoints.rootUrl();

    /**
     * 30000 milliseconds, that is 30 seconds; this value does not depend on the chosen endpoints.
     */
    public static final long timeoutMillis = 30000L;

    public static final String addKidUrl = activeEndpoints.addKidUrl();

    public static final String loginUrl = activeEndpoints.loginUrl();

    public static final String registerUrl = activeEndpoints.registerUrl();

    public static final String appPermissionsUrl = activeEndpoints.appPermissionsUrl();

    public static final String appLastChangeUrl = activeEndpoints.appLastChangeUrl();

    public static final String kidsGetUrl = activeEndpoints.kidsGetUrl();

    public static final String siteLastChangeUrl = activeEndpoints.siteLastChangeUrl();

    public static final String sitePermissionsUrl = activeEndpoints.sitePermissionsUrl();

    public static final String sendChosenDataUrl = activeEndpoints.sendChosenDataUrl();

    public static final String kidsActivityUrl = activeEndpoints.kidsActivityUrl();

    public static final String appRequestUrl = activeEndpoints.appRequestUrl();
    public static final String siteRequestUrl = activeEndpoints.siteRequestUrl();

    public static final String appStatusUrl = activeEndpoints.appStatusUrl();
    public static final String siteStatusUrl = activeEndpoints.siteStatusUrl();

    public static final String setRegIdUrl = activeEndpoints.setRegIdUrl();
    public static final String clearRegIdUrl = activeEndpoints.clearRegIdUrl();

    public static final String apkDownloadUrl = activeEndpoints.apkDownloadUrl();

    public static final String masterBlockGetUrl = activeEndpoints.masterBlockGetUrl();
    public static final String masterBlockSetUrl = activeEndpoints.masterBlockSetUrl();

    public static final String kidsAvatarUrl = activeEndpoints.kidsAvatarUrl();
    public static final String avatarCategoriesUrl = activeEndpoints.avatarCategoriesUrl();
    public static final String gifsInstructionsUrl = activeEndpoints.gifsInstructionsUrl();

    public static final String versionsCheckUrl = activeEndpoints.versionsCheckUrl();
    public static final String versionsTimeconstUrl = activeEndpoints.versionsTimeconstUrl();
    public static final String notifUrl = activeEndpoints.notifUrl();

    public static final String accessMethodsUrl = activeEndpoints.accessMethodsUrl();
    public static final String pendingAccessStatusUrl = activeEndpoints.pendingAccessStatusUrl();
}
