/*
 * Binds a screen layout whose ConstraintLayout root holds two FrameLayouts, a LoadingView, two
 * EditTexts, a nested ConstraintLayout and two TextViews. inflate builds a new view tree, adds it
 * to a parent only when asked, and calls bind. bind resolves the eight children by ID in a fixed
 * order and returns a binding only when every one exists, so none of its fields is null. A missing
 * child ends binding with a NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.LoadingView;

public final class NoteDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerRoot;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final LoadingView detailLoadingView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTitle;

  public NoteDetailBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout bannerRoot,
      @NonNull FrameLayout btnBack, @NonNull LoadingView detailLoadingView,
      @NonNull EditText etContent, @NonNull EditText etTitle, @NonNull ConstraintLayout header,
      @NonNull TextView tvSave, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bannerRoot = bannerRoot;
    this.btnBack = btnBack;
    this.detailLoadingView = detailLoadingView;
    this.etContent = etContent;
    this.etTitle = etTitle;
    this.header = header;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach give a detached root whose layout parameters come from no
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps attaching under this method's control;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_note_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteDetailBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being sought; if bannerRoot and btnBack are found but detail_loadingView
    // is not, the break leaves id on detail_loadingView and the last five lookups never run.
    missingId: {
      id = R.id.bannerRoot;
      FrameLayout bannerRoot = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bannerRoot == null) {
        break missingId;
      }

      id = R.id.btnBack;
      FrameLayout btnBack = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // This ID uses an underscore form while the field is camel case, so a search for the field
      // name will not find it in the layout.
      id = R.id.detail_loadingView;
      LoadingView detailLoadingView = (LoadingView) ViewBindings.findChildViewById(rootView, id);
      if (detailLoadingView == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; a root of another type passed to bind throws
      // ClassCastException here.
      return new NoteDetailBinding((ConstraintLayout) rootView, bannerRoot, btnBack,
          detailLoadingView, etContent, etTitle, header, tvSave, tvTitle);
    }
    // The resource name of the failing ID becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
