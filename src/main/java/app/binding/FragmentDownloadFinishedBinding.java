/*
 * Holds the finished-downloads screen's root LinearLayout and its five child views: the all and
 * delete buttons, the edit row, the loading view and the list. inflate creates the tree unattached
 * and passes it to bind. bind finds each child by id and builds the binding only when all five
 * exist, so callers can use every field without a null check.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.LoadingView;

/**
 * The binding for fragment_download_finished.xml.
 */
public final class FragmentDownloadFinishedBinding implements ViewBinding {
  /**
   * bind casts the inflated view to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * The view {@code btnAll}.
   * <br><br>
   * Original file: fragment_download_finished.xml
   */
  @NonNull
  public final Button btnAll;

  /**
   * The view {@code btnDelete}.
   * <br><br>
   * Original file: fragment_download_finished.xml
   */
  @NonNull
  public final Button btnDelete;

  /**
   * The view {@code editLayout}.
   * <br><br>
   * Original file: fragment_download_finished.xml
   */
  @NonNull
  public final LinearLayout editLayout;

  /**
   * The view {@code loadingView}.
   * <br><br>
   * Original file: fragment_download_finished.xml
   */
  @NonNull
  public final LoadingView loadingView;

  /**
   * The view {@code recyclerFinish}.
   * <br><br>
   * Original file: fragment_download_finished.xml
   */
  @NonNull
  public final RecyclerView recyclerFinish;

  /**
   * Performs no checks. Callers must pass non-null views, normally by going through bind.
   */
  public FragmentDownloadFinishedBinding(@NonNull LinearLayout rootView, @NonNull Button btnAll,
      @NonNull Button btnDelete, @NonNull LinearLayout editLayout, @NonNull LoadingView loadingView,
      @NonNull RecyclerView recyclerFinish) {
    // The views are stored without checks, so only bind makes sure they are present.
    this.root = rootView;
    this.btnAll = btnAll;
    this.btnDelete = btnDelete;
    this.editLayout = editLayout;
    this.loadingView = loadingView;
    this.recyclerFinish = recyclerFinish;
  }

  /**
   * Returns the one root held since construction.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Create a new instance of the binding for the layout in the given view.
   *
   * @param rootView the root view of the inflated layout
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static FragmentDownloadFinishedBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup, so the error names the first missing view.
    int id;
    // The lookups follow field order: btnAll, btnDelete, editLayout, loadingView, recyclerFinish.
    id = R.id.btnAll;
    // The result is cast to Button without a check, so a view of another class under this id
    // throws ClassCastException.
    Button btnAll = ViewBindings.findChildViewById(rootView, R.id.btnAll);
    if (btnAll != null) {
      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, R.id.btnDelete);
      // Every later lookup sits inside this check, so a missing button ends the search before
      // editLayout is tried.
      if (btnDelete != null) {
        id = R.id.editLayout;
        LinearLayout editLayout = ViewBindings.findChildViewById(rootView, R.id.editLayout);
        // editLayout is a LinearLayout like root but is found by its own id, since the lookup
        // searches only below the root.
        if (editLayout != null) {
          id = R.id.loadingView;
          LoadingView loadingView = ViewBindings.findChildViewById(rootView, R.id.loadingView);
          if (loadingView != null) {
            id = R.id.recyclerFinish;
            RecyclerView recyclerFinish = ViewBindings.findChildViewById(rootView, R.id.recyclerFinish);
            // If only recyclerFinish is absent, id holds R.id.recyclerFinish when the loop of
            // checks falls through, and the error names it.
            if (recyclerFinish != null) {
              // Reached only with all five views found, so no argument is null.
              return new FragmentDownloadFinishedBinding((LinearLayout) rootView, btnAll, btnDelete, editLayout, loadingView, recyclerFinish);
            }
          }
        }
      }
    }
    // Turns the last tracked ID into its resource name for the NullPointerException message.
    final var res = rootView.getResources();
    // Resolves the last id tried, so the message names the view that was not found.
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
  public static FragmentDownloadFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent even though it is not attached yet, so the root keeps its
    // XML size.
    final var root = inflater.inflate(R.layout.fragment_download_finished, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      // The view is attached before bind, so a bind failure leaves it inside parent.
      parent.addView(root);
    }
    // bind searches only the new tree, so views with the same ids elsewhere in parent are never
    // picked up.
    return bind(root);
  }

  /**
   * Inflate and bind an instance of the layout.
   *
   * @param inflater the layout inflater
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static FragmentDownloadFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's XML width and height are ignored until it is added to a
    // container.
    return inflate(inflater, null, false);
  }
}
