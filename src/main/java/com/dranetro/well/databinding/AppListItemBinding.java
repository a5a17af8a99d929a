/*
 * Gives typed access to the icon, two text views and switch of one row in the app_list_item
 * layout. inflate builds the row and bind resolves the four views by id, so callers read the views
 * from fields rather than searching the tree.
 */
package com.dranetro.well.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranetro.well.R;

public final class AppListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appLabel;

  @NonNull
  public final TextView appPackage;

  @NonNull
  public final Switch appSwitch;

  private AppListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView appLabel, @NonNull TextView appPackage, @NonNull Switch appSwitch) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appLabel = appLabel;
    this.appPackage = appPackage;
    this.appSwitch = appSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout params are generated for the row root, so its layout width and
    // height attributes are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; with attach false, inflate returns the row
    // root, not the parent.
    View root = inflater.inflate(R.layout.app_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppListItemBinding bind(@NonNull View rootView) {
    int id;
    // Stops at the first null lookup; the order icon, label, package, switch decides which missing
    // id gets reported.
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_label;
      TextView appLabel = rootView.findViewById(id);
      if (appLabel == null) {
        break missingId;
      }

      id = R.id.app_package;
      TextView appPackage = rootView.findViewById(id);
      if (appPackage == null) {
        break missingId;
      }

      id = R.id.app_switch;
      Switch appSwitch = rootView.findViewById(id);
      if (appSwitch == null) {
        break missingId;
      }

      return new AppListItemBinding((ConstraintLayout) rootView, appIcon, appLabel, appPackage,
          appSwitch);
    }
    // Reached only after a break; the NullPointerException names the resource rather than failing
    // later on a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
