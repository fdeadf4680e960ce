/*
 * Wraps one item layout: a root ConstraintLayout plus a LinearLayoutCompat and three TextViews,
 * each found by ID under that root. Both inflate overloads build a fresh view tree and hand it to
 * bind. bind checks the four children in a fixed order and returns a full binding only when all
 * are present, otherwise it throws naming the first one absent. Callers then read the public
 * fields directly; nothing here holds state beyond those references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

public final class HotSearchItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat linearHot;

  @NonNull
  public final TextView tvHotDes;

  @NonNull
  public final TextView tvHotName;

  @NonNull
  public final TextView tvHotTag;

  public HotSearchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat linearHot, @NonNull TextView tvHotDes,
      @NonNull TextView tvHotName, @NonNull TextView tvHotTag) {
    this.rootView = rootView;
    this.linearHot = linearHot;
    this.tvHotDes = tvHotDes;
    this.tvHotName = tvHotName;
    this.tvHotTag = tvHotTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout parameters from a container and stays
    // detached from any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters only; attaching is
    // left to addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_hot_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotSearchItemBinding bind(@NonNull View rootView) {
    int id;
    // Example: if linearHot and tvHotDes are found but tvHotName is not, the break leaves id as
    // R.id.tvHotName, tvHotTag is never looked up, and the exception names tvHotName.
    missingId: {
      id = R.id.linearHot;
      LinearLayoutCompat linearHot = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (linearHot == null) {
        break missingId;
      }

      id = R.id.tvHotDes;
      TextView tvHotDes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHotDes == null) {
        break missingId;
      }

      id = R.id.tvHotName;
      TextView tvHotName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHotName == null) {
        break missingId;
      }

      id = R.id.tvHotTag;
      TextView tvHotTag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHotTag == null) {
        break missingId;
      }

      // The cast requires the root handed to bind to be a ConstraintLayout; any other view type
      // throws ClassCastException here.
      return new HotSearchItemBinding((ConstraintLayout) rootView, linearHot, tvHotDes, tvHotName,
          tvHotTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
