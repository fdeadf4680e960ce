package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solbelio.note.R;

import g.o0_2;
import g.q0_2;
import n4.c_2;
import n4.d_2;

/**
 * Binding for R.layout.view_header; root and headView refer to the same ConstraintLayout.
 */
public final class ViewHeaderBinding implements c_2 {
  @o0_2
  public final ConstraintLayout root;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @o0_2
  public final View backLayout;

  @o0_2
  public final ConstraintLayout headView;

  @o0_2
  public final TextView tvEdit;

  @o0_2
  public final TextView tvTitle;

  public ViewHeaderBinding(@o0_2 ConstraintLayout rootView, @o0_2 View backLayout,
      @o0_2 ConstraintLayout headView, @o0_2 TextView tvEdit, @o0_2 TextView tvTitle) {
    this.root = rootView;
    this.backLayout = backLayout;
    this.headView = headView;
    this.tvEdit = tvEdit;
    this.tvTitle = tvTitle;
  }

  @Override
  @o0_2
  public ConstraintLayout a() {
    return root;
  }

  @o0_2
  public static ViewHeaderBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ViewHeaderBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ViewHeaderBinding bind(@o0_2 View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.backLayout;
      View backLayout = d_2.a(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      // headView is the root, cast between lookups: a missing backLayout is reported ahead of a
      // wrong root type, which in turn fails before tvEdit is checked.
      ConstraintLayout headView = (ConstraintLayout) rootView;

      id = R.id.tvEdit;
      TextView tvEdit = d_2.a(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = d_2.a(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewHeaderBinding((ConstraintLayout) rootView, backLayout, headView, tvEdit,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
