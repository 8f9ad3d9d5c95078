/*
 * A TextView that takes its typeface from FontHelper with the ROBOTO family. It passes all
 * non-null text through LocalizedStrings.localize before display and renders String results as
 * HTML.
 */
package com.syviria.mobikid.model.controlls;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syviria.mobikid.utils.strings.LocalizedStrings;

public class RajdhaniTextView extends TextView
{

    public RajdhaniTextView(Context context)
    {
        super(context);
        applyRajdhaniFont(context, null);
    }

    public RajdhaniTextView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        applyRajdhaniFont(context, attributeset);
    }

    public RajdhaniTextView(Context context, AttributeSet attributeset, int i)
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

    // Null text is ignored; other text is localized and rendered as HTML
    @Override
    public void setText(CharSequence charsequence, TextView.BufferType buffertype)
    {
        // Because null returns early, setText(null) keeps the current text instead of clearing it.
        if (charsequence != null)
        {
            // The input is turned into a String first, so any spans in it are dropped. The type of
            // localize's result picks the branch below: a String is parsed as HTML, and anything
            // else is set directly.
            charsequence = LocalizedStrings.localize(getContext(), charsequence.toString());
            if (charsequence instanceof String)
            {
                super.setText(Html.fromHtml((String)charsequence), buffertype);
                return;
            } else
            {
                super.setText(charsequence, buffertype);
                return;
            }
        } else
        {
            return;
        }
    }
}
