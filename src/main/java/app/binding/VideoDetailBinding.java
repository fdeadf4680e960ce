/*
 * Holds typed references to every view of the activity_video_detail_new layout, with a
 * ConstraintLayout root. Both inflate overloads inflate that layout detached, add the root to the
 * parent only when asked, and hand the root to bind. bind looks up each child by id in a fixed
 * order and stops at the first one that is absent, throwing a NullPointerException that names its
 * resource. The result is either a binding whose fields are all set, or an exception; no partly
 * filled binding escapes. videoRoot is the only field that is not looked up: it is the root
 * itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalretec.videoplayer.AliyunPlayerView;
import com.solbelio.note.R;
import com.solbelio.note.widget.ControlEpisodeListView;
import com.solbelio.note.widget.LoadingView;
import com.solbelio.note.widget.VideoScreenViewNew;

public final class VideoDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout adBannerRoot;

  @NonNull
  public final FrameLayout btnDl;

  @NonNull
  public final FrameLayout btnFavorite;

  @NonNull
  public final FrameLayout btnShare;

  @NonNull
  public final RecyclerView episodeRecyclerView;

  @NonNull
  public final ControlEpisodeListView fullEpisodeView;

  @NonNull
  public final ImageView ivVideoFavorite;

  @NonNull
  public final LinearLayoutCompat layoutSource;

  @NonNull
  public final LinearLayoutCompat layoutVideoEpisode;

  @NonNull
  public final LinearLayout linearDes;

  @NonNull
  public final Group recommendGroup;

  @NonNull
  public final LoadingView recommendLoadingView;

  @NonNull
  public final RecyclerView recyclerRecommend;

  @NonNull
  public final NestedScrollView scrollVideo;

  @NonNull
  public final View tipShowEpisode;

  @NonNull
  public final TextView tvEpisode;

  @NonNull
  public final TextView tvEpisodeCount;

  @NonNull
  public final TextView tvEpisodeOrder;

  @NonNull
  public final TextView tvRecommendTip;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvSourceContent;

  @NonNull
  public final TextView tvSourceTip;

  @NonNull
  public final TextView tvVideoName;

  @NonNull
  public final LoadingView videoDetailLoadView;

  @NonNull
  public final AliyunPlayerView videoPlayer;

  /**
   * This is the same object as rootView; bind assigns it from the root instead of searching for
   * it.
   */
  @NonNull
  public final ConstraintLayout videoRoot;

  @NonNull
  public final VideoScreenViewNew videoScreenNew;

  @NonNull
  public final View viewSource;

  /**
   * Only stores the references. All lookups and missing-view checks happen in bind, so a caller
   * that uses this constructor directly must supply views that match the layout.
   */
  public VideoDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout adBannerRoot, @NonNull FrameLayout btnDl,
      @NonNull FrameLayout btnFavorite, @NonNull FrameLayout btnShare,
      @NonNull RecyclerView episodeRecyclerView, @NonNull ControlEpisodeListView fullEpisodeView,
      @NonNull ImageView ivVideoFavorite, @NonNull LinearLayoutCompat layoutSource,
      @NonNull LinearLayoutCompat layoutVideoEpisode, @NonNull LinearLayout linearDes,
      @NonNull Group recommendGroup, @NonNull LoadingView recommendLoadingView,
      @NonNull RecyclerView recyclerRecommend, @NonNull NestedScrollView scrollVideo,
      @NonNull View tipShowEpisode, @NonNull TextView tvEpisode, @NonNull TextView tvEpisodeCount,
      @NonNull TextView tvEpisodeOrder, @NonNull TextView tvRecommendTip,
      @NonNull TextView tvSource, @NonNull TextView tvSourceContent, @NonNull TextView tvSourceTip,
      @NonNull TextView tvVideoName, @NonNull LoadingView videoDetailLoadView,
      @NonNull AliyunPlayerView videoPlayer, @NonNull ConstraintLayout videoRoot,
      @NonNull VideoScreenViewNew videoScreenNew, @NonNull View viewSource) {
    this.rootView = rootView;
    this.adBannerRoot = adBannerRoot;
    this.btnDl = btnDl;
    this.btnFavorite = btnFavorite;
    this.btnShare = btnShare;
    this.episodeRecyclerView = episodeRecyclerView;
    this.fullEpisodeView = fullEpisodeView;
    this.ivVideoFavorite = ivVideoFavorite;
    this.layoutSource = layoutSource;
    this.layoutVideoEpisode = layoutVideoEpisode;
    this.linearDes = linearDes;
    this.recommendGroup = recommendGroup;
    this.recommendLoadingView = recommendLoadingView;
    this.recyclerRecommend = recyclerRecommend;
    this.scrollVideo = scrollVideo;
    this.tipShowEpisode = tipShowEpisode;
    this.tvEpisode = tvEpisode;
    this.tvEpisodeCount = tvEpisodeCount;
    this.tvEpisodeOrder = tvEpisodeOrder;
    this.tvRecommendTip = tvRecommendTip;
    this.tvSource = tvSource;
    this.tvSourceContent = tvSourceContent;
    this.tvSourceTip = tvSourceTip;
    this.tvVideoName = tvVideoName;
    this.videoDetailLoadView = videoDetailLoadView;
    this.videoPlayer = videoPlayer;
    this.videoRoot = videoRoot;
    this.videoScreenNew = videoScreenNew;
    this.viewSource = viewSource;
  }

  /**
   * The covariant return type lets callers use the root as a ConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params derived from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root. Attaching is left to the line below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video_detail_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for the children in the order the fields are declared, and sets id before each
   * lookup. The first null breaks out to the error path, so later views are never searched. For
   * example, if btnFavorite is absent, adBannerRoot and btnDl are found first, id is left as
   * R.id.btnFavorite, and the exception names that resource.
   */
  @NonNull
  public static VideoDetailBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error names the first missing one.
    int id;
    // The labeled block works as a forward jump: break missingId skips the constructor call and
    // continues at the error code after the block.
    missingId: {
      id = R.id.adBannerRoot;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing matches. If a view of another type has this id, the
      // assignment throws ClassCastException instead of taking the missing-view path.
      RelativeLayout adBannerRoot = ViewBindings.findChildViewById(rootView, id);
      if (adBannerRoot == null) {
        break missingId;
      }

      id = R.id.btnDl;
      FrameLayout btnDl = ViewBindings.findChildViewById(rootView, id);
      if (btnDl == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      FrameLayout btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnShare;
      FrameLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.episodeRecyclerView;
      RecyclerView episodeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (episodeRecyclerView == null) {
        break missingId;
      }

      id = R.id.fullEpisodeView;
      ControlEpisodeListView fullEpisodeView = ViewBindings.findChildViewById(rootView, id);
      if (fullEpisodeView == null) {
        break missingId;
      }

      // Field names follow the ids, with underscores removed and each word capitalised, so
      // iv_video_favorite is stored as ivVideoFavorite.
      id = R.id.iv_video_favorite;
      ImageView ivVideoFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoFavorite == null) {
        break missingId;
      }

      id = R.id.layoutSource;
      LinearLayoutCompat layoutSource = ViewBindings.findChildViewById(rootView, id);
      if (layoutSource == null) {
        break missingId;
      }

      id = R.id.layoutVideoEpisode;
      LinearLayoutCompat layoutVideoEpisode = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoEpisode == null) {
        break missingId;
      }

      id = R.id.linearDes;
      LinearLayout linearDes = ViewBindings.findChildViewById(rootView, id);
      if (linearDes == null) {
        break missingId;
      }

      id = R.id.recommendGroup;
      // Group is a ConstraintLayout helper that changes the visibility of the views it references.
      // It is looked up here like any other child.
      Group recommendGroup = ViewBindings.findChildViewById(rootView, id);
      if (recommendGroup == null) {
        break missingId;
      }

      id = R.id.recommendLoadingView;
      LoadingView recommendLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (recommendLoadingView == null) {
        break missingId;
      }

      id = R.id.recyclerRecommend;
      RecyclerView recyclerRecommend = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecommend == null) {
        break missingId;
      }

      id = R.id.scrollVideo;
      NestedScrollView scrollVideo = ViewBindings.findChildViewById(rootView, id);
      if (scrollVideo == null) {
        break missingId;
      }

      id = R.id.tipShowEpisode;
      // Because this is typed as a plain View, any kind of view with this id passes; only its
      // absence sends control to the error path.
      View tipShowEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tipShowEpisode == null) {
        break missingId;
      }

      id = R.id.tvEpisode;
      TextView tvEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisode == null) {
        break missingId;
      }

      id = R.id.tvEpisodeCount;
      TextView tvEpisodeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeCount == null) {
        break missingId;
      }

      id = R.id.tvEpisodeOrder;
      TextView tvEpisodeOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeOrder == null) {
        break missingId;
      }

      id = R.id.tv_recommend_tip;
      TextView tvRecommendTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTip == null) {
        break missingId;
      }

      id = R.id.tvSource;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tvSourceContent;
      TextView tvSourceContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceContent == null) {
        break missingId;
      }

      id = R.id.tvSourceTip;
      TextView tvSourceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceTip == null) {
        break missingId;
      }

      id = R.id.tv_video_name;
      TextView tvVideoName = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoName == null) {
        break missingId;
      }

      id = R.id.video_detail_loadView;
      LoadingView videoDetailLoadView = ViewBindings.findChildViewById(rootView, id);
      if (videoDetailLoadView == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      AliyunPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root cannot be found by its own id, because the lookup searches only below the root.
      // videoRoot is therefore taken from the root directly, and this cast fails if the layout
      // root is not a ConstraintLayout.
      ConstraintLayout videoRoot = (ConstraintLayout) rootView;

      id = R.id.videoScreenNew;
      VideoScreenViewNew videoScreenNew = ViewBindings.findChildViewById(rootView, id);
      if (videoScreenNew == null) {
        break missingId;
      }

      id = R.id.viewSource;
      View viewSource = ViewBindings.findChildViewById(rootView, id);
      if (viewSource == null) {
        break missingId;
      }

      // rootView and videoRoot receive the same object. This line runs only after all 27 lookups
      // have succeeded.
      return new VideoDetailBinding((ConstraintLayout) rootView, adBannerRoot, btnDl, btnFavorite,
          btnShare, episodeRecyclerView, fullEpisodeView, ivVideoFavorite, layoutSource,
          layoutVideoEpisode, linearDes, recommendGroup, recommendLoadingView, recyclerRecommend,
          scrollVideo, tipShowEpisode, tvEpisode, tvEpisodeCount, tvEpisodeOrder, tvRecommendTip,
          tvSource, tvSourceContent, tvSourceTip, tvVideoName, videoDetailLoadView, videoPlayer,
          videoRoot, videoScreenNew, viewSource);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message, and it throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout that lacks a required view fails when it is bound, instead of
    // leaving null in a @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
