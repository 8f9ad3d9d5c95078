package com.syviria.mobikid.update;

/** UpdateResult */
public final class UpdateResult {

    /** Unknown result, default code */
    public static final UpdateResult UNKNOWN = new UpdateResult(-1);

    /** The code value */
    private int code;

    /** The addional data object */
    private Object data;

    /** The message */
    private String message;

    /**
     * Instantiate UpdateResult
     * @param param The param value
     */
    public UpdateResult(final int param) {
        code = param;
    }

    /**
     * Instantiate UpdateResult
     * @param param The param value
     * @param text The message text
     */
    public UpdateResult(final int param, final String text) {
        this(param);
        message = text;
    }

    /**
     * Get the code value
     * @return the code
     */
    public final int getCode() {
        return code;
    }

    /**
     * Set the data object
     * @param object Data
     */
    public final void setData(final Object object) {
        data = object;
    }

    /**
     * Get the data object
     * @return the data
     */
    public final Object getData() {
        return data;
    }

    /**
     * Get the message
     * @return The message
     */
    public final String getMessage() {
        return message;
    }

}
