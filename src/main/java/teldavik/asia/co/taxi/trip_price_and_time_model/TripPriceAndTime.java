/*
 * Directions reply: a list of Route entries, of which PassengerMap uses the first.
 */
package teldavik.asia.co.taxi.trip_price_and_time_model;

import java.util.List;

public class TripPriceAndTime {
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }
}
