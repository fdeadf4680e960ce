/*
 * Binds the item_category_search_key1 layout, a HorizontalScrollView holding one RadioGroup.
 * inflate builds the tree and passes it to bind. bind resolves rg_category_key by ID and fails
 * with a named NullPointerException if it is absent. The root and the group are kept in final
 * fields so callers reach them without further lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * View binding for {@code res/layout/item_category_search_key1.xml}.
 */
public final class CategorySearchKeyItemBinding implements ViewBinding {
  @NonNull
  public final HorizontalScrollView root;

  @NonNull
  public final RadioGroup rgCategoryKey;

  public CategorySearchKeyItemBinding(@NonNull HorizontalScrollView root,
      @NonNull RadioGroup rgCategoryKey) {
    this.root = root;
    this.rgCategoryKey = rgCategoryKey;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return root;
  }

  @NonNull
  public static CategorySearchKeyItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // With a single lookup, the labeled block exits to the throw only when rg_category_key is
    // missing, and id then holds that ID.
    missingId: {
      id = R.id.rg_category_key;
      RadioGroup rgCategoryKey = ViewBindings.findChildViewById(rootView, id);
      if (rgCategoryKey == null) {
        break missingId;
      }

      // The root must be a HorizontalScrollView; any other type fails this cast.
      return new CategorySearchKeyItemBinding((HorizontalScrollView) rootView, rgCategoryKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CategorySearchKeyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategorySearchKeyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent. The addView step below then needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_category_search_key1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
