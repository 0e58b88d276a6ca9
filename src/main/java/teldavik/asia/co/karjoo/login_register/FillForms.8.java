package teldavik.asia.co.karjoo.login_register;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

public class FillForms extends SuperActivity implements RecyclerViewAdapter.ItemClickListener {
    /**
     * Parallel lists: the entries at one index describe the same row.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> subTitles = new ArrayList<>();
    private ArrayList<Boolean> activity = new ArrayList<>();
    public UploadData uploadData;
    private boolean flagImage2Uploaded = false;
    private boolean flagImage3Uploaded = false;
    public String uriString2 = "";
    public String uriString3 = "";
    /**
     * These flags are static, so all adapter instances share them. They are recomputed from the
     * profile on every toggle, so their value between toggles means nothing.
     */
    static boolean f_motor;
    static boolean f_car;

    public class Data {

        @Expose
        @SerializedName("file_name")
        private String fileName;
        @Expose
        @SerializedName("mime")
        private String mime;
        @Expose
        @SerializedName("size")
        private Integer size;
        @Expose
        @SerializedName("extension")
        private String extension;
        @Expose
        @SerializedName("caption")
        private String caption;
        @Expose
        @SerializedName("mediumable_id")
        private Integer mediumableId;
        @Expose
        @SerializedName("mediumable_field")
        private String mediumableField;
        @Expose
        @SerializedName("mediumable_type")
        private String mediumableType;
        @Expose
        @SerializedName("mediumable_position")
        private Integer mediumablePosition;
        @Expose
        @SerializedName("manner")
        private String manner;
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        @Expose
        @SerializedName("updated_at")
        private String updatedAt;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getMime() {
            return mime;
        }

        public void setMime(String mime) {
            this.mime = mime;
        }

