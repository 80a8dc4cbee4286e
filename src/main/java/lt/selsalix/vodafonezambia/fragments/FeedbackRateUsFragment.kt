/*
 * Shows a rate-us form with a five-star bar and a comment box, fills it in from feedback fetched
 * from the server, and posts the user's rating and comment. The rating in the server's reply
 * decides what happens next. Ratings of 1 or 2 open the help screen, 3 just closes the form, and 4
 * or 5 show a prompt before closing. On each resume the form's views slide up from below one after
 * another. When the fragment is finished they slide back down, and then a FragmentFinishedEvent is
 * posted on the default EventBus.
 */
package lt.selsalix.vodafonezambia.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.crashlytics.android.Crashlytics
import com.selsalix.ridesharerewrite.ui.view.CustomRatingBar

import lt.selsalix.vodafonezambia.BaseFragment
import lt.selsalix.vodafonezambia.R
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent
import lt.selsalix.vodafonezambia.models.BaseModel
import lt.selsalix.vodafonezambia.models.PostFeedbackBody
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils
import lt.selsalix.vodafonezambia.utils.TrackerUtils
import lt.selsalix.vodafonezambia.views.LoadingButton
import lt.selsalix.vodafonezambia.webservice.Api
import lt.selsalix.vodafonezambia.webservice.MyCallback

import org.greenrobot.eventbus.EventBus

import retrofit.client.Response

class FeedbackRateUsFragment : BaseFragment() {

    /**
     * Set in onCreateView so that onResume can reach the view tree observer; it is null until the
     * view has been created.
     */
    private var rootView: View? = null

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

        // Cancel leaves the form without sending anything.
        getView()!!.findViewById<TextView>(R.id.feedbackUsCancel).setOnClickListener {
            removeFragment()
        }

        // The body carries the comment text and the selected star count as a string, so three
        // stars gives "3".
        getView()!!.findViewById<LoadingButton>(R.id.feedbackUsSubmit).setOnClickListener {
            val body = PostFeedbackBody(
                getView()!!.findViewById<EditText>(R.id.feedbackUsComment).text.toString(),
                getView()!!.findViewById<CustomRatingBar>(R.id.feedbackUsRatingBar).selectedStars.toString()
            )

            // The submit button is passed to the callback. After a successful reply, routing uses
            // the rating in the server's returned data, not the value on the local bar.
            Api.services.postFeedback(body,
                object : MyCallback<BaseModel<PostFeedbackBody>>(getView()!!.findViewById<LoadingButton>(R.id.feedbackUsSubmit)) {
                    override fun success(t: BaseModel<PostFeedbackBody>, response: Response?) {
                        super.success(t, response)

                        onFeedback(t.data)
                    }
                })
        }

