/*
 * Holds one phone string, read from the JSON key phone.
 */
package teldavik.asia.co.taxi.taxi_request_list_model;

public class AcceptedData {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
