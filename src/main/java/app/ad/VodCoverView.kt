/*
 * Covers the player with a full-size image whose visibility follows CastScreenContract callbacks,
 * and leaves the callbacks that do not concern it empty. The image starts with a default
 * background drawable, which setCoverBackgroundResource can replace, and setCoverUrl can load a
 * picture by URL through Glide.
 */
package app.ad

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide

import rf.AppResources
import player.CastScreenContract

/**
 * Cover shown over the player. It appears on init, errors, stop and visibility requests, and goes
 * away once playback is prepared, playing, or once the first frame is rendered.
 */
class VodCoverView(context: Context, attr: AttributeSet? = null) : ConstraintLayout(context, attr), CastScreenContract {
 private val coverImage = ImageView(context)

 init {
  addView(
   coverImage,
   ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
  )
  coverImage.setBackgroundResource(AppResources.Drawable2.bg_vod_cover)
 }

 override fun onPause() {

 }

 override fun onResume() {

 }

 override fun onPlayError(vararg args: Any?) {
  show()
 }

 override fun onVisibilityRequest(requested: Boolean) {
  if (requested) {
   show()
  }
 }

 override fun onProgress(vararg args: Any?) {

 }

 override fun setLocked(vararg args: Any) {

 }

 override fun onRenderStart() {
  hide()
 }

 override fun onRelease() {

 }

 override fun onStart() {
 }

 /**
  * The cover keeps no full-screen state, so it always reports windowed.
  */
 override fun isFullScreen(): Boolean {
  return false
 }

 override fun onDismiss() {

 }

 override fun onStop() {
  show()
 }

 override fun init(vararg args: Any?): Boolean {
  show()
  return false
 }

 override fun onFullScreenChanged(vararg args: Any) {

 }

 override fun onPrepared(vararg args: Any) {
  hide()
 }

 override fun onPlaying() {
  hide()
 }

 override fun onCompleted() {

 }

 override fun toggleControls() {

 }

 fun setCoverBackgroundResource(id: Int) {
  coverImage.setBackgroundResource(id)
 }

 fun setCoverUrl(url: String) {
  // Glide sets the image content, which the ImageView draws over the background drawable.
  Glide.with(coverImage).load(url).into(coverImage)
 }


 /**
  * Assigns visibility only when it changes, so repeated calls from several callbacks have no
  * further effect.
  */
 fun hide() {
  if (visibility != GONE) {
   visibility = GONE
  }
 }

 fun show() {
  if (visibility != VISIBLE) {
   visibility = VISIBLE
  }
 }
}
