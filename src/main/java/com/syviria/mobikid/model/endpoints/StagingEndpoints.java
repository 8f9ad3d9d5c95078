/*
 * Supplies the staging server's URL set, which EndpointSelector chooses when its tier string
 * equals "STAGING" ignoring case. Every method other than rootUrl joins that root, which ends in
 * "/", with a relative path lacking a leading slash. The paths are the same ones the production
 * and development sets use, so only the host differs between tiers.
 */
package com.syviria.mobikid.model.endpoints;

/**
 * Holds no state; because the class is final, the rootUrl each method calls is always this class's
 * own.
 */
public final class StagingEndpoints implements Endpoints {

    @Override
    public String rootUrl() {
        // Changing this string moves every URL below; EndpointSelector's mobikid.server override
        // looks for exactly this text in each result and swaps it out.
        return "https://staging.backend.example/";
    }

    @Override
    public String loginUrl() {
        return rootUrl() + "login";
    }

    @Override
    public String registerUrl() {
        // Register lives under the access/ prefix, alongside the access methods and pending-status
        // paths.
        return rootUrl() + "access/register";
    }

    @Override
    public String addKidUrl() {
        return rootUrl() + "kids/add";
    }

    @Override
    public String appPermissionsUrl() {
        return rootUrl() + "app/get_permissions";
    }

    @Override
    public String appLastChangeUrl() {
        return rootUrl() + "app/last_change";
    }

    @Override
    public String kidsGetUrl() {
        return rootUrl() + "kids/get";
    }

    @Override
    public String sendChosenDataUrl() {
        return rootUrl() + "kids/send_chosen_data";
    }

    @Override
    public String siteLastChangeUrl() {
        return rootUrl() + "site/last_change";
    }

    @Override
    public String sitePermissionsUrl() {
        return rootUrl() + "site/get_permissions";
    }

    @Override
    public String kidsActivityUrl() {
        return rootUrl() + "kids/activity";
    }

    @Override
    public String appRequestUrl() {
        return rootUrl() + "app/request";
    }

    @Override
    public String appStatusUrl() {
        return rootUrl() + "app/status";
    }

    @Override
    public String siteRequestUrl() {
        return rootUrl() + "site/request";
    }

    @Override
    public String siteStatusUrl() {
        return rootUrl() + "site/status";
    }

    @Override
    public String setRegIdUrl() {
        return rootUrl() + "set_reg_id";
    }

    @Override
    public String clearRegIdUrl() {
        return rootUrl() + "clear_reg_id";
    }

    @Override
    public String versionsCheckUrl() {
        return rootUrl() + "versions/check";
    }

    @Override
    public String apkDownloadUrl() {
        return rootUrl() + "apk_download";
    }

    @Override
    public String notifUrl() {
        // This is the single path here with a trailing "/", so whatever is appended to it joins as
        // another path segment.
        return rootUrl() + "kids/notif/";
    }

    @Override
    public String versionsTimeconstUrl() {
        return rootUrl() + "versions/timeconst";
    }

    @Override
    public String masterBlockGetUrl() {
        return rootUrl() + "kids/master_block/get";
    }

    @Override
    public String masterBlockSetUrl() {
        return rootUrl() + "kids/master_block/set";
    }

    @Override
    public String kidsAvatarUrl() {
        return rootUrl() + "kids/avatar";
    }

    @Override
    public String avatarCategoriesUrl() {
        return rootUrl() + "avatar/categories";
    }

    @Override
    public String gifsInstructionsUrl() {
        return rootUrl() + "json/gifs_instructions";
    }

    @Override
    public String accessMethodsUrl() {
        return rootUrl() + "access/methods";
    }

    @Override
    public String pendingAccessStatusUrl() {
        return rootUrl() + "access/status/pending";
    }
}
