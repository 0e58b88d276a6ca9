/*
 * The user nested in Vehicle under user_accepted_travel: name, family and a list of Avatar
 * entries.
 */
package teldavik.asia.co.taxi.taxi_request_list_model;

import java.util.List;

public class UserAcceptedTravel {
    private String name;
    private String family;
    private List<Avatar> avatar;

    public String getName() {
        return name;
    }

    public String getFamily() {
        return family;
    }

    public List<Avatar> getAvatar() {
        return avatar;
    }
}
