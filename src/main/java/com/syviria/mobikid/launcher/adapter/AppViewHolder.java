package com.syviria.mobikid.launcher.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one inflated row with its icon and label views. It stores itself as the row's tag so the
 * adapter can reuse it.
 */
public class AppViewHolder {
   protected View rootView;
   private ImageView icon;
   private TextView label;

   public AppViewHolder(LayoutInflater inflater) {
      if(this.rootView == null) {
         this.rootView = inflater.inflate(2130903225, null);
      }

      this.icon = (ImageView)this.rootView.findViewById(2131690247);
      this.label = (TextView)this.rootView.findViewById(2131690248);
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
      ImageView mark = (ImageView)this.rootView.findViewById(2131690249);
      if(!blocked) {
         mark.setImageResource(2130838221);
      }

      mark.setVisibility(blocked?4:0);
   }
}
