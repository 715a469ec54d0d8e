/*
 * Binds the seven views of the dialog_rate_app_anime layout under a ConstraintLayout root. The
 * inflate overloads inflate the layout and pass its root to bind. bind searches for each required
 * id in a fixed order and, if one is missing, throws a NullPointerException naming it. It creates
 * the binding only once all seven views are found. The rating field is the RatingBar from the
 * imported ratingbar_lib package, and btnRate is an AppCompatButton.
 */
package com.velvilin.rating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvilin.rating.R;
import com.ymb.ratingbar_lib.RatingBar;

public final class DialogRateAppAnimeBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given view to ConstraintLayout, so the layout's root
     * must be that class.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ImageView btnClose;

    @NonNull public final AppCompatButton btnRate;

    @NonNull public final ImageView imageView;

    @NonNull public final ImageView imgSmile;

    /**
     * The view found at R.id.rating must be the library RatingBar or a subclass, or the lookup's
     * cast fails.
     */
    @NonNull public final RatingBar rating;

    @NonNull public final TextView textView;

    @NonNull public final TextView txtContent;

    /**
     * Private, so instances come only from bind, with every field holding a view that was found.
     */
    private DialogRateAppAnimeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnClose, @NonNull AppCompatButton btnRate,
            @NonNull ImageView imageView, @NonNull ImageView imgSmile, @NonNull RatingBar rating,
            @NonNull TextView textView, @NonNull TextView txtContent) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnRate = btnRate;
        this.imageView = imageView;
        this.imgSmile = imgSmile;
        this.rating = rating;
        this.textView = textView;
        this.txtContent = txtContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRateAppAnimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRateAppAnimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the layout root, which bind expects,
        // rather than parent.
        View root = inflater.inflate(R.layout.dialog_rate_app_anime, parent, false);
        // Needs a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRateAppAnimeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The break carries out the id of the first view not found; for example, if imgSmile and
        // txtContent are both absent, R.id.imgSmile is reported because it is checked earlier.
        missingId: {
            id = R.id.btnClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnRate;
            AppCompatButton btnRate = ViewBindings.findChildViewById(rootView, id);
            if (btnRate == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imgSmile;
            ImageView imgSmile = ViewBindings.findChildViewById(rootView, id);
            if (imgSmile == null) {
                break missingId;
            }

            // A null here means no view beneath the root has this id; a view of a different class
            // would throw ClassCastException on this assignment instead.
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

            // Reached only after all seven lookups succeed.
            return new DialogRateAppAnimeBinding((ConstraintLayout) rootView, btnClose, btnRate,
                    imageView, imgSmile, rating, textView, txtContent);
        }
        // Resolves the missing id to its resource name so the error message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
