/*
 * Holds typed references to the views of the fragment_well_pro layout so callers need no lookups
 * of their own. Either inflate overload creates the layout and passes its root to bind. bind finds
 * each required child by id, stops at the first one that is absent and reports its resource name,
 * and builds the object only when every lookup succeeds. The constructor is private, so bind is
 * the only way to get an instance, and every field is set once and is non-null afterwards.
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
import androidx.viewbinding.ViewBinding;

import com.dranetro.well.R;
import com.dranetro.well.widget.DemoPopupBottomView;
import com.dranetro.well.widget.WaveView;
import com.google.android.gms.ads.AdView;

public final class FragmentWellProBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final ImageView ivCountry;

  /**
   * Typed as a TextView, so the view with id iv_proxy_type must be a TextView or a subclass, or
   * bind throws ClassCastException at that lookup.
   */
  @NonNull
  public final TextView ivProxyType;

  @NonNull
  public final ImageView ivRadish;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivRocket;

  @NonNull
  public final ImageView ivSign;

  @NonNull
  public final LinearLayout lyContain;

  @NonNull
  public final DemoPopupBottomView popView;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final RelativeLayout rlCountry;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBg;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvRadishNum;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WaveView waveView;

  private FragmentWellProBinding(@NonNull RelativeLayout rootView, @NonNull AdView adView,
      @NonNull ImageView ivCountry, @NonNull TextView ivProxyType, @NonNull ImageView ivRadish,
      @NonNull ImageView ivRight, @NonNull ImageView ivRocket, @NonNull ImageView ivSign,
      @NonNull LinearLayout lyContain, @NonNull DemoPopupBottomView popView,
      @NonNull RelativeLayout rlContain, @NonNull RelativeLayout rlCountry,
      @NonNull Toolbar toolbar, @NonNull TextView tvBg, @NonNull TextView tvCountry,
      @NonNull TextView tvRadishNum, @NonNull TextView tvState, @NonNull TextView tvTip,
      @NonNull TextView tvTitle, @NonNull WaveView waveView) {
    this.rootView = rootView;
    this.adView = adView;
    this.ivCountry = ivCountry;
    this.ivProxyType = ivProxyType;
    this.ivRadish = ivRadish;
    this.ivRight = ivRight;
    this.ivRocket = ivRocket;
    this.ivSign = ivSign;
    this.lyContain = lyContain;
    this.popView = popView;
    this.rlContain = rlContain;
    this.rlCountry = rlCountry;
    this.toolbar = toolbar;
    this.tvBg = tvBg;
    this.tvCountry = tvCountry;
    this.tvRadishNum = tvRadishNum;
    this.tvState = tvState;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the caller decides where getRoot goes.
   */
  @NonNull
  public static FragmentWellProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWellProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so root is the layout's own root rather than the
    // parent, and it is added by hand below. When attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_well_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWellProBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a lookup returns null, the break leaves id set
    // to that value, and the code after the block turns it into a name for the error. Lookups run
    // in a fixed order, so only the first missing view is reported.
    int id;
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.iv_country;
      ImageView ivCountry = rootView.findViewById(id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.iv_proxy_type;
      TextView ivProxyType = rootView.findViewById(id);
      if (ivProxyType == null) {
        break missingId;
      }

      id = R.id.iv_radish;
      ImageView ivRadish = rootView.findViewById(id);
      if (ivRadish == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_rocket;
      ImageView ivRocket = rootView.findViewById(id);
      if (ivRocket == null) {
        break missingId;
      }

      id = R.id.iv_sign;
      ImageView ivSign = rootView.findViewById(id);
      if (ivSign == null) {
        break missingId;
      }

      // This id and tv_country are taken from com.rabbitvpn.R rather than the imported R, so the
      // matching views in this layout must carry those ids.
      id = com.rabbitvpn.R.id.ly_contain;
      LinearLayout lyContain = rootView.findViewById(id);
      if (lyContain == null) {
        break missingId;
      }

      id = R.id.pop_view;
      DemoPopupBottomView popView = rootView.findViewById(id);
      if (popView == null) {
        break missingId;
      }

      // rlContain is not searched for; the root itself is cast and used. It can never be reported
      // missing, but a root that is not a RelativeLayout throws ClassCastException here instead of
      // the missing-view error.
      RelativeLayout rlContain = (RelativeLayout) rootView;

      id = R.id.rl_country;
      RelativeLayout rlCountry = rootView.findViewById(id);
      if (rlCountry == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_bg;
      TextView tvBg = rootView.findViewById(id);
      if (tvBg == null) {
        break missingId;
      }

      id = com.rabbitvpn.R.id.tv_country;
      TextView tvCountry = rootView.findViewById(id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_radish_num;
      TextView tvRadishNum = rootView.findViewById(id);
      if (tvRadishNum == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wave_view;
      WaveView waveView = rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      // The earlier cast for rlContain already proved the root is a RelativeLayout, so this second
      // cast for the root field cannot fail.
      return new FragmentWellProBinding((RelativeLayout) rootView, adView, ivCountry, ivProxyType,
          ivRadish, ivRight, ivRocket, ivSign, lyContain, popView, rlContain, rlCountry, toolbar,
          tvBg, tvCountry, tvRadishNum, tvState, tvTip, tvTitle, waveView);
    }
    // getResourceName gives the id in package:type/entry form, so if wave_view is absent the
    // message ends with id/wave_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
