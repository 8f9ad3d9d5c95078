/*
 * Loads and caches typefaces from assets, applies them to text views, and also serves as the
 * dismiss listener for a Blockade's showcase. getTypeface keeps one Typeface per family for text
 * style 1, for style 2 and for all other styles, so views asking for the same slot share one
 * object. applyFont works out the style from a view's attributes before asking for the typeface.
 * Each listener instance holds one Blockade and clears its showcase reference on dismiss.
 */
package com.syviria.mobikid.model.controlls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.siroccoshowcase.DismissListener;
import com.syviria.siroccoshowcase.Showcase;

public class FontHelper
    implements DismissListener
{

    FontHelper(Blockade blockade1)
    {
        blockade = blockade1;
    }

    // Typefaces for styles 1, 2 and the rest are cached per font family
    public static Typeface getTypeface(Context context, int i, FontFamily fontfamily)
    {
        // Only ROBOTO and RAJDHANI are cached. Any other family reaches the final createFromAsset
        // and gets a new Typeface on each call. Style values other than 1 and 2 share the default
        // slot.
        switch (i)
        {
        case 1:
            if (fontfamily == FontFamily.ROBOTO)
            {
                if (robotoCase1 == null)
                {
                    // Loaded on the first request and then kept for the life of the process,
                    // because the cache fields are static.
                    robotoCase1 = Typeface.createFromAsset(context.getAssets(), fontfamily.getAssetPath(i));
                }
                return robotoCase1;
            }
            if (fontfamily == FontFamily.RAJDHANI)
            {
                if (rajdhaniCase1 == null)
                {
                    rajdhaniCase1 = Typeface.createFromAsset(context.getAssets(), fontfamily.getAssetPath(i));
                }
                return rajdhaniCase1;
            }
            break;

        case 2:
            if (fontfamily == FontFamily.ROBOTO)
            {
                if (robotoCase2 == null)
                {
                    robotoCase2 = Typeface.createFromAsset(context.getAssets(), fontfamily.getAssetPath(i));
                }
                return robotoCase2;
            }
            if (fontfamily == FontFamily.RAJDHANI)
            {
                if (rajdhaniCase2 == null)
                {
                    rajdhaniCase2 = Typeface.createFromAsset(context.getAssets(), fontfamily.getAssetPath(i));
                }
                return rajdhaniCase2;
            }
            break;

        default:
            if (fontfamily == FontFamily.ROBOTO)
            {
                if (robotoDefault == null)
                {
                    robotoDefault = Typeface.createFromAsset(context.getAssets(), fontfamily.getAssetPath(i));
                }
                return robotoDefault;
            }
            if (fontfamily == FontFamily.RAJDHANI)
            {
                if (rajdhaniDefault == null)
                {
                    rajdhaniDefault = Typeface.createFromAsset(context.getAssets(), fontfamily.getAssetPath(i));
                }
                return rajdhaniDefault;
            }
            break;
        }
        return Typeface.createFromAsset(context.getAssets(), fontfamily.getAssetPath(i));
    }

    /**
     * The app's default typeface, Roboto regular.
     */
    public static Typeface getTypeface(Context context)
    {
        return getTypeface(context, 0, FontFamily.ROBOTO);
    }

    /**
     * Sets the typeface on a TextView, or on every TextView under a ViewGroup. A null view is left
     * alone.
     */
    public static void applyTypeface(View view, Typeface typeface)
    {
        if (view instanceof TextView)
        {
            ((TextView)view).setTypeface(typeface);
        } else
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup)view;
            // Buttons, check boxes and edit texts are TextView subclasses, so they take the first
            // branch; nested groups are walked recursively.
            for (int k = 0; k < group.getChildCount(); k++)
            {
                applyTypeface(group.getChildAt(k), typeface);
            }
        }
    }

    /**
     * The style starts at 0 and takes the textStyle from the view's style resource when one is
     * found. An explicit android:textStyle attribute then overrides it. For example, a style
     * giving 1 with no attribute yields 1, and an attribute of 2 yields 2 whatever the style says.
     */
    public static void applyFont(TextView textview, Context context, AttributeSet attributeset, FontFamily fontfamily)
    {
        int i;
        if (attributeset != null)
        {
            int j = attributeset.getStyleAttribute();
            if (j != -1)
            {
                TypedArray typedarray = context.obtainStyledAttributes(j, new int[] {
                    android.R.attr.textStyle
                });
                i = typedarray.getInt(0, 0);
                typedarray.recycle();
            } else
            {
                i = 0;
            }
            if (attributeset != null)
            {
                i = attributeset.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", i);
            }
        } else
        {
            i = 0;
        }
        Typeface typeface = getTypeface(context, i, fontfamily);
        if (typeface != null)
        {
            // The style has already chosen the asset, so 0 is passed here instead of asking
            // setTypeface to apply the style again. A null typeface leaves the view's font as it
            // was.
            textview.setTypeface(typeface, 0);
        }
    }

    // A showcase seen for more than two seconds is remembered by its tag
    @Override
    public final void onDismiss(Showcase showcase1)
    {
        // Cleared first, so getShowcaseVisibility turns false even when AppHelpers.e is not called.
        blockade.showcase = null;
        String tag = (String)showcase1.getShowcaseTag();
        // An untagged showcase is never recorded, and neither is one closed within 2000 ms, for
        // example after 1500 ms. The tags are the names ShowcaseStarter checks through
        // AppHelpers.d.
        if (tag != null && showcase1.getShowDuration() > 2000L)
        {
            AppHelpers.e(blockade.fabComponent.getContext(), tag);
        }
    }

    /**
     * Per-process caches filled lazily by getTypeface, one per family and style slot.
     */
    private static Typeface robotoDefault = null;
    private static Typeface robotoCase1 = null;
    private static Typeface robotoCase2 = null;
    private static Typeface rajdhaniDefault = null;
    private static Typeface rajdhaniCase1 = null;
    private static Typeface rajdhaniCase2 = null;
    private Blockade blockade;

}
