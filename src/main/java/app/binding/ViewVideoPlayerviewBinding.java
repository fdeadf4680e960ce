package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.LoadingView;
import com.solbelio.note.widget.videoplayer.controller.VideoControllerView;
import com.solbelio.note.widget.videoplayer.player.ExoPlayerView;

import java.util.Objects;

/**
 * The binding for view_video_playerview.xml.
 */
public final class ViewVideoPlayerviewBinding implements ViewBinding {
  /**
   * This is the parent given to inflateInto, not a view created from the layout.
   */
  @NonNull
  public final View root;

  /**
   * The view {@code controller}.
   * <br><br>
   * Original file: view_video_playerview.xml
   */
  @NonNull
  public final VideoControllerView controller;

  /**
   * The view {@code layoutLock}.
   * <br><br>
   * Original file: view_video_playerview.xml
   */
  @NonNull
  public final ConstraintLayout layoutLock;

  /**
   * The view {@code layoutUnLock}.
   * <br><br>
   * Original file: view_video_playerview.xml
   */
  @NonNull
  public final ConstraintLayout layoutUnLock;

  /**
   * The view {@code lockUIContainer}.
   * <br><br>
   * Original file: view_video_playerview.xml
   */
  @NonNull
  public final ConstraintLayout lockUIContainer;

  /**
   * The view {@code playerView}.
   * <br><br>
   * Original file: view_video_playerview.xml
   */
  @NonNull
  public final ExoPlayerView playerView;

  /**
   * The view {@code tvLock1}.
   * <br><br>
   * Original file: view_video_playerview.xml
   */
  @NonNull
  public final TextView tvLock1;

  /**
   * The view {@code tvLock3}.
   * <br><br>
   * Original file: view_video_playerview.xml
   */
  @NonNull
  public final TextView tvLock3;

  /**
   * The view {@code videoLoading}.
   * <br><br>
   * Original file: view_video_playerview.xml
   */
  @NonNull
  public final LoadingView videoLoading;

  /**
   * The view {@code view}.
   * <br><br>
   * Original file: view_video_playerview.xml
   */
  @NonNull
  public final View lockView;

  /**
   * The view {@code view_lock_back_ic}.
   * <br><br>
   * Original file: view_video_playerview.xml
   */
  @NonNull
  public final FrameLayout lockBackIc;

  /**
   * Performs no checks. The tenth and eleventh parameters are named after the IDs view and
   * view_lock_back_ic but are stored as lockView and lockBackIc.
   */
  public ViewVideoPlayerviewBinding(@NonNull View rootView,
      @NonNull VideoControllerView controller, @NonNull ConstraintLayout layoutLock,
      @NonNull ConstraintLayout layoutUnLock, @NonNull ConstraintLayout lockUIContainer,
      @NonNull ExoPlayerView playerView, @NonNull TextView tvLock1, @NonNull TextView tvLock3,
      @NonNull LoadingView videoLoading, @NonNull View view,
      @NonNull FrameLayout viewLockBackIc) {
    this.root = rootView;
    this.controller = controller;
    this.layoutLock = layoutLock;
    this.layoutUnLock = layoutUnLock;
    this.lockUIContainer = lockUIContainer;
    this.playerView = playerView;
    this.tvLock1 = tvLock1;
    this.tvLock3 = tvLock3;
    this.videoLoading = videoLoading;
    // lockView holds the view whose ID is view. Searching for lockView as an ID will not find it.
    this.lockView = view;
    this.lockBackIc = viewLockBackIc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Create a new instance of the binding for the layout in the given view.
   *
   * @param rootView the root view of the inflated layout
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static ViewVideoPlayerviewBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup across ten nested checks. Only the first missing view in
    // this order is named in the error.
    int id;
    id = R.id.controller;
    VideoControllerView controller = ViewBindings.findChildViewById(rootView, R.id.controller);
    if (controller != null) {
      id = R.id.layoutLock;
      ConstraintLayout layoutLock = ViewBindings.findChildViewById(rootView, R.id.layoutLock);
      if (layoutLock != null) {
        id = R.id.layoutUnLock;
        ConstraintLayout layoutUnLock = ViewBindings.findChildViewById(rootView, R.id.layoutUnLock);
        if (layoutUnLock != null) {
          id = R.id.lockUIContainer;
          ConstraintLayout lockUIContainer = ViewBindings.findChildViewById(rootView, R.id.lockUIContainer);
          if (lockUIContainer != null) {
            id = R.id.playerView;
            // Cast on assignment, so a view with this ID that is not an ExoPlayerView throws
            // ClassCastException rather than the missing-view error.
            ExoPlayerView playerView = ViewBindings.findChildViewById(rootView, R.id.playerView);
            if (playerView != null) {
              id = R.id.tvLock1;
              TextView tvLock1 = ViewBindings.findChildViewById(rootView, R.id.tvLock1);
              if (tvLock1 != null) {
                id = R.id.tvLock3;
                TextView tvLock3 = ViewBindings.findChildViewById(rootView, R.id.tvLock3);
                if (tvLock3 != null) {
                  id = R.id.videoLoading;
                  LoadingView videoLoading = ViewBindings.findChildViewById(rootView, R.id.videoLoading);
                  if (videoLoading != null) {
                    // The resource ID is view. If it is missing, the error reports that resource
                    // name, not lockView.
                    id = R.id.view;
                    // Declared as a plain View, so a view of any type with this ID is accepted.
                    View lockView = ViewBindings.findChildViewById(rootView, R.id.view);
                    if (lockView != null) {
                      id = R.id.view_lock_back_ic;
                      FrameLayout lockBackIc = ViewBindings.findChildViewById(rootView, R.id.view_lock_back_ic);
                      if (lockBackIc != null) {
                        // The root is not cast, so any parent containing all ten views can be
                        // bound.
                        return new ViewVideoPlayerviewBinding(rootView, controller, layoutLock, layoutUnLock, lockUIContainer, playerView, tvLock1, tvLock3, videoLoading, lockView, lockBackIc);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Turns the last tracked ID into its resource name for the NullPointerException message.
    final var res = rootView.getResources();
    final var name = res.getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
   }

  /**
   * Inflate and bind an instance of the layout.
   *
   * @param inflater the layout inflater
   * @param parent to which the inflated view is added
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static ViewVideoPlayerviewBinding inflateInto(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails with a named message before inflating, because the layout is always added to this
    // parent.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent the inflated views are attached to it and looked up from the parent.
    // Calling this twice on one parent adds the views twice.
    inflater.inflate(R.layout.view_video_playerview, parent);
    return bind(parent);
  }
}
