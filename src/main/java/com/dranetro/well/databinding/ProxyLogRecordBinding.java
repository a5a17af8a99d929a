/*
 * Gives typed access to the proxy_log_record layout: a ConstraintLayout root, also exposed as
 * logRecord, holding five TextViews. inflate creates the view unattached, optionally adds it to a
 * parent, and passes it to bind. bind looks up row1, row2_1, row2_2, row2_sep and row3 in that
 * order and throws a NullPointerException naming the first one missing.
 */
package com.dranetro.well.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranetro.well.R;

public final class ProxyLogRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout logRecord;

  @NonNull
  public final TextView row1;

  /**
   * Bound to id row2_1. Underscores in ids are dropped from field names, so row2_2 becomes row22
   * and row2_sep becomes row2Sep.
   */
  @NonNull
  public final TextView row21;

  @NonNull
  public final TextView row22;

  @NonNull
  public final TextView row2Sep;

  @NonNull
  public final TextView row3;

  private ProxyLogRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout logRecord, @NonNull TextView row1, @NonNull TextView row21,
      @NonNull TextView row22, @NonNull TextView row2Sep, @NonNull TextView row3) {
    this.rootView = rootView;
    this.logRecord = logRecord;
    this.row1 = row1;
    this.row21 = row21;
    this.row22 = row22;
    this.row2Sep = row2Sep;
    this.row3 = row3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxyLogRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProxyLogRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the record root. With attachToParent true and
    // a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.proxy_log_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProxyLogRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than looked up, so logRecord and getRoot are the same object. A
      // root that is not a ConstraintLayout throws ClassCastException before any id lookup.
      ConstraintLayout logRecord = (ConstraintLayout) rootView;

      id = R.id.row1;
      TextView row1 = rootView.findViewById(id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.row2_1;
      TextView row21 = rootView.findViewById(id);
      if (row21 == null) {
        break missingId;
      }

      id = R.id.row2_2;
      TextView row22 = rootView.findViewById(id);
      if (row22 == null) {
        break missingId;
      }

      id = R.id.row2_sep;
      TextView row2Sep = rootView.findViewById(id);
      if (row2Sep == null) {
        break missingId;
      }

      id = R.id.row3;
      TextView row3 = rootView.findViewById(id);
      if (row3 == null) {
        break missingId;
      }

      return new ProxyLogRecordBinding((ConstraintLayout) rootView, logRecord, row1, row21, row22,
          row2Sep, row3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
