/*
 * Gives typed access to the views of the dialog_again_agreement layout. Both inflate overloads
 * build the view tree and pass it to bind. bind looks up each required child by ID and builds the
 * binding, and code that already holds an inflated root can call bind directly. Fields are final
 * and set once, and getRoot returns the LinearLayoutCompat that bind received.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * View binding for {@code res/layout/dialog_again_agreement.xml}.
 */
public final class AgainAgreementDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final LinearLayout linearBtn;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final View viewDivider;

  public AgainAgreementDialogBinding(@NonNull LinearLayoutCompat root,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull LinearLayout linearBtn,
      @NonNull TextView tvContent, @NonNull TextView tvDialogTitle,
      @NonNull View viewDivider) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.linearBtn = linearBtn;
    this.tvContent = tvContent;
    this.tvDialogTitle = tvDialogTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static AgainAgreementDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the listed order, and the first null breaks out of this labeled block, so
    // only one missing view is reported. For example, if btn_cancel is found but btn_confirm is
    // not, id still holds R.id.btn_confirm at the throw.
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

      id = R.id.linear_btn;
      LinearLayout linearBtn = ViewBindings.findChildViewById(rootView, id);
      if (linearBtn == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root cast is unchecked, so a layout whose top view is not a LinearLayoutCompat fails
      // here with ClassCastException.
      return new AgainAgreementDialogBinding((LinearLayoutCompat) rootView, btnCancel, btnConfirm,
          linearBtn, tvContent, tvDialogTitle, viewDivider);
    }
    // Reached only through a break; getResourceName gives the ID's package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AgainAgreementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgainAgreementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater builds the root's layout params
    // from it while attaching is left to the step below. That step needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_again_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
