/*
 * Binds a dialog layout with a title, message, extra text view, two divider-like views, a cancel
 * Button and a confirm area that is a ConstraintLayout. inflate creates the tree from the layout
 * resource, and bind resolves the seven children in a fixed order. bind throws on the first
 * missing id, naming it. The resulting fields are final, so one binding stays tied to one inflated
 * tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solbelio.note.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDownloadRewardAdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button btnCancel;

  /**
   * The confirm control is a ConstraintLayout, not a Button, so callers attach click handling to a
   * layout. A view of another type under btn_confirm makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout btnConfirm;

  /**
   * Both divider2 and view1 are plain Views, so any view type with those ids passes bind.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvDialogMsg;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final View view1;

  public DialogDownloadRewardAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull ConstraintLayout btnConfirm, @NonNull View divider2,
      @NonNull TextView tv, @NonNull TextView tvDialogMsg, @NonNull TextView tvDialogTitle,
      @NonNull View view1) {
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
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogDownloadRewardAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadRewardAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Whether it is attached depends on the
    // flag.
    View root = inflater.inflate(R.layout.dialog_download_reward_ad, parent, false);
    // A null parent with a true flag fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadRewardAdBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      // Order of lookups: btn_cancel, btn_confirm, divider2, tv, tv_dialog_msg, tv_dialog_title,
      // view1. Only the first absent one reaches the error message.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      ConstraintLayout btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_dialog_msg;
      TextView tvDialogMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMsg == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens last, after all seven children are found.
      return new DialogDownloadRewardAdBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          divider2, tv, tvDialogMsg, tvDialogTitle, view1);
    }
    // Turns the recorded numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
