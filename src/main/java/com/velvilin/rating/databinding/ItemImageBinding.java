/*
 * Holds the item_image layout's ConstraintLayout root with its imgMedia and imgRemoveMedia images.
 * inflate creates the views and delegates to bind, which must find both children before it builds
 * the holder; otherwise it throws, naming the first missing one.
 */
package com.velvilin.rating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvilin.rating.R;

public final class ItemImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMedia;

  @NonNull
  public final ImageView imgRemoveMedia;

  private ItemImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgMedia,
      @NonNull ImageView imgRemoveMedia) {
    this.rootView = rootView;
    this.imgMedia = imgMedia;
    this.imgRemoveMedia = imgRemoveMedia;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets parent provide layout params; addView then attaches only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the shared throw below, leaving id
    // set to the view that was not found, for example imgRemoveMedia when only imgMedia exists.
    missingId: {
      id = R.id.imgMedia;
      ImageView imgMedia = ViewBindings.findChildViewById(rootView, id);
      if (imgMedia == null) {
        break missingId;
      }

      id = R.id.imgRemoveMedia;
      ImageView imgRemoveMedia = ViewBindings.findChildViewById(rootView, id);
      if (imgRemoveMedia == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ItemImageBinding((ConstraintLayout) rootView, imgMedia, imgRemoveMedia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
