/*
 * Maps the home fragment layout to typed fields, among them three FrameLayout shortcuts, a top
 * bar, a search box, a TabLayout and a ViewPager2. inflate produces the view tree, and bind checks
 * the ten required children in order before constructing the object. An absent child stops the
 * lookups and raises an error that names it. The TabLayout and ViewPager2 are only held here;
 * nothing in this class links them together.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solbelio.note.R;
import com.solbelio.note.widget.LoadingView;

/**
 * Holds the views of fragment_home. Every id comes from the app's own R class; icon is the id the
 * ads library also declares, which the app's R holds too.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout download;

  @NonNull
  public final FrameLayout favorite;

  @NonNull
  public final FrameLayout history;

  @NonNull
  public final RelativeLayout homeTabTop;

  /**
   * Typed as plain View, so any widget class under the icon id satisfies bind and no cast can
   * fail; callers must cast it themselves to use widget-specific methods.
   */
  @NonNull
  public final View icon;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView search;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ConstraintLayout topSearch;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the arguments without checking them. Three FrameLayout parameters come in a row, so
   * their order must stay download, favorite, history, as bind passes them, or the fields silently
   * swap.
   */
  public FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout download, @NonNull FrameLayout favorite, @NonNull FrameLayout history,
      @NonNull RelativeLayout homeTabTop, @NonNull View icon, @NonNull LoadingView loadingView,
      @NonNull TextView search, @NonNull TabLayout tabLayout, @NonNull ConstraintLayout topSearch,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.download = download;
    this.favorite = favorite;
    this.history = history;
    this.homeTabTop = homeTabTop;
    this.icon = icon;
    this.loadingView = loadingView;
    this.search = search;
    this.tabLayout = tabLayout;
    this.topSearch = topSearch;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself; with true it would
    // return parent, which bind would then try to cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order, so with download present and favorite absent, the error
      // names favorite and history onward is never searched.
      id = R.id.download;
      FrameLayout download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.favorite;
      FrameLayout favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.history;
      FrameLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.homeTabTop;
      RelativeLayout homeTabTop = ViewBindings.findChildViewById(rootView, id);
      if (homeTabTop == null) {
        break missingId;
      }

      id = R.id.icon;
      // This lookup asks for View, so unlike the others the assignment cannot throw
      // ClassCastException; only a null result leaves the block.
      View icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.search;
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.topSearch;
      ConstraintLayout topSearch = ViewBindings.findChildViewById(rootView, id);
      if (topSearch == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached once all ten views are found; the root itself must be a ConstraintLayout, or this
      // cast throws.
      return new FragmentHomeBinding((ConstraintLayout) rootView, download, favorite, history,
          homeTabTop, icon, loadingView, search, tabLayout, topSearch, viewPager);
    }
    // The name is in the full package:type/entry form, so for the example above the message reads
    // Missing required view with ID: followed by the package and id/favorite.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
