// Stand-in for the Aliyun player UI module's com.aliyun.player.alivcplayerexpand.widget.tipsview.TipsView (module not served here): one tip at a time, its buttons reported to the listener.
package com.aliyun.player.alivcplayerexpand.widget.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows one tip over the player: a message with its buttons. A button hides the tip and tells the
 * OnTipClickListener. Hidden until a show method is called.
 */
public class TipsView extends LinearLayout {
    private final TextView messageView;
    private final TextView firstButton;
    private final TextView secondButton;
    private OnTipClickListener onTipClickListener;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xCC000000);
        messageView = addText();
        firstButton = addText();
        secondButton = addText();
        hideAll();
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        onTipClickListener = listener;
    }

    /** The network changed to mobile data: continue or stop. */
    public void showNetChangeTipView() {
        show("Playing over mobile data", "Continue", () -> onTipClickListener.onContinuePlay(),
                "Stop", () -> onTipClickListener.onStopPlay());
    }

    /** Playback failed with this code: retry or exit. */
    public void showErrorTipView(int errorCode, String message) {
        show(message, "Retry", () -> onTipClickListener.onRetryPlay(errorCode),
                "Exit", () -> onTipClickListener.onExit());
    }

    /** Playback finished: replay. */
    public void showReplayTipView() {
        show("", "Replay", () -> onTipClickListener.onReplay(), null, null);
    }

    public void hideAll() {
        setVisibility(GONE);
    }

    private void show(String message, String first, Runnable firstAction, String second, Runnable secondAction) {
        messageView.setText(message);
        bind(firstButton, first, firstAction);
        bind(secondButton, second, secondAction);
        setVisibility(VISIBLE);
    }

    private void bind(TextView button, String label, Runnable action) {
        button.setVisibility(label == null ? GONE : VISIBLE);
        button.setText(label);
        button.setOnClickListener(v -> {
            hideAll();
            if (onTipClickListener != null) {
                action.run();
            }
        });
    }

    private TextView addText() {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setPadding(24, 16, 24, 16);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public interface OnTipClickListener {
        void onContinuePlay();

        void onStopPlay();

        void onRetryPlay(int errorCode);

        void onReplay();

        void onExit();

        void onWait();
    }
}
