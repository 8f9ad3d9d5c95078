/*
 * Holds one parsed server reply, which ResponseParser fills and the request handlers read; flags
 * stay as the ints from the JSON.
 */
package com.syviria.mobikid.model.request;

import com.syviria.fabcomponent.FabStateListener;

import java.util.ArrayList;
import java.util.List;

public final class Response {
    private int status;
    private List<FabStateListener> items;
    private String message;
    private int requestId;
    private int hasResponse;
    private int granted;
    /**
     * Kept in milliseconds; the parser has already converted it from minutes.
     */
    private long additionalTime;

    public Response() {
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setAdditionalTime(long additionalTime) {
        this.additionalTime = additionalTime;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setItems(List<FabStateListener> items) {
        this.items = items;
    }

    public final int getGranted() {
        return this.granted;
    }

    public final void setGranted(int granted) {
        this.granted = granted;
    }

    public final List<FabStateListener> getItems() {
        // Never returns null: a missing list is replaced by an empty ArrayList that stays stored,
        // so items added through the returned list remain in this response.
        if(this.items == null) {
            this.items = new ArrayList();
        }

        return this.items;
    }

    public final void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public final int getRequestId() {
        return this.requestId;
    }

    public final void setHasResponse(int hasResponse) {
        this.hasResponse = hasResponse;
    }

    public final boolean isHasResponse() {
        // Only the value 1 counts as true; 0, 2 or -1 all give false.
        return this.hasResponse == 1;
    }

    public final long getAdditionalTime() {
        return this.additionalTime;
    }
}
