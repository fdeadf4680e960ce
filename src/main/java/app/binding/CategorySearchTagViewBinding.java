/*
 * Binds the view_category_search_tag merge layout, which has no root of its own, so its children
 * are added straight into a caller-supplied parent. inflate adds them and then binds the parent.
 * That makes the parent the binding's root and keyRecycler one of its descendants.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * View binding for {@code res/layout/view_category_search_tag.xml}, a merge layout
 * inflated straight into its parent.
 */
public final class CategorySearchTagViewBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final RecyclerView keyRecycler;

  public CategorySearchTagViewBinding(@NonNull View root,
      @NonNull RecyclerView keyRecycler) {
    this.root = root;
    this.keyRecycler = keyRecycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static CategorySearchTagViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.keyRecycler;
      RecyclerView keyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (keyRecycler == null) {
        break missingId;
      }

      // rootView is kept uncast because a merge layout can be bound to whatever ViewGroup the
      // caller supplies.
      return new CategorySearchTagViewBinding(rootView, keyRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CategorySearchTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument form attaches the inflated children to parent. The returned view is not
    // kept because bind searches parent for keyRecycler.
    inflater.inflate(R.layout.view_category_search_tag, parent);
    return bind(parent);
  }
}
