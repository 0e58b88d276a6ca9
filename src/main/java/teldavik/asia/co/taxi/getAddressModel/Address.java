/*
 * Holds one address's formatted text, read from the JSON key formatted.
 */
package teldavik.asia.co.taxi.getAddressModel;

public class Address {
    private String formatted;

    public String getFormatted() {
        return formatted;
    }
}
