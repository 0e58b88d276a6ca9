/*
 * One named count: name matches its own JSON key, while totalCount reads the key total_count.
 */
package teldavik.asia.co.panel_sazmani.price_model;

import com.google.gson.annotations.SerializedName;

public class Total {
    private String name;
    @SerializedName("total_count")
    private Integer totalCount;

    public String getName() {
        return name;
    }

    public Integer getTotalCount() {
        return totalCount;
    }
}
