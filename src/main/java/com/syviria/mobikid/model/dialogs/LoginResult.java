package com.syviria.mobikid.model.dialogs;

/**
 * The login reply: the server's status (3 or 1 logged in, 2 payment needed, 4 registration needed,
 * anything else refused) and its message.
 */
public final class LoginResult {
    /** The status before any login reply was read. */
    public static final int UNSET_STATUS = -1;

    private final int status;
    private final String message;

    public LoginResult(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public final int getStatus() {
        return status;
    }

    public final String getMessage() {
        return message;
    }
}
