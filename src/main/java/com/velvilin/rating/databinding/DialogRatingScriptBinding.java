/*
 * Binds the dialog_rating_script layout, whose LinearLayout root holds twelve required children:
 * two AppCompatButtons, seven ImageViews and three TextViews. Either inflate overload ends in
 * bind, which resolves the children one by one and hands them to the private constructor in field
 * order. Five of the ImageViews carry star ids numbered one to five, and callers reach each
 * through its own field. Fields are final and non-null, and a tree missing any required id throws
 * instead of yielding a binding.
 */
package com.velvilin.rating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvilin.rating.R;

public final class DialogRatingScriptBinding implements ViewBinding {
  /**
   * getRoot returns this typed as LinearLayout; bind casts the passed root to that class, so a
   * root of another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnRate;

  @NonNull
  public final ImageView imgDirection;

  @NonNull
  public final ImageView imgEmotion;

  /**
   * The star fields are declared, passed and looked up in alphabetical order of their names, not
   * in numeric order from one to five.
   */
  @NonNull
  public final ImageView imgStarFive;

  @NonNull
  public final ImageView imgStarFour;

  @NonNull
  public final ImageView imgStarOne;

  @NonNull
  public final ImageView imgStarThree;

  @NonNull
  public final ImageView imgStarTwo;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtTitle;

  private DialogRatingScriptBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnRate,
      @NonNull ImageView imgDirection, @NonNull ImageView imgEmotion,
      @NonNull ImageView imgStarFive, @NonNull ImageView imgStarFour,
      @NonNull ImageView imgStarOne, @NonNull ImageView imgStarThree,
      @NonNull ImageView imgStarTwo, @NonNull TextView textView5, @NonNull TextView txtMessage,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRate = btnRate;
    this.imgDirection = imgDirection;
    this.imgEmotion = imgEmotion;
    this.imgStarFive = imgStarFive;
    this.imgStarFour = imgStarFour;
    this.imgStarOne = imgStarOne;
    this.imgStarThree = imgStarThree;
    this.imgStarTwo = imgStarTwo;
    this.textView5 = textView5;
    this.txtMessage = txtMessage;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingScriptBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent to shape its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingScriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater give the root the parent's layout params;
    // addView does the attach, and it throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_rating_script, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingScriptBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // The lookup result is cast to AppCompatButton on assignment, so a view of another class
      // under this id throws ClassCastException instead of reaching the missing-view message.
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRate;
      AppCompatButton btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.imgDirection;
      ImageView imgDirection = ViewBindings.findChildViewById(rootView, id);
      if (imgDirection == null) {
        break missingId;
      }

      id = R.id.imgEmotion;
      ImageView imgEmotion = ViewBindings.findChildViewById(rootView, id);
      if (imgEmotion == null) {
        break missingId;
      }

      // Stars are checked in the order five, four, one, three, two; with imgStarOne and imgStarTwo
      // both missing, the break at imgStarOne means only that id is reported.
      id = R.id.imgStarFive;
      ImageView imgStarFive = ViewBindings.findChildViewById(rootView, id);
      if (imgStarFive == null) {
        break missingId;
      }

      id = R.id.imgStarFour;
      ImageView imgStarFour = ViewBindings.findChildViewById(rootView, id);
      if (imgStarFour == null) {
        break missingId;
      }

      id = R.id.imgStarOne;
      ImageView imgStarOne = ViewBindings.findChildViewById(rootView, id);
      if (imgStarOne == null) {
        break missingId;
      }

      id = R.id.imgStarThree;
      ImageView imgStarThree = ViewBindings.findChildViewById(rootView, id);
      if (imgStarThree == null) {
        break missingId;
      }

      id = R.id.imgStarTwo;
      ImageView imgStarTwo = ViewBindings.findChildViewById(rootView, id);
      if (imgStarTwo == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Only reachable once all twelve lookups have returned non-null views.
      return new DialogRatingScriptBinding((LinearLayout) rootView, btnCancel, btnRate, imgDirection,
          imgEmotion, imgStarFive, imgStarFour, imgStarOne, imgStarThree, imgStarTwo, textView5,
          txtMessage, txtTitle);
    }
    // id is the one assigned just before the failed lookup, which gives the message its
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
