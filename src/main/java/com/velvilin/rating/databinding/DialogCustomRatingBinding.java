/*
 * Holds references to the views of the dialog_custom_rating layout, whose root is a
 * RelativeLayout. An inflate overload, or a caller's own inflated view, passes through bind. bind
 * finds the eleven required children by id and builds the instance only when every one is present;
 * otherwise it throws and names the first missing id. The rating field is the RatingBar class from
 * the imported ratingbar_lib package, not Android's own widget.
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

public final class DialogCustomRatingBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the passed view to RelativeLayout, so a layout with a
     * different root class fails there.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final TextView btnNotWorking;

    @NonNull public final TextView btnOther;

    @NonNull public final TextView btnTooAds;

    @NonNull public final EditText edtFeedback;

    @NonNull public final ImageView header;

    @NonNull public final LinearLayout layoutActions;

    @NonNull public final LinearLayout layoutFeedback;

    @NonNull public final LinearLayout lnFeedback;

    @NonNull public final LinearLayout lnLater;

    /**
     * Typed as the library RatingBar, so the view at R.id.rating must be that class or a subclass
     * for the lookup's cast to succeed.
     */
    @NonNull public final RatingBar rating;

    @NonNull public final TextView tvSubmit;

    /**
     * Only bind calls this, after all lookups pass, which keeps every public field non-null.
     */
    private DialogCustomRatingBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView btnNotWorking, @NonNull TextView btnOther, @NonNull TextView btnTooAds,
            @NonNull EditText edtFeedback, @NonNull ImageView header,
            @NonNull LinearLayout layoutActions, @NonNull LinearLayout layoutFeedback,
            @NonNull LinearLayout lnFeedback, @NonNull LinearLayout lnLater,
            @NonNull RatingBar rating, @NonNull TextView tvSubmit) {
        this.rootView = rootView;
        this.btnNotWorking = btnNotWorking;
        this.btnOther = btnOther;
        this.btnTooAds = btnTooAds;
        this.edtFeedback = edtFeedback;
        this.header = header;
        this.layoutActions = layoutActions;
        this.layoutFeedback = layoutFeedback;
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
    public static DialogCustomRatingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCustomRatingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the dialog's own root for bind, even when a
        // parent is given for its layout params.
        View root = inflater.inflate(R.layout.dialog_custom_rating, parent, false);
        // A true flag with a null parent cannot work here, because the root is added to parent
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCustomRatingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each step records id before searching, so breaking out leaves id set to the first view,
        // in this order, that was not found.
        missingId: {
            // The layout ids are snake_case, and each is stored in a camelCase field:
            // btn_not_working goes into btnNotWorking, and so on.
            id = R.id.btn_not_working;
            TextView btnNotWorking = ViewBindings.findChildViewById(rootView, id);
            if (btnNotWorking == null) {
                break missingId;
            }

            id = R.id.btn_other;
            TextView btnOther = ViewBindings.findChildViewById(rootView, id);
            if (btnOther == null) {
                break missingId;
            }

            id = R.id.btn_too_ads;
            TextView btnTooAds = ViewBindings.findChildViewById(rootView, id);
            if (btnTooAds == null) {
                break missingId;
            }

            id = R.id.edtFeedback;
            EditText edtFeedback = ViewBindings.findChildViewById(rootView, id);
            if (edtFeedback == null) {
                break missingId;
            }

            id = R.id.header;
            ImageView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.layout_actions;
            LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
            if (layoutActions == null) {
                break missingId;
            }

            id = R.id.layout_feedback;
            LinearLayout layoutFeedback = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeedback == null) {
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
            // A null here means no view under rootView carries the id; a view of the wrong class
            // at the id throws ClassCastException on this assignment instead.
            RatingBar rating = ViewBindings.findChildViewById(rootView, id);
            if (rating == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmit == null) {
                break missingId;
            }

            // Runs only when none of the eleven lookups broke out of the block.
            return new DialogCustomRatingBinding((RelativeLayout) rootView, btnNotWorking, btnOther,
                    btnTooAds, edtFeedback, header, layoutActions, layoutFeedback, lnFeedback,
                    lnLater, rating, tvSubmit);
        }
        // Converts the id left by the break into its resource name for the exception message, so a
        // missing ln_later would be reported by name rather than as a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
