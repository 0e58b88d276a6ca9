/*
 * Top-level price reply: an error code plus the Data of per-channel price lists.
 */
package teldavik.asia.co.panel_sazmani.price_model;

public class SmsPrice {
    private Integer error;
    private Data data;

    public Integer getError() {
        return error;
    }

    public Data getData() {
        return data;
    }
}
