/*
 * Binds the dialog_lebo_loading layout, exposing its ConstraintLayout root, a TextView, a
 * ProgressBar and a nested ConstraintLayout as fields. inflate inflates the layout and hands the
 * root to bind. bind resolves the three children by ID and builds the binding only if every one is
 * present, and otherwise throws with the missing ID's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * View Binding implementation for {@code R.layout.dialog_lebo_loading}.
 */
public final class LeboDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView leboTv;

  @NonNull
  public final ProgressBar loading;

  /**
   * This is a separate ConstraintLayout found by ID under the root. It is not the root itself,
   * which is held in rootView.
   */
  @NonNull
  public final ConstraintLayout loadingGroup;

  public LeboDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView leboTv,
      @NonNull ProgressBar loading, @NonNull ConstraintLayout loadingGroup) {
    this.rootView = rootView;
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
  public static LeboDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeboDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns this layout's root instead of parent. Attaching is done
    // explicitly, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_lebo_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeboDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order leboTv, loading, loadingGroup. The first null breaks out with id
    // holding that view's ID, so the error below names it.
    missingId: {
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

      // Reached only after all three lookups succeed. The root is cast to ConstraintLayout, which
      // the layout's top element must be.
      return new LeboDialogBinding((ConstraintLayout) rootView, leboTv, loading, loadingGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