        public Integer getSize() {
            return size;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public Integer getMediumableId() {
            return mediumableId;
        }

        public void setMediumableId(Integer mediumableId) {
            this.mediumableId = mediumableId;
        }

        public String getMediumableField() {
            return mediumableField;
        }

        public void setMediumableField(String mediumableField) {
            this.mediumableField = mediumableField;
        }

        public String getMediumableType() {
            return mediumableType;
        }

        public void setMediumableType(String mediumableType) {
            this.mediumableType = mediumableType;
        }

        public Integer getMediumablePosition() {
            return mediumablePosition;
        }

        public void setMediumablePosition(Integer mediumablePosition) {
            this.mediumablePosition = mediumablePosition;
        }

        public String getManner() {
            return manner;
        }

        public void setManner(String manner) {
            this.manner = manner;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

    }

    /**
     * Gson model of the upload reply, with an error code where 0 means success and a message to
     * show otherwise.
     */
    public class UploadData {
        @Expose
        @SerializedName("error")
        private Integer error;
        @Expose
        @SerializedName("message")
        private String message;

        public Integer getError() {
            return error;
        }

        public void setError(Integer error) {
            this.error = error;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Gson model of a reply whose data field has no fixed shape.
     */
    public class Data1 {

        @Expose
        @SerializedName("error")
        private Integer error;
        @Expose
        @SerializedName("data")
        private Object data;
        @Expose
        @SerializedName("message")
        private String message;

        public Integer getError() {
            return error;
        }

        public void setError(Integer error) {
            this.error = error;
        }

        /**
         * Declared as Object, so Gson fills it with generic maps, lists, strings or doubles,
         * whatever the JSON holds, and callers must cast.
         */
        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

    // Uploads the national card image; retries on failure
    private void uploadImg2() {
        // SkillsJobs.profileData must be loaded before this runs, because its id is sent as the
        // owner of the file. The token falls back to an empty string when none is stored.
        WebService.upload_image("file",
                uriString2,
                "https://teldavik.com/api/users/upload",
                "users",
                "national",
                SkillsJobs.profileData.getId().toString(),
                G.preferences.getString("TOKEN", ""),
                new Listeners.uploadImageCallBack() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                            // A plain GsonBuilder does not turn on
                            // excludeFieldsWithoutExposeAnnotation, so the @Expose marks on these
                            // models do not limit which fields are read.
                            Gson gson = new GsonBuilder().create();
                            // Both uploads write this one field, so it holds whichever response
                            // was parsed last.
                            uploadData = gson.fromJson(response, UploadData.class);
                            // The server reports success as error == 0, and any other value shows
                            // its message. A response with no error field unboxes null and throws,
                            // and one that is not JSON makes Gson throw. Both land in the catch
                            // below.
                            if (uploadData.getError() == 0) {
                                // The flag is only ever set here and is never cleared in this
                                // class.
                                flagImage2Uploaded = true;
                            } else {
                                Toast.makeText(G.currentActivity, "" + uploadData.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                        }
                    }


                    @Override
                    public void onFailed(ANError error) {
                        uploadImg2();
                    }
                });

    }

    // Uploads the bill image; retries on failure
    private void uploadImg3() {
        WebService.upload_image("file",
                uriString3,
                "https://teldavik.com/api/users/upload",
                "users",
                "bill",
                SkillsJobs.profileData.getId().toString(),
                G.preferences.getString("TOKEN", ""),
                new Listeners.uploadImageCallBack() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                            Gson gson = new GsonBuilder().create();
                            uploadData = gson.fromJson(response, UploadData.class);
                            if (uploadData.getError() == 0) {
                                // Same success rule as the national card upload: only error == 0
                                // marks the bill image as uploaded.
                                flagImage3Uploaded = true;
                            } else {
                                Toast.makeText(G.currentActivity, "" + uploadData.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(G.context, "خطایی رخ داد8!", Toast.LENGTH_LONG).show();
                        }
                    }


                    @Override
                    public void onFailed(ANError error) {
                        uploadImg3();
                    }
                });

    }

    /**
     * Shows the user's skills as rows, each with a title, a subtitle, an activity switch, and edit
     * and delete icons.
     */
    public static class RecyclerViewAdapterSkills extends RecyclerView.Adapter<RecyclerViewAdapterSkills.ViewHolder> {
        public List<String> titles;
        public List<String> subTitles;
        public List<Integer> pFlags;
        public List<Boolean> activity;
        public LayoutInflater mInflater;
        public ItemClickListener mClickListener;
        public swEditClickListener swEditClickListener;
        public imgEditClickListener imgEditClickListener;
        public imgDelClickListener imgDelClickListener;

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }

        public interface swEditClickListener {
            void onChange(boolean isChecked, int position);
        }

        public interface imgDelClickListener {
            void onImgDelClick(int position);
        }

        public interface imgEditClickListener {
            void onImgEditClick(int position);
        }

        /**
         * The lists are kept by reference, not copied. Changes made by the caller show on the next
         * bind.
         */
        RecyclerViewAdapterSkills(Context context, List<String> titles, List<String> subTitles, List<Boolean> activity, List<Integer> pFlags) {
            this.mInflater = LayoutInflater.from(context);
            this.titles = titles;
            this.subTitles = subTitles;
            this.activity = activity;
            this.pFlags = pFlags;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.row_skills_2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            String title = titles.get(position);
            String subTitle = subTitles.get(position);
            holder.tvTitle.setText(title);
            holder.tvSubTitle.setText(subTitle);
            // A null entry in activity throws on unboxing here.
            holder.swAvtivity.setChecked(activity.get(position));


            // A flag of 1 hides the delete icon for that row. Any other value shows it.
            if (pFlags.get(position) == 1) {
                holder.imgDel.setVisibility(View.GONE);
            } else {
                holder.imgDel.setVisibility(View.VISIBLE);
            }

            holder.swAvtivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (swEditClickListener != null) {
                        // find out whether a taxi or a courier skill is currently active
                        f_car = false;
                        f_motor = false;
                        for (int i = 0; i< SkillsJobs.profileData.getUserSkills().size(); i++){
                            if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().indexOf("تاکسی") != -1 && SkillsJobs.profileData.getUserSkills().get(i).getActive()==1)
                                f_car = true;
                            if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().indexOf("پیک") != -1 && SkillsJobs.profileData.getUserSkills().get(i).getActive()==1)
                                f_motor = true;
                        }

                        if (!f_car && f_motor || f_car && !f_motor) {
                            if (holder.swAvtivity.isChecked()) {
                                holder.swAvtivity.setChecked(false);
                                Toast.makeText(G.currentActivity, "شما میتوانید یکی از مهارت های پیک موتوری یا راننده تاکسی را همزمان فعال نمایید", Toast.LENGTH_SHORT).show();
                            } else {
                                swEditClickListener.onChange(isChecked, position);
                            }
                        } else {
                            swEditClickListener.onChange(isChecked, position);
                        }
                    }
                }
            });

            // The active state is read from SkillsJobs.profileData, not from the switches, so it
            // reflects the profile only as far as that data has been refreshed after earlier
            // toggles.
            holder.swAvtivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // find out whether a taxi or a courier skill is currently active
                    f_car = false;
                    f_motor = false;
                    // Titles are matched with indexOf, so any title containing the word counts,
                    // and a skill counts only when getActive() is exactly 1. An empty skill list
                    // leaves both flags false and lets every change through.
                    for (int i = 0; i< SkillsJobs.profileData.getUserSkills().size(); i++){
                        if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().indexOf("تاکسی") != -1 && SkillsJobs.profileData.getUserSkills().get(i).getActive()==1)
                            f_car = true;
                        if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().indexOf("پیک") != -1 && SkillsJobs.profileData.getUserSkills().get(i).getActive()==1)
                            f_motor = true;
                    }

                    // Exactly one of the taxi or courier skills is active here. In that case
                    // switching any row on is undone, whichever skill the row holds. With neither
                    // or both active, the change is passed on as is.
                    if (!f_car && f_motor || f_car && !f_motor) {
                        if (holder.swAvtivity.isChecked()) {
                            // setChecked(false) fires this same listener again because the state
                            // changes. That second call sees the switch off and reports
                            // onChange(false, position), so the row's listener still receives the
                            // off state.
                            holder.swAvtivity.setChecked(false);
                            Toast.makeText(G.currentActivity, "شما میتوانید یکی از مهارت های پیک موتوری یا راننده تاکسی را همزمان فعال نمایید", Toast.LENGTH_SHORT).show();
                        } else if (holder.swAvtivity.isChecked()) {
                            swEditClickListener.onChange(true, position);
                        } else {
                            swEditClickListener.onChange(false, position);
                        }
                    } else if (holder.swAvtivity.isChecked()) {
                        swEditClickListener.onChange(true, position);
                    } else {
                        swEditClickListener.onChange(false, position);
                    }
                }
            });

            // The delete and edit clicks do nothing until a listener is assigned. They report the
            // position the row was bound at.
            holder.imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgDelClickListener != null) {
                        imgDelClickListener.onImgDelClick(position);
                    }
                }
            });

            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgEditClickListener != null) {
                        imgEditClickListener.onImgEditClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from titles alone. subTitles, activity and pFlags must be at
            // least as long, or binding a row throws IndexOutOfBoundsException.
            return titles.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView tvTitle, tvSubTitle;
            public ImageView imgDel, imgEdit;
            public Switch swAvtivity;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
                imgDel = itemView.findViewById(R.id.imgDel);
                imgEdit = itemView.findViewById(R.id.imgEdit);
                swAvtivity = itemView.findViewById(R.id.swAvtivity);
            }

            @Override
            public void onClick(View view) {
                if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        /**
         * Returns the title at the given adapter position and throws when it is out of range.
         */
        String getItem(int id) {
            return titles.get(id);
        }

        void setClickListener(ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }
    }

    /**
     * Holds the views of the personal info, skills, authentication and navigation screens as
     * static fields filled by parseUi. They are shared by every Ui instance and every caller.
     */
    public static class Ui extends HelperUi {
        public static ViewGroup incPersonalInfo;
        public static TextView tvPersonalInfoTab1, tvPersonalInfoTab2, tvPersonalInfoTab3;
        public static EditText edtName, edtFamily;
        public static EditText edtEmail;
        public static RadioButton rbMale, rbFemale;
        public static TextView tvDay, tvMonth, tvYear;
        public static CheckBox chkCallAnswer, chkSmsAnswer, chkChatAnswer;
        public static Button btnTaeedVaZakhirePI;
        public static Button btnLaterAuthentication;

        public static ViewGroup incSkillsJobs;
        public static TextView tvDayTop, tvMonthTop;
        public static TextView tvDayBottom, tvMonthBottom, tvYearBottom;
        public static TextView tvSkillsJobsTab1, tvSkillsJobsTab2, tvSkillsJobsTab3;
        public static CheckBox chkCallAnswerP, chkSmsAnswerP, chkChatAnswerP;
        public static RadioButton rbYes, rbNo, rbYesP, rbNoP;
        public static EditText edtDesc;
        public static CheckBox chkAreYouCompany;
        public static ViewGroup ll2, ll3;
        public static TextView tv1, tv2;
        public static SwitchCompat swYavar, swYavarActive;
        public static EditText edtCompanyName, edtCompanyTel;
        public static ProgressBar loading, loading1;
        public static RecyclerView rvSkills;
        public static ImageView img1, img2;
        public static EditText edtTel;
        public static ViewGroup llSkillSearch;
        public static RecyclerView rvSearch;
        public static EditText edtSearch;
        public static ImageView imgMicroPhone;
        public static TextView tvSearch1;
        public static TextView tv11;
        public static DrawerLayout drawerLayout;
        public static ImageView imgNavMenu;
        public static ImageView imgNavMenu1;
        public static ImageView imgNavMenu2;
        public static ImageView imgMicroPhone1;
        public static ViewGroup incAuthentication;
        public static TextView tvAuthenticationTab1, tvAuthenticationTab2, tvAuthenticationTab3;
        public static SimpleDraweeView sdv1, sdv2;
        public static Button btnTaeedVaZakhireAuthentication;
        public static TextView tvYavarStatus;
        public static TextView tvEditVisitCard;
        public static ImageView imgCamera;
        public static EditText edtUserName;
        public static ImageView imgUserName;
        public static TextView tvAllertUserName;
        public static SimpleDraweeView sdvNavDrawer;
        public static TextView tvNameNavDrawer;
        public static TextView tvEditVisitCardSj;
        public static TextView tvEditVisitCardSj1;
        public static Button btnTaeedVaEdamehPI;
        public static Button btnLaterSkills;
        public static EditText edtKodMelli;
        public static Button btnTaeedVaEdamehSJ;
        public static TextView tvYouSubmit;
        public static Button btnTaeedVaEdameh;
        public static SimpleDraweeView simpleDraweeView;

        public Ui(View view) {
            parseUi(view);
        }

    }

}
