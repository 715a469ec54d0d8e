/*
 * Keeps references to the five views of the dialog_feedback layout under its root
 * ConstraintLayout. Both inflate overloads end in bind. bind builds an instance only after finding
 * all five views, and otherwise throws a NullPointerException that names the first missing id.
 */
package com.velvilin.rating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvilin.rating.R;

public final class DialogFeedbackBinding implements ViewBinding {
    /**
     * Exposed through getRoot; bind casts the passed view to ConstraintLayout, so the layout's
     * root must be one.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ImageView btnDismiss;

    /**
     * Declared as the AppCompat class, so the view at this id must be an AppCompatButton or a
     * subclass; a plain Button would fail the lookup's cast.
     */
    @NonNull public final AppCompatButton btnSubmit;

    @NonNull public final AppCompatEditText edtFeedback;

    /**
     * A ConstraintLayout nested below the root, separate from rootView, because the lookup
     * searches beneath the root.
     */
    @NonNull public final ConstraintLayout mainLayout;

    @NonNull public final AppCompatTextView tvMessage;

    /**
     * Private, so instances come only from bind after every view has been found.
     */
    private DialogFeedbackBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnDismiss, @NonNull AppCompatButton btnSubmit,
            @NonNull AppCompatEditText edtFeedback, @NonNull ConstraintLayout mainLayout,
            @NonNull AppCompatTextView tvMessage) {
        this.rootView = rootView;
        this.btnDismiss = btnDismiss;
        this.btnSubmit = btnSubmit;
        this.edtFeedback = edtFeedback;
        this.mainLayout = mainLayout;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the inflater returns the layout root rather than
        // parent; attaching is done separately below.
        View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFeedbackBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Setting id before each search means the break leaves the id of the first view not found
        // in this fixed order.
        missingId: {
            id = R.id.btnDismiss;
            ImageView btnDismiss = ViewBindings.findChildViewById(rootView, id);
            if (btnDismiss == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.edtFeedback;
            AppCompatEditText edtFeedback = ViewBindings.findChildViewById(rootView, id);
            if (edtFeedback == null) {
                break missingId;
            }

            id = R.id.mainLayout;
            ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            // Reached only when all five lookups returned a view.
            return new DialogFeedbackBinding((ConstraintLayout) rootView, btnDismiss, btnSubmit,
                    edtFeedback, mainLayout, tvMessage);
        }
        // Resolves the numeric id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
