/*
 * Holds the views of the fragment_me layout: a ConstraintLayout root with a HeaderView and a
 * RecyclerView under it. Both inflate overloads inflate the layout detached, add it to the parent
 * only if asked, and pass the root to bind. bind looks up the two children by id and throws a
 * NullPointerException naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.HeaderView;

public final class MeFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final RecyclerView meRecycler;

  public MeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderView header,
      @NonNull RecyclerView meRecycler) {
    this.rootView = rootView;
    this.header = header;
    this.meRecycler = meRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params that suit it. false stops the inflater
    // from attaching the root, which happens below only when attachToParent is true, and in that
    // case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeFragmentBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.header;
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.meRecycler;
      RecyclerView meRecycler = ViewBindings.findChildViewById(rootView, id);
      if (meRecycler == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the layout is not a ConstraintLayout.
      return new MeFragmentBinding((ConstraintLayout) rootView, header, meRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
