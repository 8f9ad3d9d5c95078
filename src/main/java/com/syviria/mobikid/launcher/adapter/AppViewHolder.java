/*
 * Wraps one app row. It inflates the layout, looks up the icon and label views once, and stores
 * itself as the root view's tag so the adapter can recover it from a recycled view.
 */
package com.syviria.mobikid.launcher.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.syviria.mobikid.R;

public class AppViewHolder {
   protected View rootView;
   private ImageView icon;
   private TextView label;

   public AppViewHolder(LayoutInflater inflater) {
      // rootView is always null in a new object, so each holder inflates its own row.
      if(this.rootView == null) {
         this.rootView = inflater.inflate(R.layout.item_app, null);
      }

      this.icon = (ImageView)this.rootView.findViewById(R.id.app_item_icon);
      this.label = (TextView)this.rootView.findViewById(R.id.app_item_label);
      this.rootView.setTag(this);
   }

   public final View getView() {
      return this.rootView;
   }

   public final void setIcon(Drawable icon) {
      this.icon.setImageDrawable(icon);
   }

   public final void setLabel(String label) {
      this.label.setText(label);
   }

   public final void setBlocked(boolean blocked) {
      // The mark view is looked up on each call, unlike icon and label.
      ImageView mark = (ImageView)this.rootView.findViewById(R.id.shortcut_state_icon);
      if(!blocked) {
         // Only the shown state sets an image. A blocked row is hidden and keeps whatever image it
         // had before.
         mark.setImageResource(R.drawable.test_no);
      }

      mark.setVisibility(blocked?4:0);
   }
}
