/*
 * Groups four lists of price rows from a price reply. Each element type holds one mapped total,
 * and a list stays null when the reply omits it.
 */
package teldavik.asia.co.panel_sazmani.price_model;

import java.util.List;

public class Data {
    private List<Sms> sms;
    private List<Notification> notification;
    private List<Email> email;
    private List<Total> total;

    public List<Sms> getSms() {
        return sms;
    }

    public List<Notification> getNotification() {
        return notification;
    }

    public List<Email> getEmail() {
        return email;
    }

    public List<Total> getTotal() {
        return total;
    }
}
