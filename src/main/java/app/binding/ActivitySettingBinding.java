/*
 * Binds the settings screen's layout to typed fields, so callers reach its switches, rows and text
 * views without doing their own lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind looks up all twenty required child views in a fixed order and then calls
 * the constructor, so callers that already hold an inflated root can call bind directly. The
 * finished object does not change: each field is assigned once, and getRoot returns the same root
 * every time.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.HeaderView;
import com.solbelio.note.widget.LoadingView;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to ConstraintLayout, so this is
   * the very object that was passed to bind or produced by inflate.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The binding holds only a reference to each switch, so reading isChecked through it reflects
   * the live widget state rather than a copy taken at bind time.
   */
  @NonNull
  public final SwitchCompat cbDownload;

  @NonNull
  public final SwitchCompat cbDownloadType;

  @NonNull
  public final SwitchCompat cbNight;

  @NonNull
  public final SwitchCompat cbPlayer;

  @NonNull
  public final TextView downloadPathTv;

  @NonNull
  public final RelativeLayout downloadType;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final RelativeLayout layoutClean;

  @NonNull
  public final RelativeLayout layoutDownload;

  @NonNull
  public final RelativeLayout layoutPlayer;

  @NonNull
  public final RelativeLayout layoutStyle;

  @NonNull
  public final RelativeLayout layoutUpdate;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ImageView nextStoreIconIv;

  @NonNull
  public final RelativeLayout saveDataRl;

  @NonNull
  public final TextView saveDataTv;

  @NonNull
  public final TextView tvDownloadType;

  @NonNull
  public final TextView tvSettingClean;

  @NonNull
  public final TextView tvStyle;

  @NonNull
  public final TextView tvUpdateContent;

  public ActivitySettingBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat cbDownload,
      @NonNull SwitchCompat cbDownloadType, @NonNull SwitchCompat cbNight,
      @NonNull SwitchCompat cbPlayer, @NonNull TextView downloadPathTv,
      @NonNull RelativeLayout downloadType, @NonNull HeaderView header,
      @NonNull RelativeLayout layoutClean, @NonNull RelativeLayout layoutDownload,
      @NonNull RelativeLayout layoutPlayer, @NonNull RelativeLayout layoutStyle,
      @NonNull RelativeLayout layoutUpdate, @NonNull LoadingView loadingView,
      @NonNull ImageView nextStoreIconIv, @NonNull RelativeLayout saveDataRl,
      @NonNull TextView saveDataTv, @NonNull TextView tvDownloadType,
      @NonNull TextView tvSettingClean, @NonNull TextView tvStyle,
      @NonNull TextView tvUpdateContent) {
    this.rootView = rootView;
    this.cbDownload = cbDownload;
    this.cbDownloadType = cbDownloadType;
    this.cbNight = cbNight;
    this.cbPlayer = cbPlayer;
    this.downloadPathTv = downloadPathTv;
    this.downloadType = downloadType;
    this.header = header;
    this.layoutClean = layoutClean;
    this.layoutDownload = layoutDownload;
    this.layoutPlayer = layoutPlayer;
    this.layoutStyle = layoutStyle;
    this.layoutUpdate = layoutUpdate;
    this.loadingView = loadingView;
    this.nextStoreIconIv = nextStoreIconIv;
    this.saveDataRl = saveDataRl;
    this.saveDataTv = saveDataTv;
    this.tvDownloadType = tvDownloadType;
    this.tvSettingClean = tvSettingClean;
    this.tvStyle = tvStyle;
    this.tvUpdateContent = tvUpdateContent;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns ConstraintLayout instead of View, so
   * callers can use layout-specific calls without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes have no parent to resolve against
   * and are not turned into layout params.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout params are built for that parent's
   * type. attachToRoot stays false so the inflater returns the layout root rather than the parent;
   * bind needs that root for its ConstraintLayout cast.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // attachToParent true requires a non-null parent; with null, the addView call below throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before searching, so when a view is absent the id names the one that
   * failed. Only the first absent view in this order is reported: with cbDownload and
   * cbDownloadType present but cbNight absent, the block ends at cbNight, and views from cbPlayer
   * on are never searched.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.cbDownload;
      // findChildViewById is generic, so its result is cast to SwitchCompat at this assignment; a
      // view of another class under this id throws ClassCastException instead of leaving the
      // block.
      SwitchCompat cbDownload = ViewBindings.findChildViewById(rootView, id);
      if (cbDownload == null) {
        break missingId;
      }

      id = R.id.cbDownloadType;
      SwitchCompat cbDownloadType = ViewBindings.findChildViewById(rootView, id);
      if (cbDownloadType == null) {
        break missingId;
      }

      id = R.id.cbNight;
      SwitchCompat cbNight = ViewBindings.findChildViewById(rootView, id);
      if (cbNight == null) {
        break missingId;
      }

      id = R.id.cbPlayer;
      SwitchCompat cbPlayer = ViewBindings.findChildViewById(rootView, id);
      if (cbPlayer == null) {
        break missingId;
      }

      // Layout ids mix snake_case and camelCase, while fields always use the camelCase form, so
      // download_path_tv becomes downloadPathTv; search the layout file by the id, not by the
      // field name.
      id = R.id.download_path_tv;
      TextView downloadPathTv = ViewBindings.findChildViewById(rootView, id);
      if (downloadPathTv == null) {
        break missingId;
      }

      id = R.id.downloadType;
      RelativeLayout downloadType = ViewBindings.findChildViewById(rootView, id);
      if (downloadType == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layoutClean;
      RelativeLayout layoutClean = ViewBindings.findChildViewById(rootView, id);
      if (layoutClean == null) {
        break missingId;
      }

      id = R.id.layoutDownload;
      RelativeLayout layoutDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownload == null) {
        break missingId;
      }

      id = R.id.layoutPlayer;
      RelativeLayout layoutPlayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayer == null) {
        break missingId;
      }

      id = R.id.layoutStyle;
      RelativeLayout layoutStyle = ViewBindings.findChildViewById(rootView, id);
      if (layoutStyle == null) {
        break missingId;
      }

      id = R.id.layoutUpdate;
      RelativeLayout layoutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdate == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.next_store_icon_iv;
      ImageView nextStoreIconIv = ViewBindings.findChildViewById(rootView, id);
      if (nextStoreIconIv == null) {
        break missingId;
      }

      id = R.id.save_data_rl;
      RelativeLayout saveDataRl = ViewBindings.findChildViewById(rootView, id);
      if (saveDataRl == null) {
        break missingId;
      }

      id = R.id.save_data_tv;
      TextView saveDataTv = ViewBindings.findChildViewById(rootView, id);
      if (saveDataTv == null) {
        break missingId;
      }

      id = R.id.tvDownloadType;
      TextView tvDownloadType = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadType == null) {
        break missingId;
      }

      id = R.id.tvSettingClean;
      TextView tvSettingClean = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingClean == null) {
        break missingId;
      }

      id = R.id.tvStyle;
      TextView tvStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvStyle == null) {
        break missingId;
      }

      id = R.id.tvUpdateContent;
      TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast requires the root to be a
      // ConstraintLayout; any other root throws ClassCastException here, not the missing-view
      // error.
      return new ActivitySettingBinding((ConstraintLayout) rootView, cbDownload, cbDownloadType,
          cbNight, cbPlayer, downloadPathTv, downloadType, header, layoutClean, layoutDownload,
          layoutPlayer, layoutStyle, layoutUpdate, loadingView, nextStoreIconIv, saveDataRl,
          saveDataTv, tvDownloadType, tvSettingClean, tvStyle, tvUpdateContent);
    }
    // getResourceName turns the int id into its full package:type/entry name, ending in id/cbNight
    // in the example above, so the message names the view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so no caller ever receives a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
