package teldavik.asia.co.karjoo.campain.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the invite campaign reply: error and message status, the user's invite count,
 * invite code and link, and data as a list of count and price pairs. Boxed Integer fields stay
 * null when absent rather than reading as 0.
 */
public class Campain {
    private Integer error;
    private String message;
    @SerializedName("invite_counts")
    private Integer inviteCounts;
    @SerializedName("invite_code")
    private String inviteCode;
    @SerializedName("invite_link")
    private String inviteLink;
    private List<Datum> data;

    public Integer getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Integer getInviteCounts() {
        return inviteCounts;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteLink() {
        return inviteLink;
    }

    public List<Datum> getData() {
        return data;
    }
}
