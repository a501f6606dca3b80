/*
 * Wraps inflated layouts in small classes whose properties are the views, each looked up by id
 * once at construction. Layouts that share a titleBar reuse TitleBinding for it. The companion
 * inflate functions inflate a named layout and wrap its root. A non-null property whose id is
 * missing from the layout makes construction throw, so ids and layouts have to match.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.picker2.KeyboardUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.kakao.sdk.partner.friend.view.EmptyMessageView
import com.kakao.sdk.v2.partner.friend.R

/**
 * View bindings written by hand over the layouts of the same names.
 */
class TitleBinding(val root: View) {
    /**
     * JvmField exposes these as plain fields to Java callers, without getters.
     */
    @JvmField val cancelBtn: Button = root.findViewById(R.id.cancelBtn)
    @JvmField val pickedCountTv: TextView = root.findViewById(R.id.pickedCountTv)
    @JvmField val doneBtn: Button = root.findViewById(R.id.doneBtn)
}

/**
 * The picked strip above the friend list.
 */
class PickedListBinding(@JvmField val pickedContainer: View) {
    @JvmField val recyclerView: RecyclerView = pickedContainer.findViewById(R.id.pickedRecyclerView)
}

/**
 * Keeps the friend list's scroll listener, which hides the keyboard while the list scrolls.
 */
class ScrollListenerHolder {
    /**
     * Fires on every scroll-state change, including the stop, so any scroll hides the keyboard.
     * Keeping one instance lets the same listener be removed later.
     */
    val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            KeyboardUtil.hideKeyboard(recyclerView.context, recyclerView)
        }
    }
}

class FriendListBinding(val root: View) {
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    /**
     * Each binding gets its own holder, and so its own listener.
     */
    @JvmField val scrollListenerHolder = ScrollListenerHolder()
    val titleBar = TitleBinding(root.findViewById(R.id.titleBar))
    val pickedList = PickedListBinding(root.findViewById(R.id.pickedContainer))
    val searchBar: TextInputLayout = root.findViewById(R.id.searchBar)
    val searchBtn: Button = root.findViewById(R.id.searchBtn)
    val clearBtn: Button = root.findViewById(R.id.clearBtn)
    val emptyView: TextView = root.findViewById(R.id.emptyView)

    companion object {
        // With attachToParent false the root comes back unattached, which is how a fragment's
        // onCreateView has to return it.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FriendListBinding(inflater.inflate(R.layout.friend_list, parent, attachToParent))
    }
}

class ChatListBinding(val root: View) {
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val emptyChatView: EmptyMessageView = root.findViewById(R.id.emptyChatView)
    val titleBar = TitleBinding(root.findViewById(R.id.titleBar))
    val searchBar: TextInputLayout = root.findViewById(R.id.searchBar)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ChatListBinding(inflater.inflate(R.layout.chat_list, parent, attachToParent))
    }
}

/**
 * Keeps no root, only the three views found under it.
 */
class ToolbarBinding(root: View) {
    @JvmField val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    @JvmField val firstTabTv: TextView = root.findViewById(R.id.firstTabTv)
    @JvmField val secondTabTv: TextView = root.findViewById(R.id.secondTabTv)
}

class TabControllerBinding(val root: View) {
    val titleLayout = TitleBinding(root.findViewById(R.id.titleBar))
    /**
     * Given the whole root, so the tab views are searched for through the full tab_controller
     * layout.
     */
    val toolbar = ToolbarBinding(root)
    val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            TabControllerBinding(inflater.inflate(R.layout.tab_controller, parent, attachToParent))
    }
}
