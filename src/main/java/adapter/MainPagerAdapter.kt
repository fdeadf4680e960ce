/*
 * Supplies the two download pages, downloading and finished, to a ViewPager2; titles holds the tab
 * labels at the same indices as fragments.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.home.DownloadFinishedFragment
import app.home.DownloadingFragment
import com.solbelio.note.base.BaseFragment

class MainPagerAdapter(
    fragment: FragmentActivity
) :
    FragmentStateAdapter(fragment) {

    val titles by lazy {
        arrayOf("正在下载", "下载完成")
    }
    /**
     * Created on first access; createFragment then hands out these same two instances rather than
     * new ones.
     */
    val fragments by lazy {
        arrayListOf<BaseFragment>(DownloadingFragment(), DownloadFinishedFragment())
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
    override fun getItemCount(): Int {
        return fragments.size
    }
}
