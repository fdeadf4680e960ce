/*
 * Serves a given list of BaseFragment instances to a ViewPager2 by position, so the page count and
 * order are exactly those of the list.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solbelio.note.base.BaseFragment

class ListFragmentAdapter(
    fragment: Fragment,
    val fragments: List<BaseFragment>
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int = fragments.size
}
