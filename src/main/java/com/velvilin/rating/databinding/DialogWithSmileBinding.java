/*
 * Binds the dialog_with_smile layout, whose ConstraintLayout root holds ten required children, one
 * of them a second ConstraintLayout. Both inflate overloads end in bind, which resolves the
 * children by id in a fixed order and only then runs the private constructor. Each field is
 * therefore set exactly once and is never null. One child is typed as plain View, so any view
 * class carrying its id satisfies that lookup. A tree lacking any required id throws instead of
 * producing a binding.
 */
package com.velvilin.rating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvilin.rating.R;
import com.ymb.ratingbar_lib.RatingBar;

public final class DialogWithSmileBinding implements ViewBinding {
  /**
   * Root of the tree, cast from the bound view in bind; unlike mainLayout it is not looked up by
   * id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDismiss;

  @NonNull
  public final AppCompatButton btnRate;

  @NonNull
  public final AppCompatImageView ivBestWay;

  @NonNull
  public final AppCompatImageView ivSmile;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final AppCompatTextView tvBest;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Declared as View, so this field accepts whatever view class the layout uses for this id.
   */
  @NonNull
  public final View viewCircle;

  private DialogWithSmileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnDismiss,
      @NonNull AppCompatButton btnRate, @NonNull AppCompatImageView ivBestWay,
      @NonNull AppCompatImageView ivSmile, @NonNull ConstraintLayout mainLayout,
      @NonNull RatingBar rating, @NonNull AppCompatTextView tvBest,
      @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvTitle,
      @NonNull View viewCircle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnRate = btnRate;
    this.ivBestWay = ivBestWay;
    this.ivSmile = ivSmile;
    this.mainLayout = mainLayout;
    this.rating = rating;
    this.tvBest = tvBest;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
    this.viewCircle = viewCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWithSmileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWithSmileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the addView below does it instead and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_with_smile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWithSmileBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnDismiss;
      // A view found under this id that is not an ImageView fails the cast on assignment with
      // ClassCastException, before the null check runs.
      ImageView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnRate;
      AppCompatButton btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.ivBestWay;
      AppCompatImageView ivBestWay = ViewBindings.findChildViewById(rootView, id);
      if (ivBestWay == null) {
        break missingId;
      }

      id = R.id.ivSmile;
      AppCompatImageView ivSmile = ViewBindings.findChildViewById(rootView, id);
      if (ivSmile == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      // This yields the ConstraintLayout carrying the mainLayout id; the root passed to bind is
      // cast separately in the return below.
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.tvBest;
      AppCompatTextView tvBest = ViewBindings.findChildViewById(rootView, id);
      if (tvBest == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewCircle;
      // With the plain View type no cast can fail here; only a missing id takes the break.
      View viewCircle = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle == null) {
        break missingId;
      }

      // All ten lookups have succeeded, so the cast of the root is the last step that can still
      // throw.
      return new DialogWithSmileBinding((ConstraintLayout) rootView, btnDismiss, btnRate,
          ivBestWay, ivSmile, mainLayout, rating, tvBest, tvMessage, tvTitle, viewCircle);
    }
    // id holds the first id whose lookup came back null, for example R.id.tvBest if tvBest is the
    // earliest absent child, and the message carries its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
