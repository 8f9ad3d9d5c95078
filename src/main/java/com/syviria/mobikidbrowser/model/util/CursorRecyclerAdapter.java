/*
 * RecyclerView adapter backed by a Cursor, with rows bound by a subclass through bindView. A
 * CursorChangeObserver registered on the current cursor flips dataValid, and the item count and
 * ids read the cursor only while that flag is set. swapCursor moves the observer to the new
 * cursor, rereads the _id column and refreshes the list.
 */
package com.syviria.mobikidbrowser.model.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private DataSetObserver observer;

    private Cursor cursor;
    private int idColumn;
    protected boolean dataValid;

    public CursorRecyclerAdapter(final Context context, final Cursor cursor) {

        this.cursor = cursor;
        dataValid = cursor != null;
        // getColumnIndex gives -1 when the cursor has no _id column; with no cursor the index is
        // -1 as well.
        idColumn = dataValid ? this.cursor.getColumnIndex("_id") : -1;

        observer = new CursorChangeObserver(this);

        // Register the observer; swapCursor unregisters it from a replaced cursor.

        if (this.cursor != null) {
            this.cursor.registerDataSetObserver(observer);
        }

    }

    /**
     * Moves the shared cursor and returns that same instance, so the row it points at changes with
     * the next move; throws IllegalStateException when there is no cursor or the position is out
     * of range.
     */
    public final Cursor getCursorAt(final int position) {

        final Cursor cursor = this.cursor;

        if (cursor == null || !cursor.moveToPosition(position)) {
            throw new IllegalStateException("Couldn't move cursor to position " + position);
        }

        return cursor;

    }

    public final Cursor swapCursor(final Cursor newCursor) {

        final Cursor oldCursor;

        // Returns the replaced cursor without closing it, leaving that to the caller; passing the
        // current cursor again changes nothing and returns null.
        if (newCursor == cursor) {
            oldCursor = null;
        } else {

            oldCursor = cursor;

            if (oldCursor != null && observer != null) {
                oldCursor.unregisterDataSetObserver(observer);
            }

            cursor = newCursor;

            if (cursor != null) {

                if (observer != null) {
                    cursor.registerDataSetObserver(observer);
                }

                // Unlike the constructor, this throws IllegalArgumentException when the new cursor
                // has no _id column.
                idColumn = newCursor.getColumnIndexOrThrow("_id");
                dataValid = true;

                // notify the observers about the new cursor
                notifyDataSetChanged();

            } else {

                idColumn = -1;
                dataValid = false;
                // notify the observers about the lack of a data set
                notifyDataSetChanged();

            }

        }

        return oldCursor;

    }

    public abstract void bindView(VH viewHolder, Cursor cursor, int position);

    /**
     * {@inheritDoc}
     *
     * @see RecyclerView.Adapter#getItemCount()
     **/

    @Override
    public int getItemCount() {
        return dataValid && cursor != null ? cursor.getCount() : 0;
    }

    /**
     * {@inheritDoc}
     *
     * @see RecyclerView.Adapter#getItemId(int)
     **/

    @Override
    public long getItemId(int position) {
        return dataValid && cursor != null && cursor.moveToPosition(position) ? cursor.getLong(idColumn) : 0;
    }

    /**
     * {@inheritDoc}
     *
     * @see RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)
     **/

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        // The cursor is passed unpositioned, so bindView must move it to position itself, for
        // example through getCursorAt.
        bindView(viewHolder, cursor, position);
    }

    /**
     * The argument is ignored, so getItemId must give a unique id for each row.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // always use stable ids
        super.setHasStableIds(true);
    }

}
