/*
 * Binds the view_pause_ad layout, keeping its ConstraintLayout root and one FrameLayout child.
 * inflate creates the tree and passes the root to bind. bind requires the single child by ID and
 * throws a NullPointerException naming it when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * View Binding implementation for {@code R.layout.view_pause_ad}.
 */
public final class PauseAdViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout pauseAdRoot;

  public PauseAdViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout pauseAdRoot) {
    this.rootView = rootView;
    this.pauseAdRoot = pauseAdRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PauseAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor sized by parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PauseAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so inflate returns the layout's root itself. Attaching is done explicitly,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_pause_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PauseAdViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so any break from this block leaves id at R.id.pauseAdRoot, and
      // the message below always names that view.
      id = R.id.pauseAdRoot;
      FrameLayout pauseAdRoot = ViewBindings.findChildViewById(rootView, id);
      if (pauseAdRoot == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout.
      return new PauseAdViewBinding((ConstraintLayout) rootView, pauseAdRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
