/*
 * An ErrorView that also marks an attached EditText. show switches the field's background to the
 * error drawable and hide restores the normal selector. With no field attached it behaves like a
 * plain ErrorView.
 */
package com.syviria.mobikid.model.controlls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import com.syviria.mobikid.R;

public class EditTextErrorView extends ErrorView
{

    public EditTextErrorView(Context context)
    {
        super(context);
    }

    public EditTextErrorView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    @Override
    public final void show()
    {
        if (inputField != null)
        {
            inputField.setBackgroundResource(R.drawable.edittext_error);
        }
        super.show();
    }

    /**
     * May be set at any time; show and hide skip a null field.
     */
    public final void setInputField(EditText edittext)
    {
        inputField = edittext;
    }

    @Override
    public final void hide()
    {
        if (inputField != null)
        {
            inputField.setBackgroundResource(R.drawable.edit_text_selector);
        }
        super.hide();
    }

    private EditText inputField;
}
