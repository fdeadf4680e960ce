/*
 * Gives typed access to the jz_dialog_progress layout, whose root is a LinearLayout holding an
 * ImageView, a ProgressBar and two TextViews. Either inflate overload builds the tree and passes
 * its root to bind. bind resolves the four children by id in a fixed order and either returns an
 * instance or throws, naming the first id that was absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

public final class JzDialogProgressBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView durationImageTip;

    @NonNull
    public final ProgressBar durationProgressbar;

    @NonNull
    public final TextView tvCurrent;

    @NonNull
    public final TextView tvDuration;

    public JzDialogProgressBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView durationImageTip, @NonNull ProgressBar durationProgressbar,
            @NonNull TextView tvCurrent, @NonNull TextView tvDuration) {
        this.rootView = rootView;
        this.durationImageTip = durationImageTip;
        this.durationProgressbar = durationProgressbar;
        this.tvCurrent = tvCurrent;
        this.tvDuration = tvDuration;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JzDialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JzDialogProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, and parent only supplies layout params. The addView below
        // attaches, so a non-null parent is required when attachToParent is true.
        View root = inflater.inflate(R.layout.jz_dialog_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JzDialogProgressBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so a missing view can be named in the exception.
        int id;
        // A null lookup breaks to the throw below, so the return runs only when all four children
        // resolve.
        missingId: {
            id = R.id.duration_image_tip;
            ImageView durationImageTip = ViewBindings.findChildViewById(rootView, id);
            if (durationImageTip == null) {
                break missingId;
            }

            id = R.id.duration_progressbar;
            ProgressBar durationProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (durationProgressbar == null) {
                break missingId;
            }

            id = R.id.tv_current;
            TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrent == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            // The cast assumes a LinearLayout root; any other root type throws ClassCastException
            // here, after all four lookups succeed.
            return new JzDialogProgressBinding((LinearLayout) rootView, durationImageTip,
                    durationProgressbar, tvCurrent, tvDuration);
        }
        // Example: if duration_image_tip and duration_progressbar resolve but tv_current does not,
        // id holds R.id.tv_current, and the message ends with that entry's name in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
