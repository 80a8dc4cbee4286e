/*
 * Offers a menu of usage-history categories. Each button opens a UsageHistoryFragment with its
 * category already set, and cancel removes this fragment. In the GHANA build flavor, onCreateView
 * switches straight to a UsageHistoryFragment with no category chosen. On resume the title and
 * buttons start one screen height below and slide up in a staggered order. On finish they slide
 * back out in reverse, and a FragmentFinishedEvent is posted once the last of them has moved.
 */
package lt.selsalix.vodafonezambia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.fragment_usage_choose.*
import lt.selsalix.vodafonezambia.BaseFragment
import lt.selsalix.vodafonezambia.BuildConfig
import lt.selsalix.vodafonezambia.R
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent
import lt.selsalix.vodafonezambia.models.Categories
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils
import lt.selsalix.vodafonezambia.utils.Flavors
import lt.selsalix.vodafonezambia.utils.TrackerUtils
import org.greenrobot.eventbus.EventBus

class UsageChooseFragment : BaseFragment() {

    init {
        // Set in the initializer, so the flag is already in place before any lifecycle callback
        // runs.
        isRootThirdFragment = true
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // The upper-cased BuildConfig.FLAVOR must match a Flavors constant name, or valueOf throws
        // IllegalArgumentException. For example, "ghana" becomes GHANA and triggers the switch,
        // while any other matching flavor falls through and shows this menu.
        when (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            Flavors.GHANA -> changeFragment(UsageHistoryFragment())
        }
        return v
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        usageChooseVoice.setOnClickListener { showUsageHistory(Categories.VOICE) }
        // The VOICESMS button keeps its listener but is hidden, so it cannot be tapped while GONE.
        usageChooseVoiceSms.visibility = View.GONE
        usageChooseVoiceSms.setOnClickListener { showUsageHistory(Categories.VOICESMS) }
        usageChooseData.setOnClickListener { showUsageHistory(Categories.DATA) }
        usageChooseSms.setOnClickListener { showUsageHistory(Categories.SMS) }
        usageChooseCancel.setOnClickListener { removeFragment()}
    }

    private fun showUsageHistory(category: Categories) {
        val usageHistoryFragment = UsageHistoryFragment()
        // The category is assigned before changeFragment, so the new fragment has it before it is
        // shown.
        usageHistoryFragment.category = category
        changeFragment(usageHistoryFragment)
    }

    override fun onResume() {
        super.onResume()
        animateUp()
    }

    override fun getTrackScreenName(): String {
        return TrackerUtils.FRAGMENT_USAGE_CHOOSE
    }

    private fun animateUp() {
        // One full screen height in pixels, used as the off-screen starting offset.
        val pixelsOffScreen = CustomAnimationUtils.getAmountOfScreen(activity, 1f, true)

        usageChooseTitle.translationY = pixelsOffScreen.toFloat()
        usageChooseVoice.translationY = pixelsOffScreen.toFloat()
        usageChooseSms.translationY = pixelsOffScreen.toFloat()
        usageChooseData.translationY = pixelsOffScreen.toFloat()
        usageChooseVoiceSms.translationY = pixelsOffScreen.toFloat()
        usageChooseCancel.translationY = pixelsOffScreen.toFloat()

        // Start delays of 0, 100, 200, 300 and 500 ms, each with a 500 ms duration, make the items
        // arrive top to bottom. The cancel button settles last, at 1000 ms.
        usageChooseTitle.animate().translationY(0f).setDuration(500).setStartDelay(0).start()
        usageChooseVoice.animate().translationY(0f).setDuration(500).setStartDelay(100).start()
        usageChooseSms.animate().translationY(0f).setDuration(500).setStartDelay(200).start()
        usageChooseData.animate().translationY(0f).setDuration(500).setStartDelay(300).start()
        usageChooseCancel.animate().translationY(0f).setDuration(500).setStartDelay(500).start()
    }

    private fun animateDown(newFragment: BaseFragment?) {
        val pixelsOffScreen = CustomAnimationUtils.getAmountOfScreen(activity, 1f, true)

        // The delays run in reverse order. Cancel leaves at 0 ms and the title starts at 500 ms,
        // ending at 1000 ms, after voice ends at 900 ms. Placing the end action on the title
        // therefore fires the event only after every animated view has left.
        usageChooseTitle.animate().translationY(pixelsOffScreen.toFloat()).setDuration(500).setStartDelay(500).withEndAction(Runnable { EventBus.getDefault().post(FragmentFinishedEvent(newFragment)) }).start()
        usageChooseVoice.animate().translationY(pixelsOffScreen.toFloat()).setDuration(500).setStartDelay(400).start()
        usageChooseSms.animate().translationY(pixelsOffScreen.toFloat()).setDuration(500).setStartDelay(300).start()
        usageChooseData.animate().translationY(pixelsOffScreen.toFloat()).setDuration(500).setStartDelay(200).start()
        usageChooseCancel.animate().translationY(pixelsOffScreen.toFloat()).setDuration(500).setStartDelay(0).start()
    }

    /**
     * Replaces the immediate finish with the exit animation. The event is posted from the title's
     * end action in animateDown.
     */
    override fun onFragmentFinish(newFragment: BaseFragment?) {
        animateDown(newFragment)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_usage_choose
    }

    override fun getFragmentWeight(): Weights {
        return Weights.THIRD
    }
}
