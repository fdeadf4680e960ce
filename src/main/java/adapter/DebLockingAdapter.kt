/*
 * Lists DebLockingMoreEntity names in item_deblocking rows and forwards a tap on a row to the
 * optional OnAreaClickListener as that row's position; with no listener set, taps do nothing.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbelio.note.R
import com.solbelio.note.model.DebLockingMoreEntity

class DebLockingAdapter(private val areas: List<DebLockingMoreEntity>) :
    RecyclerView.Adapter<DebLockingAdapter.AreaViewHolder>() {

    var listener: OnAreaClickListener? = null

    /**
     * Receives the index into areas of the tapped row.
     */
    interface OnAreaClickListener {
        fun onAreaClick(position: Int)
    }

    class AreaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView = itemView.findViewById(R.id.tvArea)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_deblocking, parent, false)
        return AreaViewHolder(view)
    }

    override fun onBindViewHolder(holder: AreaViewHolder, position: Int) {
        val area = areas[position]
        holder.nameView.text = area.name
        // The lambda captures position at bind time, so it matches the row only while the list is
        // not changed without rebinding.
        holder.itemView.setOnClickListener { onItemClick(position,it) }
    }

    override fun getItemCount(): Int {
        return areas.size
    }

    private fun onItemClick(position: Int, view: View?) {
        listener?.onAreaClick(position)
    }
}
