/*
 * Wraps the list of organization Datum rows; no error field is mapped here.
 */
package teldavik.asia.co.panel_sazmani.set_organization_response;

import java.util.List;

public class SetOrganizationResponse {
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
