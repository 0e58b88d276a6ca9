/*
 * One trip as the server returns it: its id, the ids of the two users, pickup and destination
 * coordinates kept as strings, the price, and the nested accepted-user data and Vehicle. Because
 * coordinates stay strings, DriverMap prints them exactly as sent.
 */
package teldavik.asia.co.taxi.taxi_request_list_model;

import com.google.gson.annotations.SerializedName;

public class Data {
    private Integer id;
    @SerializedName("requested_id")
    private Integer requestedId;
    @SerializedName("accepted_id")
    private Integer acceptedId;
    /**
     * The requested_* keys match the origin keys that PassengerMap.sendRequest posts; the
     * accepted_* keys match its destination keys.
     */
    @SerializedName("requested_lat")
    private String requestedLat;
    @SerializedName("requested_lng")
    private String requestedLng;
    @SerializedName("accepted_lat")
    private String acceptedLat;
    @SerializedName("accepted_lng")
    private String acceptedLng;
    private Integer price;
    @SerializedName("accepted_data")
    private AcceptedData acceptedData;
    private Vehicle vehicle;

    public Integer getId() {
        return id;
    }

    public Integer getRequestedId() {
        return requestedId;
    }

    public Integer getAcceptedId() {
        return acceptedId;
    }

    public String getRequestedLat() {
        return requestedLat;
    }

    public String getRequestedLng() {
        return requestedLng;
    }

    public String getAcceptedLat() {
        return acceptedLat;
    }

    public String getAcceptedLng() {
        return acceptedLng;
    }

    public Integer getPrice() {
        return price;
    }

    public AcceptedData getAcceptedData() {
        return acceptedData;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }
}
