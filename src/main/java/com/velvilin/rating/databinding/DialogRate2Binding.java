/*
 * Keeps references to the seven views of the dialog_rate2 layout under a RelativeLayout root. The
 * inflate overloads produce the view tree, and bind turns it into a binding. bind looks up each
 * view by its snake_case id, stops at the first one not found, and throws with that id's name. It
 * calls the private constructor only when all seven were found. The rating field uses the
 * RatingBar class from the imported ratingbar_lib package.
 */
package com.velvilin.rating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvilin.rating.R;
import com.ymb.ratingbar_lib.RatingBar;

public final class DialogRate2Binding implements ViewBinding {
    /**
     * Exposed via getRoot; bind casts the given view to RelativeLayout, so the layout's root must
     * be one.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final EditText edtContent;

    @NonNull public final LinearLayout lnFeedback;

    @NonNull public final LinearLayout lnLater;

    @NonNull public final RatingBar rating;

    @NonNull public final TextView tvCancel;

    @NonNull public final TextView tvRate;

    @NonNull public final TextView tvSubmit;

    /**
     * Private, so bind is the only creator and every field it receives is non-null.
     */
    private DialogRate2Binding(@NonNull RelativeLayout rootView, @NonNull EditText edtContent,
            @NonNull LinearLayout lnFeedback, @NonNull LinearLayout lnLater,
            @NonNull RatingBar rating, @NonNull TextView tvCancel, @NonNull TextView tvRate,
            @NonNull TextView tvSubmit) {
        this.rootView = rootView;
        this.edtContent = edtContent;
        this.lnFeedback = lnFeedback;
        this.lnLater = lnLater;
        this.rating = rating;
        this.tvCancel = tvCancel;
        this.tvRate = tvRate;
        this.tvSubmit = tvSubmit;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRate2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRate2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflater returns this layout's root and not parent;
        // parent only supplies layout params.
        View root = inflater.inflate(R.layout.dialog_rate2, parent, false);
        // With attachToParent true, parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRate2Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each lookup sets id first, so the break leaves the id of the first view missing in this
        // order: edt_content, ln_feedback, ln_later, rating, tv_cancel, tv_rate, tv_submit.
        missingId: {
            // The snake_case ids map to camelCase fields; edt_content is held in edtContent.
            id = R.id.edt_content;
            EditText edtContent = ViewBindings.findChildViewById(rootView, id);
            if (edtContent == null) {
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
            // The view at R.id.rating must be the library RatingBar or a subclass, or this
            // assignment's cast throws ClassCastException.
            RatingBar rating = ViewBindings.findChildViewById(rootView, id);
            if (rating == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_rate;
            TextView tvRate = ViewBindings.findChildViewById(rootView, id);
            if (tvRate == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmit == null) {
                break missingId;
            }

            // Reached only when all seven lookups found a view.
            return new DialogRate2Binding((RelativeLayout) rootView, edtContent, lnFeedback,
                    lnLater, rating, tvCancel, tvRate, tvSubmit);
        }
        // Turns the recorded id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
