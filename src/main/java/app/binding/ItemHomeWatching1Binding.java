/*
 * Holds the views of the item_home_watching1 layout: a ConstraintLayout root with a next view, a
 * title row, a title text, a LoadingView and a RecyclerView. inflate always ends in bind, which
 * checks the five ids in order and returns an instance only when all of them exist. Otherwise it
 * throws a NullPointerException with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.LoadingView;

public final class ItemHomeWatching1Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View next;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Copies the views into fields with shorter names without checking them, for example titleNext
   * into titleLayout and watchRecycler into recycler.
   */
  public ItemHomeWatching1Binding(@NonNull ConstraintLayout rootView, @NonNull View next,
      @NonNull LinearLayout titleNext, @NonNull TextView tvHomeTitle,
      @NonNull LoadingView watchLoading, @NonNull RecyclerView watchRecycler) {
    this.rootView = rootView;
    this.next = next;
    this.titleLayout = titleNext;
    this.title = tvHomeTitle;
    this.loading = watchLoading;
    this.recycler = watchRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWatching1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWatching1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout params during inflation. Attachment happens in the
    // addView below when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_watching1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWatching1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // id tracks the lookup in progress. So if watchLoading is absent, the three earlier views were
    // found, watchRecycler is never searched, and the message names watchLoading.
    missingId: {
      id = R.id.next;
      View next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.titleNext;
      LinearLayout titleNext = ViewBindings.findChildViewById(rootView, id);
      if (titleNext == null) {
        break missingId;
      }

      id = R.id.tv_home_title;
      TextView tvHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTitle == null) {
        break missingId;
      }

      id = R.id.watchLoading;
      LoadingView watchLoading = ViewBindings.findChildViewById(rootView, id);
      if (watchLoading == null) {
        break missingId;
      }

      id = R.id.watchRecycler;
      RecyclerView watchRecycler = ViewBindings.findChildViewById(rootView, id);
      if (watchRecycler == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type ends in ClassCastException.
      return new ItemHomeWatching1Binding((ConstraintLayout) rootView, next, titleNext, tvHomeTitle,
          watchLoading, watchRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
