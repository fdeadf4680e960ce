/*
 * Wraps the item_category_key_text layout, whose whole tree is a single RadioButton, so bind only
 * casts the given view and the binding exposes nothing beyond that root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solbelio.note.R;

/**
 * View binding for {@code res/layout/item_category_key_text.xml}.
 */
public final class CategoryKeyTextItemBinding implements ViewBinding {
  @NonNull
  public final RadioButton root;

  public CategoryKeyTextItemBinding(@NonNull RadioButton root) {
    this.root = root;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return root;
  }

  @NonNull
  public static CategoryKeyTextItemBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null view is rejected here with a
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a RadioButton fails this cast with ClassCastException.
    return new CategoryKeyTextItemBinding((RadioButton) rootView);
  }

  @NonNull
  public static CategoryKeyTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryKeyTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_key_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
