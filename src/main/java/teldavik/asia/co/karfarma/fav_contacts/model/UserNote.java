package teldavik.asia.co.karfarma.fav_contacts.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a reminder note: reminder time raw and as a full Persian string, description, and
 * name and family, read only through getters.
 */
public class UserNote {
    @SerializedName("reminder_time")
    private String reminderTime;
    @SerializedName("reminder_persian_full")
    private String reminderPersianFull;
    private String description;
    private String name;
    private String family;

    public String getReminderTime() {
        return reminderTime;
    }

    public String getReminderPersianFull() {
        return reminderPersianFull;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getFamily() {
        return family;
    }
}
