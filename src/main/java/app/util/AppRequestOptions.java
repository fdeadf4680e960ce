/*
 * Wraps Glide's request options in a subclass and adds two kinds of static entry points. Each getX
 * method builds one options object for its preset on first use, marks it autoClone and keeps it in
 * a public static field. Each ofX method builds a new object on every call with one setting
 * applied. Callers start from either kind and keep chaining the overridden setters, which delegate
 * to RequestOptions. Because the cached presets are autoClone, chaining on them works on copies,
 * so the shared instances keep their preset settings.
 */
package app.util;

import android.content.res.Resources.Theme;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Subclass of RequestOptions that redeclares the inherited chainable setters with this class as return type,
 * so a chain keeps its type without casts at the call site. Each override only casts the result of
 * super. It assumes super returns an instance of this class and throws ClassCastException
 * otherwise.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable
{
	/**
	 * Null until getDefault first runs. From then on it holds a fitCenter preset that is built
	 * apart from cachedFitCenter, so the two fields are distinct objects with the same setting.
	 */
	public static AppRequestOptions cachedDefault;

	/**
	 * Null until getCenterInside first runs. It is assigned only by that getter in this file, and
	 * a null value means the preset has not been built yet.
	 */
	public static AppRequestOptions cachedCenterInside;

	/**
	 * Holds the shared centerCrop preset. It follows the same null-until-first-use rule as the
	 * other cached fields.
	 */
	public static AppRequestOptions cachedCenterCrop;

	public static AppRequestOptions cachedFitCenter;

	public static AppRequestOptions cachedDontTransform;

	public static AppRequestOptions cachedDontAnimate;

	@CheckResult
	@NonNull
	public static AppRequestOptions getCenterCrop() {
		// Built once with centerCrop() then autoClone(). Later calls skip this and return the cached object, so
		// every caller shares one instance.
		if(cachedCenterCrop == null) {
			// autoClone() is applied last. Once it is set, Glide's setters return modified copies
			// instead of changing this instance, so a caller chaining
			// getCenterCrop().placeholder(id) cannot alter the shared preset.
			cachedCenterCrop = (new AppRequestOptions()).centerCrop().autoClone();
		}

		return cachedCenterCrop;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions getCenterInside() {
		// Same build-once pattern as getCenterCrop, with centerInside() in place of centerCrop().
		if(cachedCenterInside == null) {
			cachedCenterInside = (new AppRequestOptions()).centerInside().autoClone();
		}

		return cachedCenterInside;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions getFitCenter() {
		if(cachedFitCenter == null) {
			cachedFitCenter = (new AppRequestOptions()).fitCenter().autoClone();
		}

		return cachedFitCenter;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions getDefault() {
		if(cachedDefault == null) {
			// Has the same fitCenter setting as getFitCenter but a separate cache, so getDefault()
			// == getFitCenter() is false once both have run.
			cachedDefault = (new AppRequestOptions()).fitCenter().autoClone();
		}

		return cachedDefault;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions getDontAnimate() {
		if(cachedDontAnimate == null) {
			cachedDontAnimate = (new AppRequestOptions()).dontAnimate().autoClone();
		}

		return cachedDontAnimate;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions getDontTransform() {
		if(cachedDontTransform == null) {
			// dontTransform clears any transformation. Chaining centerCrop() on the returned
			// object adds one back on a copy and leaves this cached preset unchanged.
			cachedDontTransform = (new AppRequestOptions()).dontTransform().autoClone();
		}

		return cachedDontTransform;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofPlaceholder(@DrawableRes int v) {
		// Unlike the getX presets, each ofX factory returns a new, unlocked instance. Callers may
		// keep changing it in place, and nothing is shared between calls.
		return (new AppRequestOptions()).placeholder(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofPlaceholderDrawable(@Nullable Drawable v) {
		return (new AppRequestOptions()).placeholder(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofTransform(@NonNull Transformation<Bitmap> v) {
		return (new AppRequestOptions()).transform(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofPriority(@NonNull Priority priority) {
		return (new AppRequestOptions()).priority(priority);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofSignature(@NonNull Key key) {
		return (new AppRequestOptions()).signature(key);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofSizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float v) {
		// Glide rejects multipliers outside 0 to 1 with IllegalArgumentException. For example,
		// 0.5f loads the image at half the target size.
		return (new AppRequestOptions()).sizeMultiplier(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofSkipMemoryCache(boolean v) {
		return (new AppRequestOptions()).skipMemoryCache(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofResourceClass(@NonNull Class<?> v) {
		// Named after its argument rather than the Glide method. It calls decode, which sets the
		// resource class the request must decode to.
		return (new AppRequestOptions()).decode(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofTimeout(@IntRange(from = 0L) int v) {
		// Glide reads the timeout in milliseconds, so ofTimeout(2500) allows 2.5 seconds.
		return (new AppRequestOptions()).timeout(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofDiskCacheStrategy(@NonNull DiskCacheStrategy v) {
		return (new AppRequestOptions()).diskCacheStrategy(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofDownsampleStrategy(@NonNull DownsampleStrategy v) {
		return (new AppRequestOptions()).downsample(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofCompressFormat(@NonNull CompressFormat v) {
		// Sets the format used when transformed bitmaps are encoded into the disk cache. The
		// quality for that encoding is set separately through ofCompressionQuality.
		return (new AppRequestOptions()).encodeFormat(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofCompressionQuality(@IntRange(from = 0L,to =  100L) int v) {
		return (new AppRequestOptions()).encodeQuality(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofError(@DrawableRes int v) {
		return (new AppRequestOptions()).error(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofErrorDrawable(@Nullable Drawable v) {
		return (new AppRequestOptions()).error(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofDecodeFormat(@NonNull DecodeFormat v) {
		return (new AppRequestOptions()).format(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofFrame(@IntRange(from = 0L) long v) {
		// Glide reads the value as a video frame time in microseconds, so ofFrame(1000000) picks
		// the frame at one second.
		return (new AppRequestOptions()).frame(v);
	}

	@CheckResult
	@NonNull
	public static <T> AppRequestOptions ofOption(@NonNull Option<T> option, @NonNull T v) {
		// The shared type parameter ties the value to the Option's type, so a mismatched value
		// fails at compile time.
		return (new AppRequestOptions()).set(option, v);
	}

	/**
	 * Passes one value to override(int), whereas ofOverrideDimensions passes width and height
	 * separately to override(int, int).
	 */
	@CheckResult
	@NonNull
	public static AppRequestOptions ofOverrideSize(int size) {
		// Glide treats override(size) as override(size, size), so ofOverrideSize(200) and
		// ofOverrideDimensions(200, 200) set the same target size.
		return (new AppRequestOptions()).override(size);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofOverrideDimensions(int width, int height) {
		return (new AppRequestOptions()).override(width, height);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions placeholder(@Nullable Drawable sentinel) {
		return (AppRequestOptions) super.placeholder(sentinel);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
		// Merges the other options' settings into this one. When autoClone is set the merge lands
		// on a copy, which is why the returned object must be used rather than the receiver.
		return (AppRequestOptions) super.apply(other);
	}

	@NonNull
	@Override
	public AppRequestOptions autoClone() {
		// Glide's autoClone also locks the instance. It is the final call when each cached preset
		// is built, so nothing mutates the preset afterwards.
		return (AppRequestOptions) super.autoClone();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions priority(@NonNull Priority priority) {
		return (AppRequestOptions) super.priority(priority);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions centerCrop() {
		return (AppRequestOptions) super.centerCrop();
	}

	@NonNull
	@CheckResult
	@Override
	public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y v) {
		return (AppRequestOptions) super.set(option, v);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions centerInside() {
		return (AppRequestOptions) super.centerInside();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions signature(@NonNull Key key) {
		return (AppRequestOptions) super.signature(key);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions circleCrop() {
		return (AppRequestOptions) super.circleCrop();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
		return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
	}

	@CheckResult
	@Override
	public AppRequestOptions clone() {
		// Glide's clone returns a copy with lock and autoClone cleared. Cloning a cached preset
		// therefore gives an object that can be changed in place.
		return (AppRequestOptions) super.clone();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions skipMemoryCache(boolean v) {
		return (AppRequestOptions) super.skipMemoryCache(v);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
		return (AppRequestOptions) super.decode(resourceClass);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions theme(@Nullable Theme theme) {
		return (AppRequestOptions) super.theme(theme);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions disallowHardwareConfig() {
		return (AppRequestOptions) super.disallowHardwareConfig();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions timeout(@IntRange(from = 0L) int v) {
		return (AppRequestOptions) super.timeout(v);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
		return (AppRequestOptions) super.diskCacheStrategy(strategy);
	}

	@NonNull
	@CheckResult
	@Override
	public <Y> AppRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
		// Applies the transformation only to resources of the given class, unlike the Bitmap-only
		// overloads below.
		return (AppRequestOptions) super.transform(resourceClass, transformation);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions dontAnimate() {
		return (AppRequestOptions) super.dontAnimate();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
		return (AppRequestOptions) super.transform(transformation);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions dontTransform() {
		return (AppRequestOptions) super.dontTransform();
	}

	@SafeVarargs
	@NonNull
	@CheckResult
	@Override
	public final AppRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
		// @SafeVarargs is accepted only on methods that cannot be overridden (static, final or
		// private). Removing final here fails to compile even though the class itself is final.
		return (AppRequestOptions) super.transform(transformations);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
		return (AppRequestOptions) super.downsample(strategy);
	}

	/**
	 * Must stay final for the same SafeVarargs rule as transform(Transformation...).
	 */
	@Deprecated
	@SafeVarargs
	@NonNull
	@CheckResult
	@Override
	public final AppRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
		return (AppRequestOptions) super.transforms(transformations);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions useAnimationPool(boolean flag) {
		return (AppRequestOptions) super.useAnimationPool(flag);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions encodeFormat(@NonNull CompressFormat format) {
		return (AppRequestOptions) super.encodeFormat(format);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean v) {
		return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(v);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions encodeQuality(@IntRange(from = 0L,to =  100L) int quality) {
		return (AppRequestOptions) super.encodeQuality(quality);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions error(@DrawableRes int id) {
		return (AppRequestOptions) super.error(id);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions error(@Nullable Drawable drawable) {
		return (AppRequestOptions) super.error(drawable);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions fallback(@DrawableRes int id) {
		return (AppRequestOptions) super.fallback(id);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions fallback(@Nullable Drawable drawable) {
		return (AppRequestOptions) super.fallback(drawable);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions fitCenter() {
		return (AppRequestOptions) super.fitCenter();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions format(@NonNull DecodeFormat format) {
		return (AppRequestOptions) super.format(format);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions frame(@IntRange(from = 0L) long frame) {
		return (AppRequestOptions) super.frame(frame);
	}

	/**
	 * Not marked CheckResult, like autoClone().
	 */
	@NonNull
	@Override
	public AppRequestOptions lock() {
		// After lock, calling a setter on an instance without autoClone makes Glide throw
		// IllegalStateException. Lock only objects that are fully configured, or clone first.
		return (AppRequestOptions) super.lock();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions onlyRetrieveFromCache(boolean clone) {
		// The parameter named clone is the cache-only flag, passed straight through to Glide.
		return (AppRequestOptions) super.onlyRetrieveFromCache(clone);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions optionalCenterCrop() {
		return (AppRequestOptions) super.optionalCenterCrop();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions optionalCenterInside() {
		return (AppRequestOptions) super.optionalCenterInside();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions optionalCircleCrop() {
		return (AppRequestOptions) super.optionalCircleCrop();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions optionalFitCenter() {
		return (AppRequestOptions) super.optionalFitCenter();
	}

	@NonNull
	@CheckResult
	@Override
	public <Y> AppRequestOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
		return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
		return (AppRequestOptions) super.optionalTransform(transformation);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions override(int size) {
		return (AppRequestOptions) super.override(size);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions override(int width, int height) {
		return (AppRequestOptions) super.override(width, height);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions placeholder(@DrawableRes int id) {
		return (AppRequestOptions) super.placeholder(id);
	}
}
