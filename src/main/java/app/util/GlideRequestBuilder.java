package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import g.j_2;
import g.o0_2;
import g.q0_2;
import g.v0_2;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * Every override here calls the parent method and casts its result to GlideRequestBuilder, so
 * chained calls keep this type. Each cast holds only if the parent returns an instance of this
 * class. Otherwise that call fails with ClassCastException.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.n_2<TranscodeType> implements Cloneable {
    /**
     * Builds a builder with a new result type from an existing one. n1 uses it to switch the
     * result type to File.
     */
    public GlideRequestBuilder(@o0_2 Class<TranscodeType> transcodeClass, @o0_2 com.bumptech.glide.n_2<?> other) {
        super(transcodeClass, other);
    }

    /**
     * GlideRequestManager.t creates builders of this class through this constructor.
     */
    public GlideRequestBuilder(@o0_2 com.bumptech.glide.c_2 glide,
                               @o0_2 com.bumptech.glide.o_2 requestManager,
                               @o0_2 Class<TranscodeType> transcodeClass, @o0_2 Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @Deprecated
    @j_2
    @Override
    public GlideRequestBuilder<TranscodeType> a(@q0_2 URL url) {
        return (GlideRequestBuilder<TranscodeType>) super.a(url);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> c(@q0_2 byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.c(model);
    }

    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> r0() {
        return (GlideRequestBuilder<TranscodeType>) super.r0();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> s0(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.s0(flag);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> t0() {
        return (GlideRequestBuilder<TranscodeType>) super.t0();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> u0() {
        return (GlideRequestBuilder<TranscodeType>) super.u0();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> v0() {
        return (GlideRequestBuilder<TranscodeType>) super.v0();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> w0() {
        return (GlideRequestBuilder<TranscodeType>) super.w0();
    }

    @j_2
    @o0_2
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> y0(@o0_2 Class<Y> resourceClass, @o0_2 p5.m_2<Y> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.y0(resourceClass, transformation);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> z0(@o0_2 p5.m_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.z0(transformation);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> B0(int index) {
        return (GlideRequestBuilder<TranscodeType>) super.B0(index);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> C0(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder<TranscodeType>) super.C0(overrideWidth, overrideHeight);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> D0(@g.v_2 int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.D0(resourceId);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> E0(@q0_2 Drawable errorDrawable) {
        return (GlideRequestBuilder<TranscodeType>) super.E0(errorDrawable);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> F0(@o0_2 com.bumptech.glide.j_2 priority) {
        return (GlideRequestBuilder<TranscodeType>) super.F0(priority);
    }

    @j_2
    @o0_2
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> M0(@o0_2 p5.h_2<Y> option, @o0_2 Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.M0(option, value);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> N0(@o0_2 p5.f_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.N0(key);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> O0(@g.x_2(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation declares the allowed range for the multiplier as 0.0 to 1.0.
        return (GlideRequestBuilder<TranscodeType>) super.O0(sizeMultiplier);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> P0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.P0(skipMemoryCache);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> b1(@q0_2 h6.h_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.b1(requestListener);
    }

    @Override
    @j_2
    @o0_2
    public GlideRequestBuilder<TranscodeType> Q0(@q0_2 Resources.Theme theme) {
        return (GlideRequestBuilder<TranscodeType>) super.Q0(theme);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> e(@o0_2 h6.a_2<?> o) {
        return (GlideRequestBuilder<TranscodeType>) super.e(o);
    }

    @Deprecated
    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> O1(float value) {
        return (GlideRequestBuilder<TranscodeType>) super.O1(value);
    }

    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> g() {
        return (GlideRequestBuilder<TranscodeType>) super.g();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> P1(@q0_2 com.bumptech.glide.n_2<TranscodeType> thumbnailRequest) {
        return (GlideRequestBuilder<TranscodeType>) super.P1(thumbnailRequest);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> h() {
        return (GlideRequestBuilder<TranscodeType>) super.h();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> Q1(@q0_2 List<com.bumptech.glide.n_2<TranscodeType>> requests) {
        return (GlideRequestBuilder<TranscodeType>) super.Q1(requests);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> i() {
        return (GlideRequestBuilder<TranscodeType>) super.i();
    }

    /**
     * SafeVarargs on an instance method is only allowed when the method is final or private. That
     * is why R1 is final and subclasses cannot override it.
     */
    @SafeVarargs
    @j_2
    @o0_2
    @Override
    public final GlideRequestBuilder<TranscodeType> R1(@q0_2 com.bumptech.glide.n_2<TranscodeType>... requests) {
        return (GlideRequestBuilder<TranscodeType>) super.R1(requests);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> j() {
        return (GlideRequestBuilder<TranscodeType>) super.j();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> R0(@g.g0_2(from = 0) int priority) {
        // The annotation declares that the value must be 0 or more.
        return (GlideRequestBuilder<TranscodeType>) super.R0(priority);
    }

    @j_2
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast relies on the parent's copy having the runtime class of this object.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @j_2
    @o0_2
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> S0(@o0_2 Class<Y> resourceClass, @o0_2 p5.m_2<Y> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.S0(resourceClass, transformation);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> n(@o0_2 Class<?> downsampleStrategyClass) {
        return (GlideRequestBuilder<TranscodeType>) super.n(downsampleStrategyClass);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> U0(@o0_2 p5.m_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.U0(transformation);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> p() {
        return (GlideRequestBuilder<TranscodeType>) super.p();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> X0(@o0_2 p5.m_2<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.X0(transformations);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> r(@o0_2 r5.j_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.r(strategy);
    }

    @Deprecated
    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> Y0(@o0_2 p5.m_2<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.Y0(transformations);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> s() {
        return (GlideRequestBuilder<TranscodeType>) super.s();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> S1(@o0_2 com.bumptech.glide.p_2<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.S1(transitionOptions);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> t() {
        return (GlideRequestBuilder<TranscodeType>) super.t();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> Z0(boolean isRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.Z0(isRequired);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> u(@o0_2 z5.p_2 downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.u(downsampleStrategy);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> a1(boolean isAppliedToAnimations) {
        return (GlideRequestBuilder<TranscodeType>) super.a1(isAppliedToAnimations);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> v(@o0_2 Bitmap.CompressFormat compressFormat) {
        return (GlideRequestBuilder<TranscodeType>) super.v(compressFormat);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> w(@g.g0_2(from = 0, to = 100) int quality) {
        // The annotation declares the allowed quality range as 0 to 100.
        return (GlideRequestBuilder<TranscodeType>) super.w(quality);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> x(@g.v_2 int placeholderId) {
        return (GlideRequestBuilder<TranscodeType>) super.x(placeholderId);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> y(@q0_2 Drawable placeholderDrawable) {
        return (GlideRequestBuilder<TranscodeType>) super.y(placeholderDrawable);
    }

    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> l1(@q0_2 com.bumptech.glide.n_2<TranscodeType> thumbRequest) {
        return (GlideRequestBuilder<TranscodeType>) super.l1(thumbRequest);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> m1(Object o) {
        // Any Object is accepted here without a type check, and it is passed straight to the
        // parent.
        return (GlideRequestBuilder<TranscodeType>) super.m1(o);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> z(@g.v_2 int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.z(resourceId);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> A(@q0_2 Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.A(drawable);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> B() {
        return (GlideRequestBuilder<TranscodeType>) super.B();
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> C(@o0_2 p5.b_2 decodeFormat) {
        return (GlideRequestBuilder<TranscodeType>) super.C(decodeFormat);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> D(@g.g0_2(from = 0) long frameTimeMicros) {
        // The frame time is in microseconds, and the annotation declares it as 0 or more.
        return (GlideRequestBuilder<TranscodeType>) super.D(frameTimeMicros);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<File> n1() {
        // The new builder is made from this one with File as its result type, and then J1 is
        // applied to it. Because e is overridden in this class, the result is already a
        // GlideRequestBuilder and needs no cast.
        return new GlideRequestBuilder<>(File.class, this).e(com.bumptech.glide.n_2.J1);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> x1(@q0_2 h6.h_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.x1(requestListener);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> k(@q0_2 Bitmap resourceDrawable) {
        return (GlideRequestBuilder<TranscodeType>) super.k(resourceDrawable);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> f(@q0_2 Drawable resourceDrawable) {
        return (GlideRequestBuilder<TranscodeType>) super.f(resourceDrawable);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> b(@q0_2 Uri resourceUri) {
        return (GlideRequestBuilder<TranscodeType>) super.b(resourceUri);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> d(@q0_2 File revertFile) {
        return (GlideRequestBuilder<TranscodeType>) super.d(revertFile);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> o(@q0_2 @v0_2 @g.v_2 Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.o(resourceId);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> m(@q0_2 Object model) {
        // Like m1, this takes any Object and leaves it to the parent to decide what it accepts.
        return (GlideRequestBuilder<TranscodeType>) super.m(model);
    }

    @j_2
    @o0_2
    @Override
    public GlideRequestBuilder<TranscodeType> q(@q0_2 String string) {
        return (GlideRequestBuilder<TranscodeType>) super.q(string);
    }
}
