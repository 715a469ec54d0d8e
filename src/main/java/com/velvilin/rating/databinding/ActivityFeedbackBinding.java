/*
 * Keeps direct references to the views of the activity_feedback layout, so callers can reach them
 * without looking each one up again. Callers either inflate the layout through an inflate
 * overload, which hands the new view to bind, or pass an already inflated view straight to bind.
 * bind looks up all thirteen child views by id. It calls the private constructor only after every
 * lookup succeeds, so a returned instance never holds a null view. getRoot returns the top
 * ConstraintLayout that the caller places on screen.
 */
package com.velvilin.rating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvilin.rating.R;

public final class ActivityFeedbackBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is typed ConstraintLayout because bind
     * casts the passed view to that class.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ConstraintLayout ctlContent;

    @NonNull public final ConstraintLayout ctlMedia;

    @NonNull public final ConstraintLayout ctlTitle;

    @NonNull public final EditText edtFeedback;

    @NonNull public final ImageView imgBack;

    @NonNull public final ImageView imgFeedback;

    @NonNull public final LinearLayout llToolbar;

    @NonNull public final RecyclerView rvMedia;

    @NonNull public final RecyclerView rvOptions;

    @NonNull public final TextView txtDescription;

    @NonNull public final TextView txtSubmit;

    @NonNull public final TextView txtTitle;

    @NonNull public final TextView txtUpload;

    /**
     * Private, so bind is the only way to build an instance; it stores the references it is given
     * and does no checks of its own.
     */
    private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout ctlContent, @NonNull ConstraintLayout ctlMedia,
            @NonNull ConstraintLayout ctlTitle, @NonNull EditText edtFeedback,
            @NonNull ImageView imgBack, @NonNull ImageView imgFeedback,
            @NonNull LinearLayout llToolbar, @NonNull RecyclerView rvMedia,
            @NonNull RecyclerView rvOptions, @NonNull TextView txtDescription,
            @NonNull TextView txtSubmit, @NonNull TextView txtTitle, @NonNull TextView txtUpload) {
        this.rootView = rootView;
        this.ctlContent = ctlContent;
        this.ctlMedia = ctlMedia;
        this.ctlTitle = ctlTitle;
        this.edtFeedback = edtFeedback;
        this.imgBack = imgBack;
        this.imgFeedback = imgFeedback;
        this.llToolbar = llToolbar;
        this.rvMedia = rvMedia;
        this.rvOptions = rvOptions;
        this.txtDescription = txtDescription;
        this.txtSubmit = txtSubmit;
        this.txtTitle = txtTitle;
        this.txtUpload = txtUpload;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflater returns the layout's own root, which bind
        // needs; with true it would return parent instead. A given parent still supplies the
        // root's layout params.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        // attachToParent true needs a non-null parent, since the root is then added to it here by
        // hand.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The lookups run in a fixed order, and each one sets id before it searches. When a lookup
        // returns null, the break therefore leaves id naming that view. For example, if both
        // imgBack and txtTitle are absent, the error names imgBack, because it is checked first.
        missingId: {
            id = R.id.ctlContent;
            // findChildViewById searches beneath rootView and returns null when no view there has
            // the id. Assigning the result to a typed local casts it, so a view of another class
            // at this id throws ClassCastException rather than breaking out.
            ConstraintLayout ctlContent = ViewBindings.findChildViewById(rootView, id);
            if (ctlContent == null) {
                break missingId;
            }

            id = R.id.ctlMedia;
            ConstraintLayout ctlMedia = ViewBindings.findChildViewById(rootView, id);
            if (ctlMedia == null) {
                break missingId;
            }

            id = R.id.ctlTitle;
            ConstraintLayout ctlTitle = ViewBindings.findChildViewById(rootView, id);
            if (ctlTitle == null) {
                break missingId;
            }

            id = R.id.edtFeedback;
            EditText edtFeedback = ViewBindings.findChildViewById(rootView, id);
            if (edtFeedback == null) {
                break missingId;
            }

            id = R.id.imgBack;
            ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.imgFeedback;
            ImageView imgFeedback = ViewBindings.findChildViewById(rootView, id);
            if (imgFeedback == null) {
                break missingId;
            }

            id = R.id.llToolbar;
            LinearLayout llToolbar = ViewBindings.findChildViewById(rootView, id);
            if (llToolbar == null) {
                break missingId;
            }

            id = R.id.rvMedia;
            RecyclerView rvMedia = ViewBindings.findChildViewById(rootView, id);
            if (rvMedia == null) {
                break missingId;
            }

            id = R.id.rvOptions;
            RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
            if (rvOptions == null) {
                break missingId;
            }

            id = R.id.txtDescription;
            TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtDescription == null) {
                break missingId;
            }

            id = R.id.txtSubmit;
            TextView txtSubmit = ViewBindings.findChildViewById(rootView, id);
            if (txtSubmit == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.txtUpload;
            TextView txtUpload = ViewBindings.findChildViewById(rootView, id);
            if (txtUpload == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed; the cast also requires the passed
            // root itself to be a ConstraintLayout.
            return new ActivityFeedbackBinding((ConstraintLayout) rootView, ctlContent, ctlMedia,
                    ctlTitle, edtFeedback, imgBack, imgFeedback, llToolbar, rvMedia, rvOptions,
                    txtDescription, txtSubmit, txtTitle, txtUpload);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // says which view is missing; an id with no resource entry would make this call throw
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
