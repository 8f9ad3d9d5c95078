/*
 * HTTP request interceptor that adds default headers to outgoing requests. It also offers static
 * helpers that report whether any accessibility service from this app's package is enabled.
 * process skips CONNECT requests and prefers headers stored in the request parameters under
 * "http.default-headers" over those passed to the constructor. The accessibility check only runs
 * when accessibility is globally on. Below API 14 it reads the secure settings string; from API 14
 * on it scans the enabled service list from AccessibilityManager.
 */
package com.syviria.mobikid.launcher.service.accesibility;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.Args;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class DefaultHeadersInterceptor implements HttpRequestInterceptor {
    /**
     * May be null, as with the no-argument constructor; then only headers from the request
     * parameters are added.
     */
    private final Collection<? extends Header> defaultHeaders;

    public DefaultHeadersInterceptor() {
        this(null);
    }

    public DefaultHeadersInterceptor(Collection<? extends Header> defaultHeaders) {
        this.defaultHeaders = defaultHeaders;
    }

    /**
     * Matching is by package name only, so any enabled service from this app makes this true.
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
                // Each link from the service info down to the package name is null-checked before
                // comparing.
                if (service != null && service.getResolveInfo() != null && service.getResolveInfo().serviceInfo != null && service.getResolveInfo().serviceInfo.packageName != null && packageName.equals(service.getResolveInfo().serviceInfo.packageName)) {
                    isEnabled = true;
                    break;
                }
            }
        }
        return isEnabled;
    }

    /**
     * Tests whether the package name appears anywhere in the settings string; a null setting
     * throws inside the try and yields false.
     */
    private static boolean isServiceEnabledInSettings(Context context, String str) {
        boolean z = false;
        if (isAccessibilityManagerEnabled(context)) {
            try {
                z = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES).contains(str);
            } catch (Throwable th) {
            }
        }
        return z;
    }

    private static boolean isAccessibilityManagerEnabled(Context context) {
        return ((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled();
    }

    @Override
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
        Args.notNull(request, "HTTP request");
        // CONNECT requests get no default headers.
        if (!request.getRequestLine().getMethod().equalsIgnoreCase("CONNECT")) {
            Collection collection = (Collection) request.getParams().getParameter("http.default-headers");
            // Request-parameter headers replace the constructor's headers entirely rather than
            // merging with them.
            if (collection == null) {
                collection = this.defaultHeaders;
            }
            if (collection != null) {
                for (Header header : (Collection<Header>) collection) {
                    // addHeader appends, so a header already on the request stays alongside the
                    // default one.
                    request.addHeader(header);
                }
            }
        }
    }
}
