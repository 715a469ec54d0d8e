/*
 * Binds the dialog_rate layout so callers get typed, non-null fields for its six required child
 * views instead of repeated id lookups. Both inflate overloads build the view tree and pass its
 * root to bind. bind finds each child by id and then calls the private constructor, and it also
 * accepts a tree inflated elsewhere. Every field is final and set once, so an instance stays tied
 * to the one tree it was bound to, and a tree lacking any required id throws instead of yielding
 * an instance.
 */
package com.velvilin.rating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvilin.rating.R;
import com.ymb.ratingbar_lib.RatingBar;

public final class DialogRateBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the root to RelativeLayout, so a root of another
   * class fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edtContent;

  @NonNull
  public final ImageView header;

  @NonNull
  public final LinearLayout lnFeedback;

  @NonNull
  public final LinearLayout lnLater;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final TextView tvSubmit;

  private DialogRateBinding(@NonNull RelativeLayout rootView, @NonNull EditText edtContent,
      @NonNull ImageView header, @NonNull LinearLayout lnFeedback, @NonNull LinearLayout lnLater,
      @NonNull RatingBar rating, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.header = header;
    this.lnFeedback = lnFeedback;
    this.lnLater = lnLater;
    this.rating = rating;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root the parent's layout params and
    // leaves attaching to the addView below; when attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.dialog_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.edt_content;
      // The generic lookup result is cast to the local's type, so a view with this id but another
      // class throws ClassCastException here rather than taking the missing-view path.
      EditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ln_feedback;
      LinearLayout lnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (lnFeedback == null) {
        break missingId;
      }

      id = R.id.ln_later;
      LinearLayout lnLater = ViewBindings.findChildViewById(rootView, id);
      if (lnLater == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so every argument passed in is non-null.
      return new DialogRateBinding((RelativeLayout) rootView, edtContent, header, lnFeedback,
          lnLater, rating, tvSubmit);
    }
    // id still holds the first id that was not found; with header absent, for example, the message
    // names the header id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
