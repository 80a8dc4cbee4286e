/*
 * Wraps one country code, set by the constructor and never exposed here.
 */
package lt.selsalix.vodafonezambia.models;

public class CardStatesRequest {

    private String country_code;

    public CardStatesRequest(String country_code){
        this.country_code = country_code;
    }

}
