/*
 * Gives typed access to the views of the activity_well_feedback layout. inflate builds the view
 * tree and passes its root to bind, and bind can also be called on a tree inflated elsewhere. bind
 * looks up each required view by id and either returns a binding with every field filled or
 * throws, so callers never see a null field.
 */
package com.dranetro.well.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.dranetro.well.R;
import com.dranetro.well.widget.LimitScrollEditText;

public final class ActivityWellFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final LimitScrollEditText etQues;

  @NonNull
  public final LinearLayout lyContain;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToGooglePlay;

  private ActivityWellFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull EditText etEmail, @NonNull LimitScrollEditText etQues,
      @NonNull LinearLayout lyContain, @NonNull Toolbar toolbar, @NonNull TextView tvTitle,
      @NonNull TextView tvToGooglePlay) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etEmail = etEmail;
    this.etQues = etQues;
    this.lyContain = lyContain;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.tvToGooglePlay = tvToGooglePlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWellFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWellFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false, even when a parent is given, lets the parent supply layout
    // params while the call still returns the layout root, which bind needs; attaching happens
    // below.
    View root = inflater.inflate(R.layout.activity_well_feedback, parent, false);
    // Passing true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWellFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the id of the first missing view for the
    // message below; lookups run in field order.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_ques;
      LimitScrollEditText etQues = rootView.findViewById(id);
      if (etQues == null) {
        break missingId;
      }

      // This id comes from a different R class than the others; findViewById matches the integer,
      // so it must equal the id in the inflated layout.
      id = com.rabbitvpn.R.id.ly_contain;
      LinearLayout lyContain = rootView.findViewById(id);
      if (lyContain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_google_play;
      TextView tvToGooglePlay = rootView.findViewById(id);
      if (tvToGooglePlay == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityWellFeedbackBinding((LinearLayout) rootView, btnSubmit, etEmail, etQues,
          lyContain, toolbar, tvTitle, tvToGooglePlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
