/*
 * One route as a list of Leg entries; only the first is read.
 */
package teldavik.asia.co.taxi.trip_price_and_time_model;

import java.util.List;

public class Route {
    private List<Leg> legs;

    public List<Leg> getLegs() {
        return legs;
    }
}
