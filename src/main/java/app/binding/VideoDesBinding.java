/*
 * Binds the video description layout, exposing a FrameLayout and four TextViews as final fields.
 * inflate attaches the layout's views directly into a required parent and binds against that
 * parent, so rootView and getRoot are the parent rather than a layout element. bind finds each
 * view by id in order and throws a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

import java.util.Objects;

public final class VideoDesBinding implements ViewBinding {
  /**
   * The container passed to bind, typically the parent given to inflate; it is never cast, so any
   * ViewGroup holding the five ids works.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvInfo1;

  @NonNull
  public final TextView tvInfo2;

  @NonNull
  public final TextView tvInfoTitle;

  public VideoDesBinding(@NonNull View rootView, @NonNull FrameLayout btnBack,
      @NonNull TextView tvDes, @NonNull TextView tvInfo1, @NonNull TextView tvInfo2,
      @NonNull TextView tvInfoTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvDes = tvDes;
    this.tvInfo1 = tvInfo1;
    this.tvInfo2 = tvInfo2;
    this.tvInfoTitle = tvInfoTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the error names the view that failed. For example, if
    // tv_info1 alone is absent, btnBack and tv_des are found, the search stops at tv_info1, and
    // its resource name appears in the message.
    missingId: {
      id = R.id.btnBack;
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_info1;
      TextView tvInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo1 == null) {
        break missingId;
      }

      id = R.id.tv_info2;
      TextView tvInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo2 == null) {
        break missingId;
      }

      id = R.id.tv_info_title;
      TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      return new VideoDesBinding(rootView, btnBack, tvDes, tvInfo1, tvInfo2, tvInfoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VideoDesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws immediately with the message "parent"; this layout can only be inflated
    // attached to a container.
    Objects.requireNonNull(parent, "parent");
    // Adds the inflated views into parent; bind then runs on parent, so all five ids must be found
    // among parent's children.
    inflater.inflate(R.layout.view_video_des, parent);
    return VideoDesBinding.bind(parent);
  }
}
