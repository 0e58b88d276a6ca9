package teldavik.asia.co.karjoo.campain.Models;

/**
 * One count and price pair of the campaign list; either stays null when absent.
 */
public class Datum {
    private Integer count;
    private Integer price;

    public Integer getCount() {
        return count;
    }

    public Integer getPrice() {
        return price;
    }
}
