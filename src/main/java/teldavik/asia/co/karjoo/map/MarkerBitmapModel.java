/*
 * Holds a marker bitmap together with its clicked flag, gender, star level and average point, as
 * plain get/set pairs with no checks. Fields start at false, null and zero until set, and each
 * setter stores exactly the value given, including null.
 */
package teldavik.asia.co.karjoo.map;

import android.graphics.Bitmap;

public class MarkerBitmapModel {

    private boolean isClicked;
    private Bitmap  bitmap;
    private String  gender;
    private int starLevel;
    private int avgPoint;

    public boolean getIsClicked() {
        return isClicked;
    }

    public void setIsClicked(boolean clicked) {
        isClicked = clicked;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getAvgPoint() {
        return avgPoint;
    }

    public void setAvgPoint(int avgPoint) {
        this.avgPoint = avgPoint;
    }
}
