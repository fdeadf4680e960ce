/*
 * Episode picker overlay that hides itself three seconds after the last interaction. The view is
 * its own Runnable: run() calls hide(), and autoDelayHide() re-posts it, so the scroll listener
 * cancels the pending hide while the list moves and restarts it once scrolling stops. setData
 * passes the lock and display options to the adapter and picks a single-column list or a
 * five-column grid from the category. Item clicks and updatePlayingIndex both set the playing flag
 * only on the chosen position. The view starts hidden once init finishes.
 */
package com.aliyun.player.alivcplayerexpand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbelio.note.R;
import com.solbelio.note.adapter.EpisodeAdapter;
import com.solbelio.note.model.EpisodesModel;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * @Description : 剧集 View
 */
public class EpisodeListView extends ConstraintLayout implements Runnable {

    private RecyclerView recyclerEpisode;
    private EpisodeAdapter episodeAdapter;

    public EpisodeListView(Context context) {
        super(context);
        init();
    }

    /**
     * 延时3秒后，如果没有操作则自动隐藏
     */
    private void autoDelayHide() {
        // Removing first keeps at most one hide pending, so an earlier post cannot hide the list
        // before the new 3000 ms delay has run out.
        removeCallbacks(this);
        postDelayed(this, 3000);
    }

    private void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view means findViewById below searches the inflated children inside
        // it.
        View viewContent = inflater.inflate(R.layout.layout_video_controller_episode_list, this, true);
        recyclerEpisode = viewContent.findViewById(R.id.recyclerEpisode);

        recyclerEpisode.setHasFixedSize(true);
        recyclerEpisode.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 列表滚动时取消自动隐藏，停止滚动后重新延时自动隐藏
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        autoDelayHide();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // A pending hide is cancelled while the user drags or a fling settles, and
                        // the IDLE case posts a new one.
                        removeCallbacks(EpisodeListView.this);
                        break;
                }

            }
        });
        episodeAdapter = new EpisodeAdapter(new ArrayList<>());
        recyclerEpisode.setAdapter(episodeAdapter);
        episodeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicking the episode that is already playing does nothing: no redraw, no hide.
            if (episodeAdapter.getData().get(position).isPlaying) {
                return;
            }
            // With four items and a click on position 2, the flags become false, false, true,
            // false.
            for (int m = 0, count = episodeAdapter.getData().size(); m < count; m++) {
                episodeAdapter.getData().get(m).isPlaying = m == position;
            }
            episodeAdapter.notifyDataSetChanged();
            setVisibility(GONE);
            autoDelayHide();
        });
        hide();
    }

    public void hide() {
        removeCallbacks(this);
        setVisibility(GONE);
    }


    public void setData(boolean isLockAd, int lockEps, int category, ArrayList<EpisodesModel> listData) {
        EpisodeListView.this.episodeAdapter.setShowTopIcon(isLockAd);
        EpisodeListView.this.episodeAdapter.setTopIconCount(lockEps);
        EpisodeListView.this.episodeAdapter.setDisplayMode(category);
        RecyclerView.LayoutManager layoutManager;
        // Categories 1 and 3 get a vertical list, and any other value, for example 2, gets a grid
        // of five items per row. A new layout manager replaces the old one on every call.
        if (category == 3 || category == 1) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 5);
        }
        recyclerEpisode.setLayoutManager(layoutManager);
        episodeAdapter.setList(listData);
    }

    public void show() {
        setVisibility(VISIBLE);
        // 显示列表后，默认延时3秒后自动隐藏
        autoDelayHide();
    }

    public EpisodeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EpisodeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * An INVISIBLE view counts as not showing here, just like a GONE one.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void run() {
        hide();
    }

    public void updatePlayingIndex(int playingIndex) {
        // A negative or out-of-range index clears every flag, so no item is marked playing.
        for (int m = 0, count = EpisodeListView.this.episodeAdapter.getData().size(); m < count; m++) {
            episodeAdapter.getItem(m).isPlaying = m == playingIndex;
        }
        episodeAdapter.notifyDataSetChanged();
    }
}
