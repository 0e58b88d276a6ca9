/*
 * One row of the organization reply: an id and a payment token, the token read from the key
 * payment_token.
 */
package teldavik.asia.co.panel_sazmani.set_organization_response;

import com.google.gson.annotations.SerializedName;

public class Datum {
    private Integer id;
    @SerializedName("payment_token")
    private String paymentToken;

    public Integer getId() {
        return id;
    }

    public String getPaymentToken() {
        return paymentToken;
    }
}
