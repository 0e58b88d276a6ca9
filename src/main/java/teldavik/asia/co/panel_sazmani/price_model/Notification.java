/*
 * Maps the JSON key total_notification_price onto one Integer total, left null when the reply
 * omits it.
 */
package teldavik.asia.co.panel_sazmani.price_model;

import com.google.gson.annotations.SerializedName;

public class Notification {
    @SerializedName("total_notification_price")
    private Integer totalNotificationPrice;

    public Integer getTotalNotificationPrice() {
        return totalNotificationPrice;
    }
}
