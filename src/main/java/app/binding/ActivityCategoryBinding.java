/*
 * Binds the category screen layout, a LinearLayout root holding an app bar, loading view,
 * recycler, header, search-key view and top title. inflate creates the tree from the layout
 * resource and optionally adds it to a parent. Then bind resolves the six children by id and
 * returns one immutable holder. After construction every field is final and non-null, so callers
 * can use them without checks. A layout missing any of the six ids cannot produce a binding at
 * all.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.solbelio.note.R;
import com.solbelio.note.widget.CategorySearchKeyView;
import com.solbelio.note.widget.HeaderView;
import com.solbelio.note.widget.LoadingView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCategoryBinding implements ViewBinding {
  /**
   * The top LinearLayout of the inflated tree, which getRoot hands to whatever sets the content
   * view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LoadingView categoryLoadingView;

  @NonNull
  public final RecyclerView categoryRecycler;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final CategorySearchKeyView searchKeyView;

  @NonNull
  public final TextView tvTopTitle;

  public ActivityCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LoadingView categoryLoadingView,
      @NonNull RecyclerView categoryRecycler, @NonNull HeaderView header,
      @NonNull CategorySearchKeyView searchKeyView, @NonNull TextView tvTopTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.categoryLoadingView = categoryLoadingView;
    this.categoryRecycler = categoryRecycler;
    this.header = header;
    this.searchKeyView = searchKeyView;
    this.tvTopTitle = tvTopTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below lets the root pick up the parent's layout
    // params without attaching twice.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    // Setting attachToParent to true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      // Lookups run in this order: appBarLayout, categoryLoadingView, categoryRecycler, header,
      // searchKeyView, tvTopTitle. If both header and tvTopTitle were absent, only header would be
      // named in the exception.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.categoryLoadingView;
      LoadingView categoryLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (categoryLoadingView == null) {
        break missingId;
      }

      id = R.id.categoryRecycler;
      RecyclerView categoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecycler == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.searchKeyView;
      CategorySearchKeyView searchKeyView = ViewBindings.findChildViewById(rootView, id);
      if (searchKeyView == null) {
        break missingId;
      }

      id = R.id.tvTopTitle;
      TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at the end, so a wrong root type shows up as
      // ClassCastException once every child has been found.
      return new ActivityCategoryBinding((LinearLayout) rootView, appBarLayout, categoryLoadingView,
          categoryRecycler, header, searchKeyView, tvTopTitle);
    }
    // The numeric id that was recorded last is turned into its resource name, so the message names
    // a view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
