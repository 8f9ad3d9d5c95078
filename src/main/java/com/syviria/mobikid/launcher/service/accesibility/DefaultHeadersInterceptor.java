package com.syviria.mobikid.launcher.service.accesibility;

import a.a.a.d_2;
import a.a.a.m.e;
import a.a.a.p;
import a.a.a.q;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import java.util.Collection;
import java.util.Iterator;

public class DefaultHeadersInterceptor implements q {
    private final Collection<? extends d_2> defaultHeaders;

    public DefaultHeadersInterceptor() {
        this(null);
    }

    public DefaultHeadersInterceptor(Collection<? extends d_2> defaultHeaders) {
        this.defaultHeaders = null;
    }

    /**
     * True when any enabled accessibility service belongs to this package. Below API 14 it reads
     * the secure setting instead.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        boolean isEnabled = false;
        String packageName = context.getPackageName();
        if (Build.VERSION.SDK_INT < 14) {
            return isServiceEnabledInSettings(context, packageName);
        }
        if (isAccessibilityManagerEnabled(context)) {
            Iterator it = ((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).getEnabledAccessibilityServiceList(-1).iterator();
            while (it.hasNext()) {
                AccessibilityServiceInfo service = (AccessibilityServiceInfo) it.next();
                // Matches by package name only, so any of this app's services counts.
                if (service != null && service.getResolveInfo() != null && service.getResolveInfo().serviceInfo != null && service.getResolveInfo().serviceInfo.packageName != null && packageName.equals(service.getResolveInfo().serviceInfo.packageName)) {
                    isEnabled = true;
                    break;
                }
            }
        }
        return isEnabled;
    }

    private static boolean isServiceEnabledInSettings(Context context, String str) {
        boolean z = false;
        if (isAccessibilityManagerEnabled(context)) {
            try {
                // Substring match on the setting. A null setting throws, is caught, and gives
                // false.
                z = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES).contains(str);
            } catch (Throwable th) {
            }
        }
        return z;
    }

    private static boolean isAccessibilityManagerEnabled(Context context) {
        return ((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled();
    }

    /**
     * CONNECT requests get no default headers. Headers from the request's "http.default-headers"
     * parameter take priority over the field.
     */
    @Override
    public void a(p request, e context) {
        com.google.android.gms.maps.model.b_2.a(request, "HTTP request");
        if (!request.g().a().equalsIgnoreCase("CONNECT")) {
            Collection collection = (Collection) request.f().a("http.default-headers");
            if (collection == null) {
                collection = this.defaultHeaders;
            }
            // When neither source has headers, nothing is added.
            if (collection != null) {
                for (d_2 header : (Collection<d_2>) collection) {
                    request.a(header);
                }
            }
        }
    }
}
