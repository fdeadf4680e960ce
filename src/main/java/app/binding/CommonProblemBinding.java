/*
 * Inflates or wraps the activity_common_problem layout and keeps typed references to its
 * ConstraintLayout root, its HeaderView and its WebView. Both inflate overloads end in bind. bind
 * looks up each required child by ID and builds the binding only when all of them are found, so a
 * returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.HeaderView;

/**
 * View Binding implementation for {@code R.layout.activity_common_problem}.
 */
public final class CommonProblemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final WebView webView;

  public CommonProblemBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderView header,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.header = header;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonProblemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the inflated root gets no parent layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so its layout params apply, but attach is false, so inflate
    // returns the layout's own root, which bind needs. Attaching is done on the next line instead,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_common_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonProblemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when the first null breaks out of the
    // labeled block, id names the missing view. For example, if header is found but webView is
    // not, id is R.id.webView at the break.
    missingId: {
      id = R.id.header;
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new CommonProblemBinding((ConstraintLayout) rootView, header, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
