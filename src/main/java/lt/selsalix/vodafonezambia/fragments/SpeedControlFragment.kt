/*
 * Shows three data speed-control options as checkable loading buttons and keeps at most one of
 * them checked, matching the status the server reports. In onViewCreated every option is cleared.
 * Each time the fragment resumes it requests the current status and checks the matching button.
 * Tapping an unchecked option sends a change request, and the status in the reply redraws the
 * checks. On finish the scroll view slides down, and only then is a FragmentFinishedEvent posted.
 */
package lt.selsalix.vodafonezambia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlinx.android.synthetic.main.fragment_speed_control.*
import lt.selsalix.vodafonezambia.BaseFragment
import lt.selsalix.vodafonezambia.R
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent
import lt.selsalix.vodafonezambia.models.BaseModel
import lt.selsalix.vodafonezambia.models.SpeedControl
import lt.selsalix.vodafonezambia.models.SpeedControlRequest
import lt.selsalix.vodafonezambia.models.SpeedControlStatus
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils
import lt.selsalix.vodafonezambia.utils.TrackerUtils
import lt.selsalix.vodafonezambia.views.LoadingButton
import lt.selsalix.vodafonezambia.webservice.Api
import lt.selsalix.vodafonezambia.webservice.MyCallback
import org.greenrobot.eventbus.EventBus
import retrofit.client.Response

class SpeedControlFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        speedControlTitle.text = getString(R.string.menu_speed_control)

        // Starts with nothing checked, so no option appears selected before the server's status
        // arrives from the request made in onResume.
        selectSpeedControl(null)
        speedControlLessThan1.setOnClickListener {
            // Tapping the option that is already checked sends nothing, so only a change of status
            // produces a request.
            if (!(it as LoadingButton).isChecked) {
                setSpeedControl(SpeedControlRequest(SpeedControlStatus.LESS_THAN_1GB), it)
            }
        }

        speedControlLessThan4.setOnClickListener {
            if (!(it as LoadingButton).isChecked) {
                setSpeedControl(SpeedControlRequest(SpeedControlStatus.LESS_THAN_4GB), it)
            }
        }

        speedControlMoreThan4.setOnClickListener {
            if (!(it as LoadingButton).isChecked) {
                setSpeedControl(SpeedControlRequest(SpeedControlStatus.MORE_THAN_4GB), it)
            }
        }
    }

    /**
     * On success the checks are redrawn from t.data, the status the server returns, not from the
     * tapped button. The screen therefore shows what the server holds.
     */
    fun setSpeedControl(speedControl: SpeedControlRequest, loadingButton: LoadingButton) {
        Api.services.setSpeedControl(speedControl, object : MyCallback<BaseModel<SpeedControl>>(loadingButton) {
            override fun success(t: BaseModel<SpeedControl>, response: Response?) {
                super.success(t, response)
                // The reply can arrive after the screen was left and its view is gone.
                if (view == null) return

                selectSpeedControl(t.data)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Waits for the first layout pass so the scroll view has its size before it animates. The
        // listener removes itself, so the animation runs once for each resume.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view?.viewTreeObserver?.removeGlobalOnLayoutListener(this)
                animateUp()
            }

        })
        // The status is fetched again on every resume. The same null-view guard as in
        // setSpeedControl keeps a late reply from touching views that have been destroyed.
        Api.services.getSpeedControl(object : MyCallback<BaseModel<SpeedControl>>() {
            override fun success(speedControlBaseModel: BaseModel<SpeedControl>, response: Response) {
                super.success(speedControlBaseModel, response)
                if (view == null) return

                selectSpeedControl(speedControlBaseModel.data)
            }
        })
    }

    /**
     * Clears all three buttons, then checks at most one. A null model or a null current value
     * leaves all of them unchecked. For example, current MORE_THAN_4GB leaves only
     * speedControlMoreThan4 checked.
     */
    private fun selectSpeedControl(speedControl: SpeedControl?) {
        speedControlLessThan1.isChecked = false
        speedControlLessThan4.isChecked = false
        speedControlMoreThan4.isChecked = false

        if (speedControl?.current != null) {
            when (speedControl.current) {
                SpeedControlStatus.LESS_THAN_1GB -> speedControlLessThan1.isChecked = true
                SpeedControlStatus.LESS_THAN_4GB -> speedControlLessThan4.isChecked = true
                SpeedControlStatus.MORE_THAN_4GB -> speedControlMoreThan4.isChecked = true
            }
        }
    }

    override fun onFragmentFinish(newFragment: BaseFragment?) {
        animateDown(newFragment)
    }

    private fun animateUp() {
        CustomAnimationUtils.animateUp(activity, speedControlScrollView, 200)
    }

    private fun animateDown(newFragment: BaseFragment?) {
        // The event is posted from the animation's end callback, so the next fragment is announced
        // only after the scroll view has slid away.
        CustomAnimationUtils.animateDown(activity, speedControlScrollView, 0, Runnable { EventBus.getDefault().post(FragmentFinishedEvent(newFragment)) })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_speed_control
    }

    override fun getFragmentWeight(): Weights {
        return Weights.SECOND
    }

    override fun getTrackScreenName(): String {
        return TrackerUtils.FRAGMENT_SPEED_CONTROL
    }
}
