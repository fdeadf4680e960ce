/*
 * Holds the views of the activity_feedback layout: a ConstraintLayout root and seven required
 * children, including the nested inputLayout and the count and type text views. inflate always
 * finishes in bind, which checks the seven ids in declaration order and returns an instance only
 * when all of them are present. A missing child stops it with a NullPointerException carrying that
 * child's resource name. A root that is not a ConstraintLayout fails at the cast instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.HeaderView;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final EditText feedbackInput;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView type;

  /**
   * Assigns the fields one to one without checks; the parameters are named after the layout ids
   * and the fields use shorter names, so btnConfirm becomes confirm.
   */
  public ActivityFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm,
      @NonNull EditText etFeedback, @NonNull RecyclerView feedbackRecycler,
      @NonNull HeaderView header, @NonNull ConstraintLayout inputLayout, @NonNull TextView tvCount,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.confirm = btnConfirm;
    this.feedbackInput = etFeedback;
    this.recycler = feedbackRecycler;
    this.header = header;
    this.inputLayout = inputLayout;
    this.count = tvCount;
    this.type = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout detached, which leaves the caller to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false but a non-null parent gives the root layout params that
    // suit that parent. The view is then added only when attachToParent is true, and that case
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Because id is reassigned right before every lookup, a break carries the id that failed. If
    // etFeedback is absent, id equals R.id.etFeedback, btnConfirm was already found, and the five
    // later lookups are skipped.
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etFeedback;
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.feedbackRecycler;
      RecyclerView feedbackRecycler = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRecycler == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null. If the root is of another type, the
      // cast throws ClassCastException rather than the missing-view exception.
      return new ActivityFeedbackBinding((ConstraintLayout) rootView, btnConfirm, etFeedback,
          feedbackRecycler, header, inputLayout, tvCount, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
