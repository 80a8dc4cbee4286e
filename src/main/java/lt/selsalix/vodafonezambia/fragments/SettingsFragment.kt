/*
 * Shows and edits the user's settings: on view creation it fills localized labels, loads the
 * current Profile's contact, invoice and notification values into the widgets, wires listeners and
 * hides rows the build excludes. Paygo switches send an edit request as soon as they are toggled,
 * and the reply either keeps or reverts the switch. Contact and invoice choices are gathered only
 * in onPause into newSettings and sent once if they differ from the profile, which is saved on
 * success. onResume animates the layout up after its first layout pass, and finishing animates it
 * down before posting FragmentFinishedEvent.
 */
package lt.selsalix.vodafonezambia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView

import lt.selsalix.vodafonezambia.BaseFragment
import lt.selsalix.vodafonezambia.BuildConfig
import lt.selsalix.vodafonezambia.R
import lt.selsalix.vodafonezambia.VodafoneApp
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent
import lt.selsalix.vodafonezambia.event.UpdateDrawerEvent
import lt.selsalix.vodafonezambia.models.BaseModel
import lt.selsalix.vodafonezambia.models.MySettings
import lt.selsalix.vodafonezambia.models.PaygoSettingCode
import lt.selsalix.vodafonezambia.models.PaygoSettingsUpdate
import lt.selsalix.vodafonezambia.models.Profile
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils
import lt.selsalix.vodafonezambia.utils.LanguageUtils
import lt.selsalix.vodafonezambia.utils.PrefsUtils
import lt.selsalix.vodafonezambia.utils.Toaster
import lt.selsalix.vodafonezambia.utils.TrackerUtils
import lt.selsalix.vodafonezambia.views.VodafoneSwitch
import lt.selsalix.vodafonezambia.webservice.Api
import lt.selsalix.vodafonezambia.webservice.MyCallback

import org.greenrobot.eventbus.EventBus

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Fragment for settings.
 */
class SettingsFragment : BaseFragment() {

