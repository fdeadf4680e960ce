/*
 * Gives typed access to the fragment_hot_search layout: a Group, two RecyclerViews, a FrameLayout,
 * a LoadingView and two TextViews under a ConstraintLayout root. Either inflate overload builds
 * the tree and passes its root to bind. bind resolves seven children by id in a fixed order and
 * either returns a populated instance or throws, naming the first id that was absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.LoadingView;

public final class FragmentHotSearchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group: setting its visibility applies to each view it references in the
     * layout, so toggling it changes all of them at once.
     */
    @NonNull
    public final Group historyGroup;

    @NonNull
    public final RecyclerView historyRecycler;

    @NonNull
    public final RecyclerView hotRecycler;

    /**
     * Declared as FrameLayout, so only FrameLayout and ViewGroup methods are available on this
     * field.
     */
    @NonNull
    public final FrameLayout ivDelete;

    @NonNull
    public final LoadingView searchLoading;

    @NonNull
    public final TextView tvHistory;

    @NonNull
    public final TextView tvHotSearchTitle;

    /**
     * Arguments are positional and both RecyclerViews share a type, so swapping historyRecycler
     * and hotRecycler still compiles but binds them backwards. Keep this order matched to the call
     * in bind.
     */
    public FragmentHotSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull Group historyGroup, @NonNull RecyclerView historyRecycler,
            @NonNull RecyclerView hotRecycler, @NonNull FrameLayout ivDelete,
            @NonNull LoadingView searchLoading, @NonNull TextView tvHistory,
            @NonNull TextView tvHotSearchTitle) {
        this.rootView = rootView;
        this.historyGroup = historyGroup;
        this.historyRecycler = historyRecycler;
        this.hotRecycler = hotRecycler;
        this.ivDelete = ivDelete;
        this.searchLoading = searchLoading;
        this.tvHistory = tvHistory;
        this.tvHotSearchTitle = tvHotSearchTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHotSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHotSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, and parent only supplies layout params. The addView below
        // attaches, so a non-null parent is required when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_hot_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHotSearchBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so a missing view can be named in the exception.
        int id;
        // Any null lookup breaks to the throw below, so the return runs only after all seven views
        // resolve.
        missingId: {
            id = R.id.historyGroup;
            Group historyGroup = ViewBindings.findChildViewById(rootView, id);
            if (historyGroup == null) {
                break missingId;
            }

            id = R.id.historyRecycler;
            RecyclerView historyRecycler = ViewBindings.findChildViewById(rootView, id);
            if (historyRecycler == null) {
                break missingId;
            }

            id = R.id.hotRecycler;
            RecyclerView hotRecycler = ViewBindings.findChildViewById(rootView, id);
            if (hotRecycler == null) {
                break missingId;
            }

            id = R.id.ivDelete;
            // The typed assignment casts the found view, so a view with this id but another class
            // throws ClassCastException instead of the missing-view error.
            FrameLayout ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.searchLoading;
            LoadingView searchLoading = ViewBindings.findChildViewById(rootView, id);
            if (searchLoading == null) {
                break missingId;
            }

            id = R.id.tvHistory;
            TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
            if (tvHistory == null) {
                break missingId;
            }

            id = R.id.tvHotSearchTitle;
            TextView tvHotSearchTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHotSearchTitle == null) {
                break missingId;
            }

            return new FragmentHotSearchBinding((ConstraintLayout) rootView, historyGroup,
                    historyRecycler, hotRecycler, ivDelete, searchLoading, tvHistory,
                    tvHotSearchTitle);
        }
        // Example: with historyGroup and historyRecycler present but hotRecycler absent, id holds
        // R.id.hotRecycler, and the message ends with its entry name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
