/*
 * Binds the views of the view_video_screen layout once they are placed inside a container supplied
 * by the caller, which then serves as the root. inflate attaches the layout's content directly to
 * the parent and calls bind on that parent, so the eight children are searched for under the
 * parent. bind checks them in order and throws a NullPointerException naming the first missing id.
 * Because rootView is a plain View, no cast is applied and any container type is accepted.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

import java.util.Objects;

public final class VideoScreenBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; after inflate this is the caller's container, not a view
   * created from the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout controller;

  @NonNull
  public final FrameLayout dlanContainer;

  @NonNull
  public final RelativeLayout play;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LinearLayoutCompat seekLayout;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final View viewPlay;

  public VideoScreenBinding(@NonNull View rootView, @NonNull ConstraintLayout controller,
      @NonNull FrameLayout dlanRoot, @NonNull RelativeLayout play, @NonNull SeekBar seekBar,
      @NonNull LinearLayoutCompat seekLayout, @NonNull TextView tvVideoEndTime,
      @NonNull TextView tvVideoStartTime, @NonNull View viewPlay) {
    this.rootView = rootView;
    this.controller = controller;
    this.dlanContainer = dlanRoot;
    this.play = play;
    this.seekBar = seekBar;
    this.seekLayout = seekLayout;
    this.endTime = tvVideoEndTime;
    this.startTime = tvVideoStartTime;
    this.viewPlay = viewPlay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the parent is the root that the binding
   * reports.
   */
  @NonNull
  public static VideoScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // If null is passed despite the annotation, this fails early with a NullPointerException whose
    // message is "parent".
    Objects.requireNonNull(parent, "parent");
    // This two-argument call attaches the inflated views to parent at once, so a second call on
    // the same parent adds another set of children.
    inflater.inflate(R.layout.view_video_screen, parent);
    return bind(parent);
  }

  @NonNull
  public static VideoScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Because id is set before every lookup, a missing seekBar leaves id at R.id.seekBar;
    // controller, dlanRoot and play have already been found and the last four lookups are skipped.
    missingId: {
      id = R.id.controller;
      ConstraintLayout controller = ViewBindings.findChildViewById(rootView, id);
      if (controller == null) {
        break missingId;
      }

      id = R.id.dlanRoot;
      FrameLayout dlanRoot = ViewBindings.findChildViewById(rootView, id);
      if (dlanRoot == null) {
        break missingId;
      }

      id = R.id.play;
      RelativeLayout play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekLayout;
      LinearLayoutCompat seekLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekLayout == null) {
        break missingId;
      }

      id = R.id.tvVideoEndTime;
      TextView tvVideoEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoEndTime == null) {
        break missingId;
      }

      id = R.id.tvVideoStartTime;
      TextView tvVideoStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoStartTime == null) {
        break missingId;
      }

      id = R.id.viewPlay;
      View viewPlay = ViewBindings.findChildViewById(rootView, id);
      if (viewPlay == null) {
        break missingId;
      }

      return new VideoScreenBinding(rootView, controller, dlanRoot, play, seekBar, seekLayout,
          tvVideoEndTime, tvVideoStartTime, viewPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
