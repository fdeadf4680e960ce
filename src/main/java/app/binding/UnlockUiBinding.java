/*
 * Binds the view_unlock_ui layout, which is inflated straight into a caller-supplied parent
 * instead of having a root of its own. The parent therefore serves as the binding's root: inflate
 * adds the layout's views to it, then bind searches that parent for seven IDs in a fixed order.
 * Field names differ from the view IDs. The constructor maps each ID-named parameter to its field,
 * for example tvLock1 to lockTip1 and viewLockBackIc to lockBackIcon.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.LoadingView;

import java.util.Objects;

/**
 * Binding class for layout <code>view_unlock_ui.xml</code>.
 */
public final class UnlockUiBinding implements ViewBinding {
  /**
   * The container the layout was inflated into, not a view defined by the layout. bind does not
   * cast it, so any View type is accepted.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout unlockLayout;

  @NonNull
  public final ConstraintLayout lockContainer;

  @NonNull
  public final TextView lockTip1;

  @NonNull
  public final TextView lockTip3;

  @NonNull
  public final LoadingView unlockLoading;

  @NonNull
  public final View unlockView;

  @NonNull
  public final FrameLayout lockBackIcon;

  public UnlockUiBinding(@NonNull View rootView, @NonNull ConstraintLayout layoutUnLock,
      @NonNull ConstraintLayout lockUIContainer, @NonNull TextView tvLock1,
      @NonNull TextView tvLock3, @NonNull LoadingView unlockloadingView, @NonNull View view,
      @NonNull FrameLayout viewLockBackIc) {
    this.rootView = rootView;
    this.unlockLayout = layoutUnLock;
    this.lockContainer = lockUIContainer;
    this.lockTip1 = tvLock1;
    this.lockTip3 = tvLock3;
    this.unlockLoading = unlockloadingView;
    this.unlockView = view;
    this.lockBackIcon = viewLockBackIc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload and no attach flag, so the layout's views are always added to
   * parent.
   */
  @NonNull
  public static UnlockUiBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a NullPointerException whose message is "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, this inflate overload attaches, so the layout's views become children
    // of parent and the returned view is ignored.
    inflater.inflate(R.layout.view_unlock_ui, parent);
    // bind receives parent itself, so the lookups search all of parent's descendants, including
    // any views it already held before this call.
    return bind(parent);
  }

  @NonNull
  public static UnlockUiBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name.
    int id;
    // Seven lookups run in order, and a break leaves id on the first absent view. For example, a
    // missing tvLock3, after layoutUnLock, lockUIContainer and tvLock1 were found, yields a
    // message naming R.id.tvLock3.
    missingId: {
      id = R.id.layoutUnLock;
      ConstraintLayout layoutUnLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnLock == null) {
        break missingId;
      }

      id = R.id.lockUIContainer;
      ConstraintLayout lockUIContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockUIContainer == null) {
        break missingId;
      }

      id = R.id.tvLock1;
      TextView tvLock1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLock1 == null) {
        break missingId;
      }

      id = R.id.tvLock3;
      TextView tvLock3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLock3 == null) {
        break missingId;
      }

      id = R.id.unlockloadingView;
      LoadingView unlockloadingView = ViewBindings.findChildViewById(rootView, id);
      if (unlockloadingView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_lock_back_ic;
      FrameLayout viewLockBackIc = ViewBindings.findChildViewById(rootView, id);
      if (viewLockBackIc == null) {
        break missingId;
      }

      return new UnlockUiBinding(rootView, layoutUnLock, lockUIContainer, tvLock1, tvLock3,
          unlockloadingView, view, viewLockBackIc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
