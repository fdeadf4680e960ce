/*
 * Wraps the view_category_key layout, whose root view is a RecyclerView with no required children.
 * bind casts the given view once and exposes it under two names, root and keyRecycler, which
 * always refer to the same object. inflate builds the view and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solbelio.note.R;

/**
 * View binding for {@code res/layout/view_category_key.xml}, whose root is the key list itself.
 */
public final class CategoryKeyViewBinding implements ViewBinding {
  @NonNull
  public final RecyclerView root;

  @NonNull
  public final RecyclerView keyRecycler;

  public CategoryKeyViewBinding(@NonNull RecyclerView root,
      @NonNull RecyclerView keyRecycler) {
    this.root = root;
    this.keyRecycler = keyRecycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return root;
  }

  @NonNull
  public static CategoryKeyViewBinding bind(@NonNull View rootView) {
    // The null check stands in for the @NonNull annotation, which is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the list is the root itself; a root that is not a
    // RecyclerView fails here with ClassCastException.
    RecyclerView keyRecycler = (RecyclerView) rootView;

    return new CategoryKeyViewBinding((RecyclerView) rootView, keyRecycler);
  }

  @NonNull
  public static CategoryKeyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryKeyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_category_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
