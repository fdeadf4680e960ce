/*
 * Binds the dialog_exit_ad layout, exposing its ConstraintLayout root, two Buttons, two
 * LinearLayouts and a title TextView as final fields. Construction normally goes through inflate,
 * which inflates the layout and passes the root to bind. bind resolves the five children in a
 * fixed order and throws on the first missing one, so a returned binding has every field
 * populated.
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

/**
 * View Binding implementation for {@code R.layout.dialog_exit_ad}.
 */
public final class DialogExitAdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final LinearLayout exitAdLayout;

  @NonNull
  public final LinearLayout linearBtn;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Assigns without validation. Only bind ensures the five child views were actually found under
   * the root.
   */
  public DialogExitAdBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull LinearLayout exitAdLayout,
      @NonNull LinearLayout linearBtn, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.exitAdLayout = exitAdLayout;
    this.linearBtn = linearBtn;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attach false so it returns the dialog's root view, not the parent.
    // When attachToParent is true the root is added to parent here, which then must not be null.
    View root = inflater.inflate(R.layout.dialog_exit_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitAdBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it holds the first ID that was not
    // found. For example, with btn_cancel and btn_confirm present but exitAdLayout absent, the
    // break leaves id at R.id.exitAdLayout, and linear_btn is never searched.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.exitAdLayout;
      LinearLayout exitAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (exitAdLayout == null) {
        break missingId;
      }

      id = R.id.linear_btn;
      LinearLayout linearBtn = ViewBindings.findChildViewById(rootView, id);
      if (linearBtn == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed. The cast assumes the layout's root element is a
      // ConstraintLayout.
      return new DialogExitAdBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          exitAdLayout, linearBtn, tvDialogTitle);
    }
    // Converts the missing numeric ID to its resource name, so the exception message names the
    // view, for example ending in id/tv_dialog_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
