/*
 * Binds the view_loading layout to a RelativeLayout root with five children: two TextViews, a
 * LinearLayout, an ImageView and a ProgressBar. inflate delegates to bind. bind resolves the
 * children in a fixed order and throws on the first missing ID, so a returned binding always has
 * every field populated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * View Binding implementation for {@code R.layout.view_loading}.
 */
public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView tvError;

  /**
   * Stores the given views unchecked. bind is what guarantees they were found in the layout.
   */
  public LoadingViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnRetry,
      @NonNull LinearLayout errorLayout, @NonNull ImageView ivError,
      @NonNull ProgressBar loading, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.errorLayout = errorLayout;
    this.ivError = ivError;
    this.loading = loading;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the RelativeLayout root that bind expects. It is
    // attached to parent only when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and the block is exited on the first null. For example, if
    // btn_retry and errorLayout are found but iv_error is not, id is R.id.iv_error at the break
    // and loading and tv_error are never searched.
    missingId: {
      id = R.id.btn_retry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Reached only when all five children were resolved. The cast requires the layout root to be
      // a RelativeLayout.
      return new LoadingViewBinding((RelativeLayout) rootView, btnRetry, errorLayout, ivError,
          loading, tvError);
    }
    // getResourceName yields the ID's full resource name for the message, and it throws
    // Resources.NotFoundException itself if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
