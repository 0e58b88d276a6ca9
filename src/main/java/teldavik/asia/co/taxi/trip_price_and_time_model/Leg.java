/*
 * One route leg with its Duration and Distance; PassengerMap reads only the first leg.
 */
package teldavik.asia.co.taxi.trip_price_and_time_model;

public class Leg {
    private Duration duration;
    private Distance distance;

    public Duration getDuration() {
        return duration;
    }

    public Distance getDistance() {
        return distance;
    }
}
