/*
 * Builds a PIN entry pad from its own layout and keeps the typed text in an EditText, which
 * appendDigit never lets grow past eight characters. The ten digit keys and the backspace key
 * share one PinPadClickListener created with the value 125. The pad root gets a
 * PinClearClickListener. appendDigit, deleteDigit and clearPin are the edit operations, and the
 * protected pinField and pinEnteredListener fields are reachable from other classes in this
 * package.
 */
package com.syviria.mobikid.model.controlls;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.syviria.mobikid.R;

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
        LayoutInflater.from(context).inflate(R.layout.view_pin_pad, this);
        padRoot = findViewById(R.id.pin_pad_root);
        // The listener fields are assigned in their initializers, which run before the constructor
        // body calls init, so neither is null here.
        padRoot.setOnClickListener(clearClickListener);
        pinField = (EditText)findViewById(R.id.pin_pad_field);
        ((RajdhaniButton)findViewById(R.id.pad_0)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(R.id.pad_1)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(R.id.pad_2)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(R.id.pad_3)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(R.id.pad_4)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(R.id.pad_5)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(R.id.pad_6)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(R.id.pad_7)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(R.id.pad_8)).setOnClickListener(digitClickListener);
        ((RajdhaniButton)findViewById(R.id.pad_9)).setOnClickListener(digitClickListener);
        ((ImageButton)findViewById(R.id.pad_backspace)).setOnClickListener(digitClickListener);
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
            // With 8 characters already typed, a ninth digit first empties the field and then
            // leaves just that digit, so the length cycles from 1 to 8.
            pinField.getText().delete(0, pinField.getText().length());
        }
        // append edits the field's own Editable, and setText passes the edited text back to the
        // field.
        pinField.setText(pinField.getText().append(character.charValue()));
    }

    protected final void deleteDigit()
    {
        Editable editable = pinField.getText();
        // An empty field is left alone; otherwise exactly the last character is removed.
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
    /**
     * One listener instance serves all eleven keys.
     */
    private View.OnClickListener digitClickListener = new PinPadClickListener(this, 125L);
    protected TextValidator pinEnteredListener;
    protected EditText pinField;
    private View padRoot;
}
