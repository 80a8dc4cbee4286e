/*
 * Holds the settings for a card tokenization request: a url, a profile id, access and secret keys,
 * a map of known tokenization errors, and billing details. Most fields are only readable here. The
 * city, the country and the first address line also have setters, so these three can be changed
 * after the object is filled while the rest cannot through this class.
 */
package lt.selsalix.vodafonezambia.models;

import java.util.HashMap;

public class TokenizationBody {

    String url;
    String profileId;
    String accessKey;
    String secretKey;
    /**
     * The getter returns this map itself, so changes made through it alter this object. It is null
     * until filled.
     */
    HashMap<String, String> availableTokenizationErrors;
    String billToAddressCity;
    String billToAddressCountry;
    String billToAddressLine1;
    String billToEmail;
    String billToForename;
    String billToSurname;

    public String getUrl() {
        return url;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public HashMap<String, String> getAvailableTokenizationErrors() {
        return availableTokenizationErrors;
    }

    public String getBillToAddressCity() {
        return billToAddressCity;
    }

    public String getBillToAddressCountry() {
        return billToAddressCountry;
    }

    public String getBillToAddressLine1() {
        return billToAddressLine1;
    }

    public String getBillToEmail() {
        return billToEmail;
    }

    public String getBillToForename() {
        return billToForename;
    }

    public String getBillToSurname() {
        return billToSurname;
    }

    /**
     * Only the city, the country and the first address line can be replaced. The email, forename
     * and surname keep the values they were filled with.
     */
    public void setBillToAddressCity(String billToAddressCity) {
        this.billToAddressCity = billToAddressCity;
    }

    public void setBillToAddressCountry(String billToAddressCountry) {
        this.billToAddressCountry = billToAddressCountry;
    }

    public void setBillToAddressLine1(String billToAddressLine1) {
        this.billToAddressLine1 = billToAddressLine1;
    }
}
