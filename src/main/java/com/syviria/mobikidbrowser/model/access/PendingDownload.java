package com.syviria.mobikidbrowser.model.access;

/**
 * A download that waits until the page opened for it in tabId is allowed.
 */
final class PendingDownload {
    private final int tabId;
    private final String url;
    private final String mimeType;
    private final String fileName;

    PendingDownload(int tabId, String url, String mimeType, String fileName) {
        this.tabId = tabId;
        this.url = url;
        this.mimeType = mimeType;
        this.fileName = fileName;
    }

    final int getTabId() {
        return tabId;
    }

    final String getUrl() {
        return url;
    }

    final String getMimeType() {
        return mimeType;
    }

    final String getFileName() {
        return fileName;
    }
}
