/*
 * Keeps typed references to a RecyclerView and a plain view that sit inside a caller's container,
 * each found by resource ID. inflate puts the layout's views straight into the given parent and
 * then binds that same parent, so the binding's root is the caller's container, not a new view.
 * bind can also be used alone on a container that already holds both children.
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

public final class EpisodeListDialogBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView recyclerEpisode;

  @NonNull
  public final View toucheHideView;

  public EpisodeListDialogBinding(@NonNull View rootView,
      @NonNull RecyclerView recyclerEpisode, @NonNull View toucheHideView) {
    this.rootView = rootView;
    this.recyclerEpisode = recyclerEpisode;
    this.toucheHideView = toucheHideView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not checked at run time, so a null parent is stopped here with a named
    // exception before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this two-argument inflate attaches the new views to it; binding the
    // parent next is why getRoot returns the container.
    inflater.inflate(R.layout.diglog_control_episode_list, parent);
    return bind(parent);
  }

  @NonNull
  public static EpisodeListDialogBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so a break leaves it on the first missing view; e.g. with
    // recyclerEpisode found but toucheHideView absent, the message names toucheHideView.
    missingId: {
      id = R.id.recyclerEpisode;
      RecyclerView recyclerEpisode = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerEpisode == null) {
        break missingId;
      }

      id = R.id.toucheHideView;
      View toucheHideView = ViewBindings.findChildViewById(rootView, id);
      if (toucheHideView == null) {
        break missingId;
      }

      return new EpisodeListDialogBinding(rootView, recyclerEpisode, toucheHideView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
