/*
 * Holds one avatar's url string, read from the JSON key url.
 */
package teldavik.asia.co.taxi.taxi_request_list_model;

public class Avatar {
    private String url;

    public String getUrl() {
        return url;
    }
}
