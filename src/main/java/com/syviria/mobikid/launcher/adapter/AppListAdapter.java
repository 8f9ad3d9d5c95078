/*
 * List adapter that shows app entries as rows with an icon, a label and a state mark. Rows are
 * reused by keeping an AppViewHolder in each view's tag. One typeface, loaded at construction, is
 * applied to every row. A null item list behaves as an empty list.
 */
package com.syviria.mobikid.launcher.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syviria.mobikid.model.controlls.FontHelper;
import com.syviria.mobikid.model.applist.AppEntry;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
   protected LayoutInflater inflater;
   protected Typeface fontTypeface;
   private List<AppEntry> items;

   public AppListAdapter(FragmentActivity activity, List<AppEntry> items) {
      this.fontTypeface = FontHelper.getTypeface(activity);
      this.inflater = activity.getLayoutInflater();
      this.items = items;
   }

   @Override
   public int getCount() {
      return this.items != null?this.items.size():0;
   }

   @Override
   public Object getItem(int position) {
      return this.items != null?this.items.get(position):null;
   }

   @Override
   public long getItemId(int position) {
      // Every row reports id 0, so ids cannot tell items apart.
      return 0L;
   }

   @Override
   public View getView(int position, View view, ViewGroup v) {
      AppViewHolder holder;
      if(view == null) {
         holder = new AppViewHolder(this.inflater);
      } else {
         // The AppViewHolder constructor sets this tag, so a recycled row must have been made by
         // this adapter for the cast to hold.
         holder = (AppViewHolder)view.getTag();
      }

      Object item_ = this.getItem(position);
      AppEntry item;
      if(item_ != null) {
         item = (AppEntry)item_;
         // Pinned entries call setBlocked(false), which sets the mark image and shows it. Every
         // other entry hides the mark.
         if(item.isPinned()) {
            holder.setBlocked(false);
         } else {
            holder.setBlocked(true);
         }

         holder.setLabel(item.getLabel());
         holder.setIcon(item.getIcon());
      } else {
         holder.setLabel((String)null);
         holder.setIcon((Drawable)null);
      }

      // Applied on every bind, including recycled rows.
      FontHelper.applyTypeface(holder.getView(), this.fontTypeface);
      return holder.getView();
   }

   /**
    * A later getView that needs a new row fails, because new AppViewHolder needs the inflater.
    * Call this only once the list is no longer shown.
    */
   public final void releaseResources() {
      this.inflater = null;
      this.fontTypeface = null;
   }
}
