package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

import java.util.Objects;

/**
 * The binding for view_video_episode.xml.
 */
public final class ViewVideoEpisodeBinding implements ViewBinding {
  /**
   * This is the parent given to inflateInto, not a view created from the layout.
   */
  @NonNull
  public final View root;

  /**
   * The view {@code btnBack}.
   * <br><br>
   * Original file: view_video_episode.xml
   */
  @NonNull
  public final FrameLayout btnBack;

  /**
   * The view {@code episodeRecycler}.
   * <br><br>
   * Original file: view_video_episode.xml
   */
  @NonNull
  public final RecyclerView episodeRecycler;

  /**
   * The view {@code tv_info_title}.
   * <br><br>
   * Original file: view_video_episode.xml
   */
  @NonNull
  public final TextView tvInfoTitle;

  public ViewVideoEpisodeBinding(@NonNull View rootView, @NonNull FrameLayout btnBack,
      @NonNull RecyclerView episodeRecycler, @NonNull TextView tvInfoTitle) {
    this.root = rootView;
    this.btnBack = btnBack;
    this.episodeRecycler = episodeRecycler;
    this.tvInfoTitle = tvInfoTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Create a new instance of the binding for the layout in the given view.
   *
   * @param rootView the root view of the inflated layout
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static ViewVideoEpisodeBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the error names the first of the three views that is
    // missing.
    int id;
    id = R.id.btnBack;
    FrameLayout btnBack = ViewBindings.findChildViewById(rootView, R.id.btnBack);
    if (btnBack != null) {
      id = R.id.episodeRecycler;
      RecyclerView episodeRecycler = ViewBindings.findChildViewById(rootView, R.id.episodeRecycler);
      if (episodeRecycler != null) {
        id = R.id.tv_info_title;
        TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, R.id.tv_info_title);
        if (tvInfoTitle != null) {
          // The root is not cast, so any view that contains the three children can be bound.
          return new ViewVideoEpisodeBinding(rootView, btnBack, episodeRecycler, tvInfoTitle);
        }
      }
    }
    final var res = rootView.getResources();
    final var name = res.getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
   }

  /**
   * Inflate and bind an instance of the layout.
   *
   * @param inflater the layout inflater
   * @param parent to which the inflated view is added
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static ViewVideoEpisodeBinding inflateInto(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails with a named message before inflating, because the layout is always added to this
    // parent.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent the inflated views are attached to it, and the lookups then run
    // against the parent. Each call adds another set of views.
    inflater.inflate(R.layout.view_video_episode, parent);
    return bind(parent);
  }
}
