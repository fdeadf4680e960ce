/*
 * Gives typed access to the views of the activity_video_detail layout: buttons, three
 * RecyclerViews, two LoadingViews, a Group, a scroll container, the player view and several
 * app-specific view types. Either inflate overload builds the tree and passes its root to bind.
 * bind resolves twenty-six children by id in a fixed order and either returns a populated instance
 * or throws, naming the first id that was absent. The root itself is never looked up; it is cast
 * and stored twice, as rootView and videoRoot. Some fields are named differently from their ids,
 * so match fields to the layout by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbelio.note.R;
import com.solbelio.note.widget.LoadingView;
import com.solbelio.note.widget.VideoDesView;
import com.solbelio.note.widget.VideoEpisodeView;
import com.solbelio.note.widget.VideoScreenView;
import com.solbelio.note.widget.videoplayer.aliplayer.MyAliyunVodPlayerView;

public final class ActivityVideoDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout adBannerRoot;

    @NonNull
    public final TextView btnDl;

    @NonNull
    public final TextView btnFavorite;

    @NonNull
    public final TextView btnWatching;

    @NonNull
    public final RecyclerView episodeRecyclerView;

    @NonNull
    public final LinearLayout layoutVideoEpisode;

    @NonNull
    public final LinearLayout linearDes;

    /**
     * Holds the view whose id is loadView, not loadingView; the constructor parameter keeps the
     * id's name.
     */
    @NonNull
    public final LoadingView loadingView;

    /**
     * A ConstraintLayout Group: changing its visibility also applies to each view it references in
     * the layout.
     */
    @NonNull
    public final Group recommendGroup;

    @NonNull
    public final LoadingView recommendLoadingView;

    @NonNull
    public final RecyclerView recyclerRecommend;

    @NonNull
    public final RecyclerView recyclerSource;

    @NonNull
    public final NestedScrollView scrollVideo;

    /**
     * Typed as plain View, so only View methods are available without a cast; the same holds for
     * top and viewSpace.
     */
    @NonNull
    public final View tipShowEpisode;

    @NonNull
    public final View top;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tvEpisodeCount;

    @NonNull
    public final TextView tvEpisodeOrder;

    @NonNull
    public final TextView tvInfoTitle;

    @NonNull
    public final TextView tvRecommendTip;

    @NonNull
    public final TextView tvSource;

    @NonNull
    public final VideoDesView videoDesView;

    @NonNull
    public final VideoEpisodeView videoEpisodeView;

    @NonNull
    public final MyAliyunVodPlayerView videoPlayer;

    /**
     * Points at the same object as rootView, because bind casts the root again instead of finding
     * a child; a change made through either field affects one view.
     */
    @NonNull
    public final ConstraintLayout videoRoot;

    /**
     * Holds the view whose id is videoScreen; the field name differs from both the id and the
     * constructor parameter.
     */
    @NonNull
    public final VideoScreenView screenCastView;

    @NonNull
    public final View viewSpace;

    /**
     * Arguments are positional and many share a type, so swapping two TextViews or two
     * RecyclerViews here still compiles but binds the wrong views. Keep this order matched to the
     * call in bind.
     */
    public ActivityVideoDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout adBannerRoot, @NonNull TextView btnDl,
            @NonNull TextView btnFavorite, @NonNull TextView btnWatching,
            @NonNull RecyclerView episodeRecyclerView,
            @NonNull LinearLayout layoutVideoEpisode, @NonNull LinearLayout linearDes,
            @NonNull LoadingView loadView, @NonNull Group recommendGroup,
            @NonNull LoadingView recommendLoadingView,
            @NonNull RecyclerView recyclerRecommend, @NonNull RecyclerView recyclerSource,
            @NonNull NestedScrollView scrollVideo, @NonNull View tipShowEpisode,
            @NonNull View top, @NonNull TextView tv1, @NonNull TextView tvEpisodeCount,
            @NonNull TextView tvEpisodeOrder, @NonNull TextView tvInfoTitle,
            @NonNull TextView tvRecommendTip, @NonNull TextView tvSource,
            @NonNull VideoDesView videoDesView, @NonNull VideoEpisodeView videoEpisodeView,
            @NonNull MyAliyunVodPlayerView videoPlayer, @NonNull ConstraintLayout videoRoot,
            @NonNull VideoScreenView videoScreen, @NonNull View viewSpace) {
        this.rootView = rootView;
        this.adBannerRoot = adBannerRoot;
        this.btnDl = btnDl;
        this.btnFavorite = btnFavorite;
        this.btnWatching = btnWatching;
        this.episodeRecyclerView = episodeRecyclerView;
        this.layoutVideoEpisode = layoutVideoEpisode;
        this.linearDes = linearDes;
        this.loadingView = loadView;
        this.recommendGroup = recommendGroup;
        this.recommendLoadingView = recommendLoadingView;
        this.recyclerRecommend = recyclerRecommend;
        this.recyclerSource = recyclerSource;
        this.scrollVideo = scrollVideo;
        this.tipShowEpisode = tipShowEpisode;
        this.top = top;
        this.tv1 = tv1;
        this.tvEpisodeCount = tvEpisodeCount;
        this.tvEpisodeOrder = tvEpisodeOrder;
        this.tvInfoTitle = tvInfoTitle;
        this.tvRecommendTip = tvRecommendTip;
        this.tvSource = tvSource;
        this.videoDesView = videoDesView;
        this.videoEpisodeView = videoEpisodeView;
        this.videoPlayer = videoPlayer;
        this.videoRoot = videoRoot;
        this.screenCastView = videoScreen;
        this.viewSpace = viewSpace;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view that bind received. Every other field except videoRoot lies beneath it,
        // and videoRoot is this same view.
        return rootView;
    }

    @NonNull
    public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Works like inflating with no parent: the root comes back detached, and the caller must
        // place it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, and parent only supplies layout params. The addView below
        // attaches, so a non-null parent is required when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_video_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoDetailBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so a missing view can be named in the exception.
        int id;
        // Any null lookup breaks out of this block to the throw below, so the return runs only
        // after all twenty-six lookups succeed. The first absent id in this order is the one
        // reported.
        missingId: {
            id = R.id.adBannerRoot;
            // findChildViewById searches beneath rootView, not rootView itself. The typed
            // assignment casts the result, so a view with this id but another class fails with
            // ClassCastException rather than the missing-view error.
            RelativeLayout adBannerRoot = ViewBindings.findChildViewById(rootView, id);
            if (adBannerRoot == null) {
                break missingId;
            }

            id = R.id.btnDl;
            TextView btnDl = ViewBindings.findChildViewById(rootView, id);
            if (btnDl == null) {
                break missingId;
            }

            id = R.id.btnFavorite;
            TextView btnFavorite = ViewBindings.findChildViewById(rootView, id);
            if (btnFavorite == null) {
                break missingId;
            }

            id = R.id.btnWatching;
            TextView btnWatching = ViewBindings.findChildViewById(rootView, id);
            if (btnWatching == null) {
                break missingId;
            }

            id = R.id.episodeRecyclerView;
            RecyclerView episodeRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (episodeRecyclerView == null) {
                break missingId;
            }

            id = R.id.layoutVideoEpisode;
            LinearLayout layoutVideoEpisode = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideoEpisode == null) {
                break missingId;
            }

            id = R.id.linearDes;
            LinearLayout linearDes = ViewBindings.findChildViewById(rootView, id);
            if (linearDes == null) {
                break missingId;
            }

            id = R.id.loadView;
            LoadingView loadView = ViewBindings.findChildViewById(rootView, id);
            if (loadView == null) {
                break missingId;
            }

            id = R.id.recommendGroup;
            Group recommendGroup = ViewBindings.findChildViewById(rootView, id);
            if (recommendGroup == null) {
                break missingId;
            }

            id = R.id.recommendLoadingView;
            LoadingView recommendLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (recommendLoadingView == null) {
                break missingId;
            }

            id = R.id.recyclerRecommend;
            RecyclerView recyclerRecommend = ViewBindings.findChildViewById(rootView, id);
            if (recyclerRecommend == null) {
                break missingId;
            }

            id = R.id.recyclerSource;
            RecyclerView recyclerSource = ViewBindings.findChildViewById(rootView, id);
            if (recyclerSource == null) {
                break missingId;
            }

            id = R.id.scrollVideo;
            NestedScrollView scrollVideo = ViewBindings.findChildViewById(rootView, id);
            if (scrollVideo == null) {
                break missingId;
            }

            id = R.id.tipShowEpisode;
            View tipShowEpisode = ViewBindings.findChildViewById(rootView, id);
            if (tipShowEpisode == null) {
                break missingId;
            }

            id = R.id.top;
            View top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tvEpisodeCount;
            TextView tvEpisodeCount = ViewBindings.findChildViewById(rootView, id);
            if (tvEpisodeCount == null) {
                break missingId;
            }

            id = R.id.tvEpisodeOrder;
            TextView tvEpisodeOrder = ViewBindings.findChildViewById(rootView, id);
            if (tvEpisodeOrder == null) {
                break missingId;
            }

            id = R.id.tvInfoTitle;
            TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoTitle == null) {
                break missingId;
            }

            id = R.id.tv_recommend_tip;
            TextView tvRecommendTip = ViewBindings.findChildViewById(rootView, id);
            if (tvRecommendTip == null) {
                break missingId;
            }

            id = R.id.tvSource;
            TextView tvSource = ViewBindings.findChildViewById(rootView, id);
            if (tvSource == null) {
                break missingId;
            }

            id = R.id.videoDesView;
            VideoDesView videoDesView = ViewBindings.findChildViewById(rootView, id);
            if (videoDesView == null) {
                break missingId;
            }

            id = R.id.videoEpisodeView;
            VideoEpisodeView videoEpisodeView = ViewBindings.findChildViewById(rootView, id);
            if (videoEpisodeView == null) {
                break missingId;
            }

            id = R.id.videoPlayer;
            MyAliyunVodPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayer == null) {
                break missingId;
            }

            // The root is not looked up because findChildViewById skips rootView itself. This cast
            // runs only after the first twenty-four lookups succeed, so a root that is not a
            // ConstraintLayout shows up here as ClassCastException, not as a missing id.
            ConstraintLayout videoRoot = (ConstraintLayout) rootView;

            // Lookups resume after the root cast. id still holds R.id.videoPlayer until this
            // assignment, which does no harm because nothing in between can break to the throw.
            id = R.id.videoScreen;
            VideoScreenView videoScreen = ViewBindings.findChildViewById(rootView, id);
            if (videoScreen == null) {
                break missingId;
            }

            id = R.id.view_space;
            View viewSpace = ViewBindings.findChildViewById(rootView, id);
            if (viewSpace == null) {
                break missingId;
            }

            return new ActivityVideoDetailBinding((ConstraintLayout) rootView, adBannerRoot, btnDl,
                    btnFavorite, btnWatching, episodeRecyclerView, layoutVideoEpisode, linearDes,
                    loadView, recommendGroup, recommendLoadingView, recyclerRecommend,
                    recyclerSource, scrollVideo, tipShowEpisode, top, tv1, tvEpisodeCount,
                    tvEpisodeOrder, tvInfoTitle, tvRecommendTip, tvSource, videoDesView,
                    videoEpisodeView, videoPlayer, videoRoot, videoScreen, viewSpace);
        }
        // Example: if every lookup through tvInfoTitle succeeds but tv_recommend_tip is absent, id
        // holds R.id.tv_recommend_tip, and the message ends with that entry's name in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // Reporting as NullPointerException with the resource name makes a layout lacking any of
        // these ids fail at bind time rather than at first use of the field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
