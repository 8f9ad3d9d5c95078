package com.syviria.mobikid.model.controlls;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * Numeric pad that writes into pinField. All digit keys and the image button share one click
 * listener, and a tap on the pad root submits the PIN to pinEnteredListener and clears.
 */
public class PinPad extends RelativeLayout
{

    public PinPad(Context context)
    {
        super(context);
        init(context);
    }

    public PinPad(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        init(context);
    }

    public PinPad(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(2130903165, this);
        padRoot = findViewById(2131690026);
        padRoot.setOnClickListener(clearClickListener);
        pinField = (EditText)findViewById(2131690014);
        ((RajdhaniButton)findViewById(2131690025)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(2131690015)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(2131690016)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(2131690017)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(2131690018)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(2131690019)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(2131690020)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(2131690021)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(2131690022)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(2131690023)).setOnClickListener(digitClickListener);
        ((ImageButton)findViewById(2131690024)).setOnClickListener(digitClickListener);
    }

    public final void clearPin()
    {
        pinField.setText("");
    }

    // Starts over once the pin reaches 8 characters
    protected final void appendDigit(Character character)
    {
        if (pinField.getText().length() >= 8)
        {
            // E.g. with "12345678" shown, pressing 9 leaves "9" rather than a 9-digit pin.
            pinField.getText().delete(0, pinField.getText().length());
        }
        pinField.setText(pinField.getText().append(character.charValue()));
    }

    protected final void deleteDigit()
    {
        Editable editable = pinField.getText();
        // Deleting from an empty field does nothing.
        if (editable.length() > 0)
        {
            pinField.setText(editable.delete(editable.length() - 1, editable.length()));
        }
    }

    /**
     * Called by a tap on the pad root with the entered PIN.
     */
    public void setPinEnteredListener(TextValidator textvalidator)
    {
        pinEnteredListener = textvalidator;
    }

    private View.OnClickListener clearClickListener = new PinClearClickListener(this);
    private View.OnClickListener digitClickListener = new PinPadClickListener(this, 125L);
    protected TextValidator pinEnteredListener;
    protected EditText pinField;
    private View padRoot;
}
