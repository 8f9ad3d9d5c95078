/*
 * A LinearLayout that inflates an error layout into itself and keeps its text view. The text can
 * be set from a resource id or a plain string, and show and hide switch the layout's own
 * visibility.
 */
package com.syviria.mobikid.model.controlls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syviria.mobikid.R;
import com.syviria.mobikid.utils.strings.LocalizedStrings;

public class ErrorView extends LinearLayout {

    private TextView errorView;

    public ErrorView(Context context) {
        super(context);
        initViews();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this, so errorView is set before any setErrorText call. Passing true
     * as the attach argument adds the inflated views as children of this layout.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_error, this, true);
        errorView = (TextView) findViewById(R.id.error_text);
        findViewById(R.id.error_retry);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setErrorText(int resId) {
        // The resource is resolved through LocalizedStrings instead of the context's resources.
        String res = LocalizedStrings.getString(getContext(), resId);
        errorView.setText(res);
    }

    public void setErrorText(String text) {
        errorView.setText(text);
    }

}
