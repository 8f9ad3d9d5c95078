package com.syviria.mobikid.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syviria.mobikid.R;

/**
 * Adapter listy przełączników ustawień.
 *
 */
final class SettingsAdapter extends BaseAdapter {
    /**
     * Fragment do którego obiekt jest przypisany.
     */
    final SettingsFragment owner;

    /**
     * Konstruktor przyjmujący obiekt fragmentu.
     * @param settingsFragment fragment do którego obiekt jest przypisany.
     */
    SettingsAdapter(final SettingsFragment settingsFragment) {
        super();
        this.owner = settingsFragment;
    }

    /**
     * Pobieranie Liczby elementów.
     * @return liczba elementów
     */
    @Override
    public int getCount() {
        // Reads the fragment's list on every call, so entries removed before binding are not
        // counted.
        return this.owner.items.size();
    }

    /**
     * Zwraca element.
     * @param i pozycja
     * @return zawsze null
     */
    @Override
    public Object getItem(final int i) {
        return null;
    }

    /**
     * Zwraca identyfikator elementu,
     * zawsze 0
     * @param i pozycja
     * @return numer id
     */
    @Override
    public long getItemId(final int i) {
        return 0;
    }

    /**
     * Zwraca widok dla pojedynczego elementu listy.
     * @param i pozycja.
     * @param covern widok do ponownego użycia.
     * @param parent nadrzędny widok.
     * @return widok
     */
    @Override
    public View getView(final int i, final View covern, final ViewGroup parent) {
        // Row views are inflated by the kind of the row that first needs them. The adapter reports
        // a single view type, so a recycled view is assumed to carry a ButtonHolder and the layout
        // for the current row's kind.
        View cover = covern;
        if (cover == null) {
            switch (this.owner.items.get(i).getType()) {
                case TOGGLE:
                    cover = this.owner.getActivity().getLayoutInflater().inflate(R.layout.settings_toggle_item, null);
                    final ButtonHolder buttonHolder = new ButtonHolder(this.owner);
                    buttonHolder.content = cover.findViewById(R.id.checkbox);
                    buttonHolder.button = (Button) cover.findViewById(R.id.button);
                    cover.setTag(buttonHolder);
                    break;
                case PIN:
                    cover = this.owner.getActivity().getLayoutInflater().inflate(R.layout.settings_pin_item, null);
                    final ButtonHolder holder2 = new ButtonHolder(this.owner);
                    holder2.content = cover.findViewById(R.id.checkbox);
                    holder2.button = (Button) cover.findViewById(R.id.button);
                    cover.setTag(holder2);
                    break;
                default: break;
            }

        }
        // Clicks are handled by the button, not the row, so any listener left on a recycled row is
        // cleared.
        cover.setOnClickListener(null);
        final ButtonHolder holder = (ButtonHolder) cover.getTag();

        switch (this.owner.items.get(i).getType()) {
            case TOGGLE:
                // The checkbox shows the stored value; a key that was never written reads as
                // checked.
                final boolean isChecked = SettingsLoader.isSettingEnabled(this.owner.getActivity(), this.owner.items.get(i).getKey(), true);
                final CheckBox checkbox = (CheckBox) holder.content;
                checkbox.setChecked(isChecked);
                checkbox.setText(this.owner.items.get(i).getName());
                // The position travels in the button tag, and ToggleClickListener reads it back as
                // an Integer.
                holder.button.setTag(Integer.valueOf(i));
                holder.button.setOnClickListener(new ToggleClickListener(this));
                break;
            case PIN:
                final TextView titleView = (TextView) holder.content;
                titleView.setText(this.owner.items.get(i).getName());
                holder.button.setOnClickListener(new PinClickListener(this));
                break;
            default: break;
        }
        return cover;
    }
}
