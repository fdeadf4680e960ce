/*
 * Binds the item_feedback_me layout, holding its RelativeLayout root plus two TextViews and an
 * ImageView. inflate produces the view tree and passes its root to bind. bind looks the three
 * children up by ID in order and either returns a binding with all fields set or throws naming the
 * first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * View Binding implementation for {@code R.layout.item_feedback_me}.
 */
public final class FeedbackMeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView userContentTv;

  @NonNull
  public final ImageView userHead;

  @NonNull
  public final TextView userTimeTv;

  /**
   * Performs no checks. Views passed directly bypass the presence checks done in bind.
   */
  public FeedbackMeBinding(@NonNull RelativeLayout rootView, @NonNull TextView userContentTv,
      @NonNull ImageView userHead, @NonNull TextView userTimeTv) {
    this.rootView = rootView;
    this.userContentTv = userContentTv;
    this.userHead = userHead;
    this.userTimeTv = userTimeTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so inflate yields the item root itself. Attaching to parent happens
    // afterward and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_feedback_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackMeBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is recorded in id before its lookup, so a break leaves id at the first absent view.
    // For example, if user_content_tv exists but user_head does not, id is R.id.user_head and
    // user_time_tv is skipped.
    missingId: {
      id = R.id.user_content_tv;
      TextView userContentTv = ViewBindings.findChildViewById(rootView, id);
      if (userContentTv == null) {
        break missingId;
      }

      id = R.id.user_head;
      ImageView userHead = ViewBindings.findChildViewById(rootView, id);
      if (userHead == null) {
        break missingId;
      }

      id = R.id.user_time_tv;
      TextView userTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (userTimeTv == null) {
        break missingId;
      }

      // Reached only when all three children were found. The root must be a RelativeLayout for the
      // cast to succeed.
      return new FeedbackMeBinding((RelativeLayout) rootView, userContentTv, userHead, userTimeTv);
    }
    // Translates the numeric ID to its resource name so the NullPointerException message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
