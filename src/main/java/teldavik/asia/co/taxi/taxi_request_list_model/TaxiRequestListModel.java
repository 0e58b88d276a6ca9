/*
 * Trip reply: an error code and one trip Data, which DriverMap and PassengerMap null-check before
 * reading.
 */
package teldavik.asia.co.taxi.taxi_request_list_model;

public class TaxiRequestListModel {
    private Integer error;
    private Data data;

    public Integer getError() {
        return error;
    }

    public Data getData() {
        return data;
    }
}
