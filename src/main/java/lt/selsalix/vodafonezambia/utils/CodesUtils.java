package lt.selsalix.vodafonezambia.utils;

import java.util.Arrays;
import java.util.List;

public class CodesUtils {
    /**
     * Country calling codes offered in front of the phone number at login, one per country the
     * app is built for (see Flavors): Zambia, Cameroon, Uganda, Ghana. R.string.country_code must
     * be one of them, as the login screen preselects it.
     */
    public static List<String> getAreaCodes() {
        return Arrays.asList("+260", "+237", "+256", "+233");
    }
}
