package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelio.note.R;

import g.o0_2;
import g.q0_2;
import n4.c_2;
import n4.d_2;

/**
 * Binding for R.layout.item_dl_running; rootView and fragmentRunning are the same LinearLayout
 * object.
 */
public final class ItemDlRunningBinding implements c_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final LinearLayout fragmentRunning;

  @o0_2
  public final ImageView ivDl;

  @o0_2
  public final ProgressBar progressBar;

  @o0_2
  public final TextView tvDlName;

  @o0_2
  public final TextView tvDlSize;

  @o0_2
  public final TextView tvDlSpeed;

  @o0_2
  public final View viewCheck;

  public ItemDlRunningBinding(@o0_2 LinearLayout rootView,
      @o0_2 LinearLayout fragmentRunning, @o0_2 ImageView ivDl,
      @o0_2 ProgressBar progressBar, @o0_2 TextView tvDlName, @o0_2 TextView tvDlSize,
      @o0_2 TextView tvDlSpeed, @o0_2 View viewCheck) {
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
  @o0_2
  public LinearLayout a() {
    return rootView;
  }

  @o0_2
  public static ItemDlRunningBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ItemDlRunningBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_dl_running, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ItemDlRunningBinding bind(@o0_2 View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // Checked in order iv_dl, progressBar, tvDlName, tvDlSize, tvDlSpeed, viewCheck; the first
    // missing one is reported.
    missingId: {
      // The root doubles as fragmentRunning, so this cast runs before any lookup: a
      // non-LinearLayout root throws ClassCastException even when a child is also missing.
      LinearLayout fragmentRunning = (LinearLayout) rootView;
      id = R.id.iv_dl;
      ImageView ivDl = d_2.a(rootView, id);
      if (ivDl == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = d_2.a(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvDlName;
      TextView tvDlName = d_2.a(rootView, id);
      if (tvDlName == null) {
        break missingId;
      }

      id = R.id.tvDlSize;
      TextView tvDlSize = d_2.a(rootView, id);
      if (tvDlSize == null) {
        break missingId;
      }

      id = R.id.tvDlSpeed;
      TextView tvDlSpeed = d_2.a(rootView, id);
      if (tvDlSpeed == null) {
        break missingId;
      }

      id = R.id.viewCheck;
      View viewCheck = d_2.a(rootView, id);
      if (viewCheck == null) {
        break missingId;
      }

      // Second cast of the same root; it cannot fail once the cast above has passed.
      return new ItemDlRunningBinding((LinearLayout) rootView, fragmentRunning, ivDl, progressBar,
          tvDlName, tvDlSize, tvDlSpeed, viewCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
