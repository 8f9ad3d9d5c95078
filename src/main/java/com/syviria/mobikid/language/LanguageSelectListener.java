package com.syviria.mobikid.language;

import com.syviria.mobikid.locale.LocaleOption;

/**
 * Told which language was picked in a language list.
 */
public interface LanguageSelectListener {

    void onLanguageSelected(LocaleOption option);
}
