package com.syviria.mobikidbrowser.view.utils;

/**
 * What a TwoLinePageRowView lists.
 */
public enum PageRowType {
    BOOKMARK,
    HISTORY
}
