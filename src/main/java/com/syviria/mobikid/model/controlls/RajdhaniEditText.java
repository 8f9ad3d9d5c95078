/*
 * An EditText that gets its typeface through FontHelper.applyFont with the ROBOTO family. Unlike
 * the text view and the check box here, it sets its text as given, with no HTML parsing.
 */
package com.syviria.mobikid.model.controlls;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.EditText;

public class RajdhaniEditText extends EditText
{

    public RajdhaniEditText(Context context)
    {
        super(context);
        applyRajdhaniFont(context, null);
    }

    public RajdhaniEditText(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        applyRajdhaniFont(context, attributeset);
    }

    public RajdhaniEditText(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        applyRajdhaniFont(context, attributeset);
    }

    private void applyRajdhaniFont(Context context, AttributeSet attributeset)
    {
        // isInEditMode is true in the layout editor; there applyFont is skipped and the view keeps
        // its default typeface.
        if (!isInEditMode())
        {
            FontHelper.applyFont(this, context, attributeset, FontFamily.ROBOTO);
        }
        ViewCompat.setImportantForAccessibility(this, 2);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        destroyDrawingCache();
    }
}
