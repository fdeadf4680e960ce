/*
 * Lets the user choose hard or soft player decoding. initData loads the saved choice from
 * PlayerConfig. A tap on the other row flips playerDecoderHard, redraws both check marks, saves
 * the value and posts a PlayerDecodeEvent. The flag holds the current choice between calls.
 */
package com.solbelio.note

import databinding.ActivityPlayerDecodeBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.solbelio.note.model.PlayerDecodeEvent

import config.PlayerConfig
import org.greenrobot.eventbus.EventBus

import app.base.BaseActivity
import listener.NoDoubleClickListener

/**
 * 播放器硬解和软解设置界面
 */
class PlayerDecodeActivity : BaseActivity(), NoDoubleClickListener {

    /**
     * Built on first use; getContentView returns its root, so the listeners and check marks all
     * use this same binding.
     */
    private val binding by lazy { ActivityPlayerDecodeBinding.inflate(LayoutInflater.from(this)) }
    /**
     * True means hard decoding; initData replaces this default with the saved value before the
     * first redraw.
     */
    private var playerDecoderHard = true
    override fun initListeners() {
        super.initListeners()
        // Clicks on both rows reach onNoDoubleClick in this activity, which tells them apart by
        // comparing the view.
        binding.hardDecodeLayout.setOnClickListener(this)
        binding.softDecodeLayout.setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        playerDecoderHard = PlayerConfig.getInstance().isPlayerDecoderHard()
        updateDecoderState()
    }

    /**
     * Besides the check marks, this stores the choice and hands a PlayerDecodeEvent to EventBus.getDefault().post;
     * initData calls it too, so opening the screen rewrites the unchanged value and sends an
     * event.
     */
    private fun updateDecoderState() {
        if (playerDecoderHard) {
            binding.hardDecodeCheck.setBackgroundResource(R.drawable.ic_checked)
            binding.softDecodeCheck.setBackgroundResource(R.drawable.ic_check_normal)
        } else {
            binding.hardDecodeCheck.setBackgroundResource(R.drawable.ic_check_normal)
            binding.softDecodeCheck.setBackgroundResource(R.drawable.ic_checked)
        }
        PlayerConfig.getInstance().setPlayerDecoderHard(playerDecoderHard)
        EventBus.getDefault().post(
            PlayerDecodeEvent(playerDecoderHard)
        )
    }

    public override fun onNoDoubleClick(view: View?) {
        super.onNoDoubleClick(view)
        if (view == binding.hardDecodeLayout) {
            // Tapping the row that is already selected returns early, so no save or event follows.
            if (playerDecoderHard) return
            playerDecoderHard = true
            updateDecoderState()
        } else if (view == binding.softDecodeLayout) {
            if (!playerDecoderHard) return
            playerDecoderHard = false
            updateDecoderState()
        }
    }

    override fun getContentView(): View {
        return binding.root
    }


}
