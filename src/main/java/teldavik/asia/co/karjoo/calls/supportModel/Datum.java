package teldavik.asia.co.karjoo.calls.supportModel;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one support message: its text, creation time as a full Persian string, and the
 * sender and receiver ids and names. created_at_persian_full has no annotation, so Gson matches it
 * by the field name as written. Boxed ids stay null when the reply omits them.
 */
public class Datum {
    private String description;
    private String created_at_persian_full;
    @SerializedName("sender_id")
    private Integer senderId;
    @SerializedName("receiver_id")
    private Integer receiverId;
    @SerializedName("sender_name")
    private String senderName;
    @SerializedName("sender_family")
    private String senderFamily;
    @SerializedName("receiver_name")
    private String receiverName;
    @SerializedName("receiver_family")
    private String receiverFamily;

    public String getDescription() {
        return description;
    }

    public String getCreated_at_persian_full() {
        return created_at_persian_full;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public Integer getReceiverId() {
        return receiverId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderFamily() {
        return senderFamily;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverFamily() {
        return receiverFamily;
    }
}
