package com.syviria.mobikid.rules;

/**
 * A warning to be sent to the server.
 */
public final class Warning {
    /**
     * -1 marks a warning with no stored row; WarningSender then skips the delete after sending.
     */
    private long warningId = -1;
    private String warningType = "";
    private long warningTime = 0;

    /**
     * Creates a warning with an ID.
     *
     * @param warningId   The warning ID.
     * @param warningType The type of the warning.
     * @param warningTime The time of the warning.
     */
    public Warning(long warningId, String warningType, long warningTime) {
        // warningType becomes part of the request URL, and warningTime is sent as its decimal
        // text.
        this.warningId = warningId;
        this.warningType = warningType;
        this.warningTime = warningTime;
    }

    /**
     * Creates a warning that does not have an ID.
     *
     * @param warningType The type of the warning.
     * @param warningTime The time of the warning.
     */
    public Warning(String warningType, long warningTime) {
        this.warningType = warningType;
        this.warningId = -1; // no ID
        this.warningTime = warningTime;
    }

    /**
     * @return The warning type.
     */
    public final String getWarningType() {
        return warningType;
    }

    /**
     * @return The warning time.
     */
    public final long getWarningTime() {
        return warningTime;
    }

    /**
     * @return Warning's ID.
     */
    public final long getWarningId() {
        return warningId;
    }

    @Override
    public final String toString() {
        // The labels here differ from the field names.
        return "Warning{" +
                "vrcID=" + warningId +
                ", vrcType='" + warningType + '\'' +
                ", vrcWarningTime=" + warningTime +
                '}';
    }


}
