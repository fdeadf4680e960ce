/*
 * Narrows Glide's RequestBuilder so that the option, transformation, thumbnail, error and load
 * calls overridden here return GlideRequestBuilder, which lets a chain of calls keep this type
 * without a cast at each step. Each override passes its arguments unchanged to the parent and
 * casts what comes back. The cast holds because the parent returns either this builder or a copy
 * made by clone, and a clone keeps the runtime class. GlideRequestManager creates instances
 * through the four-argument constructor, and getDownloadOnlyRequest makes a File-typed builder
 * through the two-argument one. The class has no fields of its own, so every setting lives in the
 * parent's state.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * TranscodeType is the resource type the finished request delivers, such as Drawable, Bitmap or
 * File. It fixes the type that the listeners, thumbnail builders and error builders passed in
 * below must share.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Builds a builder with a new result type from an existing one. getDownloadOnlyRequest uses it to switch the
     * result type to File.
     */
    public GlideRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull com.bumptech.glide.RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * GlideRequestManager.as creates builders of this class through this constructor.
     */
    public GlideRequestBuilder(@NonNull com.bumptech.glide.Glide glide,
                               @NonNull com.bumptech.glide.RequestManager requestManager,
                               @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @Deprecated
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable URL url) {
        // The URL becomes the request's model and replaces any model set by an earlier load on
        // this builder.
        return (GlideRequestBuilder<TranscodeType>) super.load(url);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        // A null array passes straight through as a null model, as the annotation allows.
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> lock() {
        // Lock hands back the same builder it locked, so the cast is valid. Once it is locked,
        // Glide rejects further changes to this builder unless autoClone is in effect.
        return (GlideRequestBuilder<TranscodeType>) super.lock();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With the flag true, the request looks only in Glide's caches and fails when nothing is
        // cached, instead of fetching the source.
        return (GlideRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        // The optional forms apply their transformation only to resource types that have one
        // registered and skip the rest. The required forms below, such as centerCrop, fail for
        // such types.
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass, @NonNull com.bumptech.glide.load.Transformation<Y> transformation) {
        // Y ties the transformation to the resource class it handles, so a Transformation<Bitmap>
        // must be paired with Bitmap.class.
        return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> optionalTransform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> override(int index) {
        // In Glide the one value serves as both width and height, so override(200) has the same
        // effect as override(200, 200).
        return (GlideRequestBuilder<TranscodeType>) super.override(index);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        // Fixes the decode size in pixels instead of taking it from the target's measured size.
        return (GlideRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(@androidx.annotation.DrawableRes int resourceId) {
        // A placeholder set by resource id replaces one set earlier as a Drawable, and the
        // Drawable form below does the reverse.
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> priority(@NonNull com.bumptech.glide.Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        // The value's type must match the option's type Y, which the generic signature checks at
        // compile time.
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key key) {
        // The key is mixed into the cache key, so changing it makes later loads miss entries
        // stored under the old key.
        return (GlideRequestBuilder<TranscodeType>) super.signature(key);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(@androidx.annotation.FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation limits the value to the range 0 through 1. For example, 0.5 on a 400 by
        // 300 target decodes at about 200 by 150.
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> addListener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Adds this listener to any listeners already set, whereas listener below replaces them
        // all.
        return (GlideRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequestBuilder<TranscodeType>) super.theme(theme);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> o) {
        // Merges the given options over the current ones. getDownloadOnlyRequest depends on this
        // override to get a GlideRequestBuilder back without a cast.
        return (GlideRequestBuilder<TranscodeType>) super.apply(o);
    }

    @Deprecated
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> thumbnail(float value) {
        // Deprecated here as in the parent. The float is the fraction of the target size at which
        // a thumbnail of the same model is loaded.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(value);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> autoClone() {
        // Locks the builder and makes later option changes return a modified clone, leaving this
        // builder as it is. Callers must therefore keep the builder returned by each call.
        return (GlideRequestBuilder<TranscodeType>) super.autoClone();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> thumbnail(@Nullable com.bumptech.glide.RequestBuilder<TranscodeType> thumbnailRequest) {
        // The thumbnail builder must produce the same TranscodeType, and passing null removes a
        // thumbnail set earlier.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        // This required form applies the crop and fails for resource types with no matching
        // transformation, unlike optionalCenterCrop.
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> thumbnail(@Nullable List<com.bumptech.glide.RequestBuilder<TranscodeType>> requests) {
        // The list of builders is passed on unchanged. The varargs form below takes the same
        // builders as an array.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(requests);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    /**
     * SafeVarargs on an instance method is only allowed when the method is final or private. That
     * is why this thumbnail is final and subclasses cannot override it.
     */
    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> thumbnail(@Nullable com.bumptech.glide.RequestBuilder<TranscodeType>... requests) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(requests);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> timeout(@androidx.annotation.IntRange(from = 0) int priority) {
        // The value is passed on as the parent's timeout, and the annotation admits only values of
        // 0 or more.
        return (GlideRequestBuilder<TranscodeType>) super.timeout(priority);
    }

    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast holds because Object.clone keeps the runtime class, so the copy is also a
        // GlideRequestBuilder.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> transform(@NonNull Class<Y> resourceClass, @NonNull com.bumptech.glide.load.Transformation<Y> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> downsampleStrategyClass) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(downsampleStrategyClass);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> disallowHardwareConfig() {
        return (GlideRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        // Several Bitmap transformations are combined into one and applied in the given order.
        // With a single transformation it acts like the one-argument form.
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Deprecated
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> transforms(@NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        // Deprecated here as in the parent. It takes the same arguments as the varargs transform
        // above.
        return (GlideRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> transition(@NonNull com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The options must accept TranscodeType or a supertype of it, and the generic bound
        // enforces this.
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> dontTransform() {
        // Drops transformations set earlier, including those added by centerCrop, fitCenter or
        // transform.
        return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        // Sets the format Glide uses when it writes transformed bitmaps to its disk cache.
        return (GlideRequestBuilder<TranscodeType>) super.encodeFormat(compressFormat);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> encodeQuality(@androidx.annotation.IntRange(from = 0, to = 100) int quality) {
        // The annotation limits quality to 0 through 100. It applies together with the format
        // chosen by encodeFormat.
        return (GlideRequestBuilder<TranscodeType>) super.encodeQuality(quality);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> error(@androidx.annotation.DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> error(@Nullable com.bumptech.glide.RequestBuilder<TranscodeType> thumbRequest) {
        // Unlike the drawable and resource-id forms, this starts a whole second request when the
        // main one fails. Passing null clears an error request set earlier.
        return (GlideRequestBuilder<TranscodeType>) super.error(thumbRequest);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> error(Object o) {
        return (GlideRequestBuilder<TranscodeType>) super.error(o);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> fallback(@androidx.annotation.DrawableRes int resourceId) {
        // The fallback is shown when the model is null, while the error drawables above are shown
        // when a load fails.
        return (GlideRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.fallback(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> fitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> format(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        // Chooses the bitmap decode format. For example, DecodeFormat.PREFER_RGB_565 uses two
        // bytes per pixel instead of four.
        return (GlideRequestBuilder<TranscodeType>) super.format(decodeFormat);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> frame(@androidx.annotation.IntRange(from = 0) long frameTimeMicros) {
        // Picks the frame to decode from a video model by its time in microseconds. For example,
        // 2000000 takes the frame at two seconds.
        return (GlideRequestBuilder<TranscodeType>) super.frame(frameTimeMicros);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<File> getDownloadOnlyRequest() {
        // The new builder is made from this one with File as its result type, and then
        // DOWNLOAD_ONLY_OPTIONS is applied to it. Because apply is overridden in this class, the
        // result is already a GlideRequestBuilder and needs no cast.
        return new GlideRequestBuilder<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> listener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Replaces any listeners set earlier, including those added with addListener, with this
        // one; passing null leaves no listener.
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable Bitmap resourceDrawable) {
        // Bitmap and Drawable models are already in memory, so the parent uses them directly
        // rather than fetching data.
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceDrawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable Drawable resourceDrawable) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceDrawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable Uri resourceUri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceUri);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable File revertFile) {
        return (GlideRequestBuilder<TranscodeType>) super.load(revertFile);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable @RawRes @androidx.annotation.DrawableRes Integer resourceId) {
        // The Integer may name a raw resource or a drawable resource, as the annotations allow.
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Like error(Object), this takes any Object and leaves it to the parent to decide what it accepts.
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable String string) {
        // The string is resolved by Glide's registered model loaders, typically as a URL or a file
        // path.
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }
}
