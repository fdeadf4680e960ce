/*
 * Holds typed references to the views of the update dialog layout, so callers can reach them
 * without looking them up again. An instance comes from bind, which finds each required child by
 * id under a root view and throws if any is absent. The inflate methods first create that root
 * from the layout resource and then hand it to bind. The root must be a ConstraintLayout, because
 * bind casts to it. All fields are final and are set once in the constructor.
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

public final class DialogUpdateBinding implements ViewBinding {
  /**
   * Top-level view of the layout and the value getRoot returns; every other field is a view found
   * beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAlwaysShow;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final ProgressBar pbUpdate;

  @NonNull
  public final TextView tvNoticeContent;

  @NonNull
  public final TextView tvNoticeTitle;

  @NonNull
  public final TextView tvPercent;

  public DialogUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAlwaysShow,
      @NonNull TextView btnRight, @NonNull ProgressBar pbUpdate, @NonNull TextView tvNoticeContent,
      @NonNull TextView tvNoticeTitle, @NonNull TextView tvPercent) {
    this.rootView = rootView;
    this.btnAlwaysShow = btnAlwaysShow;
    this.btnRight = btnRight;
    this.pbUpdate = pbUpdate;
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
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labeled block leaves id
    // holding the first view not found. If btnRight and tvPercent are both absent, the message
    // names btnRight, because it is checked first.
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

      id = R.id.pbUpdate;
      ProgressBar pbUpdate = ViewBindings.findChildViewById(rootView, id);
      if (pbUpdate == null) {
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

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when all six
      // children were found.
      return new DialogUpdateBinding((ConstraintLayout) rootView, btnAlwaysShow, btnRight, pbUpdate,
          tvNoticeContent, tvNoticeTitle, tvPercent);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params, and attaching is
    // left to the next step. When attachToParent is true, parent must be non-null, because addView
    // is called on it directly.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
