/*
 * Gives the home list each row's view type straight from the item's adapterType. That value must
 * be one of the type numbers HomeTabAdapter registers layouts for.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.solbelio.note.model.HomeAdapterItem

class ItemTypeDelegate : BaseMultiTypeDelegate<HomeAdapterItem>() {
    override fun getItemType(data: List<HomeAdapterItem>, position: Int) =
        data[position].adapterType
}
