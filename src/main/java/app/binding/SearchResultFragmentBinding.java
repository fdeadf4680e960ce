/*
 * Gives typed access to the fragment_search_result layout, a ConstraintLayout with a LoadingView
 * and a RecyclerView named searchRecycler. Both inflate overloads end in bind. bind resolves the
 * two children by ID in order and throws a NullPointerException naming the first one absent.
 * Callers then reach the loading indicator and the list through final fields without further view
 * lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.LoadingView;

/**
 * View binding for {@code res/layout/fragment_search_result.xml}.
 */
public final class SearchResultFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView searchRecycler;

  /**
   * Assigns the three views directly; bind is the path that checks each one exists before calling
   * here.
   */
  public SearchResultFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull LoadingView loadingView, @NonNull RecyclerView searchRecycler) {
    this.root = root;
    this.loadingView = loadingView;
    this.searchRecycler = searchRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchResultFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only once loadingView was found, so id moves on to the list here; a break after
      // this line reports searchRecycler.
      id = R.id.searchRecycler;
      RecyclerView searchRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchRecycler == null) {
        break missingId;
      }

      return new SearchResultFragmentBinding((ConstraintLayout) rootView, loadingView,
          searchRecycler);
    }
    // getResourceName resolves the integer ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
