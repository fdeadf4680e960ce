package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * The binding for item_home_tab_grid2.xml.
 */
public final class ItemHomeTabGrid2Binding implements ViewBinding {
  /**
   * Holds the same object as homeGrid2, since bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * The view {@code home_grid2}.
   * <br><br>
   * Original file: item_home_tab_grid2.xml
   */
  @NonNull
  public final ConstraintLayout homeGrid2;

  /**
   * The view {@code ic_new}.
   * <br><br>
   * Original file: item_home_tab_grid2.xml
   */
  @NonNull
  public final ImageView icNew;

  /**
   * The view {@code iv_home}.
   * <br><br>
   * Original file: item_home_tab_grid2.xml
   */
  @NonNull
  public final ImageView ivHome;

  /**
   * The view {@code iv_short_plays}.
   * <br><br>
   * Original file: item_home_tab_grid2.xml
   */
  @NonNull
  public final ImageView ivShortPlays;

  /**
   * The view {@code tv_title}.
   * <br><br>
   * Original file: item_home_tab_grid2.xml
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * The view {@code tv_update}.
   * <br><br>
   * Original file: item_home_tab_grid2.xml
   */
  @NonNull
  public final TextView tvUpdate;

  public ItemHomeTabGrid2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout homeGrid2, @NonNull ImageView icNew,
      @NonNull ImageView ivHome, @NonNull ImageView ivShortPlays,
      @NonNull TextView tvTitle, @NonNull TextView tvUpdate) {
    this.root = rootView;
    this.homeGrid2 = homeGrid2;
    this.icNew = icNew;
    this.ivHome = ivHome;
    this.ivShortPlays = ivShortPlays;
    this.tvTitle = tvTitle;
    this.tvUpdate = tvUpdate;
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
  public static ItemHomeTabGrid2Binding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup for the error message. home_grid2 is never looked up, so
    // it can never be the ID reported.
    int id;
    // The root view is also the home_grid2 view.
    final var homeGrid2 = (ConstraintLayout) rootView;
    // Lookups start at ic_new because home_grid2 comes from the cast of the root above. A root
    // that is not a ConstraintLayout throws ClassCastException before any lookup.
    id = R.id.ic_new;
    ImageView icNew = ViewBindings.findChildViewById(rootView, R.id.ic_new);
    if (icNew != null) {
      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, R.id.iv_home);
      if (ivHome != null) {
        id = R.id.iv_short_plays;
        ImageView ivShortPlays = ViewBindings.findChildViewById(rootView, R.id.iv_short_plays);
        if (ivShortPlays != null) {
          id = R.id.tv_title;
          TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
          if (tvTitle != null) {
            id = R.id.tv_update;
            TextView tvUpdate = ViewBindings.findChildViewById(rootView, R.id.tv_update);
            if (tvUpdate != null) {
              // The root is passed twice, so root and homeGrid2 reference one view.
              return new ItemHomeTabGrid2Binding(homeGrid2, homeGrid2, icNew, ivHome, ivShortPlays, tvTitle, tvUpdate);
            }
          }
        }
      }
    }
    // Turns the tracked ID into its resource name for the NullPointerException message.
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
  public static ItemHomeTabGrid2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params. A null parent with
    // attachToParent true throws at addView.
    final var root = inflater.inflate(R.layout.item_home_tab_grid2, parent, false);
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
  public static ItemHomeTabGrid2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
