/*
 * Binds a layout whose root ConstraintLayout holds a FrameLayout, two TextViews and a ProgressBar,
 * all looked up by ID. inflate creates the tree, optionally adds it to a parent, and passes it to
 * bind. bind gives the caller either all four child references or a NullPointerException naming
 * the child it could not find, so a binding never holds a null field. The caller is then free to
 * toggle these views as it needs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

public final class LoadMoreItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout loadComplete;

  @NonNull
  public final TextView loadEnd;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final TextView tvFail;

  public LoadMoreItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout loadComplete, @NonNull TextView loadEnd,
      @NonNull ProgressBar loadingView, @NonNull TextView tvFail) {
    this.rootView = rootView;
    this.loadComplete = loadComplete;
    this.loadEnd = loadEnd;
    this.loadingView = loadingView;
    this.tvFail = tvFail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root is not yet part of any view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_load_more, parent, false);
    // The view was inflated with attachToRoot false, so this addView is the only attach and it
    // happens once; passing true with a null parent fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadMoreItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run loadComplete, loadEnd, loadingView, tvFail; the first null breaks out with id
    // still set to that view, so the ones after it are not checked.
    missingId: {
      id = R.id.loadComplete;
      FrameLayout loadComplete = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadComplete == null) {
        break missingId;
      }

      id = R.id.loadEnd;
      TextView loadEnd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadEnd == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // Each cast assumes the view with that ID has the declared class; a mismatch throws
      // ClassCastException instead of the missing-view exception.
      ProgressBar loadingView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvFail;
      TextView tvFail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      return new LoadMoreItemBinding((ConstraintLayout) rootView, loadComplete, loadEnd,
          loadingView, tvFail);
    }
    // getResourceName turns the numeric ID into its full resource name so the message says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
