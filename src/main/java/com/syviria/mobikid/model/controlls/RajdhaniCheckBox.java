/*
 * A CheckBox that gets its typeface through FontHelper.applyFont with the ROBOTO family, and
 * renders String text as HTML markup.
 */
package com.syviria.mobikid.model.controlls;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class RajdhaniCheckBox extends CheckBox
{

    public RajdhaniCheckBox(Context context)
    {
        super(context);
        applyRajdhaniFont(context, null);
    }

    public RajdhaniCheckBox(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        applyRajdhaniFont(context, attributeset);
    }

    public RajdhaniCheckBox(Context context, AttributeSet attributeset, int i)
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

    // Plain strings are rendered as HTML
    @Override
    public void setText(CharSequence charsequence, android.widget.TextView.BufferType buffertype)
    {
        // Only String input is parsed. A Spanned or other CharSequence, including the result of
        // Html.fromHtml, is set unchanged and is not parsed a second time; null also goes to the
        // super call as given. For example, the String "<b>On</b>" shows "On" in bold.
        if (charsequence instanceof String)
        {
            super.setText(Html.fromHtml((String)charsequence), buffertype);
            return;
        } else
        {
            super.setText(charsequence, buffertype);
            return;
        }
    }
}
