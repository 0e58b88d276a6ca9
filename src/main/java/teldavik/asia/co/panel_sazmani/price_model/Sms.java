/*
 * Maps the JSON key total_sms_price onto one Integer, left null when the key is absent.
 */
package teldavik.asia.co.panel_sazmani.price_model;

import com.google.gson.annotations.SerializedName;

public class Sms {
    @SerializedName("total_sms_price")
    private Integer totalSMSPrice;

    public Integer getTotalSMSPrice() {
        return totalSMSPrice;
    }
}
