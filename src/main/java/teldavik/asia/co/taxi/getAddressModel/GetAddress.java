/*
 * Reply holding the list of Address rows under the key addresses.
 */
package teldavik.asia.co.taxi.getAddressModel;

import java.util.List;

public class GetAddress {
    private List<Address> addresses;

    public List<Address> getAddresses() {
        return addresses;
    }
}
