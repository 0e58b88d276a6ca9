package teldavik.asia.co.karjoo.login_register.check_payment_model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a payment check; is_paid stays null when the reply lacks it.
 */
public class PaymentCheck {
    @SerializedName("is_paid")
    private Integer isPaid;

    public Integer getIsPaid() {
        return isPaid;
    }
}
