package teldavik.asia.co.karjoo.login_register;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

/**
 * Screen for editing the user's skills and checking a username. Skill rows are rebuilt from
 * SkillsJobs.profileData, and every server call posts with the saved TOKEN preference.
 */
public class FillForms extends SuperActivity implements RecyclerViewAdapter.ItemClickListener
{

    public Ui                                      ui;
    public Data1                                   data1;
    public String                                  searchFor         = "";
    public ArrayList<String>                       titleList         = new ArrayList<>();
    public static Moldels.SkillAdd                 skillAdd;
    public Moldels.Search                          search;
    public List<Moldels.SearchData>                searchDataList;
    public RecyclerViewAdapterSkills recyclerViewAdapterSkills;
    public        FirstRegisterSkills.RecyclerViewAdapterSearch recyclerViewAdapterSearch;
    /**
     * Static so that the static updateSkill callback can store its parsed response here.
     */
    public        static Moldels.UpdateSkill                   updateSkilll;
    /**
     * titles, subTitles, activity and pFlag are parallel lists, one entry per user skill in
     * profile order.
     */
    private       ArrayList<String>                            titles            = new ArrayList<>();
    private       ArrayList<String>                            subTitles         = new ArrayList<>();
    private       ArrayList<Boolean>                           activity          = new ArrayList<>();
    private       ArrayList<Integer>                           pFlag             = new ArrayList<>();
    private       ProgressDialog                               progressDialog3;
    private       boolean                                      okUserName        = false;
    private       int                                          skillCount        = 0;
    /**
     * Indexes into the profile's user skill list. They stay -1 until a matching title is seen.
     */
    int        skillMotorId      = -1, skillCarid = -1;
    /**
     * Static because they are set on each rebuild of the skill list.
     */
    static boolean             f_motor  = false, f_car = false;

    private void showListBasedOnModelData()
    {
        ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);

        int packagecategories;
        // Any failure reading the package limit, such as a null package, falls back to an
        // allowance of 5.
        try
        {
            packagecategories = SkillsJobs.profileData.getPackage().getNumberCategory();
        }
        catch (Exception e)
        {
            packagecategories = 5;
        }


        // Skills whose category package_flag is 1 do not count toward the package allowance. For
        // example, with 3 skills where one has flag 1, skillCount is 2, and with a limit of 5 the
        // text offers 3 more.
        skillCount = 0;
        for (int i = 0; i < SkillsJobs.profileData.getUserSkills().size(); i++)
        {
            if (SkillsJobs.profileData.getUserSkills().get(i).getCategory().getPackage_flag() != 1)
            {
                skillCount++;
            }
        }

        // The switch is only ever enabled here. Nothing in this method disables it when the count
        // is zero.
        if (skillCount > 0)
        {
            ui.swYavar.setEnabled(true);
        }

        ui.tvYouSubmit.setText("شما " + skillCount + " مهارت ثبت کرده اید میتوانید " + (packagecategories - skillCount) + " مهارت دیگر نیز ثبت نمایید.");
        // The four row lists are cleared and then refilled in the same loop. This keeps index i
        // pointing at the same skill in each list.
        if (!titles.isEmpty())
        {
            titles.clear();
        }

        if (!pFlag.isEmpty())
        {
            pFlag.clear();
        }

        if (!subTitles.isEmpty())
        {
            subTitles.clear();
        }

        if (!activity.isEmpty())
        {
            activity.clear();
        }

        // Both flags are reset before each rebuild, so they only reflect the skills present now.
        // The two ids are not reset, but they are read only when both flags were set in this pass.
        f_car = false;
        f_motor = false;
        for (int i = 0; i < SkillsJobs.profileData.getUserSkills().size(); i++)
        {
            titles.add(SkillsJobs.profileData.getUserSkills().get(i).getTitle());

            if (SkillsJobs.profileData.getUserSkills().get(i).getActive() == 1)
            {
                activity.add(true);
            }
            else
            {
                activity.add(false);
            }

            pFlag.add(SkillsJobs.profileData.getUserSkills().get(i).getCategory().getPackage_flag());

            // Any work time other than "full" is shown as part time.
            if (SkillsJobs.profileData.getUserSkills().get(i).getWorkTime().equals("full"))
            {
                subTitles.add("تمام وقت");
            }
            else
            {
                subTitles.add("پاره وقت");
            }

            // A title containing this substring marks the car skill. Its index is recorded whether
            // or not it is active, but only an active one sets f_car.
            if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().indexOf("تاکسی") != -1)
            {
                if (SkillsJobs.profileData.getUserSkills().get(i).getActive() == 1)
                {
                    f_car = true;
                }
                skillCarid = i;
            }

