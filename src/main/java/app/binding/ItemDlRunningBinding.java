/*
 * Binds a list row for a running item: an icon, a progress bar, name, size and speed texts, and a
 * check view inside a LinearLayout root. inflate builds the row, and bind resolves the children by
 * id. The root itself is exposed twice, as rootView and as fragmentRunning. Callers update the
 * texts and progress through the final fields. bind stops with an exception at the first child it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelio.note.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDlRunningBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because the layout's root carries this id. No separate
   * child is looked up for it.
   */
  @NonNull
  public final LinearLayout fragmentRunning;

  @NonNull
  public final ImageView ivDl;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDlName;

  @NonNull
  public final TextView tvDlSize;

  @NonNull
  public final TextView tvDlSpeed;

  /**
   * Typed as a plain View, so any view type with this id passes bind.
   */
  @NonNull
  public final View viewCheck;

  public ItemDlRunningBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentRunning, @NonNull ImageView ivDl,
      @NonNull ProgressBar progressBar, @NonNull TextView tvDlName, @NonNull TextView tvDlSize,
      @NonNull TextView tvDlSpeed, @NonNull View viewCheck) {
    this.rootView = rootView;
    this.fragmentRunning = fragmentRunning;
    this.ivDl = ivDl;
    this.progressBar = progressBar;
    this.tvDlName = tvDlName;
    this.tvDlSize = tvDlSize;
    this.tvDlSpeed = tvDlSpeed;
    this.viewCheck = viewCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDlRunningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDlRunningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching. The flag below adds the row to a non-null parent
    // when it is true.
    View root = inflater.inflate(R.layout.item_dl_running, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDlRunningBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      // The root is cast before any lookup. A root that is not a LinearLayout throws
      // ClassCastException before any missing-id check can run.
      LinearLayout fragmentRunning = (LinearLayout) rootView;
      // Lookups follow the order iv_dl, progressBar, tvDlName, tvDlSize, tvDlSpeed, viewCheck. The
      // first absent one is the id named in the error.
      id = R.id.iv_dl;
      ImageView ivDl = ViewBindings.findChildViewById(rootView, id);
      if (ivDl == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvDlName;
      TextView tvDlName = ViewBindings.findChildViewById(rootView, id);
      if (tvDlName == null) {
        break missingId;
      }

      id = R.id.tvDlSize;
      TextView tvDlSize = ViewBindings.findChildViewById(rootView, id);
      if (tvDlSize == null) {
        break missingId;
      }

      id = R.id.tvDlSpeed;
      TextView tvDlSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvDlSpeed == null) {
        break missingId;
      }

      id = R.id.viewCheck;
      View viewCheck = ViewBindings.findChildViewById(rootView, id);
      if (viewCheck == null) {
        break missingId;
      }

      return new ItemDlRunningBinding((LinearLayout) rootView, fragmentRunning, ivDl, progressBar,
          tvDlName, tvDlSize, tvDlSpeed, viewCheck);
    }
    // Converts the recorded id into its resource name, so the exception names the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
