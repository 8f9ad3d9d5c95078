package com.syviria.mobikid.newconfiguration;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device-admin receiver of the app. DefaultAppManager requests, checks and removes admin rights
 * for this component; the policies are in res/xml/device_admin.xml.
 */
public final class AppAdmin extends DeviceAdminReceiver {
}
