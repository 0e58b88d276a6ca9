/*
 * Maps the JSON key total_email_price onto one Integer, left null when the key is absent.
 */
package teldavik.asia.co.panel_sazmani.price_model;

import com.google.gson.annotations.SerializedName;

public class Email {
    @SerializedName("total_email_price")
    private Integer totalEmailPrice;

    public Integer getTotalEmailPrice() {
        return totalEmailPrice;
    }
}
