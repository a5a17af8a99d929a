/*
 * Gives typed access to the twelve views of the fragment_well layout, including a toolbar, three
 * ImageViews, two layout containers and four TextViews. inflate builds the tree and passes its
 * root to bind, and bind may also wrap a tree inflated elsewhere. bind resolves every view by id
 * in field order and, if any is absent, throws a NullPointerException naming the first absent id,
 * so a returned binding never holds a null field. Fields are final, so a binding stays tied to the
 * tree it was built from.
 */
package com.dranetro.well.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranetro.well.R;
import com.dranetro.well.widget.AlphaImageView;
import com.dranetro.well.widget.RippleImageView;

public final class FragmentWellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AlphaImageView ivAbout;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final ImageView ivCoFlag;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final RippleImageView ivSwitch;

  @NonNull
  public final LinearLayout ly;

  @NonNull
  public final RelativeLayout rlUpgrade;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvChangeLocation;

  @NonNull
  public final TextView tvConnectStatus;

  @NonNull
  public final TextView tvServer;

  private FragmentWellBinding(@NonNull ConstraintLayout rootView, @NonNull AlphaImageView ivAbout,
      @NonNull ImageView ivCircle, @NonNull ImageView ivCoFlag, @NonNull ImageView ivLocation,
      @NonNull RippleImageView ivSwitch, @NonNull LinearLayout ly,
      @NonNull RelativeLayout rlUpgrade, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView tvChangeLocation,
      @NonNull TextView tvConnectStatus, @NonNull TextView tvServer) {
    this.rootView = rootView;
    this.ivAbout = ivAbout;
    this.ivCircle = ivCircle;
    this.ivCoFlag = ivCoFlag;
    this.ivLocation = ivLocation;
    this.ivSwitch = ivSwitch;
    this.ly = ly;
    this.rlUpgrade = rlUpgrade;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvChangeLocation = tvChangeLocation;
    this.tvConnectStatus = tvConnectStatus;
    this.tvServer = tvServer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWellBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the layout root, which bind needs; when a
    // parent is given, it only supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_well, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWellBinding bind(@NonNull View rootView) {
    int id;
    // There are twelve lookups, each storing its id before the null check; the labeled block lets
    // any failure jump straight to the shared error path below instead of repeating the throw
    // twelve times.
    missingId: {
      id = R.id.iv_about;
      // findViewById is cast to the declared field type at assignment, so a view with this id but
      // of another class throws ClassCastException here.
      AlphaImageView ivAbout = rootView.findViewById(id);
      if (ivAbout == null) {
        break missingId;
      }

      id = R.id.iv_circle;
      ImageView ivCircle = rootView.findViewById(id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.iv_co_flag;
      ImageView ivCoFlag = rootView.findViewById(id);
      if (ivCoFlag == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = rootView.findViewById(id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      RippleImageView ivSwitch = rootView.findViewById(id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.ly;
      LinearLayout ly = rootView.findViewById(id);
      if (ly == null) {
        break missingId;
      }

      id = R.id.rl_upgrade;
      RelativeLayout rlUpgrade = rootView.findViewById(id);
      if (rlUpgrade == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_change_location;
      TextView tvChangeLocation = rootView.findViewById(id);
      if (tvChangeLocation == null) {
        break missingId;
      }

      id = R.id.tv_connect_status;
      TextView tvConnectStatus = rootView.findViewById(id);
      if (tvConnectStatus == null) {
        break missingId;
      }

      id = R.id.tv_server;
      TextView tvServer = rootView.findViewById(id);
      if (tvServer == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a ConstraintLayout.
      return new FragmentWellBinding((ConstraintLayout) rootView, ivAbout, ivCircle, ivCoFlag,
          ivLocation, ivSwitch, ly, rlUpgrade, toolbar, toolbarTitle, tvChangeLocation,
          tvConnectStatus, tvServer);
    }
    // id here is the one from the last lookup tried, e.g. if iv_switch is missing the message
    // names iv_switch, and later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
