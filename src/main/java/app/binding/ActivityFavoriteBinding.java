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
 * The binding for activity_favorite.xml.
 */
public final class ActivityFavoriteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The view {@code bottom_info_ll}.
   * <br><br>
   * Original file: activity_favorite.xml
   */
  @NonNull
  public final LinearLayout bottomInfoLl;

  /**
   * The view {@code delete_tv}.
   * <br><br>
   * Original file: activity_favorite.xml
   */
  @NonNull
  public final TextView deleteTv;

  /**
   * The view {@code headView}.
   * <br><br>
   * Original file: activity_favorite.xml
   */
  @NonNull
  public final HeaderView headView;

  /**
   * The view {@code loadingView}.
   * <br><br>
   * Original file: activity_favorite.xml
   */
  @NonNull
  public final LoadingView loadingView;

  /**
   * The view {@code recyclerHistory}.
   * <br><br>
   * Original file: activity_favorite.xml
   */
  @NonNull
  public final RecyclerView recyclerHistory;

  /**
   * The view {@code select_all_tv}.
   * <br><br>
   * Original file: activity_favorite.xml
   */
  @NonNull
  public final TextView selectAllTv;

  /**
   * Performs no checks. Callers must pass non-null views, normally by going through bind.
   */
  public ActivityFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomInfoLl, @NonNull TextView deleteTv,
      @NonNull HeaderView headView, @NonNull LoadingView loadingView,
      @NonNull RecyclerView recyclerHistory, @NonNull TextView selectAllTv) {
    this.root = rootView;
    this.bottomInfoLl = bottomInfoLl;
    this.deleteTv = deleteTv;
    this.headView = headView;
    this.loadingView = loadingView;
    this.recyclerHistory = recyclerHistory;
    this.selectAllTv = selectAllTv;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Create a new instance of the binding for the layout in the given view.
   *
   * @param rootView the root view of the inflated layout
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static ActivityFavoriteBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup. When several views are missing, only the first in this
    // order is named in the error.
    int id;
    id = R.id.bottom_info_ll;
    LinearLayout bottomInfoLl = ViewBindings.findChildViewById(rootView, R.id.bottom_info_ll);
    if (bottomInfoLl != null) {
      id = R.id.delete_tv;
      TextView deleteTv = ViewBindings.findChildViewById(rootView, R.id.delete_tv);
      if (deleteTv != null) {
        id = R.id.headView;
        // The custom view types are cast on assignment. A view with the right ID but another class
        // throws ClassCastException rather than the missing-view error.
        HeaderView headView = ViewBindings.findChildViewById(rootView, R.id.headView);
        if (headView != null) {
          id = R.id.loadingView;
          LoadingView loadingView = ViewBindings.findChildViewById(rootView, R.id.loadingView);
          if (loadingView != null) {
            id = R.id.recyclerHistory;
            RecyclerView recyclerHistory = ViewBindings.findChildViewById(rootView, R.id.recyclerHistory);
            if (recyclerHistory != null) {
              id = R.id.select_all_tv;
              TextView selectAllTv = ViewBindings.findChildViewById(rootView, R.id.select_all_tv);
              if (selectAllTv != null) {
                // Reached only when all six views exist. A root that is not a ConstraintLayout
                // throws ClassCastException.
                return new ActivityFavoriteBinding((ConstraintLayout) rootView, bottomInfoLl, deleteTv, headView, loadingView, recyclerHistory, selectAllTv);
              }
            }
          }
        }
      }
    }
    // Turns the last tracked ID into its resource name for the NullPointerException message.
    final var res = rootView.getResources();
    final var name = res.getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  /**
   * Inflate and bind an instance of the layout.
   *
   * @param inflater the layout inflater
   * @param parent the view group parent of the inflated layout
   * @param attachToParent whether to attach the inflated view to the parent view group
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static ActivityFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params. Attaching is done separately
    // below.
    final var root = inflater.inflate(R.layout.activity_favorite, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflate and bind an instance of the layout.
   *
   * @param inflater the layout inflater
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static ActivityFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
