/*
 * Builds the change-PIN form. Submit handling goes to PasswordSaveClickListener, and the keyboard
 * action on the new-password field presses the same button. An action result of type 23, received
 * before the view is built, decides whether the form also asks for the current password. The
 * listeners read that flag and the fields directly from this fragment.
 */
package com.syviria.mobikid.configs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;

public final class PasswordFragment extends Fragment implements ActionCallback {

    protected EditText passwordField;
    protected EditText confirmField;
    protected EditText oldPasswordField;
    protected Button submitButton;
    private View rootView;

    /**
     * This is set only by a type-23 result carrying a Boolean. It picks the layout and decides
     * whether oldPasswordField is bound, so that field stays null while this is false.
     */
    boolean hasOldPassword = false;

    /*
     * private properties
     */
    private View.OnClickListener submitClickListener;
    private TextView.OnEditorActionListener editorActionListener;

    public PasswordFragment() {
        this.submitClickListener = new PasswordSaveClickListener(this);
        this.editorActionListener = new PasswordEditorActionListener(this);

    }

    @Override
    public final boolean onActionResult(ActionResult result) {
        if (null != result) {
            switch (result.getType()) {
                // A value that is not a Boolean is ignored, leaving the previous setting in place.
                case 23:
                    if( result.getValue() instanceof Boolean )
                        hasOldPassword = ((Boolean) result.getValue()).booleanValue();
                    break;
            }
        }
        return true;
    }

    @Override
    public final boolean onBackPressed() {
        return false;
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts are inflated with a null parent and get the same title. Only when
        // hasOldPassword is set is the old-password row shown and bound.
        int layoutId = R.layout.change_password;
        if( hasOldPassword )
            layoutId = R.layout.change_password_confirm;

        rootView = inflater.inflate(layoutId, null);
        TextView title = (TextView)rootView.findViewById(R.id.passwordTitle);
        title.setText(R.string.password_title_change);

        if( hasOldPassword ) {
            View oldPassView = rootView.findViewById(R.id.oldPassInputLayout);
            oldPassView.setVisibility(View.VISIBLE);
            title = (TextView)rootView.findViewById(R.id.oldPassTitle);
            title.setText(R.string.confirm_previous_password);

            oldPasswordField = (EditText) rootView.findViewById(R.id.oldPasswordField);
        }
        submitButton = (Button)rootView.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(submitClickListener);
        
        this.passwordField = (EditText)this.rootView.findViewById(R.id.passwordField);
        // Only the new-password field gets the editor listener; the confirm field has none.
        this.passwordField.setOnEditorActionListener(this.editorActionListener);
        
        this.confirmField = (EditText) this.rootView.findViewById(R.id.confirmPasswordField);
        return this.rootView;
    }
    
    @Override
    public final void onResume() {
        super.onResume();
    }
}
