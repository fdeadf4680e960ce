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

import h6.a_2;
import h6.i_2;
import p5.b_2;
import p5.f_2;
import p5.h_2;
import p5.m_2;
import r5.j_2;
import z5.p_2;

/**
 * Subclass of i_2 that redeclares the inherited chainable setters with this class as return type,
 * so a chain keeps its type without casts at the call site. Each override only casts the result of
 * super. It assumes super returns an instance of this class and throws ClassCastException
 * otherwise.
 */
public final class AppRequestOptions extends i_2 implements Cloneable
{
	/**
	 * Shared presets stay null until the matching get* method first builds them. After that, every
	 * call returns the same instance.
	 */
	public static AppRequestOptions cachedDefault;

	public static AppRequestOptions cachedCenterInside;

	public static AppRequestOptions cachedCenterCrop;

	public static AppRequestOptions cachedFitCenter;

	public static AppRequestOptions cachedDontTransform;

	public static AppRequestOptions cachedDontAnimate;

	@CheckResult
	@NonNull
	public static AppRequestOptions getCenterCrop() {
		// Built once with h() then g(). Later calls skip this and return the cached object, so
		// every caller shares one instance.
		if(cachedCenterCrop == null) {
			cachedCenterCrop = (new AppRequestOptions()).h().g();
		}

		return cachedCenterCrop;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions getCenterInside() {
		// Same build-once pattern as getCenterCrop, with i() in place of h().
		if(cachedCenterInside == null) {
			cachedCenterInside = (new AppRequestOptions()).i().g();
		}

		return cachedCenterInside;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions getFitCenter() {
		if(cachedFitCenter == null) {
			cachedFitCenter = (new AppRequestOptions()).j().g();
		}

		return cachedFitCenter;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions getDefault() {
		if(cachedDefault == null) {
			cachedDefault = (new AppRequestOptions()).B().g();
		}

		return cachedDefault;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions getDontAnimate() {
		if(cachedDontAnimate == null) {
			cachedDontAnimate = (new AppRequestOptions()).s().g();
		}

		return cachedDontAnimate;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions getDontTransform() {
		if(cachedDontTransform == null) {
			cachedDontTransform = (new AppRequestOptions()).t().g();
		}

		return cachedDontTransform;
	}

	/**
	 * Unlike the get* presets, each of* factory builds a new instance on every call, so nothing is
	 * shared between callers.
	 */
	@CheckResult
	@NonNull
	public static AppRequestOptions ofPlaceholder(@DrawableRes int v) {
		return (new AppRequestOptions()).D0(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofPlaceholderDrawable(@Nullable Drawable v) {
		return (new AppRequestOptions()).E0(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofTransform(@NonNull m_2<Bitmap> v) {
		return (new AppRequestOptions()).U0(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofPriority(@NonNull Priority priority) {
		return (new AppRequestOptions()).F0(priority);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofSignature(@NonNull f_2 key) {
		return (new AppRequestOptions()).N0(key);
	}

	/**
	 * FloatRange, IntRange and DrawableRes are checked by lint only. Nothing here rejects an
	 * out-of-range value at run time.
	 */
	@CheckResult
	@NonNull
	public static AppRequestOptions ofSizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float v) {
		return (new AppRequestOptions()).O0(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofSkipMemoryCache(boolean v) {
		return (new AppRequestOptions()).P0(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofResourceClass(@NonNull Class<?> v) {
		return (new AppRequestOptions()).n(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofTimeout(@IntRange(from = 0L) int v) {
		return (new AppRequestOptions()).R0(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofDiskCacheStrategy(@NonNull j_2 v) {
		return (new AppRequestOptions()).r(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofDownsampleStrategy(@NonNull p_2 v) {
		return (new AppRequestOptions()).u(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofCompressFormat(@NonNull CompressFormat v) {
		return (new AppRequestOptions()).v(v);
	}

	/**
	 * Quality is expected in 0 to 100 inclusive.
	 */
	@CheckResult
	@NonNull
	public static AppRequestOptions ofCompressionQuality(@IntRange(from = 0L,to =  100L) int v) {
		return (new AppRequestOptions()).w(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofError(@DrawableRes int v) {
		return (new AppRequestOptions()).x(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofErrorDrawable(@Nullable Drawable v) {
		return (new AppRequestOptions()).y(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofDecodeFormat(@NonNull b_2 v) {
		return (new AppRequestOptions()).C(v);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofFrame(@IntRange(from = 0L) long v) {
		return (new AppRequestOptions()).D(v);
	}

	/**
	 * Generic over T, so the value must match the option's type parameter at compile time.
	 */
	@CheckResult
	@NonNull
	public static <T> AppRequestOptions ofOption(@NonNull h_2<T> option, @NonNull T v) {
		return (new AppRequestOptions()).M0(option, v);
	}

	/**
	 * Passes one value to B0, whereas ofOverrideDimensions passes width and height separately to
	 * C0.
	 */
	@CheckResult
	@NonNull
	public static AppRequestOptions ofOverrideSize(int size) {
		return (new AppRequestOptions()).B0(size);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofOverrideDimensions(int width, int height) {
		return (new AppRequestOptions()).C0(width, height);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions E0(@Nullable Drawable sentinel) {
		return (AppRequestOptions) super.E0(sentinel);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions e(@NonNull a_2<?> other) {
		return (AppRequestOptions) super.e(other);
	}

	/**
	 * Unlike most overrides here, this one is not marked CheckResult, so lint does not flag a
	 * dropped result.
	 */
	@NonNull
	@Override
	public AppRequestOptions g() {
		return (AppRequestOptions) super.g();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions F0(@NonNull Priority priority) {
		return (AppRequestOptions) super.F0(priority);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions h() {
		return (AppRequestOptions) super.h();
	}

	@NonNull
	@CheckResult
	@Override
	public <Y> AppRequestOptions M0(@NonNull h_2<Y> option, @NonNull Y v) {
		return (AppRequestOptions) super.M0(option, v);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions i() {
		return (AppRequestOptions) super.i();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions N0(@NonNull f_2 key) {
		return (AppRequestOptions) super.N0(key);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions j() {
		return (AppRequestOptions) super.j();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions O0(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
		return (AppRequestOptions) super.O0(sizeMultiplier);
	}

	/**
	 * The cast holds only if super.clone() keeps the runtime class. Returning this type lets a
	 * copy be chained without casting.
	 */
	@CheckResult
	@Override
	public AppRequestOptions clone() {
		return (AppRequestOptions) super.clone();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions P0(boolean v) {
		return (AppRequestOptions) super.P0(v);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions n(@NonNull Class<?> resourceClass) {
		return (AppRequestOptions) super.n(resourceClass);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions Q0(@Nullable Theme theme) {
		return (AppRequestOptions) super.Q0(theme);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions p() {
		return (AppRequestOptions) super.p();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions R0(@IntRange(from = 0L) int v) {
		return (AppRequestOptions) super.R0(v);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions r(@NonNull r5.j_2 strategy) {
		return (AppRequestOptions) super.r(strategy);
	}

	@NonNull
	@CheckResult
	@Override
	public <Y> AppRequestOptions S0(@NonNull Class<Y> resourceClass, @NonNull m_2<Y> transformation) {
		return (AppRequestOptions) super.S0(resourceClass, transformation);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions s() {
		return (AppRequestOptions) super.s();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions U0(@NonNull m_2<Bitmap> transformation) {
		return (AppRequestOptions) super.U0(transformation);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions t() {
		return (AppRequestOptions) super.t();
	}

	/**
	 * Java allows SafeVarargs only on final, static or private methods, so this override must stay
	 * final.
	 */
	@SafeVarargs
	@NonNull
	@CheckResult
	@Override
	public final AppRequestOptions X0(@NonNull m_2<Bitmap>... transformations) {
		return (AppRequestOptions) super.X0(transformations);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions u(@NonNull p_2 strategy) {
		return (AppRequestOptions) super.u(strategy);
	}

	/**
	 * Must stay final for the same SafeVarargs rule as X0.
	 */
	@Deprecated
	@SafeVarargs
	@NonNull
	@CheckResult
	@Override
	public final AppRequestOptions Y0(@NonNull m_2<Bitmap>... transformations) {
		return (AppRequestOptions) super.Y0(transformations);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions Z0(boolean flag) {
		return (AppRequestOptions) super.Z0(flag);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions v(@NonNull CompressFormat format) {
		return (AppRequestOptions) super.v(format);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions a1(boolean v) {
		return (AppRequestOptions) super.a1(v);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions w(@IntRange(from = 0L,to =  100L) int quality) {
		return (AppRequestOptions) super.w(quality);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions x(@DrawableRes int id) {
		return (AppRequestOptions) super.x(id);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions y(@Nullable Drawable drawable) {
		return (AppRequestOptions) super.y(drawable);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions z(@DrawableRes int id) {
		return (AppRequestOptions) super.z(id);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions A(@Nullable Drawable drawable) {
		return (AppRequestOptions) super.A(drawable);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions B() {
		return (AppRequestOptions) super.B();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions C(@NonNull b_2 format) {
		return (AppRequestOptions) super.C(format);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions D(@IntRange(from = 0L) long frame) {
		return (AppRequestOptions) super.D(frame);
	}

	/**
	 * Not marked CheckResult, like g().
	 */
	@NonNull
	@Override
	public AppRequestOptions r0() {
		return (AppRequestOptions) super.r0();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions s0(boolean clone) {
		return (AppRequestOptions) super.s0(clone);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions t0() {
		return (AppRequestOptions) super.t0();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions u0() {
		return (AppRequestOptions) super.u0();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions v0() {
		return (AppRequestOptions) super.v0();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions w0() {
		return (AppRequestOptions) super.w0();
	}

	@NonNull
	@CheckResult
	@Override
	public <Y> AppRequestOptions y0(@NonNull Class<Y> resourceClass, @NonNull m_2<Y> transformation) {
		return (AppRequestOptions) super.y0(resourceClass, transformation);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions z0(@NonNull m_2<Bitmap> transformation) {
		return (AppRequestOptions) super.z0(transformation);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions B0(int size) {
		return (AppRequestOptions) super.B0(size);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions C0(int width, int height) {
		return (AppRequestOptions) super.C0(width, height);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions D0(@DrawableRes int id) {
		return (AppRequestOptions) super.D0(id);
	}
}
