/*
 * Binds the download episode list screen layout and exposes its two buttons, a LinearLayout, a
 * HeaderView, a LoadingView and a RecyclerView as final fields. bind locates every required view
 * by id beneath a root and constructs the binding only when all six are present. Otherwise it
 * throws a NullPointerException naming the first one it could not find. Both inflate overloads
 * build the root from the layout resource and then delegate to bind, so they share the same
 * checks. The root is cast to ConstraintLayout, so the layout's top element must be one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.HeaderView;
import com.solbelio.note.widget.LoadingView;

public final class DownloadEpisodeListBinding implements ViewBinding {
  /**
   * The inflated or supplied root, returned by getRoot; all other fields are its descendants.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnAll;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerEpisodeList;

  public DownloadEpisodeListBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAll,
      @NonNull Button btnDelete, @NonNull LinearLayout editLayout, @NonNull HeaderView header,
      @NonNull LoadingView loadingView, @NonNull RecyclerView recyclerEpisodeList) {
    this.rootView = rootView;
    this.btnAll = btnAll;
    this.btnDelete = btnDelete;
    this.editLayout = editLayout;
    this.header = header;
    this.loadingView = loadingView;
    this.recyclerEpisodeList = recyclerEpisodeList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadEpisodeListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves it on the view that failed. For example,
    // if header is absent, the lookups stop there with id equal to R.id.header, and loadingView
    // and recyclerEpisodeList are never searched.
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

      id = R.id.header;
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerEpisodeList;
      RecyclerView recyclerEpisodeList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEpisodeList == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after every child lookup has succeeded, so a
      // root of the wrong type fails with ClassCastException rather than a missing-id error.
      return new DownloadEpisodeListBinding((ConstraintLayout) rootView, btnAll, btnDelete,
          editLayout, header, loadingView, recyclerEpisodeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DownloadEpisodeListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params generated from a container and
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadEpisodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done separately below, and only if
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_download_episode_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