        // Each star count from 1 to 5 shows its own caption. Any other value leaves the current
        // caption as it is.
        getView()!!.findViewById<CustomRatingBar>(R.id.feedbackUsRatingBar)
            .onStarsSelectedListener = { stars ->
                when (stars) {
                    1 ->
                        getView()!!.findViewById<TextView>(R.id.feedbackUsRatingText)
                            .setText(R.string.feedback_ratingComment_1)
                    2 ->
                        getView()!!.findViewById<TextView>(R.id.feedbackUsRatingText)
                            .setText(R.string.feedback_ratingComment_2)
                    3 ->
                        getView()!!.findViewById<TextView>(R.id.feedbackUsRatingText)
                            .setText(R.string.feedback_ratingComment_3)
                    4 ->
                        getView()!!.findViewById<TextView>(R.id.feedbackUsRatingText)
                            .setText(R.string.feedback_ratingComment_4)
                    5 ->
                        getView()!!.findViewById<TextView>(R.id.feedbackUsRatingText)
                            .setText(R.string.feedback_ratingComment_5)
                }
            }
        // Fetched each time the view is created, so the form starts with the feedback the user
        // sent before.
        Api.services.getFeedback(
            object : MyCallback<BaseModel<PostFeedbackBody>>() {
                override fun success(t: BaseModel<PostFeedbackBody>, response: Response?) {
                    super.success(t, response)

                    // A null rating hitting !! or a rating that is not a number is logged to
                    // Crashlytics and not thrown. The comment is set first, so it stays filled
                    // even when setting the stars fails.
                    try {
                        getView()!!.findViewById<EditText>(R.id.feedbackUsComment)
                            .setText(t.data.comment)
                        getView()!!.findViewById<CustomRatingBar>(R.id.feedbackUsRatingBar)
                            .selectStars(t.data.rating!!.toInt())
                    } catch (exception: Exception) {
                        Crashlytics.logException(exception)
                    }
                }
            })
    }

    /**
     * Routes by the parsed rating: 1 or 2 opens HelpFragment, 3 removes this fragment, and 4 or 5
     * shows the store prompt. A number outside 1 to 5 does nothing. A value that cannot be parsed
     * is logged instead of thrown.
     */
    fun onFeedback(feedback: PostFeedbackBody) {
        try {
            val rating = Integer.valueOf(feedback.rating)

            when {
                rating == 1 || rating == 2 -> changeFragment(HelpFragment())
                rating == 3 -> removeFragment()
                rating == 4 || rating == 5 -> showRateOnPlayStoreDialog()
            }
        } catch (exception: Exception) {
            Crashlytics.logException(exception)
        }
    }

    private fun showRateOnPlayStoreDialog() {
        val adb = AlertDialog.Builder(context)
        adb.setTitle("Enjoying My Vodafone?")
        adb.setMessage("If so, rate this app on Play Store so we can keep the updates coming")
        adb.setPositiveButton("Yes, rate it!") { dialog, which -> }
        adb.setNegativeButton("No") { dialog, which -> }
        val ad = adb.create()

        // The dialog's buttons close it, and closing it in any way removes the fragment. So a
        // rating of 4 or 5 also ends with the form gone, after the prompt.
        ad.setOnDismissListener { removeFragment() }
        ad.show()
    }

    override fun onResume() {
        super.onResume()

        // The listener removes itself on its first call. That way animateUp runs once per resume,
        // after a layout pass has placed the views.
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rootView?.viewTreeObserver?.removeGlobalOnLayoutListener(this)

                animateUp()
            }
        })
    }

    /**
     * Plays the exit animation instead of finishing at once. The event that completes the exit is
     * posted from animateDown.
     */
    override fun onFragmentFinish(newFragment: BaseFragment?) {
        animateDown(newFragment)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feedback_rate_us
    }

    override fun getFragmentWeight(): BaseFragment.Weights {
        return BaseFragment.Weights.THIRD
    }

    override fun getTrackScreenName(): String {
        return TrackerUtils.FRAGMENT_PROFILE
    }


    /**
     * Moves the five views down by the amount returned for the full screen, then slides each back
     * to 0 over 500 ms. The starts are 200 ms apart from top to bottom: the title at 0 ms and
     * cancel at 800 ms, so the whole entrance takes 1300 ms.
     */
    private fun animateUp() {
        val amountToMoveDown = CustomAnimationUtils.getAmountOfScreen(activity, 1f, true)

        getView()!!.findViewById<TextView>(R.id.feedbackUsTitle).translationY =
            amountToMoveDown.toFloat()
        getView()!!.findViewById<TextView>(R.id.feedbackUsSubtitle).translationY =
            amountToMoveDown.toFloat()
        getView()!!.findViewById<LinearLayout>(R.id.feedbackUsCommentBlock).translationY =
            amountToMoveDown.toFloat()
        getView()!!.findViewById<LoadingButton>(R.id.feedbackUsSubmit).translationY =
            amountToMoveDown.toFloat()
        getView()!!.findViewById<TextView>(R.id.feedbackUsCancel).translationY =
            amountToMoveDown.toFloat()

        getView()!!.findViewById<TextView>(R.id.feedbackUsTitle).animate().translationY(0f)
            .setDuration(500).setStartDelay(0).start()
        getView()!!.findViewById<TextView>(R.id.feedbackUsSubtitle).animate().translationY(0f)
            .setDuration(500).setStartDelay(200).start()
        getView()!!.findViewById<LinearLayout>(R.id.feedbackUsCommentBlock).animate()
            .translationY(0f).setDuration(500).setStartDelay(400).start()
        getView()!!.findViewById<LoadingButton>(R.id.feedbackUsSubmit).animate().translationY(0f)
            .setDuration(500).setStartDelay(600).start()
        getView()!!.findViewById<TextView>(R.id.feedbackUsCancel).animate().translationY(0f)
            .setDuration(500).setStartDelay(800).start()
    }

    /**
     * Mirror of animateUp: cancel moves first and the title last, with an 800 ms delay. Only the
     * title's animation has an end action. It posts FragmentFinishedEvent at about 1300 ms, after
     * every view has started and finished moving.
     */
    private fun animateDown(newFragment: BaseFragment?) {
        val amountToMoveDown = CustomAnimationUtils.getAmountOfScreen(activity, 1f, true)

        getView()!!.findViewById<TextView>(R.id.feedbackUsTitle).animate()
            .translationY(amountToMoveDown.toFloat()).setDuration(500)
            .setStartDelay(800).withEndAction({
                EventBus.getDefault().post(FragmentFinishedEvent(newFragment))

            }).start()
        getView()!!.findViewById<TextView>(R.id.feedbackUsSubtitle).animate()
            .translationY(amountToMoveDown.toFloat()).setDuration(500)
            .setStartDelay(600).start()
        getView()!!.findViewById<LinearLayout>(R.id.feedbackUsCommentBlock).animate()
            .translationY(amountToMoveDown.toFloat())
            .setDuration(500).setStartDelay(400).start()
        getView()!!.findViewById<LoadingButton>(R.id.feedbackUsSubmit).animate()
            .translationY(amountToMoveDown.toFloat())
            .setDuration(500).setStartDelay(200).start()
        getView()!!.findViewById<TextView>(R.id.feedbackUsCancel).animate()
            .translationY(amountToMoveDown.toFloat())
            .setDuration(500).setStartDelay(0).start()
    }

}
