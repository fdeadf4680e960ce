package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import g.j_2;
import g.o0_2;
import g.q0_2;
import g.v0_2;

import java.io.File;
import java.net.URL;

/**
 * A manager whose load methods hand back GlideRequestBuilder, so calls chained from them keep the
 * app's builder type.
 */
public class GlideRequestManager extends com.bumptech.glide.o_2{
    @Override
    public void X(@o0_2 h6.i_2 toSet) {
        // Options that are already AppRequestOptions are passed through unchanged. Any other
        // options are wrapped in a fresh AppRequestOptions via e, so the parent only ever receives
        // that type here.
        if (toSet instanceof AppRequestOptions){
            super.X(toSet);
        }else {
            super.X(new AppRequestOptions().e(toSet));
        }
    }

    public GlideRequestManager(@o0_2 com.bumptech.glide.c_2 glide, @o0_2 com.bumptech.glide.manager.l_2 lifecycle, @o0_2 com.bumptech.glide.manager.r_2 treeNode, @o0_2 Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @o0_2
    @Override
    public GlideRequestManager r(h6.h_2<Object> requestListener) {
        return (GlideRequestManager) super.r(requestListener);
    }

    @o0_2
    @Override
    public synchronized GlideRequestManager s(@o0_2 h6.i_2 requestOptions) {
        return (GlideRequestManager) super.s(requestOptions);
    }

    @j_2
    @o0_2
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> t(@o0_2 Class<ResourceType> resourceClass) {
        // This constructs the builder directly, passing the parent fields b and c through
        // unchanged.
        return new GlideRequestBuilder<>(b, this, resourceClass, c);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<Bitmap> u() {
        // This cast, and those in the methods below, hold only if every builder the parent returns
        // is a GlideRequestBuilder like the ones t creates. A builder made any other way fails
        // here with ClassCastException.
        return (GlideRequestBuilder<Bitmap>) super.u();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<Drawable> v() {
        return (GlideRequestBuilder<Drawable>) super.v();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<File> w() {
        return (GlideRequestBuilder<File>) super.w();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<d6.c_2> x() {
        return (GlideRequestBuilder<d6.c_2>) super.x();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<File> A(@q0_2 Object model) {
        return (GlideRequestBuilder<File>) super.A(model);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<File> B() {
        return (GlideRequestBuilder<File>) super.B();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<Drawable> k(@q0_2 Bitmap drawable) {
        return (GlideRequestBuilder<Drawable>) super.k(drawable);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<Drawable> f(@q0_2 Drawable drawable) {
        return (GlideRequestBuilder<Drawable>) super.f(drawable);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<Drawable> b(@q0_2 Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.b(uri);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<Drawable> d(@q0_2 File file) {
        return (GlideRequestBuilder<Drawable>) super.d(file);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<Drawable> o(@q0_2 @v0_2 @g.v_2 Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.o(resourceId);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<Drawable> m(@q0_2 Object model) {
        return (GlideRequestBuilder<Drawable>) super.m(model);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<Drawable> q(@q0_2 String string) {
        return (GlideRequestBuilder<Drawable>) super.q(string);
    }

    @Deprecated
    @j_2
    @Override
    public GlideRequestBuilder<Drawable> a(@q0_2 URL url) {
        return (GlideRequestBuilder<Drawable>) super.a(url);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<Drawable> c(@q0_2 byte[] model) {
        return (GlideRequestBuilder<Drawable>) super.c(model);
    }

    @o0_2
    @Override
    public synchronized GlideRequestManager V(@o0_2 h6.i_2 toAdd) {
        return (GlideRequestManager) super.V(toAdd);
    }
}
