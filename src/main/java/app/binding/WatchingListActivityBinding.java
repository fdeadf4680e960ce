/*
 * Gives typed access to the activity_watching_list layout: a ConstraintLayout root with a
 * HeaderView, a LoadingView, a RecyclerView, a LinearLayout named bottomInfoLl, and the TextViews
 * selectAllTv and deleteTv. inflate builds the tree and delegates to bind. bind resolves the six
 * children by ID in a fixed order and throws a NullPointerException naming the first one absent.
 * Once built, the binding's seven final fields never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.HeaderView;
import com.solbelio.note.widget.LoadingView;

/**
 * View binding for {@code res/layout/activity_watching_list.xml}.
 */
public final class WatchingListActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout bottomInfoLl;

  @NonNull
  public final TextView deleteTv;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView selectAllTv;

  @NonNull
  public final RecyclerView watchingRecycler;

  /**
   * Stores the root and six children as given without checking them; bind is the path that
   * verifies each was found.
   */
  public WatchingListActivityBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout bottomInfoLl, @NonNull TextView deleteTv,
      @NonNull HeaderView header, @NonNull LoadingView loadingView,
      @NonNull TextView selectAllTv, @NonNull RecyclerView watchingRecycler) {
    this.root = root;
    this.bottomInfoLl = bottomInfoLl;
    this.deleteTv = deleteTv;
    this.header = header;
    this.loadingView = loadingView;
    this.selectAllTv = selectAllTv;
    this.watchingRecycler = watchingRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WatchingListActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Children are checked in this order: bottomInfoLl, deleteTv, header, loadingView,
    // selectAllTv, watchingRecycler. If both header and watchingRecycler are missing, the break
    // after the header lookup leaves id at R.id.header, so only header is reported.
    missingId: {
      id = R.id.bottomInfoLl;
      LinearLayout bottomInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoLl == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      TextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.header;
      // The generic lookup returns the view typed as HeaderView, so a view with this ID of another
      // type would fail here with ClassCastException.
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.selectAllTv;
      TextView selectAllTv = ViewBindings.findChildViewById(rootView, id);
      if (selectAllTv == null) {
        break missingId;
      }

      id = R.id.watchingRecycler;
      RecyclerView watchingRecycler = ViewBindings.findChildViewById(rootView, id);
      if (watchingRecycler == null) {
        break missingId;
      }

      // The root cast is unchecked, so a top view other than a ConstraintLayout fails here.
      return new WatchingListActivityBinding((ConstraintLayout) rootView, bottomInfoLl, deleteTv,
          header, loadingView, selectAllTv, watchingRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WatchingListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchingListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent. Attaching is done by addView below rather than
    // by the inflater, which only uses the parent for layout params.
    View root = inflater.inflate(R.layout.activity_watching_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
