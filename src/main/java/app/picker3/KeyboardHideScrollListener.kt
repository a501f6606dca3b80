/*
 * On every scroll state change, clears focus from the search bar's text field and hides the
 * keyboard. When the fragment has no search bar, nothing happens.
 */
package app.picker3

import androidx.recyclerview.widget.RecyclerView
import app.picker2.KeyboardUtil

/**
 * 스크롤 시 검색 입력 포커스 해제 + 키보드 숨기기
 */
class KeyboardHideScrollListener(val fragment: ChatListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        fragment.searchBar?.let {
            it.editText?.clearFocus()
            KeyboardUtil.hideKeyboard(fragment.requireContext(), it.editText)
        }
    }
}
