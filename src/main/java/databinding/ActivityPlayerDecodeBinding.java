/*
 * View binding for the decoder settings layout: its root LinearLayout plus the hard and soft
 * decoding rows and their check images. inflate always inflates without attaching, adds the root
 * to the parent if asked, then calls bind. bind looks each view up by id in a fixed order and
 * fails naming the first one it cannot find. Callers read the public fields once inflate or bind
 * has returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

/**
 * The binding for activity_player_decode.xml.
 */
public final class ActivityPlayerDecodeBinding implements ViewBinding {
  /**
   * The layout's root, also returned by getRoot; bind casts the given view to LinearLayout, so a
   * root of another type throws ClassCastException.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * The view {@code hardDecodeCheck}.
   * <br><br>
   * Original file: activity_player_decode.xml
   */
  @NonNull
  public final ImageView hardDecodeCheck;

  /**
   * The view {@code hardDecodeLayout}.
   * <br><br>
   * Original file: activity_player_decode.xml
   */
  @NonNull
  public final LinearLayout hardDecodeLayout;

  /**
   * The view {@code softDecodeCheck}.
   * <br><br>
   * Original file: activity_player_decode.xml
   */
  @NonNull
  public final ImageView softDecodeCheck;

  /**
   * The view {@code softDecodeLayout}.
   * <br><br>
   * Original file: activity_player_decode.xml
   */
  @NonNull
  public final LinearLayout softDecodeLayout;

  /**
   * Performs no checks. Callers must pass non-null views, normally by going through bind.
   */
  public ActivityPlayerDecodeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView hardDecodeCheck, @NonNull LinearLayout hardDecodeLayout,
      @NonNull ImageView softDecodeCheck, @NonNull LinearLayout softDecodeLayout) {
    this.root = rootView;
    this.hardDecodeCheck = hardDecodeCheck;
    this.hardDecodeLayout = hardDecodeLayout;
    this.softDecodeCheck = softDecodeCheck;
    this.softDecodeLayout = softDecodeLayout;
  }

  /**
   * Returns the same object as the root field, typed as LinearLayout.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Create a new instance of the binding for the layout in the given view.
   *
   * @param rootView the root view of the inflated layout
   * @return the newly created instance of the binding for the inflated layout
   */
  @NonNull
  public static ActivityPlayerDecodeBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup, so the error names the first missing view.
    int id;
    // Example: if hardDecodeCheck and hardDecodeLayout are found but softDecodeCheck is not, id
    // still holds R.id.softDecodeCheck when the search stops.
    id = R.id.hardDecodeCheck;
    ImageView hardDecodeCheck = ViewBindings.findChildViewById(rootView, R.id.hardDecodeCheck);
    if (hardDecodeCheck != null) {
      id = R.id.hardDecodeLayout;
      LinearLayout hardDecodeLayout = ViewBindings.findChildViewById(rootView, R.id.hardDecodeLayout);
      if (hardDecodeLayout != null) {
        id = R.id.softDecodeCheck;
        ImageView softDecodeCheck = ViewBindings.findChildViewById(rootView, R.id.softDecodeCheck);
        if (softDecodeCheck != null) {
          id = R.id.softDecodeLayout;
          LinearLayout softDecodeLayout = ViewBindings.findChildViewById(rootView, R.id.softDecodeLayout);
          if (softDecodeLayout != null) {
            // Reached only when all four lookups succeed; the nesting stops any later lookup from
            // running after a failure.
            return new ActivityPlayerDecodeBinding((LinearLayout) rootView, hardDecodeCheck, hardDecodeLayout, softDecodeCheck, softDecodeLayout);
          }
        }
      }
    }
    // Turns the last tracked ID into its resource name for the NullPointerException message.
    final var res = rootView.getResources();
    // getResourceName gives the full package:type/entry name for the id.
    final var name = res.getResourceName(id);
    // Thrown rather than returning null, so any binding that is returned has all five fields
    // non-null.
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
  public static ActivityPlayerDecodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the inflated root is returned rather than the parent;
    // passing parent still lets the root's layout params be built for it.
    final var root = inflater.inflate(R.layout.activity_player_decode, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      // Adding the view here keeps root as the inflated view while still attaching it when asked.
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
  public static ActivityPlayerDecodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays unattached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }
}
