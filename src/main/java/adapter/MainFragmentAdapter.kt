package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.home.CategoryFragment
import app.home.HomeFragment
import app.home.MeFragment
import app.home.UnlockMoreFragment
import com.solbelio.note.base.BaseFragment

class MainFragmentAdapter(
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {
    /**
     * The four fragments are built once with the adapter. titles lists their tab labels in the
     * same order.
     */
    private val fragments = arrayListOf<BaseFragment>(HomeFragment(),CategoryFragment(),UnlockMoreFragment(),
        MeFragment())
    /**
     * This cast relies on HomeFragment staying first in fragments.
     */
    val homeFragment:HomeFragment
        get() = fragments.first() as HomeFragment

    val titles by lazy {
        arrayOf("首页", "分类", "解锁", "我的")
    }
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int = fragments.size
}
