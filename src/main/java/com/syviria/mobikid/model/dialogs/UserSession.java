package com.syviria.mobikid.model.dialogs;

/**
 * The parent's session as SessionStore keeps it: the login, the parent and kid ids and an extra
 * value (the settings banner URL).
 */
public final class UserSession {
    private final String login;
    private String parentId;
    private String kidId;
    private String extra;

    public UserSession(String login) {
        this.login = login;
    }

    public final String getLogin() {
        return login;
    }

    public final String getParentId() {
        return parentId;
    }

    public final void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public final String getKidId() {
        return kidId;
    }

    public final void setKidId(String kidId) {
        this.kidId = kidId;
    }

    public final String getExtra() {
        return extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }
}
