/*
 * Stores three on/off flags for sms, voice and data as a row of the ActiveAndroid table
 * paygoSettings. Unlike MySettings, equals also requires Model's equals to hold, and hashCode
 * starts from Model's hash. Equality therefore depends on whatever Model compares as well as on
 * the flags.
 */
package lt.selsalix.vodafonezambia.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "paygoSettings")
public class PaygoSettings extends Model {

    public PaygoSettings() {
    }

    /**
     * Fills all three flags; the no-argument constructor leaves them false.
     */
    public PaygoSettings(boolean sms, boolean voice, boolean data) {
        this.sms = sms;
        this.voice = voice;
        this.data = data;
    }

    @Column(name = "sms")
    boolean sms;
    @Column(name = "voice")
    boolean voice;
    @Column(name = "data")
    boolean data;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Checked before the flags, so a false from Model ends the comparison at once.
        if (!super.equals(o)) return false;

        PaygoSettings that = (PaygoSettings) o;

        if (sms != that.sms) return false;
        if (voice != that.voice) return false;
        return data == that.data;

    }

    @Override
    public int hashCode() {
        // Seeds the hash with Model's hash to match equals, which also consults Model. With a seed
        // h and flags true, false, true, the result is 29791h + 962.
        int result = super.hashCode();
        result = 31 * result + (sms ? 1 : 0);
        result = 31 * result + (voice ? 1 : 0);
        result = 31 * result + (data ? 1 : 0);
        return result;
    }

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
