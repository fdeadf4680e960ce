/*
 * Gives typed access to the downloading fragment's layout: two buttons, an edit bar, a loading
 * indicator, the running-downloads list and a tip text. inflate builds the tree and passes its
 * root to bind. bind resolves the six views in a fixed order and either constructs the binding or
 * throws an error naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.LoadingView;

public final class FragmentDownloadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button allButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView runningRecycler;

  @NonNull
  public final TextView downloadTipText;

  /**
   * Parameters keep the layout id names, while the fields are renamed: btnAll becomes allButton,
   * btnDelete becomes deleteButton, recyclerRunning becomes runningRecycler, and tvDownloadTip
   * becomes downloadTipText. The two Button parameters sit side by side, so swapping them at a
   * call site compiles but crosses the all and delete fields.
   */
  public FragmentDownloadingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAll,
      @NonNull Button btnDelete, @NonNull LinearLayout editLayout,
      @NonNull LoadingView loadingView, @NonNull RecyclerView recyclerRunning,
      @NonNull TextView tvDownloadTip) {
    this.rootView = rootView;
    this.allButton = btnAll;
    this.deleteButton = btnDelete;
    this.editLayout = editLayout;
    this.loadingView = loadingView;
    this.runningRecycler = recyclerRunning;
    this.downloadTipText = tvDownloadTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to that parent
    // without adding it, so bind still receives the layout root.
    View root = inflater.inflate(R.layout.fragment_downloading, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.btnAll;
      Button btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.editLayout;
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerRunning;
      // The generic result is cast to RecyclerView at this assignment, so a view of another class
      // under recyclerRunning throws ClassCastException here.
      RecyclerView recyclerRunning = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRunning == null) {
        break missingId;
      }

      id = R.id.tvDownloadTip;
      TextView tvDownloadTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadTip == null) {
        break missingId;
      }

      return new FragmentDownloadingBinding((ConstraintLayout) rootView, btnAll, btnDelete,
          editLayout, loadingView, recyclerRunning, tvDownloadTip);
    }
    // Reached only through break. id then holds the first absent view's id; for example, it is
    // R.id.editLayout when both buttons were found but the edit bar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
