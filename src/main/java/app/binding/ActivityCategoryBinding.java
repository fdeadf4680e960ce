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

import g.o0_2;
import g.q0_2;
import n4.c_2;
import n4.d_2;

/**
 * Binding for R.layout.activity_category: six required children under a LinearLayout root.
 */
public final class ActivityCategoryBinding implements c_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final AppBarLayout appBarLayout;

  @o0_2
  public final LoadingView categoryLoadingView;

  @o0_2
  public final RecyclerView categoryRecycler;

  @o0_2
  public final HeaderView header;

  @o0_2
  public final CategorySearchKeyView searchKeyView;

  @o0_2
  public final TextView tvTopTitle;

  public ActivityCategoryBinding(@o0_2 LinearLayout rootView,
      @o0_2 AppBarLayout appBarLayout, @o0_2 LoadingView categoryLoadingView,
      @o0_2 RecyclerView categoryRecycler, @o0_2 HeaderView header,
      @o0_2 CategorySearchKeyView searchKeyView, @o0_2 TextView tvTopTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.categoryLoadingView = categoryLoadingView;
    this.categoryRecycler = categoryRecycler;
    this.header = header;
    this.searchKeyView = searchKeyView;
    this.tvTopTitle = tvTopTitle;
  }

  @Override
  @o0_2
  public LinearLayout a() {
    return rootView;
  }

  @o0_2
  public static ActivityCategoryBinding inflate(@o0_2 LayoutInflater inflater) {
    // Null parent: the root is returned unattached, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ActivityCategoryBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand; attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ActivityCategoryBinding bind(@o0_2 View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // Checked in field order; the first missing view ends binding and is the only one named in the
    // error.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = d_2.a(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.categoryLoadingView;
      LoadingView categoryLoadingView = d_2.a(rootView, id);
      if (categoryLoadingView == null) {
        break missingId;
      }

      id = R.id.categoryRecycler;
      RecyclerView categoryRecycler = d_2.a(rootView, id);
      if (categoryRecycler == null) {
        break missingId;
      }

      // R.id.header is shared with ActivityAlbumListBinding, where it is also typed HeaderView.
      id = R.id.header;
      HeaderView header = d_2.a(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.searchKeyView;
      CategorySearchKeyView searchKeyView = d_2.a(rootView, id);
      if (searchKeyView == null) {
        break missingId;
      }

      id = R.id.tvTopTitle;
      TextView tvTopTitle = d_2.a(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      // A non-LinearLayout root throws ClassCastException here, only after all six lookups
      // succeed.
      return new ActivityCategoryBinding((LinearLayout) rootView, appBarLayout, categoryLoadingView,
          categoryRecycler, header, searchKeyView, tvTopTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
