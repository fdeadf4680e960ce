/*
 * Binds the layout_video_controller_episode_list layout, a ConstraintLayout root containing one
 * RecyclerView. bind casts the root once and exposes it both as root and as dialogEpisodeRoot, so
 * the two fields hold the same object. It then resolves recyclerEpisode by ID. inflate builds the
 * tree and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * View binding for {@code res/layout/layout_video_controller_episode_list.xml}.
 */
public final class VideoEpisodeListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout dialogEpisodeRoot;

  @NonNull
  public final RecyclerView recyclerEpisode;

  public VideoEpisodeListBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout dialogEpisodeRoot, @NonNull RecyclerView recyclerEpisode) {
    this.root = root;
    this.dialogEpisodeRoot = dialogEpisodeRoot;
    this.recyclerEpisode = recyclerEpisode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VideoEpisodeListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException even when recyclerEpisode is present. No ID search is made for this
      // view because it is the root.
      ConstraintLayout dialogEpisodeRoot = (ConstraintLayout) rootView;

      id = R.id.recyclerEpisode;
      RecyclerView recyclerEpisode = ViewBindings.findChildViewById(rootView, id);
      // This is the only lookup, so a break here always reports recyclerEpisode.
      if (recyclerEpisode == null) {
        break missingId;
      }

      return new VideoEpisodeListBinding((ConstraintLayout) rootView, dialogEpisodeRoot, recyclerEpisode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VideoEpisodeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEpisodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since attaching is done by addView below rather
    // than by the inflater.
    View root = inflater.inflate(R.layout.layout_video_controller_episode_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
