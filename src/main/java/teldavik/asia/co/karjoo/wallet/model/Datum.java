/*
 * Holds one wallet transaction row: the three annotated fields read snake_case JSON keys, while
 * price matches its own field name. Date and time arrive as two separate strings and stay
 * unparsed.
 */
package teldavik.asia.co.karjoo.wallet.model;

import com.google.gson.annotations.SerializedName;

public class Datum {
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("created_at_persian_date")
    private String createdAtPersianDate;
    @SerializedName("created_at_persian_time")
    private String createdAtPersianTime;
    private Integer price;

    public String getTypeName() {
        return typeName;
    }

    public String getCreatedAtPersianDate() {
        return createdAtPersianDate;
    }

    public String getCreatedAtPersianTime() {
        return createdAtPersianTime;
    }

    public Integer getPrice() {
        return price;
    }
}
