/*
 * Opens one of three pickers from the parameters in the shared PickerSession and reports a result
 * code and bundle through that session's receiver. onCreate reads the session and picks the tab,
 * friend or chat params, in that priority. It applies their look and orientation and puts the
 * matching fragment on screen. The fragments report back through sendResult or finishWithError,
 * and the session's finished flag lets only the first of these calls be delivered. A destroy that
 * ends the picker clears the friend picker manager's shared instance.
 */
package app.picker3

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.picker.FriendPickerManager
import app.picker2.toViewSettingParams
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.partner.friend.model.PickerFriendRequestParams
import com.kakao.sdk.partner.friend.model.PickerOrientation
import com.kakao.sdk.partner.friend.model.PickerTabRequestParams
import com.kakao.sdk.partner.friend.model.ViewAppearance
import picker.PickerSession

/**
 * Hosts the picker that the session's params ask for (the two tabs, the friend list or the chat
 * list) and sends its result, or its error, once through the session's resultReceiver.
 */
class PickerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val session = PickerSession.getInstance()
        val params: Parcelable? = session.tabParams ?: session.friendParams ?: session.chatParams
        // Options already in the session win; otherwise they are derived from the params and
        // stored back, so later readers of the session see the same options.
        val options = session.options ?: params?.toViewSettingParams()?.also { session.options = it }
        // Night mode and orientation are set before super.onCreate, so they take effect as the
        // activity is first created.
        delegate.localNightMode = when (options?.appearance) {
            ViewAppearance.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            ViewAppearance.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        requestedOrientation = when (options?.orientation) {
            PickerOrientation.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            PickerOrientation.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        // super.onCreate runs before the missing-params check because Android requires every
        // onCreate to call it, even one that finishes at once.
        super.onCreate(savedInstanceState)
        if (params == null) {
            finishWithError(IllegalStateException("No picker params in the session."))
            return
        }
        // Only on a first creation: after a recreation the fragment manager restores the fragment
        // it already holds, and replacing here would build a second one.
        if (savedInstanceState == null) {
            val fragment = when (params) {
                is PickerTabRequestParams -> FriendTabController()
                is PickerFriendRequestParams -> FriendListFragment()
                else -> ChatListFragment()
            }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    fun sendResult(resultCode: Int, data: Bundle) {
        val session = PickerSession.getInstance()
        // A second call, for example a back press after Done, still finishes the activity but
        // sends nothing.
        if (!session.finished) {
            session.finished = true
            session.resultReceiver?.send(resultCode, data)
        }
        finish()
    }

    fun finishWithError(error: Throwable) =
        sendResult(RESULT_ERROR, Bundle().apply { putSerializable(KEY_ERROR, error) })

    /**
     * Back does not just pop a fragment; it ends the whole picker as a cancel.
     */
    override fun onBackPressed() = finishWithError(ClientError(ClientErrorCause.Cancelled, "cancelled."))

    override fun onDestroy() {
        super.onDestroy()
        // A rotation destroys the activity without isFinishing, so the manager's instance survives
        // it and is cleared only when the picker really ends.
        if (isFinishing) FriendPickerManager.getInstance().clearInstance()
    }

    companion object {
        const val RESULT_SUCCESS = 1
        const val RESULT_ERROR = 2
        /** An ArrayList of SelectedUser: the friend picker's result. */
        const val KEY_SELECTED_USERS = "selected_users"
        /** The chat picker's result. */
        const val KEY_CHAT_ID = "chat_id"
        const val KEY_CHAT_TITLE = "chat_title"
        const val KEY_CHAT_MEMBER_COUNT = "chat_member_count"
        /** The Throwable that ended the picker; a cancel is ClientError Cancelled. */
        const val KEY_ERROR = "error"
    }
}
