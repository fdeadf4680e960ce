/*
 * Wraps the album-list layout and keeps typed references to its recycler, header and loading view,
 * so callers need no repeated findViewById calls. Both inflate overloads build the view tree from
 * the layout resource and pass its root to bind. bind looks up each child by id in a fixed order,
 * builds the instance, and stops at the first id it cannot find. bind also works alone on a tree
 * that was inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solbelio.note.R;
import com.solbelio.note.widget.HeaderView;
import com.solbelio.note.widget.LoadingView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAlbumListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView albumRecycler;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final LoadingView loadingView;

  public ActivityAlbumListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView albumRecycler, @NonNull HeaderView header,
      @NonNull LoadingView loadingView) {
    this.rootView = rootView;
    this.albumRecycler = albumRecycler;
    this.header = header;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it. Passing false keeps
    // the inflater from attaching the root, so the flag below decides that.
    View root = inflater.inflate(R.layout.activity_album_list, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.albumRecycler;
      RecyclerView albumRecycler = ViewBindings.findChildViewById(rootView, id);
      if (albumRecycler == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast runs only after all three children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new ActivityAlbumListBinding((ConstraintLayout) rootView, albumRecycler, header,
          loadingView);
    }
    // Only the first missing id in lookup order is reported. For example, a layout without the
    // header yields a message ending in a name of the form "<package>:id/header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
