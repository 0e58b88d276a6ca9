/*
 * Same shape as CampainFactor: an error code, a message and a list of wallet Datum rows, with
 * getters only.
 */
package teldavik.asia.co.karjoo.wallet.model;

import java.util.List;

public class TransactionHistoryModel {
    private Integer error;
    private String message;
    private List<Datum> data;

    public Integer getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }
}
