/*
 * Binds the video_right_controller merge layout, whose children go straight into a caller-supplied
 * parent that then serves as the binding's root. inflate adds the children and binds the parent.
 * bind finds radioRecycler and then speedRecycler by ID, throwing a NullPointerException naming
 * the first one absent. No root cast is made, so any ViewGroup can host the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * View binding for {@code res/layout/video_right_controller.xml}, a merge layout
 * inflated straight into its parent.
 */
public final class VideoRightControllerBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final RecyclerView radioRecycler;

  @NonNull
  public final RecyclerView speedRecycler;

  public VideoRightControllerBinding(@NonNull View root, @NonNull RecyclerView radioRecycler,
      @NonNull RecyclerView speedRecycler) {
    this.root = root;
    this.radioRecycler = radioRecycler;
    this.speedRecycler = speedRecycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static VideoRightControllerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // radioRecycler is checked first, so a parent lacking both lists reports radioRecycler.
    missingId: {
      id = R.id.radioRecycler;
      RecyclerView radioRecycler = ViewBindings.findChildViewById(rootView, id);
      if (radioRecycler == null) {
        break missingId;
      }

      id = R.id.speedRecycler;
      RecyclerView speedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (speedRecycler == null) {
        break missingId;
      }

      return new VideoRightControllerBinding(rootView, radioRecycler, speedRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VideoRightControllerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Unlike the other inflate methods, this one requires parent, because a merge layout needs a
    // parent to receive its children. Null is rejected with NullPointerException.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.video_right_controller, parent);
    return bind(parent);
  }
}
