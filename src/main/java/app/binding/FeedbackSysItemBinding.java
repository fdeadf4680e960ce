/*
 * Binds the item_feedback_sys layout into one object with final fields: a RelativeLayout root
 * holding an ImageView, a TextView and an HttpTextView. The inflate methods build the view tree
 * and pass it to bind. bind looks up the three IDs in order and either returns a complete binding
 * or throws for the first absent one.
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
import com.solbelio.note.widget.HttpTextView;

/**
 * Binding class for layout <code>item_feedback_sys.xml</code>.
 */
public final class FeedbackSysItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView sysHead;

  @NonNull
  public final TextView sysTimeTv;

  @NonNull
  public final HttpTextView userContent1Tv;

  public FeedbackSysItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView sysHead,
      @NonNull TextView sysTimeTv, @NonNull HttpTextView userContent1Tv) {
    this.rootView = rootView;
    this.sysHead = sysHead;
    this.sysTimeTv = sysTimeTv;
    this.userContent1Tv = userContent1Tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackSysItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackSysItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. addView does the
    // attaching, and a null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_feedback_sys, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackSysItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name.
    int id;
    // Lookups run in the order sys_head, sys_time_tv, user_content1_tv, and id is updated before
    // each one. So if only sys_time_tv is missing, the thrown message names sys_time_tv and not
    // either of the others.
    missingId: {
      id = R.id.sys_head;
      ImageView sysHead = ViewBindings.findChildViewById(rootView, id);
      if (sysHead == null) {
        break missingId;
      }

      id = R.id.sys_time_tv;
      TextView sysTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (sysTimeTv == null) {
        break missingId;
      }

      id = R.id.user_content1_tv;
      HttpTextView userContent1Tv = ViewBindings.findChildViewById(rootView, id);
      if (userContent1Tv == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; it runs only after all three
      // children were found.
      return new FeedbackSysItemBinding((RelativeLayout) rootView, sysHead, sysTimeTv,
          userContent1Tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
