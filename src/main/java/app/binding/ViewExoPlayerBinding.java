package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.solbelio.note.R;

import java.util.Objects;

import g.o0_2;
import n4.c_2;
import n4.d_2;

public final class ViewExoPlayerBinding implements c_2 {
  @o0_2
  public final View root;

  @o0_2
  public final StyledPlayerView exoPlayer;

  public ViewExoPlayerBinding(@o0_2 View rootView, @o0_2 StyledPlayerView exoPlayer) {
    this.root = rootView;
    this.exoPlayer = exoPlayer;
  }

  @Override
  @o0_2
  public View a() {
    return root;
  }

  @o0_2
  public static ViewExoPlayerBinding inflate(@o0_2 LayoutInflater inflater,
      @o0_2 ViewGroup parent) {
    // A parent is required because the layout is added into it; null fails here with the message
    // "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_exo_player, parent);
    // The two-argument inflate attaches to parent, so parent itself becomes the binding's root.
    return bind(parent);
  }

  @o0_2
  public static ViewExoPlayerBinding bind(@o0_2 View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.exoPlayer;
      StyledPlayerView exoPlayer = d_2.a(rootView, id);
      if (exoPlayer == null) {
        break missingId;
      }

      // No cast here: the root may be any View type.
      return new ViewExoPlayerBinding(rootView, exoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
