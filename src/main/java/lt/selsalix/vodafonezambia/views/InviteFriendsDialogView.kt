/*
 * Dialog content view with proceed and cancel buttons. Construction inflates the layout and wires
 * each button to forward its click to the matching listener. The listener is read at click time,
 * so the setters may be called after construction, and null turns the forwarding off.
 */
package lt.selsalix.vodafonezambia.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import lt.selsalix.vodafonezambia.R

class InviteFriendsDialogView @JvmOverloads constructor(context: Context) : LinearLayout(context) {
    /**
     * Stays null until set; a click with no listener does nothing.
     */
    private var onProceedClickListener: View.OnClickListener? = null
    private var onCancelClickListener: View.OnClickListener? = null

    init {
        this.init()
    }

    private fun init() {
        View.inflate(context, R.layout.view_invite_friends_dialog, this)

        findViewById<LoadingButton>(R.id.inviteFriendsDialogProceed).setOnClickListener {
            onProceedClickListener?.onClick(it)
        }

        findViewById<LoadingButton>(R.id.inviteFriendsDialogCancel).setOnClickListener {
            onCancelClickListener?.onClick(it)
        }
    }

    fun getOnProceedClickListener(): View.OnClickListener? {
        return onProceedClickListener
    }

    fun setOnProceedClickListener(onProceedClickListener: View.OnClickListener?) {
        this.onProceedClickListener = onProceedClickListener
    }

    fun getOnCancelClickListener(): View.OnClickListener? {
        return onCancelClickListener
    }

    fun setOnCancelClickListener(onCancelClickListener: View.OnClickListener?) {
        this.onCancelClickListener = onCancelClickListener
    }
}
