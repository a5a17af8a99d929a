/*
 * Wraps the item_vip layout, whose LinearLayout root serves as both the root and lyContain, with
 * three TextViews found by id beneath it. inflate builds the layout and hands its root to bind.
 * bind throws a NullPointerException naming the first missing view, or else returns a binding
 * whose fields are all non-null.
 */
package com.dranetro.well.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rabbitvpn.R;

/**
 * Binding for item_vip. The imported R is com.rabbitvpn.R, so the view ids below resolve through
 * that class, while the layout is named through com.dranetro.well.R.
 */
public final class ItemVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lyContain;

  @NonNull
  public final TextView tvDollar;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvVipName;

  private ItemVipBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lyContain,
      @NonNull TextView tvDollar, @NonNull TextView tvPrice, @NonNull TextView tvVipName) {
    this.rootView = rootView;
    this.lyContain = lyContain;
    this.tvDollar = tvDollar;
    this.tvPrice = tvPrice;
    this.tvVipName = tvVipName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the item root, not the parent, reaches bind. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(com.dranetro.well.R.layout.item_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // lyContain is the root cast to LinearLayout rather than a searched child, so getRoot and
      // lyContain return the same view. A root of any other type fails here with
      // ClassCastException.
      LinearLayout lyContain = (LinearLayout) rootView;

      id = R.id.tv_dollar;
      TextView tvDollar = rootView.findViewById(id);
      if (tvDollar == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_vip_name;
      TextView tvVipName = rootView.findViewById(id);
      if (tvVipName == null) {
        break missingId;
      }

      return new ItemVipBinding((LinearLayout) rootView, lyContain, tvDollar, tvPrice, tvVipName);
    }
    // Reached only through a break, with id set to the lookup that returned null. The lookups run
    // tv_dollar, tv_price, then tv_vip_name, so when several views are missing only the earliest
    // is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
