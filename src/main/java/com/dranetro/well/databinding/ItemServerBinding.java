/*
 * Binds the item_server layout: the inflate overloads create it, and bind collects its root plus
 * four children by id, failing with the name of the first missing one. The root doubles as
 * containerServerItem. iv_nation, tv_city and tv_country come from com.rabbitvpn.R, while iv_lock,
 * iv_right and the layout come from the imported R.
 */
package com.dranetro.well.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranetro.well.R;

public final class ItemServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerServerItem;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivNation;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvCountry;

  private ItemServerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerServerItem, @NonNull ImageView ivLock,
      @NonNull ImageView ivNation, @NonNull ImageView ivRight, @NonNull TextView tvCity,
      @NonNull TextView tvCountry) {
    this.rootView = rootView;
    this.containerServerItem = containerServerItem;
    this.ivLock = ivLock;
    this.ivNation = ivNation;
    this.ivRight = ivRight;
    this.tvCity = tvCity;
    this.tvCountry = tvCountry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so bind receives the item root rather
    // than the parent. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // containerServerItem is the root cast, not a searched child, so it is never reported
      // missing and is the same object getRoot returns. A root that is not a ConstraintLayout
      // throws ClassCastException before any id is tried.
      ConstraintLayout containerServerItem = (ConstraintLayout) rootView;

      id = R.id.iv_lock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = com.rabbitvpn.R.id.iv_nation;
      ImageView ivNation = rootView.findViewById(id);
      if (ivNation == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = com.rabbitvpn.R.id.tv_city;
      TextView tvCity = rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = com.rabbitvpn.R.id.tv_country;
      TextView tvCountry = rootView.findViewById(id);
      if (tvCountry == null) {
        break missingId;
      }

      return new ItemServerBinding((ConstraintLayout) rootView, containerServerItem, ivLock,
          ivNation, ivRight, tvCity, tvCountry);
    }
    // id still holds the failed lookup, so a layout lacking tv_city produces a message naming
    // tv_city.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
