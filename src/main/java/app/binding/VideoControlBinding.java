/*
 * Binds the view_video_control1 layout, which inflate adds straight into a parent supplied by the
 * caller, so that parent becomes rootView instead of a view from the layout. bind then looks up 31
 * required children by ID below that root in a fixed order. It either builds an instance holding
 * all of them or throws NullPointerException naming the first one absent. Unlike the other
 * bindings in this package, inflate has no form without a parent and no choice about attaching:
 * the children always end up inside parent. bind is public, so any View that already holds these
 * children can be passed to it directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.videoplayer.ControllerEpisodeListView;
import com.solbelio.note.widget.videoplayer.RightControllerView;

import java.util.Objects;

public final class VideoControlBinding implements ViewBinding {
  /**
   * Typed as View, not as a layout class, because it holds whatever parent was given to inflate or
   * whatever view was passed to bind; bind never casts it.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout btnLebo;

  @NonNull
  public final TextView btnLock;

  @NonNull
  public final Button btnReplay;

  @NonNull
  public final RelativeLayout bufferAdRoot;

  @NonNull
  public final ControllerEpisodeListView episodeView;

  @NonNull
  public final TextView errorButton;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ImageView ivFast;

  @NonNull
  public final LinearLayout layoutController;

  @NonNull
  public final ConstraintLayout layoutFastTip;

  @NonNull
  public final RelativeLayout layoutNext;

  @NonNull
  public final RelativeLayout layoutPlay;

  @NonNull
  public final RelativeLayout layoutVideoTop;

  @NonNull
  public final RelativeLayout layoutZoom;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RelativeLayout pauseAdRoot;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final RightControllerView speedClarityView;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvBufferAdTime;

  @NonNull
  public final TextView tvEpisode;

  @NonNull
  public final TextView tvLongFast;

  @NonNull
  public final TextView tvRadio;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTimes;

  @NonNull
  public final TextView tvVideoTime;

  @NonNull
  public final TextView tvVideoTitle;

  @NonNull
  public final LinearLayout viewBack;

  /**
   * viewPlay and viewZoom are plain Views, so any view class under those IDs is accepted.
   */
  @NonNull
  public final View viewPlay;

  @NonNull
  public final View viewZoom;

  public VideoControlBinding(@NonNull View rootView, @NonNull FrameLayout btnLebo,
      @NonNull TextView btnLock, @NonNull Button btnReplay,
      @NonNull RelativeLayout bufferAdRoot, @NonNull ControllerEpisodeListView episodeView,
      @NonNull TextView errorButton, @NonNull LinearLayout errorLayout, @NonNull ImageView ivVideo,
      @NonNull ImageView ivFast, @NonNull LinearLayout layoutController,
      @NonNull ConstraintLayout layoutFastTip, @NonNull RelativeLayout layoutNext,
      @NonNull RelativeLayout layoutPlay, @NonNull RelativeLayout layoutVideoTop,
      @NonNull RelativeLayout layoutZoom, @NonNull ProgressBar loading,
      @NonNull RelativeLayout pauseAdRoot, @NonNull SeekBar seekBar,
      @NonNull RightControllerView speedClarityView, @NonNull TextView tv1,
      @NonNull TextView tvBufferAdTime, @NonNull TextView tvEpisode,
      @NonNull TextView tvLongFast, @NonNull TextView tvRadio, @NonNull TextView tvSpeed,
      @NonNull TextView tvTimes, @NonNull TextView tvVideoTime, @NonNull TextView tvVideoTitle,
      @NonNull LinearLayout viewBack, @NonNull View viewPlay, @NonNull View viewZoom) {
    this.rootView = rootView;
    this.btnLebo = btnLebo;
    this.btnLock = btnLock;
    this.btnReplay = btnReplay;
    this.bufferAdRoot = bufferAdRoot;
    this.episodeView = episodeView;
    this.errorButton = errorButton;
    this.errorLayout = errorLayout;
    this.ivVideo = ivVideo;
    this.ivFast = ivFast;
    this.layoutController = layoutController;
    this.layoutFastTip = layoutFastTip;
    this.layoutNext = layoutNext;
    this.layoutPlay = layoutPlay;
    this.layoutVideoTop = layoutVideoTop;
    this.layoutZoom = layoutZoom;
    this.loading = loading;
    this.pauseAdRoot = pauseAdRoot;
    this.seekBar = seekBar;
    this.speedClarityView = speedClarityView;
    this.tv1 = tv1;
    this.tvBufferAdTime = tvBufferAdTime;
    this.tvEpisode = tvEpisode;
    this.tvLongFast = tvLongFast;
    this.tvRadio = tvRadio;
    this.tvSpeed = tvSpeed;
    this.tvTimes = tvTimes;
    this.tvVideoTime = tvVideoTime;
    this.tvVideoTitle = tvVideoTitle;
    this.viewBack = viewBack;
    this.viewPlay = viewPlay;
    this.viewZoom = viewZoom;
  }

  /**
   * Returns the container given to inflate, not a root taken from the layout, so it can hold other
   * views besides these controls.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks parent before inflating, so a null parent gives a NullPointerException whose message
    // is parent.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent this inflate call attaches the layout's views to parent and returns
    // parent rather than a layout root, so its return value is not needed and parent is bound
    // instead.
    inflater.inflate(R.layout.view_video_control1, parent);
    // bind searches all of parent, so a matching ID in a child that parent already held, earlier
    // in order, is found before the newly inflated view. Example: calling inflate twice on the
    // same parent binds the first set of controls both times.
    return VideoControlBinding.bind(parent);
  }

  /**
   * Searches only below rootView and never rootView itself, so a rootView whose own ID matches one
   * of these does not satisfy that lookup.
   */
  @NonNull
  public static VideoControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child that is missing.
    int id;
    // The 31 lookups run in field order; the first null leaves the block with id holding that
    // view's ID, so only one missing view is reported even when several are absent.
    missingId: {
      id = R.id.btnLebo;
      FrameLayout btnLebo = ViewBindings.findChildViewById(rootView, id);
      if (btnLebo == null) {
        break missingId;
      }

      id = R.id.btnLock;
      TextView btnLock = ViewBindings.findChildViewById(rootView, id);
      if (btnLock == null) {
        break missingId;
      }

      id = R.id.btnReplay;
      Button btnReplay = ViewBindings.findChildViewById(rootView, id);
      if (btnReplay == null) {
        break missingId;
      }

      id = R.id.bufferAdRoot;
      RelativeLayout bufferAdRoot = ViewBindings.findChildViewById(rootView, id);
      if (bufferAdRoot == null) {
        break missingId;
      }

      id = R.id.episodeView;
      // Each generic lookup is cast to its declared type, so a view under episodeView that is not
      // a ControllerEpisodeListView throws ClassCastException instead of producing the
      // missing-view message.
      ControllerEpisodeListView episodeView = ViewBindings.findChildViewById(rootView, id);
      if (episodeView == null) {
        break missingId;
      }

      id = R.id.errorButton;
      TextView errorButton = ViewBindings.findChildViewById(rootView, id);
      if (errorButton == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.ivVideo;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      // The layout ID is ivfast, all lower case, while the field is ivFast; searches of the layout
      // must use the lower-case form.
      id = R.id.ivfast;
      ImageView ivFast = ViewBindings.findChildViewById(rootView, id);
      if (ivFast == null) {
        break missingId;
      }

      id = R.id.layoutController;
      LinearLayout layoutController = ViewBindings.findChildViewById(rootView, id);
      if (layoutController == null) {
        break missingId;
      }

      id = R.id.layoutFastTip;
      ConstraintLayout layoutFastTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutFastTip == null) {
        break missingId;
      }

      id = R.id.layoutNext;
      RelativeLayout layoutNext = ViewBindings.findChildViewById(rootView, id);
      if (layoutNext == null) {
        break missingId;
      }

      id = R.id.layoutPlay;
      RelativeLayout layoutPlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlay == null) {
        break missingId;
      }

      id = R.id.layoutVideoTop;
      RelativeLayout layoutVideoTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoTop == null) {
        break missingId;
      }

      id = R.id.layoutZoom;
      RelativeLayout layoutZoom = ViewBindings.findChildViewById(rootView, id);
      if (layoutZoom == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pauseAdRoot;
      RelativeLayout pauseAdRoot = ViewBindings.findChildViewById(rootView, id);
      if (pauseAdRoot == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.speedClarityView;
      RightControllerView speedClarityView = ViewBindings.findChildViewById(rootView, id);
      if (speedClarityView == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tvBufferAdTime;
      TextView tvBufferAdTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBufferAdTime == null) {
        break missingId;
      }

      id = R.id.tvEpisode;
      TextView tvEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisode == null) {
        break missingId;
      }

      id = R.id.tvLongFast;
      TextView tvLongFast = ViewBindings.findChildViewById(rootView, id);
      if (tvLongFast == null) {
        break missingId;
      }

      id = R.id.tvRadio;
      TextView tvRadio = ViewBindings.findChildViewById(rootView, id);
      if (tvRadio == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvTimes;
      TextView tvTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvTimes == null) {
        break missingId;
      }

      id = R.id.tvVideoTime;
      TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      id = R.id.tvVideoTitle;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      id = R.id.viewBack;
      LinearLayout viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      id = R.id.viewPlay;
      View viewPlay = ViewBindings.findChildViewById(rootView, id);
      if (viewPlay == null) {
        break missingId;
      }

      id = R.id.viewZoom;
      View viewZoom = ViewBindings.findChildViewById(rootView, id);
      if (viewZoom == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what lets all 31 child fields
      // carry @NonNull; rootView is stored as given, with no cast.
      return new VideoControlBinding(rootView, btnLebo, btnLock, btnReplay, bufferAdRoot,
          episodeView, errorButton, errorLayout, ivVideo, ivFast, layoutController, layoutFastTip,
          layoutNext, layoutPlay, layoutVideoTop, layoutZoom, loading, pauseAdRoot, seekBar,
          speedClarityView, tv1, tvBufferAdTime, tvEpisode, tvLongFast, tvRadio, tvSpeed, tvTimes,
          tvVideoTime, tvVideoTitle, viewBack, viewPlay, viewZoom);
    }
    // Example: if btnLebo is present but btnLock is not, id still holds R.id.btnLock, and
    // getResourceName yields a package:id/btnLock string that is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
