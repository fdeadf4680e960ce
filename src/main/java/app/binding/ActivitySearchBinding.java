/*
 * Holds the search screen's root LinearLayout with its EditText and cancel TextView, found once by
 * id. inflate builds the view tree and passes it to bind. bind looks up each required child in
 * turn and calls the constructor only when all are present, so a caller never gets a binding with
 * a missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * The binding for activity_search.xml.
 */
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * bind casts the bound view to this type, so the layout's top view must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * The view {@code etSearch}.
   * <br><br>
   * Original file: activity_search.xml
   */
  @NonNull
  public final EditText etSearch;

  /**
   * The view {@code tvSearchCancel}.
   * <br><br>
   * Original file: activity_search.xml
   */
  @NonNull
  public final TextView tvSearchCancel;

  /**
   * Performs no checks. Callers must pass non-null views, normally by going through bind.
   */
  public ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull TextView tvSearchCancel) {
    this.root = rootView;
    this.etSearch = etSearch;
    this.tvSearchCancel = tvSearchCancel;
  }

  /**
   * Returns the same root on every call; this is the view to hand to setContentView.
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
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup, so the error names the first missing view.
    int id;
    id = R.id.etSearch;
    // findChildViewById looks only below rootView and returns null when no descendant has the id.
    EditText etSearch = ViewBindings.findChildViewById(rootView, R.id.etSearch);
    // The checks nest in field order, so the error always names the first missing view; with both
    // views absent it names etSearch.
    if (etSearch != null) {
      id = R.id.tvSearchCancel;
      TextView tvSearchCancel = ViewBindings.findChildViewById(rootView, R.id.tvSearchCancel);
      if (tvSearchCancel != null) {
        // The root is cast without a check, so a root of another type throws ClassCastException
        // here.
        return new ActivitySearchBinding((LinearLayout) rootView, etSearch, tvSearchCancel);
      }
    }
    // Turns the last tracked ID into its resource name for the NullPointerException message.
    final var res = rootView.getResources();
    // getResourceName returns the full package:type/entry form, for example a name ending in
    // id/tvSearchCancel.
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
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still gives the root its layout params from the XML, so its size
    // applies when it is added later.
    final var root = inflater.inflate(R.layout.activity_search, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      // addView runs before bind, so a failing bind still leaves the view attached to parent.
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
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's XML layout_width and layout_height are ignored until it is added
    // to a container.
    return inflate(inflater, null, false);
  }
}
