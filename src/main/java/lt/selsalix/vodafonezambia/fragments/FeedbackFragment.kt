/*
 * Feedback menu screen with three options and a cancel button. It renders the labels from
 * HTML-styled strings and wires the option clicks: a rating fragment, a plain-text share of the
 * app's store link, and an external survey page in the browser. On each resume a one-shot layout
 * listener slides six views up from off screen in a staggered sequence. When the base class asks
 * it to finish, animateDown slides them back in reverse order. Only after the last animation ends
 * does it post FragmentFinishedEvent with the next fragment on EventBus.
 */
package lt.selsalix.vodafonezambia.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import lt.selsalix.vodafonezambia.BaseFragment
import lt.selsalix.vodafonezambia.BuildConfig
import lt.selsalix.vodafonezambia.R
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils
import lt.selsalix.vodafonezambia.utils.TrackerUtils
import org.greenrobot.eventbus.EventBus

class FeedbackFragment : BaseFragment() {
    /**
     * Kept from onCreateView so onResume can attach its layout listener.
     */
    private var rootView: View? = null

    override fun getFragmentWeight(): Weights {
        return Weights.SECOND
    }

    override fun getTrackScreenName(): String {
        return TrackerUtils.FRAGMENT_PROFILE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feedback
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Html.fromHtml turns markup inside the string resources into styled text, so the labels
        // can show formatting.
        this.view!!.findViewById<TextView>(R.id.feedbackGiveUsLabel).text =
            Html.fromHtml(getString(R.string.feedback_us))
        this.view!!.findViewById<TextView>(R.id.feedbackRateAppLabel).text =
            Html.fromHtml(getString(R.string.feedback_rateApp))
        this.view!!.findViewById<TextView>(R.id.feedbackShareAppLabel).text =
            Html.fromHtml(getString(R.string.feedback_shareApp))

        this.view!!.findViewById<RelativeLayout>(R.id.feedbackGiveUs).setOnClickListener {
            changeFragment(FeedbackRateUsFragment())
        }
        this.view!!.findViewById<RelativeLayout>(R.id.feedbackShareApp).setOnClickListener {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            // Built from the build's application id, so the shared link follows whatever package
            // id the build uses.
            val shareBody = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(sharingIntent)
        }
        this.view!!.findViewById<RelativeLayout>(R.id.feedbackRateApp).setOnClickListener {
            val rateIntent = Intent(Intent.ACTION_VIEW)
            // ACTION_VIEW with an https URI leaves the choice of app, usually a browser, to the
            // system.
            rateIntent.data = Uri.parse("https://feedback.example/app/datacollection/datacollection/dynaSurvey.jsp?p=SURVEY_TOKEN&id=SURVEY_ID&peid=SURVEY_PARTNER&collectorType=LINK")
            startActivity(rateIntent)
        }
        this.view!!.findViewById<TextView>(R.id.feedbackCancel).setOnClickListener {
            removeFragment()
        }
    }

    /**
     * This runs on every resume, so the entry animation replays each time the fragment returns to
     * the foreground after its next layout pass.
     */
    override fun onResume() {
        super.onResume()
        // Start the entry animation once, after the first layout pass
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first keeps later layout passes from restarting the
                // animation.
                rootView?.viewTreeObserver?.removeGlobalOnLayoutListener(this)
                animateUp()
            }
        })
    }

    /**
     * Finishing is deferred: the next fragment is handed on only through the event posted at the
     * end of animateDown.
     */
    override fun onFragmentFinish(newFragment: BaseFragment?) {
        animateDown(newFragment)
    }

    /**
     * Each view is first moved off screen so the animation has somewhere to rise from. Without
     * that step it would animate from 0 to 0. Delays step by 200 ms with 500 ms durations, so the
     * title settles at 500 ms and cancel at 1500 ms.
     */
    private fun animateUp() {
        val pixelsOffScreen = CustomAnimationUtils.getAmountOfScreen(activity, 1f, true)
        view!!.findViewById<TextView>(R.id.feedbackTitle).translationY = pixelsOffScreen.toFloat()
        view!!.findViewById<TextView>(R.id.feedbackSubtitle).translationY = pixelsOffScreen.toFloat()
        view!!.findViewById<RelativeLayout>(R.id.feedbackGiveUs).translationY = pixelsOffScreen.toFloat()
        view!!.findViewById<RelativeLayout>(R.id.feedbackRateApp).translationY = pixelsOffScreen.toFloat()
        view!!.findViewById<RelativeLayout>(R.id.feedbackShareApp).translationY = pixelsOffScreen.toFloat()
        view!!.findViewById<TextView>(R.id.feedbackCancel).translationY = pixelsOffScreen.toFloat()
        view!!.findViewById<TextView>(R.id.feedbackTitle).animate().translationY(0f).setDuration(500).setStartDelay(0).start()
        view!!.findViewById<TextView>(R.id.feedbackSubtitle).animate().translationY(0f).setDuration(500).setStartDelay(200).start()
        view!!.findViewById<RelativeLayout>(R.id.feedbackGiveUs).animate().translationY(0f).setDuration(500).setStartDelay(400).start()
        view!!.findViewById<RelativeLayout>(R.id.feedbackRateApp).animate().translationY(0f).setDuration(500).setStartDelay(600).start()
        view!!.findViewById<RelativeLayout>(R.id.feedbackShareApp).animate().translationY(0f).setDuration(500).setStartDelay(800).start()
        view!!.findViewById<TextView>(R.id.feedbackCancel).animate().translationY(0f).setDuration(500).setStartDelay(1000).start()
    }

    /**
     * Delays are reversed, so cancel leaves first and the title starts last at 1000 ms and ends at
     * 1500 ms. Every other view has finished by 1300 ms, so the title's end action posts the event
     * only after all six are off screen. If the delays change, the end action must stay on
     * whichever animation ends last.
     */
    private fun animateDown(newFragment: BaseFragment?) {
        val pixelsOffScreen = CustomAnimationUtils.getAmountOfScreen(activity, 1f, true)
        view!!.findViewById<TextView>(R.id.feedbackTitle).animate().translationY(pixelsOffScreen.toFloat()).setDuration(500).setStartDelay(1000).withEndAction { EventBus.getDefault().post(FragmentFinishedEvent(newFragment)) }.start()
        view!!.findViewById<TextView>(R.id.feedbackSubtitle).animate().translationY(pixelsOffScreen.toFloat()).setDuration(500).setStartDelay(800).start()
        view!!.findViewById<RelativeLayout>(R.id.feedbackGiveUs).animate().translationY(pixelsOffScreen.toFloat()).setDuration(500).setStartDelay(600).start()
        view!!.findViewById<RelativeLayout>(R.id.feedbackRateApp).animate().translationY(pixelsOffScreen.toFloat()).setDuration(500).setStartDelay(400).start()
        view!!.findViewById<RelativeLayout>(R.id.feedbackShareApp).animate().translationY(pixelsOffScreen.toFloat()).setDuration(500).setStartDelay(200).start()
        view!!.findViewById<TextView>(R.id.feedbackCancel).animate().translationY(pixelsOffScreen.toFloat()).setDuration(500).setStartDelay(0).start()
    }
}
