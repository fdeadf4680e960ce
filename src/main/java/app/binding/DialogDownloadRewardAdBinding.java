package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solbelio.note.R;

import g.o0_2;
import g.q0_2;
import n4.c_2;
import n4.d_2;

/**
 * Binding for R.layout.dialog_download_reward_ad; shares btn_cancel, btn_confirm, tv_dialog_msg
 * and tv_dialog_title ids with DialogCommonBinding.
 */
public final class DialogDownloadRewardAdBinding implements c_2 {
  @o0_2
  public final ConstraintLayout root;

  @o0_2
  public final Button btnCancel;

  /**
   * A ConstraintLayout here, while the same btn_confirm id is a Button in DialogCommonBinding;
   * code using both must not assume one type.
   */
  @o0_2
  public final ConstraintLayout btnConfirm;

  @o0_2
  public final View divider2;

  @o0_2
  public final TextView tv;

  @o0_2
  public final TextView tvDialogMsg;

  @o0_2
  public final TextView tvDialogTitle;

  @o0_2
  public final View view1;

  public DialogDownloadRewardAdBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 Button btnCancel, @o0_2 ConstraintLayout btnConfirm, @o0_2 View divider2,
      @o0_2 TextView tv, @o0_2 TextView tvDialogMsg, @o0_2 TextView tvDialogTitle,
      @o0_2 View view1) {
    this.root = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.divider2 = divider2;
    this.tv = tv;
    this.tvDialogMsg = tvDialogMsg;
    this.tvDialogTitle = tvDialogTitle;
    this.view1 = view1;
  }

  @Override
  @o0_2
  public ConstraintLayout a() {
    return root;
  }

  @o0_2
  public static DialogDownloadRewardAdBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static DialogDownloadRewardAdBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_download_reward_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static DialogDownloadRewardAdBinding bind(@o0_2 View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // Checked in field order; the first missing view is the only one named in the error.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = d_2.a(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      ConstraintLayout btnConfirm = d_2.a(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = d_2.a(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = d_2.a(rootView, id);
      if (tv == null) {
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

      id = R.id.view1;
      View view1 = d_2.a(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Cast runs after all seven lookups, so a wrong root type throws ClassCastException, not the
      // missing-id error.
      return new DialogDownloadRewardAdBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          divider2, tv, tvDialogMsg, tvDialogTitle, view1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
