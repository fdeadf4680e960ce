/*
 * Holds typed references to the views of the activity_video_download layout, under a
 * ConstraintLayout root. The inflate overloads inflate the layout without attaching it, add the
 * root to the parent only when attachToParent is true, and then call bind. bind looks up the
 * fourteen children in declaration order and aborts at the first one that is absent, so a returned
 * binding always has every field set. Callers then read the public fields directly; the class
 * keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class VideoDownloadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout adLayout;

  @NonNull
  public final FrameLayout backLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final LinearLayout linearQuality;

  @NonNull
  public final LinearLayout linearToDownload;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerEpisode;

  @NonNull
  public final TextView tvRomSize;

  @NonNull
  public final TextView tvSelectCount;

  @NonNull
  public final TextView tvTipDownload;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideoQualityTitle;

  @NonNull
  public final View viewShadow;

  /**
   * Only assigns the fields. The existence checks live in bind, so code that calls this
   * constructor directly takes on the job of passing matching views.
   */
  public VideoDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout adLayout, @NonNull FrameLayout backLayout, @NonNull View divider,
      @NonNull ConstraintLayout header, @NonNull LinearLayout linearQuality,
      @NonNull LinearLayout linearToDownload, @NonNull LoadingView loadingView,
      @NonNull RecyclerView recyclerEpisode, @NonNull TextView tvRomSize,
      @NonNull TextView tvSelectCount, @NonNull TextView tvTipDownload, @NonNull TextView tvTitle,
      @NonNull TextView tvVideoQualityTitle, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.backLayout = backLayout;
    this.divider = divider;
    this.header = header;
    this.linearQuality = linearQuality;
    this.linearToDownload = linearToDownload;
    this.loadingView = loadingView;
    this.recyclerEpisode = recyclerEpisode;
    this.tvRomSize = tvRomSize;
    this.tvSelectCount = tvSelectCount;
    this.tvTipDownload = tvTipDownload;
    this.tvTitle = tvTitle;
    this.tvVideoQualityTitle = tvVideoQualityTitle;
    this.viewShadow = viewShadow;
  }

  /**
   * Returning ConstraintLayout instead of View lets callers use constraint-specific APIs on the
   * root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and no attach.
   */
  @NonNull
  public static VideoDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params. false keeps the inflater from attaching
    // the root, so the addView below is the only place it gets attached.
    View root = inflater.inflate(R.layout.activity_video_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The id is set before each lookup, so the error path always knows which view was being
   * searched. For example, if divider is missing, adLayout and backLayout are found, id stays
   * R.id.divider, and the exception names divider.
   */
  @NonNull
  public static VideoDownloadBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.adLayout;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when there is no match. A view of the wrong type under this id throws
      // ClassCastException at the assignment instead.
      ConstraintLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.backLayout;
      FrameLayout backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // header is a ConstraintLayout here. The lookup is limited to this root, so a view with the
      // same id in another layout has no effect.
      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The linear_quality id becomes the camel-case field linearQuality, so renaming the id in
      // the layout changes the field name.
      id = R.id.linear_quality;
      LinearLayout linearQuality = ViewBindings.findChildViewById(rootView, id);
      if (linearQuality == null) {
        break missingId;
      }

      id = R.id.linearToDownload;
      LinearLayout linearToDownload = ViewBindings.findChildViewById(rootView, id);
      if (linearToDownload == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerEpisode;
      RecyclerView recyclerEpisode = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEpisode == null) {
        break missingId;
      }

      id = R.id.tvRomSize;
      TextView tvRomSize = ViewBindings.findChildViewById(rootView, id);
      if (tvRomSize == null) {
        break missingId;
      }

      id = R.id.tvSelectCount;
      TextView tvSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      id = R.id.tvTipDownload;
      TextView tvTipDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvTipDownload == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVideoQualityTitle;
      TextView tvVideoQualityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoQualityTitle == null) {
        break missingId;
      }

      id = R.id.viewShadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout; every
      // child has been confirmed non-null by this point.
      return new VideoDownloadBinding((ConstraintLayout) rootView, adLayout, backLayout, divider,
          header, linearQuality, linearToDownload, loadingView, recyclerEpisode, tvRomSize,
          tvSelectCount, tvTipDownload, tvTitle, tvVideoQualityTitle, viewShadow);
    }
    // Reached only after a break. getResourceName turns the numeric id into its name, and it
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
