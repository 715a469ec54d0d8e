/*
 * Binds the dialog_rate_emoji layout, whose RelativeLayout root holds eight required children:
 * three ImageViews, a RatingBar and four TextViews. The inflate overloads produce the tree and
 * defer to bind. bind looks each child up by id in a fixed order and only then calls the private
 * constructor, so an instance always has every field set. A tree missing any of the eight ids
 * produces a NullPointerException naming the first id not found instead of a binding.
 */
package com.velvilin.rating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvilin.rating.R;
import com.ymb.ratingbar_lib.RatingBar;

public final class DialogRateEmojiBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout so getRoot can return it without a cast; the one cast happens in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgSmile;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtRate;

  @NonNull
  public final TextView txtTitle;

  private DialogRateEmojiBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView imageView, @NonNull ImageView imgSmile, @NonNull RatingBar rating,
      @NonNull TextView textView, @NonNull TextView txtContent, @NonNull TextView txtRate,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imageView = imageView;
    this.imgSmile = imgSmile;
    this.rating = rating;
    this.textView = textView;
    this.txtContent = txtContent;
    this.txtRate = txtRate;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; addView attaches the root instead, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_rate_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateEmojiBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnClose;
      // A view with this id whose class is not ImageView makes the cast to the local's type throw
      // ClassCastException, not the missing-view exception.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Checking stops at the first null: if imgSmile and txtTitle were both absent, the lookup
      // never reaches txtTitle and the message names imgSmile.
      id = R.id.imgSmile;
      ImageView imgSmile = ViewBindings.findChildViewById(rootView, id);
      if (imgSmile == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.txtContent;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txtRate;
      TextView txtRate = ViewBindings.findChildViewById(rootView, id);
      if (txtRate == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Every local is non-null here, since any null result would already have left the labeled
      // block.
      return new DialogRateEmojiBinding((RelativeLayout) rootView, btnClose, imageView, imgSmile,
          rating, textView, txtContent, txtRate, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
