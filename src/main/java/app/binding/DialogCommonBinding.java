package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.solbelio.note.R;

import g.o0_2;
import g.q0_2;
import n4.c_2;
import n4.d_2;

/**
 * Holds the seven child views of R.layout.dialog_common plus its root; bind fails on the first one
 * absent.
 */
public final class DialogCommonBinding implements c_2 {
  @o0_2
  public final ConstraintLayout root;

  @o0_2
  public final Button btnCancel;

  @o0_2
  public final Button btnConfirm;

  @o0_2
  public final LinearLayout linearBtn;

  @o0_2
  public final NestedScrollView scrollContent;

  @o0_2
  public final TextView tvDialogMsg;

  @o0_2
  public final TextView tvDialogTitle;

  @o0_2
  public final View viewDivider;

  public DialogCommonBinding(@o0_2 ConstraintLayout rootView, @o0_2 Button btnCancel,
      @o0_2 Button btnConfirm, @o0_2 LinearLayout linearBtn,
      @o0_2 NestedScrollView scrollContent, @o0_2 TextView tvDialogMsg,
      @o0_2 TextView tvDialogTitle, @o0_2 View viewDivider) {
    this.root = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.linearBtn = linearBtn;
    this.scrollContent = scrollContent;
    this.tvDialogMsg = tvDialogMsg;
    this.tvDialogTitle = tvDialogTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @o0_2
  public ConstraintLayout a() {
    return root;
  }

  @o0_2
  public static DialogCommonBinding inflate(@o0_2 LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static DialogCommonBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added explicitly; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static DialogCommonBinding bind(@o0_2 View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // Lookups run in field order and the first null stops the rest, so only one missing id is ever
    // reported.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = d_2.a(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = d_2.a(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.linear_btn;
      LinearLayout linearBtn = d_2.a(rootView, id);
      if (linearBtn == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = d_2.a(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_msg;
      TextView tvDialogMsg = d_2.a(rootView, id);
      if (tvDialogMsg == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = d_2.a(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = d_2.a(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // This cast comes after every lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException only when all children exist.
      return new DialogCommonBinding((ConstraintLayout) rootView, btnCancel, btnConfirm, linearBtn,
          scrollContent, tvDialogMsg, tvDialogTitle, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
