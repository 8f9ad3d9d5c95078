/*
 * Immutable key and title pair; note the constructor takes the key first.
 */
package com.syviria.mobikid.launchdata;

public final class PackageLabel {
    private String title;
    private String key;

    public final String getTitle() { return title; }

    public final String getKey() { return key; }

    public PackageLabel(String key, String title) {
        this.title = title;
        this.key = key;
    }
}
