/*
 * Binds a player layout that is inflated straight into a caller-supplied parent. The binding's
 * root is that parent rather than a view of its own, and bind finds the StyledPlayerView among the
 * parent's descendants.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.solbelio.note.R;

import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewExoPlayerBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view bind was called on. It is not a view
   * created from the layout.
   */
  @NonNull
  public final View root;

  @NonNull
  public final StyledPlayerView exoPlayer;

  public ViewExoPlayerBinding(@NonNull View rootView, @NonNull StyledPlayerView exoPlayer) {
    this.root = rootView;
    this.exoPlayer = exoPlayer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ViewExoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout's views to the parent, so no separate addView
    // step follows.
    inflater.inflate(R.layout.view_exo_player, parent);
    // bind runs on the parent, so exoPlayer is searched under the parent rather than under a new
    // root.
    return bind(parent);
  }

  @NonNull
  public static ViewExoPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.exoPlayer;
      StyledPlayerView exoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayer == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View type works as long as the player id is found
      // beneath it.
      return new ViewExoPlayerBinding(rootView, exoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
