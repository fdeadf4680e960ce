package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelio.note.R;

import g.o0_2;
import g.q0_2;
import n4.c_2;
import n4.d_2;

/**
 * Binding for R.layout.item_deblocking, whose root must be a RelativeLayout holding a tvArea view.
 */
public final class ItemDeblockingBinding implements c_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final TextView tvArea;

  public ItemDeblockingBinding(@o0_2 RelativeLayout rootView, @o0_2 TextView tvArea) {
    this.rootView = rootView;
    this.tvArea = tvArea;
  }

  @Override
  @o0_2
  public RelativeLayout a() {
    return rootView;
  }

  @o0_2
  public static ItemDeblockingBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ItemDeblockingBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, else addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_deblocking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ItemDeblockingBinding bind(@o0_2 View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.tvArea;
      TextView tvArea = d_2.a(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after tvArea was found.
      return new ItemDeblockingBinding((RelativeLayout) rootView, tvArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
