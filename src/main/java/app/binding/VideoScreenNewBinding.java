/*
 * Binds the view_video_screen_new layout once it is attached to a container supplied by the
 * caller, keeping that container as the root along with one FrameLayout child. inflate adds the
 * layout to the parent and binds the parent. bind throws a NullPointerException naming dlanRoot if
 * that child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

import java.util.Objects;

public final class VideoScreenNewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout dlanContainer;

  public VideoScreenNewBinding(@NonNull View rootView, @NonNull FrameLayout dlanRoot) {
    this.rootView = rootView;
    this.dlanContainer = dlanRoot;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoScreenNewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent right away, so the dlanRoot lookup runs against the
    // container rather than against a detached view.
    inflater.inflate(R.layout.view_video_screen_new, parent);
    return bind(parent);
  }

  @NonNull
  public static VideoScreenNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required child when it is missing.
    int id;
    missingId: {
      id = R.id.dlanRoot;
      FrameLayout dlanRoot = ViewBindings.findChildViewById(rootView, id);
      if (dlanRoot == null) {
        break missingId;
      }

      // No cast is applied, so rootView keeps whatever view type was passed in.
      return new VideoScreenNewBinding(rootView, dlanRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
