package com.syviria.mobikid.configs.allowedapps;

/**
 * Names the stage of the allowed-apps chain that reported to a ResultListener. LOAD and UPDATE come
 * from the permission sync (AppsSyncTask), DIALOG from the export of the choices
 * (AppsFileExportTask) and MAP from applying the permissions (PermissionUpdateTask).
 */
public final class ResultCode {
    public static final int LOAD = 0;
    public static final int DIALOG = 1;
    public static final int UPDATE = 2;
    public static final int MAP = 3;

    private ResultCode() {
    }
}
