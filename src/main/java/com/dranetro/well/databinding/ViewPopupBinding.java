/*
 * Binds the view_popup layout: a RelativeLayout root holding a Button, an ImageView, a
 * LinearLayout, a PopupParentView and a TextView. The inflate overloads produce the root and pass
 * it to bind. bind finds all five children by id in declaration order, then either returns a
 * binding with every field set or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.dranetro.well.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranetro.well.R;
import com.dranetro.well.widget.popView.PopupParentView;

public final class ViewPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnToGooglePlay;

  @NonNull
  public final ImageView ivPopupBottomClose;

  @NonNull
  public final LinearLayout llPopupBottomView;

  /**
   * Must be a PopupParentView or a subclass; a view with id ppv_content of another type makes bind
   * throw ClassCastException at that lookup.
   */
  @NonNull
  public final PopupParentView ppvContent;

  @NonNull
  public final TextView tvSeriesSelect;

  private ViewPopupBinding(@NonNull RelativeLayout rootView, @NonNull Button btnToGooglePlay,
      @NonNull ImageView ivPopupBottomClose, @NonNull LinearLayout llPopupBottomView,
      @NonNull PopupParentView ppvContent, @NonNull TextView tvSeriesSelect) {
    this.rootView = rootView;
    this.btnToGooglePlay = btnToGooglePlay;
    this.ivPopupBottomClose = ivPopupBottomClose;
    this.llPopupBottomView = llPopupBottomView;
    this.ppvContent = ppvContent;
    this.tvSeriesSelect = tvSeriesSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller places getRoot wherever it needs it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is the popup's RelativeLayout. It is added to parent
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_to_google_play;
      Button btnToGooglePlay = rootView.findViewById(id);
      if (btnToGooglePlay == null) {
        break missingId;
      }

      id = R.id.iv_popup_bottom_close;
      ImageView ivPopupBottomClose = rootView.findViewById(id);
      if (ivPopupBottomClose == null) {
        break missingId;
      }

      id = R.id.ll_popup_bottom_view;
      LinearLayout llPopupBottomView = rootView.findViewById(id);
      if (llPopupBottomView == null) {
        break missingId;
      }

      id = R.id.ppv_content;
      PopupParentView ppvContent = rootView.findViewById(id);
      if (ppvContent == null) {
        break missingId;
      }

      id = R.id.tv_series_select;
      TextView tvSeriesSelect = rootView.findViewById(id);
      if (tvSeriesSelect == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups, so a root that is not a RelativeLayout
      // fails with ClassCastException only once every child has been found.
      return new ViewPopupBinding((RelativeLayout) rootView, btnToGooglePlay, ivPopupBottomClose,
          llPopupBottomView, ppvContent, tvSeriesSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
