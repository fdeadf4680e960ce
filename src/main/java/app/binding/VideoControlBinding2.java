/*
 * Holds final references to the thirty-one views of the video control layout, among them a
 * SeekBar, a ProgressBar, a Button, ImageViews, many TextViews, several RelativeLayouts and two
 * custom controller views. The only inflate method adds the layout's children straight into a
 * parent the caller supplies and then binds against that parent, so rootView is that container
 * rather than an element of the layout. bind looks up each child by id in a fixed order. It either
 * builds the binding or throws a NullPointerException naming the first id it could not find. Every
 * field is assigned once in the constructor.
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

public final class VideoControlBinding2 implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container was passed to bind, usually the parent
   * given to inflate; getRoot returns this same object and never casts it.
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

  /**
   * A custom view type. A view with this id but of another class makes the assignment in bind
   * throw ClassCastException instead of being reported as missing.
   */
  @NonNull
  public final ControllerEpisodeListView episodeView;

  @NonNull
  public final TextView errorButton;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ImageView ivfast;

  @NonNull
  public final LinearLayout layoutController;

  /**
   * The only ConstraintLayout among the fields; unlike the other bindings in this package, the
   * root itself is never cast to ConstraintLayout.
   */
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
   * viewPlay and viewZoom are held as plain View, so a view of any class carrying these ids
   * satisfies bind.
   */
  @NonNull
  public final View viewPlay;

  @NonNull
  public final View viewZoom;

  /**
   * Stores the given views without checking them; bind is the path that guarantees none is null
   * before this runs.
   */
  public VideoControlBinding2(@NonNull View rootView, @NonNull FrameLayout btnLebo,
      @NonNull TextView btnLock, @NonNull Button btnReplay, @NonNull RelativeLayout bufferAdRoot,
      @NonNull ControllerEpisodeListView episodeView, @NonNull TextView errorButton,
      @NonNull LinearLayout errorLayout, @NonNull ImageView ivVideo, @NonNull ImageView ivfast,
      @NonNull LinearLayout layoutController, @NonNull ConstraintLayout layoutFastTip,
      @NonNull RelativeLayout layoutNext, @NonNull RelativeLayout layoutPlay,
      @NonNull RelativeLayout layoutVideoTop, @NonNull RelativeLayout layoutZoom,
      @NonNull ProgressBar loading, @NonNull RelativeLayout pauseAdRoot, @NonNull SeekBar seekBar,
      @NonNull RightControllerView speedClarityView, @NonNull TextView tv1,
      @NonNull TextView tvBufferAdTime, @NonNull TextView tvEpisode, @NonNull TextView tvLongFast,
      @NonNull TextView tvRadio, @NonNull TextView tvSpeed, @NonNull TextView tvTimes,
      @NonNull TextView tvVideoTime, @NonNull TextView tvVideoTitle, @NonNull LinearLayout viewBack,
      @NonNull View viewPlay, @NonNull View viewZoom) {
    this.rootView = rootView;
    this.btnLebo = btnLebo;
    this.btnLock = btnLock;
    this.btnReplay = btnReplay;
    this.bufferAdRoot = bufferAdRoot;
    this.episodeView = episodeView;
    this.errorButton = errorButton;
    this.errorLayout = errorLayout;
    this.ivVideo = ivVideo;
    this.ivfast = ivfast;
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

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoControlBinding2 bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so breaking out of this labeled block leaves it on the
    // first view that was not found, and the lines after the block report exactly that one.
    missingId: {
      // The order of these thirty-one lookups decides which id an error names. With btnLock and
      // seekBar both absent, the message names btnLock, because it is searched earlier.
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
      // findChildViewById is generic, so its result type follows this local variable's type. The
      // type check happens only at this assignment, which throws ClassCastException for a view of
      // the wrong class.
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

      id = R.id.ivfast;
      ImageView ivfast = ViewBindings.findChildViewById(rootView, id);
      if (ivfast == null) {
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

      // rootView is passed without a cast. Any ViewGroup that contains all thirty-one ids is
      // accepted, including the plain parent used by inflate.
      return new VideoControlBinding2(rootView, btnLebo, btnLock, btnReplay, bufferAdRoot,
          episodeView, errorButton, errorLayout, ivVideo, ivfast, layoutController, layoutFastTip,
          layoutNext, layoutPlay, layoutVideoTop, layoutZoom, loading, pauseAdRoot, seekBar,
          speedClarityView, tv1, tvBufferAdTime, tvEpisode, tvLongFast, tvRadio, tvSpeed, tvTimes,
          tvVideoTime, tvVideoTitle, viewBack, viewPlay, viewZoom);
    }
    // Converts the failing numeric id into its resource name, so the exception message identifies
    // which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Takes a required parent: the layout's views are added into it, and then bind runs on the
   * parent itself, which therefore becomes rootView and the value getRoot returns.
   */
  @NonNull
  public static VideoControlBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is "parent", before
    // anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // Passing parent as the root attaches the inflated content at once. The returned view, which
    // is parent itself when attaching, is ignored because the lookups start from parent.
    inflater.inflate(R.layout.view_video_control, parent);
    // bind searches parent's children for every id, so all thirty-one views must be present under
    // parent after inflation, or this throws.
    return VideoControlBinding2.bind(parent);
  }
}
