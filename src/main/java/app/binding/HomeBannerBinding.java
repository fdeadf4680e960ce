/*
 * Binds the item_home_banner layout: its RelativeLayout root, an ImageView and a TextView, both
 * found by ID below the root. The inflate overloads feed bind, which returns an instance only when
 * both children exist and otherwise throws NullPointerException naming the missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;

public final class HomeBannerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final TextView tvBannerName;

  public HomeBannerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBanner,
      @NonNull TextView tvBannerName) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.tvBannerName = tvBannerName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true with a null parent, addView is called on null and throws
    // NullPointerException; otherwise parent only shapes the LayoutParams.
    View root = inflater.inflate(R.layout.item_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.iv_banner;
      // findChildViewById searches the root's descendants, not the root itself, so a root that
      // carries iv_banner does not satisfy this lookup.
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.tv_banner_name;
      TextView tvBannerName = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerName == null) {
        break missingId;
      }

      return new HomeBannerBinding((RelativeLayout) rootView, ivBanner, tvBannerName);
    }
    // Example: if iv_banner is found but tv_banner_name is not, id still holds R.id.tv_banner_name
    // and the message ends with its name, id/tv_banner_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
