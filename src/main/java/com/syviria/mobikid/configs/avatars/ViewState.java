package com.syviria.mobikid.configs.avatars;

/**
 * States of ImagePickerFragment.showState: the loading placeholder or the image grid.
 */
final class ViewState {
    static final int PLACEHOLDER = 0;
    static final int CONTENT = 1;

    private ViewState() {
    }
}
