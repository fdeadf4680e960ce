/*
 * Forwards ViewPager2 page callbacks to an IndicatorView so the indicator's slider moves with the
 * pager; HomeTabAdapter registers one on its carousel banner. Scroll offsets and the selected
 * position are passed through unchanged after the base callbacks run.
 */
package com.solbelio.note.adapter

import androidx.viewpager2.widget.ViewPager2
import com.zhpan.indicator.IndicatorView

class IndicatorPageListener constructor(private val indicatorView: IndicatorView) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        indicatorView.onPageSelected(position)
    }
}
