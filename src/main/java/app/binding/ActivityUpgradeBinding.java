/*
 * Gives typed access to the views of the activity_upgrade layout, so callers use fields instead of
 * repeated id lookups. Either inflate overload builds the view tree and passes its root to bind.
 * bind resolves the six required children by id in a fixed order and either returns a populated
 * instance or throws, naming the first id that was absent. Every field is final and set once by
 * the constructor, so an instance keeps pointing at the tree it was bound from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

public final class ActivityUpgradeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivUpdateTop;

    @NonNull
    public final TextView tvUpdate;

    @NonNull
    public final TextView tvUpdateCancel;

    @NonNull
    public final TextView tvUpdateContent;

    @NonNull
    public final TextView tvUpdateTitle;

    @NonNull
    public final ConstraintLayout updateContent;

    public ActivityUpgradeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivUpdateTop,
            @NonNull TextView tvUpdate, @NonNull TextView tvUpdateCancel, @NonNull TextView tvUpdateContent,
            @NonNull TextView tvUpdateTitle, @NonNull ConstraintLayout updateContent) {
        this.rootView = rootView;
        this.ivUpdateTop = ivUpdateTop;
        this.tvUpdate = tvUpdate;
        this.tvUpdateCancel = tvUpdateCancel;
        this.tvUpdateContent = tvUpdateContent;
        this.tvUpdateTitle = tvUpdateTitle;
        this.updateContent = updateContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view that bind received, which is the outermost view of the inflated layout;
        // every other field lies beneath it.
        return rootView;
    }

    @NonNull
    public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the returned root stays detached, and no container
        // supplies layout params for it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, and parent only supplies layout params. The addView
        // below does the attaching, so a non-null parent is required whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUpgradeBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so a missing view can be named in the exception.
        int id;
        // A null lookup breaks out of this block straight to the throw below, so the return inside
        // runs only when all six views were found.
        missingId: {
            id = R.id.iv_update_top;
            ImageView ivUpdateTop = ViewBindings.findChildViewById(rootView, id);
            if (ivUpdateTop == null) {
                break missingId;
            }

            id = R.id.tv_update;
            TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdate == null) {
                break missingId;
            }

            id = R.id.tv_update_cancel;
            TextView tvUpdateCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateCancel == null) {
                break missingId;
            }

            id = R.id.tv_update_content;
            TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateContent == null) {
                break missingId;
            }

            id = R.id.tv_update_title;
            TextView tvUpdateTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateTitle == null) {
                break missingId;
            }

            id = R.id.update_content;
            ConstraintLayout updateContent = ViewBindings.findChildViewById(rootView, id);
            if (updateContent == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException here, after all six lookups succeed.
            return new ActivityUpgradeBinding((ConstraintLayout) rootView, ivUpdateTop, tvUpdate,
                    tvUpdateCancel, tvUpdateContent, tvUpdateTitle, updateContent);
        }
        // Example: if iv_update_top and tv_update resolve but tv_update_cancel does not, id still
        // holds R.id.tv_update_cancel, and the message ends with that entry's name in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
