/*
 * Gives typed access to the views of the dialog_notice layout: a ConstraintLayout root with eight
 * required children, which are six TextViews (two of them named as buttons), an AppCompatCheckBox
 * and a ProgressBar. inflate builds the view tree and hands its root to bind. bind resolves the
 * children one by one in declaration order and either returns a fully populated instance or
 * throws, so callers never see a null field. Each instance holds only references into the one tree
 * it was bound to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

public final class NoticeDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAlwaysShow;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final AppCompatCheckBox cbNotice;

  @NonNull
  public final ProgressBar pbUpdate;

  @NonNull
  public final TextView tvNoticeCbTip;

  @NonNull
  public final TextView tvNoticeContent;

  @NonNull
  public final TextView tvNoticeTitle;

  @NonNull
  public final TextView tvPercent;

  public NoticeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAlwaysShow, @NonNull TextView btnRight,
      @NonNull AppCompatCheckBox cbNotice, @NonNull ProgressBar pbUpdate,
      @NonNull TextView tvNoticeCbTip, @NonNull TextView tvNoticeContent,
      @NonNull TextView tvNoticeTitle, @NonNull TextView tvPercent) {
    this.rootView = rootView;
    this.btnAlwaysShow = btnAlwaysShow;
    this.btnRight = btnRight;
    this.cbNotice = cbNotice;
    this.pbUpdate = pbUpdate;
    this.tvNoticeCbTip = tvNoticeCbTip;
    this.tvNoticeContent = tvNoticeContent;
    this.tvNoticeTitle = tvNoticeTitle;
    this.tvPercent = tvPercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes have no container to be applied
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the returned View as the layout root rather than parent,
    // which is the view bind expects. Attaching happens afterwards only when asked, and a null
    // parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child that is missing.
    int id;
    // The order of the lookups decides which ID is reported: if both cbNotice and tvPercent were
    // absent, the block is left at cbNotice because it is looked up first.
    missingId: {
      id = R.id.btnAlwaysShow;
      TextView btnAlwaysShow = ViewBindings.findChildViewById(rootView, id);
      if (btnAlwaysShow == null) {
        break missingId;
      }

      id = R.id.btnRight;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.cbNotice;
      // The lookup is generic, so a child with this ID but a type other than AppCompatCheckBox
      // fails here with ClassCastException instead of the missing-view message.
      AppCompatCheckBox cbNotice = ViewBindings.findChildViewById(rootView, id);
      if (cbNotice == null) {
        break missingId;
      }

      id = R.id.pbUpdate;
      ProgressBar pbUpdate = ViewBindings.findChildViewById(rootView, id);
      if (pbUpdate == null) {
        break missingId;
      }

      id = R.id.tvNoticeCbTip;
      TextView tvNoticeCbTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeCbTip == null) {
        break missingId;
      }

      id = R.id.tvNoticeContent;
      TextView tvNoticeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeContent == null) {
        break missingId;
      }

      id = R.id.tvNoticeTitle;
      TextView tvNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeTitle == null) {
        break missingId;
      }

      id = R.id.tvPercent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast of rootView throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new NoticeDialogBinding((ConstraintLayout) rootView, btnAlwaysShow, btnRight, cbNotice,
          pbUpdate, tvNoticeCbTip, tvNoticeContent, tvNoticeTitle, tvPercent);
    }
    // getResourceName turns the numeric ID into a package:type/entry string, for example one
    // ending in id/tvPercent, which becomes the tail of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