            // A title containing this substring marks the motor skill. It is handled the same way
            // as the car check above.
            if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().indexOf("پیک") != -1)
            {
                if (SkillsJobs.profileData.getUserSkills().get(i).getActive() == 1)
                {
                    f_motor = true;
                }
                skillMotorId = i;
            }

        }

        // A car skill and a motor skill may not both stay active. When both are active, the motor
        // skill is switched off on the server. If several titles match, the last matching index is
        // the one used.
        if (f_car && f_motor)
        {
            updateSkill(skillMotorId, false);
        }

        recyclerViewAdapterSkills.notifyDataSetChanged();


        if (SkillsJobs.profileData.getKnowItAll() == 1)
        {
            ui.swYavar.setChecked(true);
            ui.tv2.setText("فعال");

        }
        else
        {
            ui.swYavar.setChecked(false);
            ui.tv2.setText("غیر فعال");

        }


    }

    private void deleteSkillFromServer(final int position)
    {

        progressDialog3 = new ProgressDialog(G.currentActivity);
        progressDialog3.setMessage("در حال حذف مهارت ...");
        progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog3.setIndeterminate(true);
        progressDialog3.setCancelable(false);
        progressDialog3.show();

        // position indexes the profile's skill list. The same index is removed on success, so the
        // list must not be reordered while the request is in flight.
        FormBody formBody = new FormBody.Builder().add("skill_id", "" + SkillsJobs.profileData.getUserSkills().get(position).getId()).build();
        try
        {
            WebService.sendDataWith_POST("https://jobs.example/api/skills/destroy", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                        Gson gson = new GsonBuilder().create();
                        updateSkilll = new Moldels.UpdateSkill();
                        updateSkilll = gson.fromJson(response, Moldels.UpdateSkill.class);
                        if (updateSkilll.getError() == 0)
                        {
                            // The skill is removed locally only after the server reports error 0.
                            // The list is then rebuilt from the changed model.
                            SkillsJobs.profileData.getUserSkills().remove(position);
                            SkillsJobs.profileData.setKnowItAll(1);
                            showListBasedOnModelData();
                            // Deleting a skill lowers the star level: 3 becomes 1, 2 becomes 0,
                            // and any other level is left unchanged.
                            if (SkillsJobs.profileData.getStarLevel() == 3)
                            {
                                onlyUpdateStarLevel(1);
                            }
                            else if (SkillsJobs.profileData.getStarLevel() == 2)
                            {
                                onlyUpdateStarLevel(0);
                            }

                        }
                        else
                        {
                            Toast.makeText(G.currentActivity, "خطا در حذف مهارت", Toast.LENGTH_SHORT).show();
                        }

                        progressDialog3.dismiss();

                    }
                    catch (Exception e)
                    {
                        Toast.makeText(G.context, "خطایی رخ داد۵!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                    progressDialog3.dismiss();
                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
            progressDialog3.dismiss();
        }


    }

    /**
     * Generic response envelope. As read in this class, error 0 means success and message is shown
     * otherwise.
     */
    public class Data1
    {
        @Expose
        @SerializedName("error")
        private Integer error;
        @Expose
        @SerializedName("data")
        private Object  data;
        @Expose
        @SerializedName("message")
        private String  message;

        public Integer getError()
        {
            return error;
        }

        public void setError(Integer error)
        {
            this.error = error;
        }

        public Object getData()
        {
            return data;
        }

        public void setData(Object data)
        {
            this.data = data;
        }

        public String getMessage()
        {
            return message;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }
    }

    /**
     * Posts only star_level. On success the profile is reloaded without touching the UI. A network
     * failure is only logged.
     */
    private void onlyUpdateStarLevel(int status)
    {


        FormBody formBody = new FormBody.Builder().add("star_level", status + "").build();
        try
        {
            WebService.sendDataWith_POST("https://jobs.example/api/users/update", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);
                        Gson gson = new GsonBuilder().create();
                        data1 = gson.fromJson(response, Data1.class);
                        // error is an Integer, so a response without it throws on unboxing and
                        // lands in the catch below.
                        if (data1.error == 0)
                        {
                            refreshProfileWithoutSetToUI();
                        }
                        else
                        {
                            Toast.makeText(G.currentActivity, data1.message + "", Toast.LENGTH_LONG).show();
                        }


                    }
                    catch (Exception e)
                    {
                        Toast.makeText(G.context, "خطایی33 رخ داد!4", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    Log.e(G.LOG_TAG + "error", error + "");
                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Log.e(G.LOG_TAG + "catch", e + "");
        }
    }

    /**
     * Static and driven by G.currentActivity, so it can run from outside an instance. position has
     * the same indexing rule as deleteSkillFromServer.
     */
    public static void updateSkill(final int position, final boolean active)
    {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال تغییر وضعیت مهارت ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        final String status;
        if (active)
        {
            status = "1";
        }
        else
        {
            status = "0";
        }
        // one_signal is sent as an empty string when no id has been stored.
        FormBody formBody = new FormBody.Builder()
                .add("id", (SkillsJobs.profileData.getUserSkills().get(position).getId() + ""))
                .add("active", status)
                .add("one_signal", G.preferences.getString("one_signal_id", ""))
                .build();
        try
        {
            WebService.sendDataWith_POST("https://jobs.example/api/skills/update", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                        Gson gson = new GsonBuilder().create();
                        updateSkilll = gson.fromJson(response, Moldels.UpdateSkill.class);
                        if (updateSkilll.getError() == 0)
                        {
                            // The local active flag changes only after the server accepts the
                            // change. status is always "1" or "0", so parsing gives 1 or 0.
                            SkillsJobs.profileData.getUserSkills().get(position).setActive(Integer.parseInt(status));

                        }
                        else
                        {
                            Toast.makeText(G.currentActivity, "ثبت نشد", Toast.LENGTH_SHORT).show();

                        }

                        progressDialog.dismiss();

                    }
                    catch (Exception e)
                    {
                        progressDialog.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داد۲!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();

                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Adds a skill with work_time fixed to "full". active is passed through as given.
     */
    private void sendSkillToServer(int id, String title, String active)
    {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال افزودن مهارت ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        FormBody formBody = new FormBody.Builder()
                .add("category_id", (id + ""))
                .add("title", title)
                .add("work_time", "full")
                .add("active", active)
                .build();
        try
        {
            WebService.sendDataWith_POST("https://jobs.example/api/skills/createNoneArray", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                        Gson gson = new GsonBuilder().create();
                        skillAdd = gson.fromJson(response, Moldels.SkillAdd.class);
                        if (skillAdd.getError() == 0)
                        {
                            // On success the whole profile is reloaded rather than appending the
                            // new skill locally.
                            refreshProfile();
                        }
                        else
                        {
                            Toast.makeText(G.context, "خطا در ثبت مهارت!", Toast.LENGTH_SHORT).show();

                        }
                        progressDialog.dismiss();

                    }
                    catch (Exception e)
                    {
                        Toast.makeText(G.context, "خطایی رخ داد۶!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    progressDialog.dismiss();
                    Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                }
            });
        }
        catch (IOException e)
        {
            progressDialog.dismiss();
            e.printStackTrace();
        }


    }

    private void getResult(String s)
    {
        // Loading visibility is set through runOnUiThread because the web service callback is not
        // assumed to run on the UI thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ui.loading.setVisibility(View.VISIBLE);
            }
        });
        // offset=0&limit=0 is sent as is. The keyword is taken from searchFor.
        String parameters = "?keyword=" + searchFor + "&offset=0&limit=0";
        try
        {
            WebService.sendDataWith_GET("https://jobs.example/api/categories/search", parameters, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "response", response);
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ui.loading.setVisibility(View.INVISIBLE);
                            }
                        });

                        Gson gson = new GsonBuilder().create();
                        search = gson.fromJson(response, Moldels.Search.class);
                        searchDataList = search.getData();
                        // Cleared before refilling so the adapter does not show earlier results.
                        // Each entry reads "name ( userCount ) ".
                        if (!titleList.isEmpty())
                        {
                            titleList.clear();
                        }
                        for (int i = 0; i < searchDataList.size(); i++)
                        {
                            titleList.add(searchDataList.get(i).getName() + " ( " + searchDataList.get(i).getUserCount() + " ) ");
                        }

                        recyclerViewAdapterSearch.notifyDataSetChanged();

                        ui.rvSearch.setVisibility(View.VISIBLE);

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // fails on an empty result and hides the list
                                try
                                {
                                    searchDataList.get(0).getId();
                                }
                                catch (Exception e)
                                {
                                    ui.rvSearch.setVisibility(View.GONE);
                                }
                                ui.loading.setVisibility(View.INVISIBLE);
                            }
                        });

                    }
                    catch (Exception e)
                    {
                        Toast.makeText(G.context, "خطایی رخ داد۳!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private void checkUserName(String username)
    {
        // Digits go through changeToLatinNumber before the username is sent.
        String finalUsernameStr = teldavik.asia.co.utils.Number.changeToLatinNumber(username);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ui.loading1.setVisibility(View.VISIBLE);
                ui.imgUserName.setVisibility(View.GONE);
            }
        });

        FormBody formBody = new FormBody.Builder()
                .add("username", finalUsernameStr)
                .build();
        try
        {
            WebService.sendDataWith_POST("https://jobs.example/api/users/checkUsername", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "Check UserName Respons", response);
                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse res = gson.fromJson(response, Moldels.SimpleResponse.class);
                        ui.loading1.setVisibility(View.GONE);
                        if (res.getError() == 0)
                        {
                            // okUserName becomes true only when the server returns error 0. Every
                            // failure path sets it to false.
                            okUserName = true;
                            ui.imgUserName.setImageResource(R.drawable.img_tick);
                            ui.imgUserName.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            okUserName = false;
                            ui.imgUserName.setImageResource(R.drawable.img_fail);
                            ui.imgUserName.setVisibility(View.VISIBLE);
                            // A non-zero error is shown to the user as a username that already
                            // exists.
                            ui.tvAllertUserName.setText("این نام کاربری در سیستم موجود است.");
                            ui.tvAllertUserName.setVisibility(View.VISIBLE);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(G.context, "خطایی رخ داابد!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    okUserName = false;
                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
            okUserName = false;
        }
    }

}
