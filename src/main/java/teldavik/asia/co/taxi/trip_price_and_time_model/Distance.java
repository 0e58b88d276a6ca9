/*
 * Holds one distance value as a Double; PassengerMap divides it by 1000.
 */
package teldavik.asia.co.taxi.trip_price_and_time_model;

public class Distance {
    private Double value;

    public Double getValue() {
        return value;
    }
}