    /**
     * Kept from onCreateView so onResume can reach its ViewTreeObserver.
     */
    private var rootView: View? = null
    /**
     * Assigned in setValues during onViewCreated; saveSettings reads it in onPause, so that order
     * is required or the lateinit access throws.
     */
    lateinit private var currentProfile: Profile
    /**
     * One instance reused for every save: saveSettings overwrites its fields, sendSettings sends
     * it and, on success, stores it on the profile.
     */
    private val newSettings: MySettings = MySettings()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Labels are set before values and before setupSwitches, so since no listener is attached
        // yet, the initial setChecked calls cannot reach PrefsUtils or the paygo service.
        refreshViews()
        setValues()
        // The Runnable passed here reruns refreshViews, so every label is read again from string
        // resources.
        LanguageUtils.setupSpinner(
                context,
                this.view.findViewById<RelativeLayout>(R.id.settingLanguage),
                this.view.findViewById<Spinner>(R.id.settingLanguageSpinner),
                Runnable {
                    refreshViews()
                }
        )
        setupSwitches()
        hideSettingsRows()
    }

    // Shows only the rows whose indexes are listed in the build configuration
    private fun hideSettingsRows() {
        // Index of the last child row; each child of settingsLayout is treated as one row, matched
        // by position against the build list.
        val lastSetting = view.findViewById<LinearLayout>(R.id.settingsLayout).childCount - 1

        (0..lastSetting).forEach {
            // A row stays hidden unless its index appears in SETTING_ROWS_TO_SHOW, so an empty
            // list hides every row and duplicate entries change nothing. For example, with four
            // rows and a list of [0, 2], rows 0 and 2 are VISIBLE and rows 1 and 3 are GONE.
            var show = false

            (0..BuildConfig.SETTING_ROWS_TO_SHOW.size-1).forEach {
                index ->
                if (BuildConfig.SETTING_ROWS_TO_SHOW[index] == it)
                    show = true
            }

            view.findViewById<LinearLayout>(R.id.settingsLayout).getChildAt(it).visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    private fun setValues() {
        currentProfile = Profile.getCurrent(context)
        view.findViewById<VodafoneSwitch>(R.id.settingNotifications).setChecked(PrefsUtils.getNotificationsEnabled(context))
        // With no stored settings only the Manual invoice button is checked and the four contact
        // switches keep their layout state.
        if (currentProfile.settings != null) {
            view.findViewById<RadioButton>(R.id.settingInvoiceManual).isChecked = currentProfile.settings.invoice == MySettings.Invoice.MANUAL
            // Recurring is shown for any invoice value other than MANUAL, so the two buttons are
            // never both checked or both clear here.
            view.findViewById<RadioButton>(R.id.settingInvoiceRecurring).isChecked = currentProfile.settings.invoice != MySettings.Invoice.MANUAL

            view.findViewById<VodafoneSwitch>(R.id.settingSms).setChecked(currentProfile.settings.isContactSms)
            view.findViewById<VodafoneSwitch>(R.id.settingEmail).setChecked(currentProfile.settings.isContactEmail)
            view.findViewById<VodafoneSwitch>(R.id.settingCall).setChecked(currentProfile.settings.isContactCall)
            view.findViewById<VodafoneSwitch>(R.id.settingWeb).setChecked(currentProfile.settings.isContactWeb)
        } else {
            view.findViewById<RadioButton>(R.id.settingInvoiceManual).isChecked = true
        }
    }

    override fun onResume() {
        super.onResume()

        // The listener removes itself on its first call, so animateUp runs once per resume, after
        // the layout has been measured.
        rootView!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rootView!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                animateUp()
            }
        })
    }

    override fun getTrackScreenName(): String {
        return TrackerUtils.FRAGMENT_SETTINGS
    }

    private fun setupSwitches() {
        // The notifications switch only writes a local preference; unlike the paygo switches it
        // makes no network call.
        view.findViewById<VodafoneSwitch>(R.id.settingNotifications).findViewById<Switch>(R.id.vodafoneSwitchSwitch).setOnCheckedChangeListener { _, isChecked ->
            run {
                PrefsUtils.setNotificationsEnabled(activity, isChecked)
            }
        }

        // Setting a listener replaces the previous one on the same Switch, so the paygo callbacks
        // can call setupSwitches again to restore all four after muting one.
        view.findViewById<VodafoneSwitch>(R.id.settingPaygoData).findViewById<Switch>(R.id.vodafoneSwitchSwitch).setOnCheckedChangeListener { _, isChecked ->
            run {
                sendPaygoSettings(PaygoSettingsUpdate(PaygoSettingCode.DATA, isChecked))
            }
        }

        view.findViewById<VodafoneSwitch>(R.id.settingPaygoVoice).findViewById<Switch>(R.id.vodafoneSwitchSwitch).setOnCheckedChangeListener { _, isChecked ->
            run {
                sendPaygoSettings(PaygoSettingsUpdate(PaygoSettingCode.VOICE, isChecked))
            }
        }

        view.findViewById<VodafoneSwitch>(R.id.settingPaygoSms).findViewById<Switch>(R.id.vodafoneSwitchSwitch).setOnCheckedChangeListener { _, isChecked ->
            run {
                sendPaygoSettings(PaygoSettingsUpdate(PaygoSettingCode.SMS, isChecked))
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Settings are sent when the screen pauses rather than on each change, so contact and
        // invoice edits made on this screen go out together in one request.
        saveSettings()
    }

    private fun saveSettings() {
        newSettings.isContactCall = view.findViewById<VodafoneSwitch>(R.id.settingCall).isChecked()
        newSettings.isContactEmail = view.findViewById<VodafoneSwitch>(R.id.settingEmail).isChecked()
        newSettings.isContactSms = view.findViewById<VodafoneSwitch>(R.id.settingSms).isChecked()
        newSettings.isContactWeb = view.findViewById<VodafoneSwitch>(R.id.settingWeb).isChecked()
        // Any state other than Manual checked is saved as RECURRING.
        newSettings.invoice = if (view.findViewById<RadioButton>(R.id.settingInvoiceManual).isChecked) MySettings.Invoice.MANUAL else MySettings.Invoice.RECURRING

        // Uses MySettings equality; when the profile has no settings the comparison is against
        // null, so a request is always sent.
        if (newSettings != currentProfile.settings) {
            sendSettings()
        }
    }

    // Listeners are muted while the switch state is set programmatically, then restored
    private fun sendPaygoSettings(newSetting: PaygoSettingsUpdate) {
        // Success sets the switch to the requested value; failure sets it to the opposite, undoing
        // the user's toggle. For example, turning DATA on sends value true, and a failed reply
        // sets the switch back to false.
        val callback = object : MyCallback<BaseModel<PaygoSettingsUpdate>>() {
            override fun success(t: BaseModel<PaygoSettingsUpdate>, response: Response?) {
                super.success(t, response)
                // The reply can arrive after the screen was left and its view is gone.
                if (view == null) return

                when (newSetting.code) {
                    PaygoSettingCode.DATA -> {
                        view.findViewById<VodafoneSwitch>(R.id.settingPaygoData).findViewById<Switch>(R.id.vodafoneSwitchSwitch).setOnCheckedChangeListener { _, _ -> }
                        // Applied while the empty listener is in place, so this state change does
                        // not send a second request.
                        view.findViewById<VodafoneSwitch>(R.id.settingPaygoData).setChecked(newSetting.value)
                    }

                    PaygoSettingCode.VOICE -> {
                        view.findViewById<VodafoneSwitch>(R.id.settingPaygoVoice).findViewById<Switch>(R.id.vodafoneSwitchSwitch).setOnCheckedChangeListener { _, _ -> }
                        view.findViewById<VodafoneSwitch>(R.id.settingPaygoVoice).setChecked(newSetting.value)
                    }

                    PaygoSettingCode.SMS -> {
                        view.findViewById<VodafoneSwitch>(R.id.settingPaygoSms).findViewById<Switch>(R.id.vodafoneSwitchSwitch).setOnCheckedChangeListener { _, _ -> }
                        view.findViewById<VodafoneSwitch>(R.id.settingPaygoSms).setChecked(newSetting.value)
                    }
                }
                // Reattaches the real listeners for all three paygo switches and the notifications
                // switch.
                setupSwitches()
            }

            override fun failure(error: RetrofitError?) {
                super.failure(error)
                if (view == null) return

                when (newSetting.code) {
                    PaygoSettingCode.DATA -> {
                        view.findViewById<VodafoneSwitch>(R.id.settingPaygoData).findViewById<Switch>(R.id.vodafoneSwitchSwitch).setOnCheckedChangeListener { _, _ -> }
                        view.findViewById<VodafoneSwitch>(R.id.settingPaygoData).setChecked(!newSetting.value)
                    }

                    PaygoSettingCode.VOICE -> {
                        view.findViewById<VodafoneSwitch>(R.id.settingPaygoVoice).findViewById<Switch>(R.id.vodafoneSwitchSwitch).setOnCheckedChangeListener { _, _ -> }
                        view.findViewById<VodafoneSwitch>(R.id.settingPaygoVoice).setChecked(!newSetting.value)
                    }

                    PaygoSettingCode.SMS -> {
                        view.findViewById<VodafoneSwitch>(R.id.settingPaygoSms).findViewById<Switch>(R.id.vodafoneSwitchSwitch).setOnCheckedChangeListener { _, _ -> }
                        view.findViewById<VodafoneSwitch>(R.id.settingPaygoSms).setChecked(!newSetting.value)
                    }
                }
                setupSwitches()
            }
        }

        // The request starts right after the toggle; until a reply arrives the switch shows the
        // user's choice.
        Api.services.editPaygoSettings(newSetting, callback)
    }

    private fun sendSettings() {
        // Called from onPause, so the reply may arrive after this fragment is gone; the callback
        // therefore uses the application context instead of the fragment.
        Api.services.editSettings(newSettings, object : Callback<BaseModel<*>> {

            override fun success(baseModel: BaseModel<*>, response: Response) {
                if (VodafoneApp.getInstance().applicationContext != null) {
                    Toaster.showInfo(VodafoneApp.getInstance().applicationContext, R.string.settings_success)
                    // The profile is loaded again rather than taken from the currentProfile field,
                    // then given newSettings and saved, so the next setValues shows what was sent.
                    val currentProfile = Profile.getCurrent(VodafoneApp.getInstance().applicationContext)
                    currentProfile.settings = newSettings
                    currentProfile.save()

                }
            }

            // On failure no message is shown and the stored profile keeps its previous settings,
            // so the next onPause compares against the old values again.
            override fun failure(error: RetrofitError) {
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_settings
    }

    override fun getFragmentWeight(): Weights {
        return Weights.SECOND
    }

    override fun onFragmentFinish(newFragment: BaseFragment?) {
        // The request to finish is answered by the exit animation; FragmentFinishedEvent is posted
        // only from its completion Runnable.
        animateDown(newFragment)
    }

    private fun animateUp() {
        CustomAnimationUtils.animateUp(activity, view.findViewById<LinearLayout>(R.id.settingsLayout), 0)
    }

    private fun animateDown(newFragment: BaseFragment?) {
        // The Runnable posts FragmentFinishedEvent carrying newFragment, which may be null, once
        // the settingsLayout animation ends.
        CustomAnimationUtils.animateDown(activity, view.findViewById<LinearLayout>(R.id.settingsLayout), 200, Runnable { EventBus.getDefault().post(FragmentFinishedEvent(newFragment)) })
    }

    private fun refreshViews() {
        // Every visible label is set from string resources, so calling this again after a language
        // change updates the screen's text.
        view.findViewById<TextView>(R.id.settingsTitle).setText(getString(R.string.menu_settings))
        view.findViewById<VodafoneSwitch>(R.id.settingNotifications).setup(getString(R.string.settings_notifications))
        view.findViewById<TextView>(R.id.settingLanguageLabel).setText(getString(R.string.settings_language))
        view.findViewById<TextView>(R.id.settingsApplicationLabel).setText(getString(R.string.settings_application))
        view.findViewById<TextView>(R.id.settingContactLabel).setText(getString(R.string.settings_contact_ways))
        view.findViewById<TextView>(R.id.settingPaygoLabel).setText(getString(R.string.settings_paygo_label))
        view.findViewById<VodafoneSwitch>(R.id.settingSms).setup(getString(R.string.settings_contact_sms))
        view.findViewById<VodafoneSwitch>(R.id.settingEmail).setup(getString(R.string.settings_contact_email))
        view.findViewById<VodafoneSwitch>(R.id.settingCall).setup(getString(R.string.settings_contact_call))
        view.findViewById<VodafoneSwitch>(R.id.settingWeb).setup(getString(R.string.settings_contact_web))
        view.findViewById<VodafoneSwitch>(R.id.settingPaygoData).setup(getString(R.string.settings_paygo_data))
        view.findViewById<VodafoneSwitch>(R.id.settingPaygoSms).setup(getString(R.string.settings_paygo_sms))
        view.findViewById<VodafoneSwitch>(R.id.settingPaygoVoice).setup(getString(R.string.settings_paygo_voice))
        view.findViewById<TextView>(R.id.settingInvoiceLabel).setText(getString(R.string.settings_invoice))
        view.findViewById<RadioButton>(R.id.settingInvoiceManual).setText(getString(R.string.settings_invoice_manual))
        view.findViewById<RadioButton>(R.id.settingInvoiceRecurring).setText(getString(R.string.settings_invoice_recurring))

        // Posted on every refresh, including each one run by the language spinner's Runnable.
        EventBus.getDefault().post(UpdateDrawerEvent())
    }

}
