/*
 * Binds a screen layout with a ConstraintLayout root and thirteen required children: a banner
 * frame, a search EditText, two ImageViews, three nested ConstraintLayouts, a LoadingView, a
 * RecyclerView and four TextViews. Both inflate overloads inflate a new tree and pass it to bind,
 * which finds every child by ID in declaration order. The result is a binding whose fields are all
 * non-null, or a NullPointerException naming the first child the layout lacks. Code that uses this
 * binding reaches views through these final fields, so a renamed or removed ID in the layout shows
 * up as that exception at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.LoadingView;

public final class NodeMainBinding implements ViewBinding {
  /**
   * The same object getRoot returns and the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adBannerRoot;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ConstraintLayout layoutSearchEt;

  @NonNull
  public final ConstraintLayout nodeContent;

  @NonNull
  public final ConstraintLayout nodeHeader;

  @NonNull
  public final LoadingView nodeLoadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvTitle;

  public NodeMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adBannerRoot,
      @NonNull EditText etSearch, @NonNull ImageView iv, @NonNull ImageView ivEmpty,
      @NonNull ConstraintLayout layoutSearchEt, @NonNull ConstraintLayout nodeContent,
      @NonNull ConstraintLayout nodeHeader, @NonNull LoadingView nodeLoadingView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvAdd, @NonNull TextView tvFeedback,
      @NonNull TextView tvSearch, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adBannerRoot = adBannerRoot;
    this.etSearch = etSearch;
    this.iv = iv;
    this.ivEmpty = ivEmpty;
    this.layoutSearchEt = layoutSearchEt;
    this.nodeContent = nodeContent;
    this.nodeHeader = nodeHeader;
    this.nodeLoadingView = nodeLoadingView;
    this.recyclerView = recyclerView;
    this.tvAdd = tvAdd;
    this.tvFeedback = tvFeedback;
    this.tvSearch = tvSearch;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NodeMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached, with no layout parameters taken from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NodeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only informs layout parameters; the addView below does the
    // attach, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_node_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NodeMainBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its ID in id before searching, so a break leaves the failing ID there;
    // e.g. with adBannerRoot, etSearch and iv found but ivEmpty absent, the message names ivEmpty
    // and the remaining nine views are not looked up.
    missingId: {
      // Several IDs differ from their field names, such as ad_banner_Root for adBannerRoot and
      // node_content for nodeContent, so search the layout for the ID as written here when
      // renaming.
      id = R.id.ad_banner_Root;
      FrameLayout adBannerRoot = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adBannerRoot == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      ImageView ivEmpty = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.layoutSearchEt;
      ConstraintLayout layoutSearchEt = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchEt == null) {
        break missingId;
      }

      id = R.id.node_content;
      ConstraintLayout nodeContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (nodeContent == null) {
        break missingId;
      }

      id = R.id.node_header;
      ConstraintLayout nodeHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (nodeHeader == null) {
        break missingId;
      }

      id = R.id.node_loadingView;
      // The cast requires the view with this ID to be a LoadingView; any other class throws
      // ClassCastException, not the missing-view exception.
      LoadingView nodeLoadingView = (LoadingView) ViewBindings.findChildViewById(rootView, id);
      if (nodeLoadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAdd;
      TextView tvAdd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      TextView tvFeedback = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments go in constructor parameter order, which matches the field order; the root cast
      // needs a ConstraintLayout.
      return new NodeMainBinding((ConstraintLayout) rootView, adBannerRoot, etSearch, iv, ivEmpty,
          layoutSearchEt, nodeContent, nodeHeader, nodeLoadingView, recyclerView, tvAdd, tvFeedback,
          tvSearch, tvTitle);
    }
    // Converts the failing numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
