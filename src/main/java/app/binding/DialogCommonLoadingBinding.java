package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solbelio.note.R;

import g.o0_2;
import g.q0_2;
import n4.c_2;
import n4.d_2;

/**
 * Binding for R.layout.dialog_common_loading: a ConstraintLayout root holding one ProgressBar,
 * loading.
 */
public final class DialogCommonLoadingBinding implements c_2 {
  @o0_2
  public final ConstraintLayout root;

  @o0_2
  public final ProgressBar loading;

  public DialogCommonLoadingBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 ProgressBar loading) {
    this.root = rootView;
    this.loading = loading;
  }

  @Override
  @o0_2
  public ConstraintLayout a() {
    return root;
  }

  @o0_2
  public static DialogCommonLoadingBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static DialogCommonLoadingBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_common_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static DialogCommonLoadingBinding bind(@o0_2 View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.loading;
      ProgressBar loading = d_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // Cast only after loading is found, so a wrong root type throws ClassCastException rather
      // than the missing-id error.
      return new DialogCommonLoadingBinding((ConstraintLayout) rootView, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
