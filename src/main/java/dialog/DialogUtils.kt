/*
 * Gathers helpers that build and show dialogs from a Context or Activity: a non-cancelable
 * two-button AlertDialog, CommonDialog variants, a loading dialog and permission prompts. The
 * CommonDialog helpers return null without showing anything when the context is null, no Activity
 * is found for it, or that Activity is finishing; otherwise they return the shown dialog. The
 * permission helpers build on showAlert, wiring its positive button to a location permission
 * request or to the app's system settings page.
 */
package dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import app.util.AppUtils

/**
 * 对话框工具集：提供多种弹窗、权限申请说明与 loading 展示。
 */
object DialogUtils {
    /**
     * 显示通用两按钮 Alert。
     */
    fun showAlert(activity: Activity, title: String, msg: String, positiveBtn: String, positive: () -> Unit, negativeButton: String, negative: () -> Unit) {
        // Cancelable is false, so the back key does not dismiss it; each button closes the dialog
        // and then runs its lambda.
        AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false).setPositiveButton(positiveBtn) { di, i -> positive() }.setNegativeButton(negativeButton) { di, i -> negative() }.show()
    }

    /**
     * 单按钮对话框。
     */
    fun showSingleButton(context: Context?, msg: String, s: String?, listener: View.OnClickListener?): CommonDialog? {
        // The dialog is built before the Activity lookup, so when no usable Activity is found it
        // is discarded unshown and null is returned.
        if (context == null) return null
        val commonDialog = CommonDialog(context)
        commonDialog.setMessage(msg, s, listener, null, null)
        val activity = AppUtils.findActivity(context) ?: return null
        // This helper also rejects a destroyed Activity, not only a finishing one.
        if (activity.isFinishing || activity.isDestroyed) {
            return null
        }
        commonDialog.show()
        return commonDialog
    }

    /**
     * 两按钮对话框。
     */
    fun showTwoButtons(context: Context?, msg: String, s: String?, listener: View.OnClickListener?, s1: String?, listener1: View.OnClickListener?): CommonDialog? {
        if (context == null) return null
        val commonDialog = CommonDialog(context)
        commonDialog.setMessage(msg, s, listener, s1, listener1)
        val activity = AppUtils.findActivity(context) ?: return null
        if (activity.isFinishing) {
            return null
        }
        commonDialog.show()
        return commonDialog
    }

    /**
     * 可取消的两按钮对话框。
     */
    fun showCancelableDialog(context: Context?, msg: String, s: String?, listener: View.OnClickListener?, s1: String?, listener1: View.OnClickListener?, b: Boolean): CommonDialog? {
        if (context == null) return null
        val commonDialog = CommonDialog(context)
        // b controls only whether the back key cancels the dialog; outside touches stay disabled
        // by CommonDialog.onStart.
        commonDialog.setCancelable(b)
        commonDialog.setMessage(msg, s, listener, s1, listener1)
        val findActivity = AppUtils.findActivity(context) ?: return null
        if (findActivity.isFinishing) {
            return null
        }
        commonDialog.show()
        return commonDialog
    }

    /**
     * 带标题的两按钮对话框。
     */
    fun showTitledDialog(context: Context?, title: String, msg: String, s: String?, listener: View.OnClickListener?, s1: String?, listener1: View.OnClickListener?): CommonDialog? {
        if (context == null) return null
        val commonDialog = CommonDialog(context)
        commonDialog.setTitleAndMessage(title, msg, s, listener, s1, listener1)
        val findActivity = AppUtils.findActivity(context) ?: return null
        if (findActivity.isFinishing) {
            return null
        }
        commonDialog.show()
        return commonDialog
    }

    /**
     * 显示 loading 对话框。
     */
    fun showLoadingDialog(context: Context): LoadingDialog {
        return LoadingDialog.show(context)
    }

    /**
     * 位置权限申请说明弹窗。
     */
    fun requestLocationPermission(activity: Activity, i: Int, negative: () -> Unit) {
        // The positive button requests coarse and fine location with request code i, so the
        // outcome reaches the Activity's onRequestPermissionsResult under that code; the negative
        // lambda runs on refusal.
        showAlert(activity, "权限申请", "        为了给你你推荐更多精彩影片和分配更佳流畅的线路，请授予每日影视大全定位权限！ \n" + "        为了正常识别手机设备和运营商网络，保障您的观影体验，请授予每日影视大全读取设备状态权限！ \n" + "         为了缓存图片和视频，降低移动流量损耗，请授予每日影视大全读写存储权限！", "允许", { ActivityCompat.requestPermissions(activity, arrayOf<String>("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"), i) }, "拒绝", negative)
    }

    /**
     * 权限被拒后的设置页引导弹窗。
     */
    fun showPermissionSettingsDialog(activity: Activity, negative: () -> Unit) {
        // Opens the system app-details settings screen for this package through a package URI
        // built from activity.packageName, with FLAG_ACTIVITY_NEW_TASK added to the launch.
        showAlert(activity, "权限提示", "请前往设置-应用-权限中设置权限，已保证正常使用该功能！", "前往", { val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent) }, "拒绝", negative)
    }
}
