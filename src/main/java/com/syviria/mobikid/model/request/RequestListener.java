/*
 * Callbacks that submitRequest attaches to a RequestItem; the request code calls onRequestUpdate
 * with the item and a boolean.
 */
package com.syviria.mobikid.model.request;

import com.syviria.framework.cache.core.error.PageError;

public interface RequestListener
{
    void onRequestStart(RequestItem request);
    void onRequestUpdate(RequestItem request, boolean success);
    void onRequestComplete(RequestItem request, PageError error);
}
