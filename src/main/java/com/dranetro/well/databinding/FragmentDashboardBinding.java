/*
 * Gives typed access to the four LinearLayout sections and the text view of the fragment_dashboard
 * layout. inflate turns the layout into a view tree and hands the root to bind; bind can also wrap
 * a tree the caller already inflated. Each field is looked up once, so the binding is only valid
 * for the tree it was built from.
 */
package com.dranetro.well.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranetro.well.R;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout lyAbout;

  @NonNull
  public final LinearLayout lyQuestion;

  @NonNull
  public final LinearLayout lyTop;

  @NonNull
  public final LinearLayout lyVip;

  @NonNull
  public final TextView tvDeviceNo;

  private FragmentDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout lyAbout, @NonNull LinearLayout lyQuestion, @NonNull LinearLayout lyTop,
      @NonNull LinearLayout lyVip, @NonNull TextView tvDeviceNo) {
    this.rootView = rootView;
    this.lyAbout = lyAbout;
    this.lyQuestion = lyQuestion;
    this.lyTop = lyTop;
    this.lyVip = lyVip;
    this.tvDeviceNo = tvDeviceNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here so the returned view is the layout root; the parent, if any, only
    // provides layout params.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; a null result breaks out with id holding that lookup's id, so
    // the first missing view is reported, e.g. a missing ly_question is reported even if
    // tv_device_no is also missing.
    missingId: {
      id = R.id.ly_about;
      LinearLayout lyAbout = rootView.findViewById(id);
      if (lyAbout == null) {
        break missingId;
      }

      id = R.id.ly_question;
      LinearLayout lyQuestion = rootView.findViewById(id);
      if (lyQuestion == null) {
        break missingId;
      }

      id = R.id.ly_top;
      LinearLayout lyTop = rootView.findViewById(id);
      if (lyTop == null) {
        break missingId;
      }

      id = R.id.ly_vip;
      LinearLayout lyVip = rootView.findViewById(id);
      if (lyVip == null) {
        break missingId;
      }

      id = R.id.tv_device_no;
      TextView tvDeviceNo = rootView.findViewById(id);
      if (tvDeviceNo == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, lyAbout, lyQuestion, lyTop,
          lyVip, tvDeviceNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
