package com.syviria.framework.fragments.dialogs;

import android.view.View;

/**
 * Any click on the attached view cancels the language dialog.
 */
final class ChangeLanguageClickListener implements View.OnClickListener {

    private DialogChangeLanguage language;
    
    ChangeLanguageClickListener(DialogChangeLanguage language) {
        this.language = language;
    }

    @Override
    public final void onClick(View v) {
        this.language.cancelDialog();
    }

}
