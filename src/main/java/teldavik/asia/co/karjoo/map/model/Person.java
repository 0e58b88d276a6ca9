/*
 * Holds one person's data as an item for the Google Maps Android clustering library, with
 * getPosition handing the cluster manager the location given at construction. The other fields
 * carry name, photo, rating, distance, contact, skill, answer and star-level values that the
 * clustering code never reads. The single constructor sets every field. name, family,
 * profilePhotoUrl, profilePhoto and rate are also public, so they can be written without their
 * setters. getPosition and getmPosition return the same field.
 */
package teldavik.asia.co.karjoo.map.model;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class Person implements ClusterItem {

    private int    id;
    public  String name;
    public  String family;
    private String gender;
    public  String profilePhotoUrl;
    public  Bitmap profilePhoto;
    /**
     * Read through both getPosition and getmPosition; setmPosition changes the location the
     * clustering library gets the next time it asks.
     */
    private LatLng mPosition;
    /**
     * A boxed Integer, unlike starLevel, so it can hold null; callers that unbox it must check
     * first.
     */
    public  Integer rate;
    /**
     * A boxed Double that can hold null, so unboxing it needs a null check.
     */
    private Double distance;
    private String  phoneNumber;
    private String  skill;
    private int     sms_answer;
    private int     call_answer;
    private int     chat_answer;
    private int starLevel;


    /**
     * Arguments are stored as given, with no checks. Note that the position is the second
     * argument, between id and name, not in field order.
     */
    public Person(int id, LatLng mPosition, String name, String family, String gender, String profilePhotoUrl, Bitmap profilePhoto, Integer rate, Double distance, String phoneNumber, String skill, int sms_answer, int call_answer, int chat_answer, int starLevel) {
        this.id = id;
        this.name = name;
        this.family = family;
        this.gender = gender;
        this.profilePhotoUrl = profilePhotoUrl;
        this.profilePhoto = profilePhoto;
        this.mPosition = mPosition;
        this.rate = rate;
        this.distance = distance;
        this.phoneNumber = phoneNumber;
        this.skill = skill;
        this.sms_answer = sms_answer;
        this.call_answer = call_answer;
        this.chat_answer = chat_answer;
        this.starLevel = starLevel;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSkill() {
        return skill;
    }

    public Bitmap getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(Bitmap profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public void setProfilePhotoUrl(String profilePhotoUrl) {
        this.profilePhotoUrl = profilePhotoUrl;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }


    public Integer getRate() {
        return rate;
    }


    /**
     * Required by ClusterItem; the clustering library reads this position to place and group the
     * item.
     */
    @Override
    public LatLng getPosition() {
        return mPosition;
    }


    public String getName() {
        return name;
    }

    public String getFamily() {
        return family;
    }

    public LatLng getmPosition() {
        return mPosition;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setmPosition(LatLng mPosition) {
        this.mPosition = mPosition;
    }

    public int getSms_answer() {
        return sms_answer;
    }

    public void setSms_answer(int sms_answer) {
        this.sms_answer = sms_answer;
    }

    public int getCall_answer() {
        return call_answer;
    }

    public void setCall_answer(int call_answer) {
        this.call_answer = call_answer;
    }

    public int getChat_answer() {
        return chat_answer;
    }

    public void setChat_answer(int chat_answer) {
        this.chat_answer = chat_answer;
    }

    /**
     * Supplies no title to the clustering library; getSnippet likewise returns null.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
