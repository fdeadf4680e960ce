/*
 * Binds the item_episode_album layout to a RelativeLayout root with one ImageView child and one
 * TextView child. inflate creates the view tree and delegates to bind. bind requires both children
 * by ID and throws a NullPointerException naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * View Binding implementation for {@code R.layout.item_episode_album}.
 */
public final class EpisodeItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView epiTopIcon;

  @NonNull
  public final TextView tvEpisode;

  public EpisodeItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView epiTopIcon,
      @NonNull TextView tvEpisode) {
    this.rootView = rootView;
    this.epiTopIcon = epiTopIcon;
    this.tvEpisode = tvEpisode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent and no attach, so the returned root has no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the item's RelativeLayout rather than the parent, which
    // is the view bind expects.
    View root = inflater.inflate(R.layout.item_episode_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeItemBinding bind(@NonNull View rootView) {
    int id;
    // epi_top_icon is checked first. If it is missing, id stays at R.id.epi_top_icon and
    // tv_episode is not looked up.
    missingId: {
      id = R.id.epi_top_icon;
      ImageView epiTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (epiTopIcon == null) {
        break missingId;
      }

      id = R.id.tv_episode;
      TextView tvEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisode == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new EpisodeItemBinding((RelativeLayout) rootView, epiTopIcon, tvEpisode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
