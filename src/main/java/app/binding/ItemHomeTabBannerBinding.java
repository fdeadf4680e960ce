package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.youth.banner.Banner;

/**
 * The binding for item_home_tab_banner.xml.
 */
public final class ItemHomeTabBannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The view {@code banner}.
   * <br><br>
   * Original file: item_home_tab_banner.xml
   */
  @NonNull
  public final Banner banner;

  public ItemHomeTabBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Banner banner) {
    this.root = rootView;
    this.banner = banner;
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
  public static ItemHomeTabBannerBinding bind(@NonNull View rootView) {
    // Only one view is required, so no ID tracking is needed. A view with this ID that is not a
    // Banner throws ClassCastException.
    final var banner = (Banner) ViewBindings.findChildViewById(rootView, R.id.banner);
    if (banner == null) {
      // A missing banner is reported as NullPointerException naming its resource.
      final var res = rootView.getResources();
      final var name = res.getResourceName(R.id.banner);
      throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new ItemHomeTabBannerBinding((ConstraintLayout) rootView, banner);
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
  public static ItemHomeTabBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params. A null parent with
    // attachToParent true throws at addView.
    final var root = inflater.inflate(R.layout.item_home_tab_banner, parent, false);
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
  public static ItemHomeTabBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
