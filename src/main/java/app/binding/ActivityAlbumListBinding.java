package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solbelio.note.R;
import com.solbelio.note.widget.HeaderView;
import com.solbelio.note.widget.LoadingView;

import g.o0_2;
import g.q0_2;
import n4.c_2;
import n4.d_2;

/**
 * Binding for R.layout.activity_album_list; albumRecycler, header and loadingView must all exist
 * under a ConstraintLayout root.
 */
public final class ActivityAlbumListBinding implements c_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final RecyclerView albumRecycler;

  @o0_2
  public final HeaderView header;

  @o0_2
  public final LoadingView loadingView;

  public ActivityAlbumListBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 RecyclerView albumRecycler, @o0_2 HeaderView header,
      @o0_2 LoadingView loadingView) {
    this.rootView = rootView;
    this.albumRecycler = albumRecycler;
    this.header = header;
    this.loadingView = loadingView;
  }

  @Override
  @o0_2
  public ConstraintLayout a() {
    return rootView;
  }

  @o0_2
  public static ActivityAlbumListBinding inflate(@o0_2 LayoutInflater inflater) {
    // Null parent: the root is returned unattached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ActivityAlbumListBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Added by hand below so attachToParent controls placement; true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_album_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ActivityAlbumListBinding bind(@o0_2 View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // Checked in order albumRecycler, header, loadingView; the first missing one is the only one
    // reported.
    missingId: {
      id = R.id.albumRecycler;
      RecyclerView albumRecycler = d_2.a(rootView, id);
      if (albumRecycler == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderView header = d_2.a(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = d_2.a(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // A wrong root type surfaces here as ClassCastException, not as a missing-id error.
      return new ActivityAlbumListBinding((ConstraintLayout) rootView, albumRecycler, header,
          loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
