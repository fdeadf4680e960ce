/*
 * Makes Glide's request manager hand out GlideRequestBuilder instead of the plain builder, so
 * entry points such as asBitmap and load return a type whose chained calls keep it. Builders are
 * created in the as method. The parent's asBitmap, asDrawable, asFile, asGif and downloadOnly
 * build theirs through as, and the load and download shortcuts start from those, so each override
 * here only casts. setRequestOptions converts incoming options to AppRequestOptions before they
 * reach the parent. The default-option and listener methods return this manager so that calls can
 * be chained.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.File;
import java.net.URL;

public class GlideRequestManager extends com.bumptech.glide.RequestManager{
    @Override
    public void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions toSet) {
        // Options that are already AppRequestOptions are passed through unchanged. Any other
        // options are wrapped in a fresh AppRequestOptions via apply, so the parent only ever receives
        // that type here.
        if (toSet instanceof AppRequestOptions){
            super.setRequestOptions(toSet);
        }else {
            super.setRequestOptions(new AppRequestOptions().apply(toSet));
        }
    }

    public GlideRequestManager(@NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle, @NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode, @NonNull Context context) {
        // Passes the four arguments on unchanged; the as method later reads glide and context as
        // inherited fields.
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public GlideRequestManager addDefaultRequestListener(com.bumptech.glide.request.RequestListener<Object> requestListener) {
        // Registers a listener for the requests this manager starts. The cast holds because the
        // parent returns this same manager.
        return (GlideRequestManager) super.addDefaultRequestListener(requestListener);
    }

    @NonNull
    @Override
    public synchronized GlideRequestManager applyDefaultRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // Merges the options into the manager's existing defaults rather than replacing them,
        // unlike setDefaultRequestOptions below. The method is synchronized on this manager.
        return (GlideRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // This constructs the builder directly, passing the parent fields glide and context through
        // unchanged.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // This cast, and those in the methods below, hold only if every builder the parent returns
        // is a GlideRequestBuilder like the ones as creates. A builder made any other way fails
        // here with ClassCastException.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        // asDrawable also backs every load shortcut below, which is why they all return Drawable
        // builders.
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<File> asFile() {
        // The parent's asFile also skips the memory cache for the File result.
        return (GlideRequestBuilder<File>) super.asFile();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<File> download(@Nullable Object model) {
        // Acts like downloadOnly followed by load of the model, so the result delivers the
        // downloaded File.
        return (GlideRequestBuilder<File>) super.download(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<File> downloadOnly() {
        // Applies the same download-only options that getDownloadOnlyRequest applies to a builder.
        return (GlideRequestBuilder<File>) super.downloadOnly();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Bitmap drawable) {
        // Each load shortcut is asDrawable followed by the builder's matching load, so model types
        // and null handling follow GlideRequestBuilder's load methods.
        return (GlideRequestBuilder<Drawable>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<Drawable>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable File file) {
        return (GlideRequestBuilder<Drawable>) super.load(file);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable @RawRes @androidx.annotation.DrawableRes Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    @Deprecated
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable URL url) {
        return (GlideRequestBuilder<Drawable>) super.load(url);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    public synchronized GlideRequestManager setDefaultRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions toAdd) {
        // Replaces the defaults as a whole. In the parent this goes through setRequestOptions, so
        // the AppRequestOptions conversion above still applies.
        return (GlideRequestManager) super.setDefaultRequestOptions(toAdd);
    }
}
