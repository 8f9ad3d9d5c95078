package com.syviria.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.syviria.mobikid.R;
import com.syviria.mobikid.language.LanguageListAdapter;
import com.syviria.mobikid.language.LanguageSelectListener;
import com.syviria.mobikid.locale.LocaleOption;

import java.util.ArrayList;

/**
 * Dialog which lets the user select the language from a list.
 */
public class DialogChangeLanguage extends DialogBase {
    
    /**
     * The main layout manager.
     */
    private RecyclerView.LayoutManager layoutManager;
    
    /**
     * The recycler view for the languages.
     */
    private RecyclerView recyclerView;
    
    /**
     * The adapter for the recycler view.
     */
    private LanguageListAdapter adapter;
    
    /**
     * A reference to the content view.
     */
    private View contentView;
    
    /**
     * Reference variable to the {@link Dialog}.
     */
    private AlertDialog dialog;
    
    /**
     * An unused listener reference.
     */
    private DialogCallback listener2;
    
    /**
     * Callback for when a language is selected.
     */
    private LanguageSelectListener languageListener = new DialogLauncher(this);
    
    /**
     * The confirm button.
     */
    private Button confirmButton;

    /**
     * Callback used when confirm button is clicked.
     */
    private View.OnClickListener confirmListener = new ChangeLanguageClickListener(this);
    
    /**
     * Initializes and sets up the recycler view to display the known languages.
     */
    private void populateLanguages() {
        
        // The selection flags on these options are changed below before the list goes to the
        // adapter.
        ArrayList<LocaleOption> liste = com.syviria.mobikid.utils.AppHelpers.o();
        
        String currentLanguage = com.syviria.mobikid.utils.AppHelpers.getLanguage(getContext());
        
        // find the correct on and set it as selected
        for (LocaleOption localeOption : liste) {
            // Only language codes are compared, ignoring case, so regional variants of the same
            // language match. Only the first match is selected; if there is no match, nothing is
            // selected.
            String currentLanguage2 = localeOption.getLocale().getLanguage();
            if (currentLanguage2.equalsIgnoreCase(currentLanguage)) {
                localeOption.setSelected(true);
                break;
            }
        }
        
        // The adapter is built after the selection flag is set, so the current language starts out
        // selected.
        this.adapter = new LanguageListAdapter(liste, languageListener, true);
        this.recyclerView.setAdapter(adapter);
    }
    
    /** Creates the dialog showing the language list. */
    @Override
    protected final Dialog createDialog() {
        
        // use the custom layout
        contentView = LayoutInflater.from(getActivity()).
                inflate(R.layout.dialog_recycler_view, null);
        
        //locate the views used
        recyclerView = (RecyclerView) contentView.findViewById(R.id.drv_list);
        confirmButton = (Button) contentView.findViewById(R.id.drv_action);
        confirmButton.setOnClickListener(confirmListener);
        
        // we dont care of what callback is used here
        setListener((DialogCallback)null);
        
        // create the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        
        this.dialog = builder.create();
        
        // Must run before the dialog is shown; the layout has no dialog title.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // create the layour manager
        this.layoutManager = new LinearLayoutManager(getContext());
        // A RecyclerView lays out nothing without a layout manager.
        this.recyclerView.setLayoutManager(layoutManager);
        // populate languages
        populateLanguages();
        
        return this.dialog;
    }
    
    /**
     * Called when a language has been selected. Closes the dialog and
     * passes the selected option on.
     * @param localeOption the option selected.
     */
    protected final void onLanguageSelected(final LocaleOption localeOption) {
        
        // The dialog is cancelled before the option is passed on, so the cancel and dismiss
        // handling runs first.
        this.dialog.cancel();
        
        com.syviria.mobikid.utils.AppHelpers.a(getActivity(), localeOption, false, true);
    }
    
    /**
     * Performs cleaning.
     */
    @Override
    protected final void releaseResources() {
        // release the adapter
        if(this.layoutManager != null) {
            // layoutManager and adapter are both set by createDialog, so both are null if the
            // dialog was never created.
            this.adapter.release();
            this.adapter = null;
        }
        
        //release the rest
        this.recyclerView = null;
        this.layoutManager = null;
        this.contentView = null;
        this.dialog = null;
        this.listener2 = null;
        this.confirmButton = null;
        this.listener = null;
        this.confirmListener = null;
        // These two listeners are assigned only at construction, so after release this instance
        // should not build its dialog again.
        this.languageListener = null;
    }
    
    /**
     * Does the menial task of dismissing the dialog.
     */
    protected final void cancelDialog() {
        this.dialog.cancel();
    }
}
