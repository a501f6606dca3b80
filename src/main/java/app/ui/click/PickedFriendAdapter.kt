/*
 * Shows the picked friends as rows with a profile image and a nickname. Each holder gets a
 * PickedFriendRemoveHandler, which removes the user from pickedFriends, notifies the removal and
 * then calls removeFriendCallback.
 */
package app.ui.click

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PickedFriendBinding
import app.image.ImageCache
import picker.FriendItem
import app.picker2.resolveProfileAttr

/**
 * 선택된 친구 List 를 보여주는 Adapter
 *
 * @param pickedFriends 선택된 친구 List
 * @param removeFriendCallback 제거 버튼을 클릭했을때 실행할 콜백
 *
 */
class PickedFriendAdapter(
    val pickedFriends: MutableList<FriendItem.User>,
    val removeFriendCallback: (FriendItem.User) -> Unit) : RecyclerView.Adapter<PickedFriendAdapter.PickedFriendViewHolder>()
{

    class PickedFriendViewHolder(val binding: PickedFriendBinding, val removeFriendCallback: (FriendItem.User) -> Unit) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = pickedFriends.size

    /**
     * The holder's callback is the remove handler rather than removeFriendCallback itself, so the
     * list removal and the notification happen before the outer callback runs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickedFriendViewHolder = PickedFriendViewHolder(
        PickedFriendBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ),
        PickedFriendRemoveHandler(this),
    )

    override fun onBindViewHolder(holder: PickedFriendViewHolder, position: Int) {
        val user = pickedFriends[position]
        val binding = holder.binding
        // The placeholder attribute is chosen from the hash code of the user's uuid and shows
        // until the profile image loads.
        val profileImageResource = resolveProfileAttr(
            user.uuid.hashCode(),
            binding.root.context
        )
        ImageCache.defaultBuilder.with(holder.itemView.context)
            .load(user.profileImageUrl) {
                placeholder(profileImageResource.resourceId)
                targetView(binding.profileIv)
            }
        binding.pickedNicknameTv.text = user.nickname
        // The whole row, not a separate button, carries the click listener built from this holder
        // and user.
        binding.root.setOnClickListener(ItemClickListener(holder, user))
    }

}
