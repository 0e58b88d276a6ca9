package teldavik.asia.co.karjoo.calls.supportModel;

import java.util.List;

/**
 * Gson wrapper whose data array becomes the list of support messages; null when absent.
 */
public class Support {
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
