/*
 * Holds typed references to the four child views of the dialog_lebo_search layout under its
 * ConstraintLayout root. Both inflate paths build the tree from that layout resource and finish in
 * bind, which resolves leboContainer, leboTv, loading and loadingGroup in that order. A binding is
 * returned only when all four are present. The first one missing aborts with a
 * NullPointerException naming its resource.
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

/**
 * Binding class for layout <code>dialog_lebo_search.xml</code>.
 */
public final class LeboSearchDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout leboContainer;

  @NonNull
  public final TextView leboTv;

  @NonNull
  public final ProgressBar loading;

  /**
   * A nested ConstraintLayout separate from rootView. Both have the same type, so the
   * constructor's first and last parameters can be swapped without a compile error.
   */
  @NonNull
  public final ConstraintLayout loadingGroup;

  public LeboSearchDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout leboContainer, @NonNull TextView leboTv, @NonNull ProgressBar loading,
      @NonNull ConstraintLayout loadingGroup) {
    this.rootView = rootView;
    this.leboContainer = leboContainer;
    this.leboTv = leboTv;
    this.loading = loading;
    this.loadingGroup = loadingGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeboSearchDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching; the root's layout_
    // attributes then have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeboSearchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so attaching happens only through the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_lebo_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeboSearchDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name.
    int id;
    // Because id is assigned before each lookup, a break leaves it on the missing view. For
    // instance, if loading is absent, leboContainer and leboTv have been found and the message
    // names R.id.loading.
    missingId: {
      id = R.id.leboContainer;
      FrameLayout leboContainer = ViewBindings.findChildViewById(rootView, id);
      if (leboContainer == null) {
        break missingId;
      }

      id = R.id.leboTv;
      TextView leboTv = ViewBindings.findChildViewById(rootView, id);
      if (leboTv == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loadingGroup;
      ConstraintLayout loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
        break missingId;
      }

      return new LeboSearchDialogBinding((ConstraintLayout) rootView, leboContainer, leboTv,
          loading, loadingGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
