package com.syviria.mobikid.language;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.syviria.mobikid.locale.LocaleOption;
import com.syviria.mobikid.model.controlls.FontHelper;

import java.util.ArrayList;

/**
 * One row per language. A tap makes that row the only selected one and tells the listener.
 */
public final class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageHolder> {

    private ArrayList<LocaleOption> options;
    private LanguageSelectListener listener;
    private final boolean showSelection;

    /**
     * @param showSelection when true each row shows a check mark on the selected language
     */
    public LanguageListAdapter(ArrayList<LocaleOption> options, LanguageSelectListener listener, boolean showSelection) {
        this.options = options;
        this.listener = listener;
        this.showSelection = showSelection;
    }

    @Override
    public final LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        CheckedTextView row = new CheckedTextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        FontHelper.applyTypeface(row, FontHelper.getTypeface(context));
        if (showSelection) {
            TypedArray attrs = context.obtainStyledAttributes(new int[] {android.R.attr.listChoiceIndicatorSingle});
            row.setCheckMarkDrawable(attrs.getDrawable(0));
            attrs.recycle();
        }
        LanguageHolder holder = new LanguageHolder(row);
        row.setOnClickListener(new RowClickListener(this, holder));
        return holder;
    }

    @Override
    public final void onBindViewHolder(LanguageHolder holder, int position) {
        LocaleOption option = options.get(position);
        holder.text.setText(option.getDisplayName());
        holder.text.setChecked(showSelection && option.isSelected());
    }

    @Override
    public final int getItemCount() {
        return options != null ? options.size() : 0;
    }

    /**
     * Selects the option at the position, alone, and passes it to the listener.
     */
    final void select(int position) {
        if (options == null || position < 0 || position >= options.size()) {
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onLanguageSelected(options.get(position));
        }
    }

    /**
     * Drops the list and the listener; the adapter shows nothing afterwards.
     */
    public final void release() {
        options = null;
        listener = null;
        notifyDataSetChanged();
    }

    static final class LanguageHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        LanguageHolder(CheckedTextView view) {
            super(view);
            text = view;
        }
    }

    private static final class RowClickListener implements View.OnClickListener {
        private final LanguageListAdapter adapter;
        private final LanguageHolder holder;

        RowClickListener(LanguageListAdapter adapter, LanguageHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public final void onClick(View v) {
            adapter.select(holder.getAdapterPosition());
        }
    }
}
