/*
 * Holds the views of the item_home_tab_more layout: a ConstraintLayout root that doubles as the
 * "more" container, a divider and a text view. bind looks up only the two children and uses the
 * root for moreLayout. It throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

public final class ItemHomeTabMoreBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout moreLayout;

  @NonNull
  public final TextView moreText;

  /**
   * When the instance is built by bind, layoutMore and rootView are the same object, so moreLayout
   * and rootView refer to one view.
   */
  public ItemHomeTabMoreBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout layoutMore, @NonNull TextView tvHomeMore) {
    this.rootView = rootView;
    this.divider = divider;
    this.moreLayout = layoutMore;
    this.moreText = tvHomeMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTabMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTabMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At inflation only the parent's layout params are applied; addView below attaches the root
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_tab_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTabMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root view itself serves as the "more" layout.
      ConstraintLayout layoutMore = (ConstraintLayout) rootView;

      // layoutMore needs no lookup, so id moves straight from R.id.divider to this id, and only
      // divider or tv_home_more can appear in the exception message.
      id = R.id.tv_home_more;
      TextView tvHomeMore = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMore == null) {
        break missingId;
      }

      return new ItemHomeTabMoreBinding((ConstraintLayout) rootView, divider, layoutMore,
          tvHomeMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
