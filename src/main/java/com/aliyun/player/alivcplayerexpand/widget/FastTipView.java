/*
 * Small tip view for fast skipping, built entirely in code. init inflates the tip layout into this
 * view, sets the rounded background and padding, and loads the skip icon into the image with
 * Glide. It ends by making the view GONE, so the owner must make it visible before it shows. Every
 * constructor calls init after the superclass constructor.
 */
package com.aliyun.player.alivcplayerexpand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solbelio.note.R;
import com.bumptech.glide.Glide;

/**
 * @Description : 快速跳过 tip
 */
public class FastTipView extends ConstraintLayout {

    public FastTipView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewContent = inflater.inflate(R.layout.view_fast_tip, this, true);
        setBackgroundResource(R.drawable.shape_video_long_fast);
        int padding5 = getResources().getDimensionPixelSize(R.dimen.alivc_common_margin_5);
        int padding50 = getResources().getDimensionPixelSize(R.dimen.alivc_common_margin_15);
        // The left and right padding uses the alivc_common_margin_15 dimension, and the top and
        // bottom padding uses alivc_common_margin_5.
        setPadding(padding50, padding5, padding50, padding5);
        ImageView ivFast = viewContent.findViewById(R.id.ivfast);
        Glide.with(getContext()).load(R.drawable.ic_fast_skip).into(ivFast);
        setVisibility(GONE);
    }

    public FastTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FastTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
