/*
 * Binds a small layout whose RelativeLayout root holds one required TextView. inflate creates the
 * tree, optionally adds it to a parent, and passes it to bind, which finds the text view by ID and
 * either returns the binding or throws naming the absent view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

public final class QualityItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvQuality;

  public QualityItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvQuality) {
    this.rootView = rootView;
    this.tvQuality = tvQuality;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QualityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QualityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters and addView does any
    // attaching; true with a null parent fails there.
    View root = inflater.inflate(R.layout.dl_item_quailty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualityItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvQuality;
      TextView tvQuality = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      // The cast needs the root given to bind to be a RelativeLayout, or ClassCastException is
      // thrown.
      return new QualityItemBinding((RelativeLayout) rootView, tvQuality);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
