/*
 * Holds the views of the activity_feedback1 layout: the root RelativeLayout plus six required
 * children, each in a final public field. Both inflate overloads lead into bind, the only place
 * where children are looked up, so any instance built through inflate or bind has every field
 * resolved. bind checks the ids in a fixed order and stops at the first absent one, throwing a
 * NullPointerException that names that id, so it never returns a partly bound object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.HeaderView;
import com.solbelio.note.widget.LoadingView;

public final class ActivityFeedback1Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText feedbackInput;

  @NonNull
  public final LinearLayout feedbackInputLayout;

  @NonNull
  public final RecyclerView feedbackRecycler;

  @NonNull
  public final TextView feedbackSend;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final LoadingView loading;

  /**
   * Stores the given views as they are, with no lookup or check; only bind verifies that each
   * child exists.
   */
  public ActivityFeedback1Binding(@NonNull RelativeLayout rootView,
      @NonNull EditText feedbackInputEt, @NonNull LinearLayout feedbackInputLl,
      @NonNull RecyclerView feedbackRc, @NonNull TextView feedbackSendTv,
      @NonNull HeaderView headView, @NonNull LoadingView loadingView) {
    this.rootView = rootView;
    this.feedbackInput = feedbackInputEt;
    this.feedbackInputLayout = feedbackInputLl;
    this.feedbackRecycler = feedbackRc;
    this.feedbackSend = feedbackSendTv;
    this.header = headView;
    this.loading = loadingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedback1Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the returned root has no parent and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedback1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params, and attaching is left to the check
    // below; when attachToParent is true, parent has to be non-null for addView.
    View root = inflater.inflate(R.layout.activity_feedback1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedback1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // id is set before each lookup so that a break leaves it on the failing view. For example, if
    // feedback_rc is absent, feedback_input_et and feedback_input_ll were already found, the last
    // three lookups never run, and the exception names feedback_rc.
    missingId: {
      id = R.id.feedback_input_et;
      EditText feedbackInputEt = ViewBindings.findChildViewById(rootView, id);
      if (feedbackInputEt == null) {
        break missingId;
      }

      id = R.id.feedback_input_ll;
      LinearLayout feedbackInputLl = ViewBindings.findChildViewById(rootView, id);
      if (feedbackInputLl == null) {
        break missingId;
      }

      id = R.id.feedback_rc;
      RecyclerView feedbackRc = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRc == null) {
        break missingId;
      }

      id = R.id.feedback_send_tv;
      TextView feedbackSendTv = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSendTv == null) {
        break missingId;
      }

      id = R.id.headView;
      HeaderView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new ActivityFeedback1Binding((RelativeLayout) rootView, feedbackInputEt,
          feedbackInputLl, feedbackRc, feedbackSendTv, headView, loadingView);
    }
    // getResourceName turns the numeric id into its package:type/entry name so that the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
