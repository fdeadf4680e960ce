/*
 * Binds the header layout: a back area, an edit text and a title under a ConstraintLayout root
 * that also serves as headView. inflate creates the tree and bind resolves the three children.
 * bind throws on the first child that is absent, naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solbelio.note.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View backLayout;

  /**
   * Refers to the same object as root, because the layout's root has this id. bind assigns it by
   * casting the root instead of by lookup.
   */
  @NonNull
  public final ConstraintLayout headView;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvTitle;

  public ViewHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View backLayout,
      @NonNull ConstraintLayout headView, @NonNull TextView tvEdit, @NonNull TextView tvTitle) {
    this.root = rootView;
    this.backLayout = backLayout;
    this.headView = headView;
    this.tvEdit = tvEdit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens below when the flag is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.backLayout;
      View backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      // The cast comes after the backLayout lookup. A layout lacking backLayout therefore reports
      // that id, and a wrong root type surfaces as ClassCastException only once backLayout is
      // found.
      ConstraintLayout headView = (ConstraintLayout) rootView;

      // tvEdit is checked before tvTitle, so if both are absent only tvEdit is named.
      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewHeaderBinding((ConstraintLayout) rootView, backLayout, headView, tvEdit,
          tvTitle);
    }
    // The last recorded id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
