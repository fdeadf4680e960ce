/*
 * Binds the activity_data_path layout. It keeps typed references to a LinearLayout root and
 * thirteen children: one HeaderView, eight TextViews, two ImageViews and two RelativeLayouts.
 * inflate builds the view tree and hands its root to bind. bind resolves every child by ID in
 * field order and constructs the binding only if none is missing, so callers reach the views only
 * through a fully populated instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.HeaderView;

/**
 * View Binding implementation for {@code R.layout.activity_data_path}.
 */
public final class DataPathBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final TextView outInfoTv;

  @NonNull
  public final ImageView outIv;

  @NonNull
  public final TextView outNameTv;

  /**
   * Declared as TextView, so the view under this ID must be a TextView or a subclass. Otherwise
   * the assignment in bind fails with a ClassCastException, and callers see only the TextView API
   * through this field.
   */
  @NonNull
  public final TextView outSelectCb;

  @NonNull
  public final RelativeLayout outStoreRl;

  @NonNull
  public final ImageView phoneIv;

  @NonNull
  public final RelativeLayout phoneRl;

  /**
   * Like outSelectCb, this field is typed TextView, so the same type rule applies to the view
   * under phone_select_cb.
   */
  @NonNull
  public final TextView phoneSelectCb;

  @NonNull
  public final TextView storeInfoPath;

  @NonNull
  public final TextView storeInfoTv;

  @NonNull
  public final TextView storeNameTv;

  @NonNull
  public final TextView storeOutPath;

  /**
   * Stores the views without checking them. bind is the path that guarantees each argument was
   * found, so direct callers must supply non-null views themselves.
   */
  public DataPathBinding(@NonNull LinearLayout rootView, @NonNull HeaderView header,
      @NonNull TextView outInfoTv, @NonNull ImageView outIv, @NonNull TextView outNameTv,
      @NonNull TextView outSelectCb, @NonNull RelativeLayout outStoreRl,
      @NonNull ImageView phoneIv, @NonNull RelativeLayout phoneRl,
      @NonNull TextView phoneSelectCb, @NonNull TextView storeInfoPath,
      @NonNull TextView storeInfoTv, @NonNull TextView storeNameTv,
      @NonNull TextView storeOutPath) {
    this.rootView = rootView;
    this.header = header;
    this.outInfoTv = outInfoTv;
    this.outIv = outIv;
    this.outNameTv = outNameTv;
    this.outSelectCb = outSelectCb;
    this.outStoreRl = outStoreRl;
    this.phoneIv = phoneIv;
    this.phoneRl = phoneRl;
    this.phoneSelectCb = phoneSelectCb;
    this.storeInfoPath = storeInfoPath;
    this.storeInfoTv = storeInfoTv;
    this.storeNameTv = storeNameTv;
    this.storeOutPath = storeOutPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataPathBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so inflate returns the LinearLayout root rather than the parent.
    // Attaching is then done by hand, which fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_data_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataPathBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and the first null exits the labeled block with id still
    // holding that view's ID. For example, if out_iv is absent, header and out_info_tv succeed, id
    // is R.id.out_iv at the break, and later IDs are never searched.
    missingId: {
      id = R.id.header;
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.out_info_tv;
      TextView outInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (outInfoTv == null) {
        break missingId;
      }

      id = R.id.out_iv;
      ImageView outIv = ViewBindings.findChildViewById(rootView, id);
      if (outIv == null) {
        break missingId;
      }

      id = R.id.out_name_tv;
      TextView outNameTv = ViewBindings.findChildViewById(rootView, id);
      if (outNameTv == null) {
        break missingId;
      }

      id = R.id.out_select_cb;
      TextView outSelectCb = ViewBindings.findChildViewById(rootView, id);
      if (outSelectCb == null) {
        break missingId;
      }

      id = R.id.out_store_rl;
      RelativeLayout outStoreRl = ViewBindings.findChildViewById(rootView, id);
      if (outStoreRl == null) {
        break missingId;
      }

      id = R.id.phone_iv;
      ImageView phoneIv = ViewBindings.findChildViewById(rootView, id);
      if (phoneIv == null) {
        break missingId;
      }

      id = R.id.phone_rl;
      RelativeLayout phoneRl = ViewBindings.findChildViewById(rootView, id);
      if (phoneRl == null) {
        break missingId;
      }

      id = R.id.phone_select_cb;
      TextView phoneSelectCb = ViewBindings.findChildViewById(rootView, id);
      if (phoneSelectCb == null) {
        break missingId;
      }

      id = R.id.store_info_path;
      TextView storeInfoPath = ViewBindings.findChildViewById(rootView, id);
      if (storeInfoPath == null) {
        break missingId;
      }

      id = R.id.store_info_tv;
      TextView storeInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (storeInfoTv == null) {
        break missingId;
      }

      id = R.id.store_name_tv;
      TextView storeNameTv = ViewBindings.findChildViewById(rootView, id);
      if (storeNameTv == null) {
        break missingId;
      }

      id = R.id.store_out_path;
      TextView storeOutPath = ViewBindings.findChildViewById(rootView, id);
      if (storeOutPath == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null. The cast requires the layout's
      // root to be a LinearLayout.
      return new DataPathBinding((LinearLayout) rootView, header, outInfoTv, outIv, outNameTv,
          outSelectCb, outStoreRl, phoneIv, phoneRl, phoneSelectCb, storeInfoPath, storeInfoTv,
          storeNameTv, storeOutPath);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message ends
    // in a name such as id/out_iv. This call throws Resources.NotFoundException instead if
    // rootView's resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
