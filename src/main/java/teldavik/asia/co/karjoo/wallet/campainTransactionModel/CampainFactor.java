/*
 * Exposes an error code, a message and a list of wallet Datum rows through getters alone, with no
 * setters or constructor.
 */
package teldavik.asia.co.karjoo.wallet.campainTransactionModel;

import java.util.List;

import teldavik.asia.co.karjoo.wallet.model.Datum;

public class CampainFactor {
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
