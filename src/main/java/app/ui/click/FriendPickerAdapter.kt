/*
 * Feeds a RecyclerView with a mixed list of select-all, friend, header and spacer rows, and keeps
 * its own picked list in step with each friend's isChecked flag. Row clicks go through callbacks
 * and actions built from this adapter and the holder, and PickerSelectionManager reads items and
 * maxSelectCount from here. items is set from outside, and every notify call uses an index into
 * it.
 */
package app.ui.click

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CheckRowBinding
import app.image.ImageCache
import app.picker2.resolveProfileAttr
import app.picker3.AddFriendAction
import app.picker3.PickerHolder
import app.picker3.RemoveFriendAction
import com.kakao.sdk.v2.partner.friend.R
import picker.FriendItem
import picker.ListItem
import picker.PickerItem

/**
 * The friend list's rows: select-all, friends, headers and spacers.
 */
class FriendPickerAdapter(
    private val holder: PickerHolder,
    val maxSelectCount: Int,
    val pickedSectionEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class PickerCallbacks(val onSelect: (FriendItem.User) -> Unit, val onDeselect: (FriendItem.User) -> Unit)

    class FriendViewHolder(val binding: CheckRowBinding) : RecyclerView.ViewHolder(binding.root)

    val singleSelect = maxSelectCount == 1
    /**
     * The select action also takes null, which onCheckedChanged sends when the max stops a
     * select-all.
     */
    val onFriendSelected: (FriendItem.User?) -> Unit = AddFriendAction(holder)
    val onFriendDeselected: (FriendItem.User) -> Unit = RemoveFriendAction(holder)
    private val callbacks = PickerCallbacks(ChatPickerFriendSelectHandler(this), ChatPickerFriendDeselectHandler(this))
    val selectionManager = PickerSelectionManager(this)
    /**
     * Newest first and free of duplicates: setPicked inserts at index 0, and only when the user is
     * absent.
     */
    val selectedFriends = mutableListOf<FriendItem.User>()
    var items: List<PickerItem> = emptyList()
    var searching = false

    /**
     * Does nothing while the fragment's listBinding is null.
     */
    fun showPickedSection() {
        holder.fragment.listBinding?.recyclerView?.visibility = View.VISIBLE
    }

    fun setPicked(user: FriendItem.User, picked: Boolean) {
        // Unpicking removes the user, and picking puts an absent user first. With [A] picked,
        // picking B gives [B, A], and picking B again leaves that unchanged.
        if (!picked) selectedFriends.remove(user) else if (user !in selectedFriends) selectedFriends.add(0, user)
        user.isChecked = picked
        val index = items.indexOf(user)
        // A user not in the current items still changes state, but no row is redrawn.
        if (index > -1) notifyItemChanged(index)
    }

    fun unpick(user: FriendItem.User) = setPicked(user, false)

    /**
     * The select-all row: picks every pickable friend up to the max, or unpicks them all.
     */
    fun onCheckedChanged(isChecked: Boolean) {
        if (!isChecked) {
            // Iterates a copy, so the deselect action may remove from selectedFriends during the
            // loop.
            selectedFriends.toList().forEach(onFriendDeselected)
            return
        }
        for (user in items.filterIsInstance<FriendItem.User>()) {
            if (user.disableSelectOptions != null || user in selectedFriends) continue
            // Checked before each pick. With a max of 2 and two friends already picked, the first
            // unpicked pickable friend gets null sent instead and the loop ends. Disabled and
            // already picked friends are skipped before this test.
            if (selectedFriends.size >= maxSelectCount) {
                onFriendSelected(null)
                break
            }
            onFriendSelected(user)
        }
    }

    override fun getItemCount() = items.size

    /**
     * Any item that is not select-all, a friend or a header is drawn as a spacer.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ListItem.SelectAll -> TYPE_SELECT_ALL
        is FriendItem.User -> TYPE_FRIEND
        is PickerItem.Header -> TYPE_HEADER
        else -> TYPE_SPACER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_SELECT_ALL -> PickerSelectionManager.ItemToggler(
                CheckRowBinding.inflate(inflater, parent, false), ChatPickerCheckedHandler(this)
            )
            TYPE_FRIEND -> FriendViewHolder(CheckRowBinding.inflate(inflater, parent, false))
            // onBindViewHolder casts this row's itemView to TextView, so the root of the
            // header_row layout has to be one.
            TYPE_HEADER -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.header_row, parent, false)) {}
            else -> object : RecyclerView.ViewHolder(View(parent.context).apply {
                // 24 dp in pixels: at a density of 2.0 the spacer is 48 px tall.
                minimumHeight = (24 * resources.displayMetrics.density).toInt()
            }) {}
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is ListItem.SelectAll -> (viewHolder as PickerSelectionManager.ItemToggler).apply {
                binding.profileIv.visibility = View.GONE
                binding.nicknameTv.setText(R.string.select_all)
                setChecked(item.isChecked)
                binding.root.setOnClickListener(ToggleItemClickListener(this, item))
            }
            is FriendItem.User -> bindFriend((viewHolder as FriendViewHolder).binding, item)
            is PickerItem.Header -> (viewHolder.itemView as TextView).text = item.title
            else -> {}
        }
    }

    /**
     * A friend with disable options is shown dimmed and cannot be picked.
     */
    private fun bindFriend(binding: CheckRowBinding, user: FriendItem.User) {
        val context = binding.root.context
        binding.nicknameTv.text = user.displayName()
        binding.checkBox.isChecked = user.isChecked
        val pickable = user.disableSelectOptions == null
        binding.checkBox.isEnabled = pickable
        binding.root.alpha = if (pickable) 1f else 0.4f
        // Keyed by the hash of the uuid, so a given friend gets the same placeholder each time it
        // is bound.
        val placeholder = resolveProfileAttr(user.uuid.hashCode(), context).resourceId
        ImageCache.defaultBuilder.with(context).load(user.profileImageUrl) {
            placeholder(placeholder)
            targetView(binding.profileIv)
        }
        if (pickable) {
            // The listener holds the checked state from bind time, so after a change the row must
            // be rebound, as setPicked does through notifyItemChanged.
            binding.root.setOnClickListener(FriendCheckListener(binding, callbacks, user, user.isChecked))
        } else {
            // Rows are recycled, so a row once bound to a pickable friend would keep its old
            // listener unless it is cleared here.
            binding.root.setOnClickListener(null)
            binding.root.isClickable = false
        }
    }

    companion object {
        const val TYPE_SELECT_ALL = 0
        const val TYPE_FRIEND = 1
        const val TYPE_HEADER = 2
        const val TYPE_SPACER = 3
    }
}
