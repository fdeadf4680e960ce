package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * The binding for dialog_video_episode.xml.
 */
public final class DialogVideoEpisodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The view {@code dialog_source_btnBack}.
   * <br><br>
   * Original file: dialog_video_episode.xml
   */
  @NonNull
  public final FrameLayout dialogSourceBtnBack;

  /**
   * The view {@code dialog_source_episodeRecycler}.
   * <br><br>
   * Original file: dialog_video_episode.xml
   */
  @NonNull
  public final RecyclerView dialogSourceEpisodeRecycler;

  /**
   * The view {@code dialog_source_tv_info_title}.
   * <br><br>
   * Original file: dialog_video_episode.xml
   */
  @NonNull
  public final TextView dialogSourceTvInfoTitle;

  /**
   * The view {@code tvDialogEpisodeOrder}.
   * <br><br>
   * Original file: dialog_video_episode.xml
   */
  @NonNull
  public final TextView tvDialogEpisodeOrder;

  /**
   * The view {@code video_episode_tip}.
   * <br><br>
   * Original file: dialog_video_episode.xml
   */
  @NonNull
  public final View videoEpisodeTip;

  /**
   * Performs no checks. Callers must pass non-null views, normally by going through bind.
   */
  public DialogVideoEpisodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout dialogSourceBtnBack,
      @NonNull RecyclerView dialogSourceEpisodeRecycler,
      @NonNull TextView dialogSourceTvInfoTitle, @NonNull TextView tvDialogEpisodeOrder,
      @NonNull View videoEpisodeTip) {
    this.root = rootView;
    this.dialogSourceBtnBack = dialogSourceBtnBack;
    this.dialogSourceEpisodeRecycler = dialogSourceEpisodeRecycler;
    this.dialogSourceTvInfoTitle = dialogSourceTvInfoTitle;
    this.tvDialogEpisodeOrder = tvDialogEpisodeOrder;
    this.videoEpisodeTip = videoEpisodeTip;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Create a new instance of the binding for the layout in the given view.
   *
   * @param rootView the root view of the inflated layout
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static DialogVideoEpisodeBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. A null result stops the chain, and this ID is named
    // in the error.
    int id;
    id = R.id.dialog_source_btnBack;
    FrameLayout dialogSourceBtnBack = ViewBindings.findChildViewById(rootView, R.id.dialog_source_btnBack);
    if (dialogSourceBtnBack != null) {
      id = R.id.dialog_source_episodeRecycler;
      // Cast on assignment, so a view with this ID that is not a RecyclerView throws
      // ClassCastException.
      RecyclerView dialogSourceEpisodeRecycler = ViewBindings.findChildViewById(rootView, R.id.dialog_source_episodeRecycler);
      if (dialogSourceEpisodeRecycler != null) {
        id = R.id.dialog_source_tv_info_title;
        TextView dialogSourceTvInfoTitle = ViewBindings.findChildViewById(rootView, R.id.dialog_source_tv_info_title);
        if (dialogSourceTvInfoTitle != null) {
          id = R.id.tvDialogEpisodeOrder;
          TextView tvDialogEpisodeOrder = ViewBindings.findChildViewById(rootView, R.id.tvDialogEpisodeOrder);
          if (tvDialogEpisodeOrder != null) {
            id = R.id.video_episode_tip;
            // Declared as a plain View, so a view of any type with this ID satisfies the check.
            View videoEpisodeTip = ViewBindings.findChildViewById(rootView, R.id.video_episode_tip);
            if (videoEpisodeTip != null) {
              // Reached only when all five views exist. A root that is not a ConstraintLayout
              // throws ClassCastException here.
              return new DialogVideoEpisodeBinding((ConstraintLayout) rootView, dialogSourceBtnBack, dialogSourceEpisodeRecycler, dialogSourceTvInfoTitle, tvDialogEpisodeOrder, videoEpisodeTip);
            }
          }
        }
      }
    }
    // A missing view is reported as NullPointerException carrying the resource name of the tracked
    // ID.
    final var res = rootView.getResources();
    final var name = res.getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  /**
   * Inflate and bind an instance of the layout.
   *
   * @param inflater the layout inflater
   * @param parent the view group parent of the inflated layout
   * @param attachToParent whether to attach the inflated view to the parent view group
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static DialogVideoEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params. It is attached manually when
    // requested.
    final var root = inflater.inflate(R.layout.dialog_video_episode, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflate and bind an instance of the layout.
   *
   * @param inflater the layout inflater
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static DialogVideoEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
