/*
 * Binds the three views of the dialog_feedback_rate layout under a ConstraintLayout root. inflate
 * creates the view tree and passes it to bind. bind looks up btnOk, imageView3 and textView6 in
 * that order. It returns a binding only when all three exist and throws naming the first absent
 * one otherwise.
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

public final class DialogFeedbackRateBinding implements ViewBinding {
    /**
     * Returned by getRoot; it must be a ConstraintLayout because bind casts to that class.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final AppCompatButton btnOk;

    @NonNull public final ImageView imageView3;

    @NonNull public final TextView textView6;

    /**
     * Only bind calls this, so each field is set to a view that was actually found.
     */
    private DialogFeedbackRateBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnOk, @NonNull ImageView imageView3,
            @NonNull TextView textView6) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.imageView3 = imageView3;
        this.textView6 = textView6;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFeedbackRateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFeedbackRateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the returned view is the layout's root, which is what bind
        // expects.
        View root = inflater.inflate(R.layout.dialog_feedback_rate, parent, false);
        // A true flag needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFeedbackRateBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // If imageView3 is missing, the break leaves id at R.id.imageView3, and textView6 is never
        // searched.
        missingId: {
            id = R.id.btnOk;
            AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.imageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            // Built only after all three lookups succeed.
            return new DialogFeedbackRateBinding((ConstraintLayout) rootView, btnOk, imageView3,
                    textView6);
        }
        // Reports the missing view by resource name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
