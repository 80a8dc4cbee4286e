/*
 * Labeled switch built from an inflated layout. Every accessor finds the inner Switch by id on
 * each call, so the checked state lives only in that child view.
 */
package lt.selsalix.vodafonezambia.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import lt.selsalix.vodafonezambia.R

class VodafoneSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,  defStyleAttr:Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_custom_switch, this)
    }

    /**
     * Sets the label text and replaces the switch's on and off texts with blank spaces.
     */
    fun setup(label: String) {
        this.findViewById<TextView>(R.id.vodafoneSwitchLabel).text = label
        this.findViewById<Switch>(R.id.vodafoneSwitchSwitch).textOff = "     "
        this.findViewById<Switch>(R.id.vodafoneSwitchSwitch).textOn = "     "
    }

    fun isChecked(): Boolean = this.findViewById<Switch>(R.id.vodafoneSwitchSwitch).isChecked

    fun setChecked(value: Boolean) {
        this.findViewById<Switch>(R.id.vodafoneSwitchSwitch).isChecked = value
    }
}
