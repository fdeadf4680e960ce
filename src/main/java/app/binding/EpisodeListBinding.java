/*
 * Binds a layout that is inflated directly into a caller-supplied parent, and holds that parent
 * together with the one RecyclerView found beneath it. inflate adds the layout's views under the
 * parent and then calls bind on the parent, so the parent itself becomes rootView. bind can also
 * be called alone on a parent that already holds those views.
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

public final class EpisodeListBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView recyclerEpisode;

  public EpisodeListBinding(@NonNull View rootView, @NonNull RecyclerView recyclerEpisode) {
    this.rootView = rootView;
    this.recyclerEpisode = recyclerEpisode;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views are added to parent and parent is then searched, so a null parent stops here with
    // an exception that names it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_video_controller_episode_list1, parent);
    // The two-argument inflate attaches the layout's views to parent, so the views sit under
    // parent and parent is the view that gets bound.
    return bind(parent);
  }

  @NonNull
  public static EpisodeListBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.recyclerEpisode;
      RecyclerView recyclerEpisode = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEpisode == null) {
        break missingId;
      }

      return new EpisodeListBinding(rootView, recyclerEpisode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
