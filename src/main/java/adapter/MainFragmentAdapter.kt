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
    private val activity: FragmentActivity
) : FragmentStateAdapter(activity) {
    /**
     * The four fragments are built once with the adapter. titles lists their tab labels in the
     * same order.
     */
    private val fragments = arrayListOf<BaseFragment>(HomeFragment(),CategoryFragment(),UnlockMoreFragment(),
        MeFragment())
    /**
     * The HomeFragment the pager shows: after the activity is recreated the pager restores its own
     * instance, which the fragment manager holds. Until the pager adds one, the first of fragments,
     * a HomeFragment, stands in.
     */
    val homeFragment:HomeFragment
        get() = activity.supportFragmentManager.fragments.firstOrNull { it is HomeFragment } as HomeFragment?
            ?: fragments.first() as HomeFragment

    val titles by lazy {
        arrayOf("首页", "分类", "解锁", "我的")
    }
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int = fragments.size
}
