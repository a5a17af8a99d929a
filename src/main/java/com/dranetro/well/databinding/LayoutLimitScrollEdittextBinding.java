/*
 * Binds an EditText, a ScrollView and a TextView that are inflated straight into a caller's parent
 * rather than under a root of their own. The parent therefore becomes the binding's root. bind
 * searches it for the three ids and throws a NullPointerException naming the first one absent.
 */
package com.dranetro.well.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rabbitvpn.R;

import java.util.Objects;

public final class LayoutLimitScrollEdittextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText content;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textCount;

  private LayoutLimitScrollEdittextBinding(@NonNull View rootView, @NonNull EditText content,
      @NonNull ScrollView scrollView, @NonNull TextView textCount) {
    this.rootView = rootView;
    this.content = content;
    this.scrollView = scrollView;
    this.textCount = textCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLimitScrollEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout can only be inflated into an existing parent, so there is no parent-less
    // overload. A null parent fails here with the message "parent" before any inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the views to parent, and bind then runs on parent, so
    // getRoot yields the caller's container.
    inflater.inflate(com.dranetro.well.R.layout.layout_limit_scroll_edittext, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutLimitScrollEdittextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // content's id comes from the imported com.rabbitvpn.R, while scrollView and textCount are
      // qualified with com.dranetro.well.R.
      id = R.id.content;
      EditText content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = com.dranetro.well.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = com.dranetro.well.R.id.textCount;
      TextView textCount = rootView.findViewById(id);
      if (textCount == null) {
        break missingId;
      }

      return new LayoutLimitScrollEdittextBinding(rootView, content, scrollView, textCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
