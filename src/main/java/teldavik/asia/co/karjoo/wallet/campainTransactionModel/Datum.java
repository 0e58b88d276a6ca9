package teldavik.asia.co.karjoo.wallet.campainTransactionModel;

import com.google.gson.annotations.SerializedName;

public class Datum {
    @SerializedName("created_at_persian_date")
    private String createdAtPersianDate;
    @SerializedName("created_at_persian_time")
    private String createdAtPersianTime;
    private Integer price;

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
