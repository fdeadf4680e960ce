/*
 * Keeps typed references to two TextViews inside a caller's container, found by resource ID.
 * inflate adds the layout's views into the given parent and then binds that parent, so getRoot
 * returns the caller's container; bind alone works on a container already holding both text views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

public final class WatchingViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView tvWatchManager;

  @NonNull
  public final TextView tvWatchTip;

  public WatchingViewBinding(@NonNull View rootView, @NonNull TextView tvWatchManager,
      @NonNull TextView tvWatchTip) {
    this.rootView = rootView;
    this.tvWatchManager = tvWatchManager;
    this.tvWatchTip = tvWatchTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here before
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the new views to parent, which is why the parent itself
    // is passed to bind next.
    inflater.inflate(R.layout.view_watching, parent);
    return bind(parent);
  }

  @NonNull
  public static WatchingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvWatchManager;
      TextView tvWatchManager = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWatchManager == null) {
        break missingId;
      }

      id = R.id.tvWatchTip;
      TextView tvWatchTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWatchTip == null) {
        break missingId;
      }

      // rootView is kept without a cast, so any view holding both IDs can serve as the root.
      return new WatchingViewBinding(rootView, tvWatchManager, tvWatchTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
