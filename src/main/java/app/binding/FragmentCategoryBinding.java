/*
 * Holds the category screen's CoordinatorLayout root and its seven child views: the app bar, two
 * recycler lists, a loading view, the search tag view, the tag row and the title. inflate builds
 * the tree without attaching it first and then hands it to bind. bind fetches each child by id and
 * builds the binding only when all seven are found, so the fields are never null. A fragment
 * creates it in its view-creation step and uses root as its view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.solbelio.note.R;
import com.solbelio.note.widget.CategorySearchTagView;
import com.solbelio.note.widget.LoadingView;

/**
 * The binding for fragment_category.xml.
 */
public final class FragmentCategoryBinding implements ViewBinding {
  /**
   * bind casts the inflated view to CoordinatorLayout, so the layout file's top element must be
   * one.
   */
  @NonNull
  public final CoordinatorLayout root;

  /**
   * The view {@code appBarLayout}.
   * <br><br>
   * Original file: fragment_category.xml
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The view {@code categoryRecycler}.
   * <br><br>
   * Original file: fragment_category.xml
   */
  @NonNull
  public final RecyclerView categoryRecycler;

  /**
   * The view {@code classesRecycler}.
   * <br><br>
   * Original file: fragment_category.xml
   */
  @NonNull
  public final RecyclerView classesRecycler;

  /**
   * The view {@code loadingView}.
   * <br><br>
   * Original file: fragment_category.xml
   */
  @NonNull
  public final LoadingView loadingView;

  /**
   * The view {@code searchKeyView}.
   * <br><br>
   * Original file: fragment_category.xml
   */
  @NonNull
  public final CategorySearchTagView searchKeyView;

  /**
   * The view {@code tagLayout}.
   * <br><br>
   * Original file: fragment_category.xml
   */
  @NonNull
  public final LinearLayout tagLayout;

  /**
   * The view {@code tvTopTitle}.
   * <br><br>
   * Original file: fragment_category.xml
   */
  @NonNull
  public final TextView tvTopTitle;

  /**
   * Performs no checks. Callers must pass non-null views, normally by going through bind.
   */
  public FragmentCategoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView categoryRecycler,
      @NonNull RecyclerView classesRecycler, @NonNull LoadingView loadingView,
      @NonNull CategorySearchTagView searchKeyView, @NonNull LinearLayout tagLayout,
      @NonNull TextView tvTopTitle) {
    // Stores the views as given, with no lookup or null check, so bind is the path that guarantees
    // they exist.
    this.root = rootView;
    this.appBarLayout = appBarLayout;
    this.categoryRecycler = categoryRecycler;
    this.classesRecycler = classesRecycler;
    this.loadingView = loadingView;
    this.searchKeyView = searchKeyView;
    this.tagLayout = tagLayout;
    this.tvTopTitle = tvTopTitle;
  }

  /**
   * Returns the stored root every time, never a new view.
   */
  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    // This is the view a fragment returns from onCreateView.
    return root;
  }

  /**
   * Create a new instance of the binding for the layout in the given view.
   *
   * @param rootView the root view of the inflated layout
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup, so the error names the first missing view.
    int id;
    // The lookups run in field order, from appBarLayout down to tvTopTitle.
    id = R.id.appBarLayout;
    // findChildViewById casts to the variable's type without a check, so a view with this id but
    // of another class throws ClassCastException here, not NullPointerException.
    AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.appBarLayout);
    if (appBarLayout != null) {
      id = R.id.categoryRecycler;
      // The two recyclers need separate ids, since the lookup returns the first descendant that
      // has the id.
      RecyclerView categoryRecycler = ViewBindings.findChildViewById(rootView, R.id.categoryRecycler);
      if (categoryRecycler != null) {
        id = R.id.classesRecycler;
        RecyclerView classesRecycler = ViewBindings.findChildViewById(rootView, R.id.classesRecycler);
        // Each null check guards every later lookup, so a missing view stops the search at once.
        if (classesRecycler != null) {
          id = R.id.loadingView;
          LoadingView loadingView = ViewBindings.findChildViewById(rootView, R.id.loadingView);
          if (loadingView != null) {
            // If searchKeyView is absent, id stays at R.id.searchKeyView, and the error names it
            // even when tagLayout and tvTopTitle are also absent.
            id = R.id.searchKeyView;
            CategorySearchTagView searchKeyView = ViewBindings.findChildViewById(rootView, R.id.searchKeyView);
            if (searchKeyView != null) {
              id = R.id.tagLayout;
              LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, R.id.tagLayout);
              if (tagLayout != null) {
                id = R.id.tvTopTitle;
                TextView tvTopTitle = ViewBindings.findChildViewById(rootView, R.id.tvTopTitle);
                if (tvTopTitle != null) {
                  // Reached only when all seven lookups found a view, so every argument is
                  // non-null.
                  return new FragmentCategoryBinding((CoordinatorLayout) rootView, appBarLayout, categoryRecycler, classesRecycler, loadingView, searchKeyView, tagLayout, tvTopTitle);
                }
              }
            }
          }
        }
      }
    }
    // Turns the last tracked ID into its resource name for the NullPointerException message.
    final var res = rootView.getResources();
    // Uses the last id set before the failing lookup; for example, a missing loadingView gives a
    // name ending in id/loadingView.
    final var name = res.getResourceName(id);
    // Missing views are reported as a NullPointerException, not a resource error, which callers
    // catching errors must allow for.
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
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params here, so the CoordinatorLayout gets its
    // XML size even though it is not attached yet.
    final var root = inflater.inflate(R.layout.fragment_category, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      // Attaching happens before bind, so a bind failure leaves the inflated view inside parent.
      parent.addView(root);
    }
    // bind gets the fresh root, so the lookups search only this inflated tree, not the rest of
    // parent.
    return bind(root);
  }

  /**
   * Inflate and bind an instance of the layout.
   *
   * @param inflater the layout inflater
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's XML width and height are dropped until a container adds it.
    return inflate(inflater, null, false);
  }
}
