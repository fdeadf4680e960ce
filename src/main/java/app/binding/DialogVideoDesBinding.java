package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * The binding for dialog_video_des.xml.
 */
public final class DialogVideoDesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The view {@code des_btnBack}.
   * <br><br>
   * Original file: dialog_video_des.xml
   */
  @NonNull
  public final FrameLayout desBtnBack;

  /**
   * The view {@code des_tv_actor}.
   * <br><br>
   * Original file: dialog_video_des.xml
   */
  @NonNull
  public final TextView desTvActor;

  /**
   * The view {@code des_tv_des}.
   * <br><br>
   * Original file: dialog_video_des.xml
   */
  @NonNull
  public final TextView desTvDes;

  /**
   * The view {@code des_tv_director}.
   * <br><br>
   * Original file: dialog_video_des.xml
   */
  @NonNull
  public final TextView desTvDirector;

  /**
   * The view {@code des_tv_video_title}.
   * <br><br>
   * Original file: dialog_video_des.xml
   */
  @NonNull
  public final TextView desTvVideoTitle;

  /**
   * The view {@code video_des_tip}.
   * <br><br>
   * Original file: dialog_video_des.xml
   */
  @NonNull
  public final View videoDesTip;

  /**
   * Performs no checks. Callers must pass non-null views, normally by going through bind.
   */
  public DialogVideoDesBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout desBtnBack, @NonNull TextView desTvActor,
      @NonNull TextView desTvDes, @NonNull TextView desTvDirector,
      @NonNull TextView desTvVideoTitle, @NonNull View videoDesTip) {
    this.root = rootView;
    this.desBtnBack = desBtnBack;
    this.desTvActor = desTvActor;
    this.desTvDes = desTvDes;
    this.desTvDirector = desTvDirector;
    this.desTvVideoTitle = desTvVideoTitle;
    this.videoDesTip = videoDesTip;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Create a new instance of the binding for the layout in the given view.
   *
   * @param rootView the root view of the inflated layout
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static DialogVideoDesBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the error below names the view that came back
    // null. Only the first missing view in this order is reported.
    int id;
    id = R.id.des_btnBack;
    // Each result is cast on assignment. A view with this ID but another type throws
    // ClassCastException instead of the missing-view error.
    FrameLayout desBtnBack = ViewBindings.findChildViewById(rootView, R.id.des_btnBack);
    if (desBtnBack != null) {
      id = R.id.des_tv_actor;
      TextView desTvActor = ViewBindings.findChildViewById(rootView, R.id.des_tv_actor);
      if (desTvActor != null) {
        id = R.id.des_tv_des;
        TextView desTvDes = ViewBindings.findChildViewById(rootView, R.id.des_tv_des);
        if (desTvDes != null) {
          id = R.id.des_tv_director;
          TextView desTvDirector = ViewBindings.findChildViewById(rootView, R.id.des_tv_director);
          if (desTvDirector != null) {
            id = R.id.des_tv_video_title;
            TextView desTvVideoTitle = ViewBindings.findChildViewById(rootView, R.id.des_tv_video_title);
            if (desTvVideoTitle != null) {
              id = R.id.video_des_tip;
              // Declared as a plain View, so a view of any type with this ID is accepted.
              View videoDesTip = ViewBindings.findChildViewById(rootView, R.id.video_des_tip);
              if (videoDesTip != null) {
                // Reached only when all six views exist. A root that is not a ConstraintLayout
                // throws ClassCastException here.
                return new DialogVideoDesBinding((ConstraintLayout) rootView, desBtnBack, desTvActor, desTvDes, desTvDirector, desTvVideoTitle, videoDesTip);
              }
            }
          }
        }
      }
    }
    // A missing view is reported as NullPointerException carrying the resource name of the ID that
    // failed.
    final var res = rootView.getResources();
    final var name = res.getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  /**
   * Inflate and bind an instance of the layout.
   *
   * @param inflater the layout inflater
   * @param parent the view group parent of the inflated layout
   * @param attachToParent whether to attach the inflated view to the parent view group
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static DialogVideoDesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params. It is added separately when
    // attachToParent is true.
    final var root = inflater.inflate(R.layout.dialog_video_des, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflate and bind an instance of the layout.
   *
   * @param inflater the layout inflater
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static DialogVideoDesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
