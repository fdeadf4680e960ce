/*
 * Binds a dialog layout with a ConstraintLayout root holding two Buttons, a LinearLayout, two
 * TextViews and a plain divider view. inflate builds a new tree, attaches it to a parent only when
 * asked, and binds it. bind looks up the six children by ID in a fixed order and returns a binding
 * only when all are present; otherwise it throws a NullPointerException naming the first missing
 * ID. Callers wire the buttons and fill the texts through the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

public final class VideoUpdateDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final LinearLayout linearBtn;

  @NonNull
  public final TextView tvDialogMsg;

  @NonNull
  public final TextView tvDialogTip;

  @NonNull
  public final View viewDivider;

  public VideoUpdateDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull LinearLayout linearBtn, @NonNull TextView tvDialogMsg,
      @NonNull TextView tvDialogTip, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.linearBtn = linearBtn;
    this.tvDialogMsg = tvDialogMsg;
    this.tvDialogTip = tvDialogTip;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent give layout parameters only; attaching is done
    // by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_video_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoUpdateDialogBinding bind(@NonNull View rootView) {
    int id;
    // Example: with btn_cancel and btn_confirm found but linear_btn absent, id is left at
    // linear_btn, the last three views are skipped and the message names linear_btn.
    missingId: {
      // IDs here are snake case while fields are camel case, e.g. btn_cancel for btnCancel; keep
      // both in step when renaming.
      id = R.id.btn_cancel;
      Button btnCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.linear_btn;
      LinearLayout linearBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearBtn == null) {
        break missingId;
      }

      id = R.id.tv_dialog_msg;
      TextView tvDialogMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMsg == null) {
        break missingId;
      }

      id = R.id.tv_dialog_tip;
      TextView tvDialogTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTip == null) {
        break missingId;
      }

      id = R.id.view_divider;
      // No cast is applied, so the view with this ID may be of any class; only its presence is
      // required.
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; a different root type throws ClassCastException
      // here.
      return new VideoUpdateDialogBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          linearBtn, tvDialogMsg, tvDialogTip, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
