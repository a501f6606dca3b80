package app.picker2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtil {
    /** Hides the soft keyboard shown for [view]'s window; a null view does nothing. */
    @JvmStatic
    fun hideKeyboard(context: Context, view: View?) {
        if (view == null) return
        // A missing service gives null here, and then nothing happens.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
