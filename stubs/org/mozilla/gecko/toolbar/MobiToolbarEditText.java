/* Stand-in for the Gecko engine's URL bar editor (org.mozilla.gecko.toolbar.MobiToolbarEditText), inflated from XML:
   an EditText that hands its text to the filter listener on every change while it has focus. */
package org.mozilla.gecko.toolbar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class MobiToolbarEditText extends EditText {
    private p filterListener;

    public MobiToolbarEditText(Context context) {
        super(context);
        init();
    }

    public MobiToolbarEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final p listener = filterListener;
                if (listener != null && hasFocus()) {
                    listener.a(s.toString(), a_2.TEXT);
                }
            }
        });
    }

    public void setOnFilterListener(p listener) {
        filterListener = listener;
    }
}
