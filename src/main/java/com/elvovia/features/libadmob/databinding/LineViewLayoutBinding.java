package com.elvovia.features.libadmob.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvovia.features.libadmob.R;

public final class LineViewLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LineViewLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LineViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent (when there is one) so the layout's 1dp height becomes its
    // layout params; attaching is done below.
    View root = inflater.inflate(R.layout.line_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineViewLayoutBinding bind(@NonNull View rootView) {
    // The layout is a single View with no children to look up, so only a null root is rejected.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LineViewLayoutBinding(rootView);
  }
}
