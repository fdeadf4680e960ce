/*
 * Wraps the item_feedback_empty layout, whose root is a single TextView. There are no child views
 * to resolve, so the binding holds only that root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solbelio.note.R;

/**
 * View Binding implementation for {@code R.layout.item_feedback_empty}.
 */
public final class FeedbackEmptyBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public FeedbackEmptyBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the TextView itself is returned. It is attached by hand only when
    // asked, and a parent is then required.
    View root = inflater.inflate(R.layout.item_feedback_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackEmptyBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, this explicit check is the only guard. A null root fails here
    // with the message rootView rather than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a TextView.
    return new FeedbackEmptyBinding((TextView) rootView);
  }
}
