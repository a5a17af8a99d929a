/*
 * Gives typed access to a scroll container and a text field in the content_main layout. inflate
 * builds the tree from the layout resource, and bind resolves both views by id, returning a
 * binding with both fields set or throwing a NullPointerException that names the missing id.
 */
package com.dranetro.well.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rabbitvpn.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView configScroll;

  @NonNull
  public final EditText configView;

  private ContentMainBinding(@NonNull ConstraintLayout rootView, @NonNull ScrollView configScroll,
      @NonNull EditText configView) {
    this.rootView = rootView;
    this.configScroll = configScroll;
    this.configView = configView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.dranetro.well.R while the ids in bind come from com.rabbitvpn.R.
    // Lookups match integers, so both must describe the same resources.
    View root = inflater.inflate(com.dranetro.well.R.layout.content_main, parent, false);
    // Attaching is done after inflation so that bind gets the layout root; true with a null parent
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups use ids from the R class imported at the top; the first that returns null
    // breaks out with its id kept.
    missingId: {
      id = R.id.configScroll;
      ScrollView configScroll = rootView.findViewById(id);
      if (configScroll == null) {
        break missingId;
      }

      id = R.id.configView;
      EditText configView = rootView.findViewById(id);
      if (configView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new ContentMainBinding((ConstraintLayout) rootView, configScroll, configView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
