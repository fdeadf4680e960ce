/*
 * Holds the views of one watching-list item: a cover image, title and update texts, and an update
 * container. inflate builds the item tree, using any parent it is given only to shape the row's
 * layout params. bind then resolves the five children before constructing the object or throwing
 * an error that names the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

public final class ItemWatchingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final ConstraintLayout updateLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView updateText;

  @NonNull
  public final TextView videoUpdateText;

  /**
   * Layout ids mix styles (iv_home, layoutUpdate, tv_title, tv_update, tvVideoUpdate), and the
   * fields are renamed to homeIcon, updateLayout, titleText, updateText and videoUpdateText. Three
   * TextView parameters sit next to each other, so the compiler cannot catch a swap among the
   * title and update texts.
   */
  public ItemWatchingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivHome,
      @NonNull ConstraintLayout layoutUpdate, @NonNull TextView tvTitle,
      @NonNull TextView tvUpdate, @NonNull TextView tvVideoUpdate) {
    this.rootView = rootView;
    this.homeIcon = ivHome;
    this.updateLayout = layoutUpdate;
    this.titleText = tvTitle;
    this.updateText = tvUpdate;
    this.videoUpdateText = tvVideoUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWatchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView below, so the
    // inflater still returns the item root that bind casts.
    View root = inflater.inflate(R.layout.item_watching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWatchingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.layoutUpdate;
      // layoutUpdate is a ConstraintLayout nested inside the root; a view of another class under
      // this id throws ClassCastException at this assignment.
      ConstraintLayout layoutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tvVideoUpdate;
      TextView tvVideoUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoUpdate == null) {
        break missingId;
      }

      return new ItemWatchingBinding((ConstraintLayout) rootView, ivHome, layoutUpdate, tvTitle,
          tvUpdate, tvVideoUpdate);
    }
    // Reached only through break, with id holding the first absent id in the order iv_home,
    // layoutUpdate, tv_title, tv_update, tvVideoUpdate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
