package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solbelio.note.R;
import com.solbelio.note.widget.videoplayer.VideoPlayerView;

import java.util.Objects;

/**
 * The binding for activity_download_player.xml.
 */
public final class DownloadPlayerBinding implements ViewBinding {
  /**
   * Holds the same object as videoPlayer, because bind passes the root view for both fields.
   */
  @NonNull
  public final VideoPlayerView root;

  /**
   * The view {@code videoPlayer}.
   * <br><br>
   * Original file: activity_download_player.xml
   */
  @NonNull
  public final VideoPlayerView videoPlayer;

  public DownloadPlayerBinding(@NonNull VideoPlayerView rootView,
      @NonNull VideoPlayerView videoPlayer) {
    this.root = rootView;
    this.videoPlayer = videoPlayer;
  }

  @NonNull
  @Override
  public VideoPlayerView getRoot() {
    return root;
  }

  /**
   * Create a new instance of the binding for the layout in the given view.
   *
   * @param rootView the root view of the inflated layout
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static DownloadPlayerBinding bind(@NonNull View rootView) {
    // Checked first because casting null succeeds and would leave both non-null fields null.
    Objects.requireNonNull(rootView, "rootView");
    // Throws ClassCastException if the given view is not a VideoPlayerView.
    final var view = (VideoPlayerView) rootView;
    return new DownloadPlayerBinding(view, view);
  }

  /**
   * Inflate and bind an instance of the layout.
   *
   * @param inflater the layout inflater
   * @param parent the view group parent of the inflated layout
   * @param attachToParent whether to attach the inflated view to the parent view group
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static DownloadPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params. Attaching, if asked for,
    // happens below.
    final var root = inflater.inflate(R.layout.activity_download_player, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflate and bind an instance of the layout.
   *
   * @param inflater the layout inflater
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static DownloadPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
