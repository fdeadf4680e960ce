/*
 * Gives typed access to the fragment_home_tab layout: a BetterGesturesRecyclerView and a
 * LoadingView under a ConstraintLayout root. Either inflate overload builds the tree and passes
 * its root to bind. bind resolves both children by id and either returns an instance or throws,
 * naming whichever id was absent first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.BetterGesturesRecyclerView;
import com.solbelio.note.widget.LoadingView;

public final class FragmentHomeTabBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final BetterGesturesRecyclerView homeTabRecycler;

    @NonNull
    public final LoadingView loadingView;

    public FragmentHomeTabBinding(@NonNull ConstraintLayout rootView,
            @NonNull BetterGesturesRecyclerView homeTabRecycler,
            @NonNull LoadingView loadingView) {
        this.rootView = rootView;
        this.homeTabRecycler = homeTabRecycler;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller receives a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the addView below does, so a non-null parent is required
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_home_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeTabBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so a missing view can be named in the exception.
        int id;
        // homeTabRecycler is checked before loadingView, so if both are absent the exception names
        // homeTabRecycler.
        missingId: {
            id = R.id.homeTabRecycler;
            BetterGesturesRecyclerView homeTabRecycler = ViewBindings.findChildViewById(rootView, id);
            if (homeTabRecycler == null) {
                break missingId;
            }

            id = R.id.loadingView;
            LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException here, after both lookups succeed.
            return new FragmentHomeTabBinding((ConstraintLayout) rootView, homeTabRecycler,
                    loadingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
