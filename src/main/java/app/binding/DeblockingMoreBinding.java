/*
 * Gives typed, non-null references to the sixteen child views of the activity_deblocking_more
 * layout and to its ConstraintLayout root. Callers either inflate the layout through one of the
 * inflate methods, which always end in bind, or pass an already inflated root to bind directly.
 * bind resolves every ID in a fixed order and builds the binding only when all of them are found.
 * Otherwise it throws, naming the first missing ID. All fields are final, so the references
 * reflect only the view tree present when bind ran.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.HeaderView;
import com.solbelio.note.widget.LoadingView;

/**
 * Binding class for layout <code>activity_deblocking_more.xml</code>.
 */
public final class DeblockingMoreBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to ConstraintLayout, so a root of
   * another type fails with ClassCastException, and only after all sixteen lookups have succeeded.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final Group groupNotLogin;

  @NonNull
  public final HeaderView headView;

  @NonNull
  public final ImageView header;

  @NonNull
  public final ConstraintLayout layoutLogin;

  @NonNull
  public final ConstraintLayout layoutSign;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final View next;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView titleTop;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvSignDay;

  @NonNull
  public final TextView tvSignNext;

  @NonNull
  public final TextView tvTip;

  /**
   * Stores each argument unchanged, in the same order bind looks the views up. Seven TextView
   * parameters sit side by side, so swapping two of them still compiles but binds the wrong text
   * fields.
   */
  public DeblockingMoreBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Group groupNotLogin, @NonNull HeaderView headView, @NonNull ImageView header,
      @NonNull ConstraintLayout layoutLogin, @NonNull ConstraintLayout layoutSign,
      @NonNull LoadingView loadingView, @NonNull View next, @NonNull RecyclerView recycler,
      @NonNull TextView titleTop, @NonNull TextView tvContent, @NonNull TextView tvName,
      @NonNull TextView tvSign, @NonNull TextView tvSignDay, @NonNull TextView tvSignNext,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.divider = divider;
    this.groupNotLogin = groupNotLogin;
    this.headView = headView;
    this.header = header;
    this.layoutLogin = layoutLogin;
    this.layoutSign = layoutSign;
    this.loadingView = loadingView;
    this.next = next;
    this.recycler = recycler;
    this.titleTop = titleTop;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvSign = tvSign;
    this.tvSignDay = tvSignDay;
    this.tvSignNext = tvSignNext;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact root that bind received; with the one-argument inflate, this root has no
    // parent yet.
    return rootView;
  }

  @NonNull
  public static DeblockingMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout_ attributes have no
    // container to resolve against and the caller decides where the view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeblockingMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters and the
    // returned root is the inflated layout, not the parent. The explicit addView below does the
    // attaching; with attachToParent true, a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_deblocking_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeblockingMoreBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming exactly the
    // view that was not found, and the return at the end is reached only when all sixteen lookups
    // succeed. Example: if layoutSign is absent, the five lookups before it pass, id holds
    // R.id.layoutSign, and the exception names that resource.
    missingId: {
      id = R.id.divider;
      // findChildViewById searches the views beneath rootView, not rootView itself. A root that is
      // not a ViewGroup therefore fails on this first lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.groupNotLogin;
      Group groupNotLogin = ViewBindings.findChildViewById(rootView, id);
      if (groupNotLogin == null) {
        break missingId;
      }

      id = R.id.headView;
      HeaderView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layoutLogin;
      ConstraintLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.layoutSign;
      ConstraintLayout layoutSign = ViewBindings.findChildViewById(rootView, id);
      if (layoutSign == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.next;
      View next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.titleTop;
      TextView titleTop = ViewBindings.findChildViewById(rootView, id);
      if (titleTop == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSign;
      TextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tvSignDay;
      TextView tvSignDay = ViewBindings.findChildViewById(rootView, id);
      if (tvSignDay == null) {
        break missingId;
      }

      id = R.id.tvSignNext;
      TextView tvSignNext = ViewBindings.findChildViewById(rootView, id);
      if (tvSignNext == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new DeblockingMoreBinding((ConstraintLayout) rootView, divider, groupNotLogin,
          headView, header, layoutLogin, layoutSign, loadingView, next, recycler, titleTop,
          tvContent, tvName, tvSign, tvSignDay, tvSignNext, tvTip);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
