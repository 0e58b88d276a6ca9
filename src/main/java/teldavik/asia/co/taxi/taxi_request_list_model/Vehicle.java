/*
 * A trip's vehicle: its type, name and colour, one plate string each for motorbike and car, and
 * the nested user record, all read from snake_case keys through @SerializedName. Every value is a
 * string; nothing here decides which plate applies.
 */
package teldavik.asia.co.taxi.taxi_request_list_model;

import com.google.gson.annotations.SerializedName;

public class Vehicle {
    @SerializedName("vehicle_type")
    private String vehicleType;
    @SerializedName("vehicle_name")
    private String vehicleName;
    @SerializedName("vehicle_color")
    private String vehicleColor;
    @SerializedName("vehicle_motor_plate")
    private String vehicleMotorPlate;
    @SerializedName("vehicle_car_plate")
    private String vehicleCarPlate;
    @SerializedName("user_accepted_travel")
    private UserAcceptedTravel userAcceptedTravel;

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public String getVehicleMotorPlate() {
        return vehicleMotorPlate;
    }

    public String getVehicleCarPlate() {
        return vehicleCarPlate;
    }

    public UserAcceptedTravel getUserAcceptedTravel() {
        return userAcceptedTravel;
    }
}
