/*
 * Gives typed access to the activity_video_web layout: a RelativeLayout root with a LoadingView
 * and a WebView. inflate creates the tree and hands it to bind. bind resolves webVideoLoading and
 * then webView by ID, stopping with a NullPointerException at the first one absent. The binding
 * keeps all three views in final fields, and getRoot returns the RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.LoadingView;

/**
 * View binding for {@code res/layout/activity_video_web.xml}.
 */
public final class VideoWebActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LoadingView webVideoLoading;

  @NonNull
  public final WebView webView;

  public VideoWebActivityBinding(@NonNull RelativeLayout root,
      @NonNull LoadingView webVideoLoading, @NonNull WebView webView) {
    this.root = root;
    this.webVideoLoading = webVideoLoading;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static VideoWebActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups search the tree below rootView. If webVideoLoading is missing, the WebView is never
    // looked up and the message names webVideoLoading.
    missingId: {
      id = R.id.webVideoLoading;
      LoadingView webVideoLoading = ViewBindings.findChildViewById(rootView, id);
      if (webVideoLoading == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast after both children were found.
      return new VideoWebActivityBinding((RelativeLayout) rootView, webVideoLoading, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VideoWebActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoWebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attachment happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
