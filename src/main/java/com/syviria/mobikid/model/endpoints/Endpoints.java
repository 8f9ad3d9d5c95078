package com.syviria.mobikid.model.endpoints;

/**
 * One set of server URLs. ProductionEndpoints, StagingEndpoints and DevEndpoints differ only in
 * rootUrl(); EndpointSelector picks one.
 */
public interface Endpoints {
    String rootUrl();
    String loginUrl();
    String registerUrl();
    String addKidUrl();
    String appPermissionsUrl();
    String appLastChangeUrl();
    String kidsGetUrl();
    String sendChosenDataUrl();
    String siteLastChangeUrl();
    String sitePermissionsUrl();
    String kidsActivityUrl();
    String appRequestUrl();
    String appStatusUrl();
    String siteRequestUrl();
    String siteStatusUrl();
    String setRegIdUrl();
    String clearRegIdUrl();
    String versionsCheckUrl();
    String apkDownloadUrl();
    String notifUrl();
    String versionsTimeconstUrl();
    String masterBlockGetUrl();
    String masterBlockSetUrl();
    String kidsAvatarUrl();
    String avatarCategoriesUrl();
    String gifsInstructionsUrl();
    String accessMethodsUrl();
    String pendingAccessStatusUrl();
}
