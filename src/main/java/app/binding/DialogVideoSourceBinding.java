/*
 * Holds the views of the dialog_video_source layout: a ConstraintLayout root with a divider, a
 * source RecyclerView, a cancel text view and a tip view. Both inflate forms finish in bind, which
 * resolves the four children in order. If one is missing it throws a NullPointerException with
 * that id's resource name, so no instance is built with a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

public final class DialogVideoSourceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView sourceRecycler;

  @NonNull
  public final TextView cancel;

  /**
   * Declared as a plain View, like divider, so any view class carrying video_source_tip is
   * accepted.
   */
  @NonNull
  public final View sourceTip;

  /**
   * The layout ids recyclerSource and video_source_tip are stored under the field names
   * sourceRecycler and sourceTip.
   */
  public DialogVideoSourceBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull RecyclerView recyclerSource, @NonNull TextView tvCancel,
      @NonNull View videoSourceTip) {
    this.rootView = rootView;
    this.divider = divider;
    this.sourceRecycler = recyclerSource;
    this.cancel = tvCancel;
    this.sourceTip = videoSourceTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false only shapes the root's layout params.
    // attachToParent decides whether addView runs, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_video_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoSourceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Because id is updated ahead of each lookup, a missing tvCancel leaves id at R.id.tvCancel,
    // skips the video_source_tip lookup and puts the tvCancel name in the message.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recyclerSource;
      RecyclerView recyclerSource = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSource == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.video_source_tip;
      View videoSourceTip = ViewBindings.findChildViewById(rootView, id);
      if (videoSourceTip == null) {
        break missingId;
      }

      return new DialogVideoSourceBinding((ConstraintLayout) rootView, divider, recyclerSource,
          tvCancel, videoSourceTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
