/*
 * Shows an invite-friends screen with four text lines, each with a bold highlight, and a button
 * that opens a link from resources in whatever app handles it. The entrance and exit animations of
 * the scroll view are handed to CustomAnimationUtils. The entrance runs once per resume, after
 * layout. The exit passes a lambda that posts a FragmentFinishedEvent on the default EventBus.
 */
package lt.selsalix.vodafonezambia.fragments

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ScrollView
import android.widget.TextView

import lt.selsalix.vodafonezambia.BaseFragment
import lt.selsalix.vodafonezambia.R
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils
import lt.selsalix.vodafonezambia.utils.TrackerUtils
import lt.selsalix.vodafonezambia.utils.addSpan
import lt.selsalix.vodafonezambia.views.LoadingButton

import org.greenrobot.eventbus.EventBus

class InviteFriendsFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ACTION_VIEW with the parsed link lets the system choose the app. startActivity throws
        // ActivityNotFoundException if no app can handle it.
        getView()!!.findViewById<LoadingButton>(R.id.inviteFriendsButton).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(getString(R.string.inviteFriends_link))
            startActivity(intent) }

        // One bold span object is shared by all four lines. Each line pairs its full string with
        // the substring to emphasize, and the result of addSpan replaces the TextView's text.
        val boldSpan = StyleSpan(Typeface.BOLD)

        var text = getString(R.string.inviteFriends_line1)
        var hightlight = getString(R.string.inviteFriends_line1_hightligh)
        getView()!!.findViewById<TextView>(R.id.inviteFriendsLine1).text =
            text.addSpan(hightlight, boldSpan)

        text = getString(R.string.inviteFriends_line2)
        hightlight = getString(R.string.inviteFriends_line2_hightligh)
        getView()!!.findViewById<TextView>(R.id.inviteFriendsLine2).text =
            text.addSpan(hightlight, boldSpan)

        text = getString(R.string.inviteFriends_line3)
        hightlight = getString(R.string.inviteFriends_line3_hightligh)
        getView()!!.findViewById<TextView>(R.id.inviteFriendsLine3).text =
            text.addSpan(hightlight, boldSpan)

        text = getString(R.string.inviteFriends_line4)
        hightlight = getString(R.string.inviteFriends_line4_hightligh)
        getView()!!.findViewById<TextView>(R.id.inviteFriendsLine4).text =
            text.addSpan(hightlight, boldSpan)
    }

    override fun onResume() {
        super.onResume()

        // The listener removes itself, so animateUp runs on the first layout pass after each
        // resume and not on later ones.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view?.viewTreeObserver?.removeGlobalOnLayoutListener(this)

                animateUp()
            }
        })
    }

    /**
     * Finishing waits for the exit animation instead of happening at once.
     */
    override fun onFragmentFinish(newFragment: BaseFragment?) {
        animateDown(newFragment)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invite_friends
    }

    override fun getFragmentWeight(): BaseFragment.Weights {
        return BaseFragment.Weights.SECOND
    }

    override fun getTrackScreenName(): String {
        return TrackerUtils.FRAGMENT_INVITE_FRIENDS
    }

    private fun animateUp() {
        CustomAnimationUtils.animateUp(
            activity,
            getView()!!.findViewById<ScrollView>(R.id.inviteFriendsScrollView),
            200
        )
    }

    /**
     * The trailing lambda is the only place this fragment posts FragmentFinishedEvent, which
     * carries the next fragment.
     */
    private fun animateDown(newFragment: BaseFragment?) {
        CustomAnimationUtils.animateDown(
            activity,
            getView()!!.findViewById<ScrollView>(R.id.inviteFriendsScrollView),
            0
        ) {
            EventBus.getDefault().post(FragmentFinishedEvent(newFragment))
        }
    }

}
