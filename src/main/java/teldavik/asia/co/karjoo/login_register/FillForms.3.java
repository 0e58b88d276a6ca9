package teldavik.asia.co.karjoo.login_register;
import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;

public class FillForms extends SuperActivity implements RecyclerViewAdapter.ItemClickListener {
    public static boolean refreshOnOnResume = false;
    public int ClickedOnSearchRow = 0;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> subTitles = new ArrayList<>();
    private ArrayList<Boolean> activity = new ArrayList<>();
    private ArrayList<Integer> pFlag = new ArrayList<>();
    public List<Moldels.SearchData> searchDataList;

    public RecyclerViewAdapterSkills recyclerViewAdapterSkills;
    public FirstRegisterSkills.RecyclerViewAdapterSearch recyclerViewAdapterSearch;
    private Dialog dialogWarningAutentication;
    public String uriString2 = "", uriString3 = "";
    private boolean goNextActivity = false;
    private int crop = 0;
    public Ui ui;
    private boolean flagImage2Uploaded = false, flagImage3Uploaded = false;
    private boolean dialogWarningChangeDescHasShown = false;
    private int skillCount = 0;

    // Wires up the listeners of the form views.
    private void onClick() {

        ui.edtDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The warning shows at most once per screen instance, the first time the field
                // gains focus, and only for the three listed statuses. The flag is set before the
                // dialog is built, so refocusing never stacks a second dialog.
                if (dialogWarningChangeDescHasShown==false && hasFocus) {
                    if(SkillsJobs.profileData.getUser_status().equals("accepted_one_star") || SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star") || SkillsJobs.profileData.getUser_status().equals("accepted_two_star")) {
                        dialogWarningChangeDescHasShown=true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                        builder.setTitle("توجه");
                        builder.setMessage("در صورت تغییر اطلاعات هویتی خود در صف تایید مجدد قرار خواهید گرفت که ممکن است 72 ساعت زمان ببرد. در این مدت شما روی نقشه برای کارفرمایان نمایش داده نخواهید شد");
                        builder.setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                }
            }
        });

        ui.btnLaterAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningAutentication();
            }
        });

        ui.btnLaterSkills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningSkills();
            }
        });

        ui.imgMicroPhone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ui.llSkillSearch.setVisibility(View.VISIBLE);
                ui.edtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        ui.tvSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ui.llSkillSearch.setVisibility(View.VISIBLE);
                ui.edtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        ui.imgMicroPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Account.googleSpeechEngine(G.currentActivity, "به کارپایه شغل مورد نظرتان را بگویید؟");
            }
        });

        // Each toggle is passed straight to updateSkill with the row position.
        recyclerViewAdapterSkills.swEditClickListener = new RecyclerViewAdapterSkills.swEditClickListener() {
            @Override
            public void onChange(boolean isChecked, int position) {
                updateSkill(position, isChecked);
            }
        };


        // Choosing a search row first closes the search panel, clears the query and hides the
        // keyboard, and only then checks the selection.
        recyclerViewAdapterSearch.mClickListener = new FirstRegisterSkills.RecyclerViewAdapterSearch.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ui.llSkillSearch.setVisibility(View.GONE);
                ui.edtSearch.setText("");
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // The clicked row is kept in ClickedOnSearchRow, and searchDataList is read at
                // that index below.
                ClickedOnSearchRow = position;
                ui.rvSearch.setVisibility(View.GONE);
                boolean alreadyIsHere = false;

                // Duplicates are detected by comparing display names with the titles already
                // listed, not by id.
                for (int ii = 0; ii < titles.size(); ii++) {
                    if (titles.get(ii).equals(searchDataList.get(ClickedOnSearchRow).getName())) {
                        alreadyIsHere = true;
                        break;
                    }
                }

                if (alreadyIsHere) {
                    Toast.makeText(G.context, "شما این تخصص را قبلا انتخاب کرده اید!", Toast.LENGTH_LONG).show();
                } else {
                    // If reading the package's category count throws for any reason, the limit
                    // falls back to 5.
                    int numberCategory = 5;
                    try {
                        numberCategory = SkillsJobs.profileData.getPackage().getNumberCategory();
                    } catch (Exception e) {
                        numberCategory = 5;
                    }

                    // Only skills whose pFlag is not 1 count toward the limit, so package-flagged
                    // skills never use up a slot. For example, pFlag values [0, 1, 0] give a count
                    // of 2, which is still below the default of 5.
                    int counter = 0;

                    for (int i = 0; i < pFlag.size(); i++) {
                        if (pFlag.get(i) != 1) {
                            counter++;
                        }
                    }


                    if (counter < numberCategory ) {

                            // A package-flagged category is never sent from here. Instead, a
                            // dialog is chosen by comparing the user's package with the first
                            // package that is both specialty and default. If no package matches
                            // both, nothing is shown.
                            if (searchDataList.get(ClickedOnSearchRow).getPackageFlag() != 0) {

                                for (int ii = 0; ii < Splash.packageData.size(); ii++) {

                                    if (Splash.packageData.get(ii).getSpecialty() == 1 && Splash.packageData.get(ii).getDefault() == 1) {
                                        if (SkillsJobs.profileData.getPackageId() == Splash.packageData.get(ii).getId()) {
                                            dialogPackage2();
                                        } else {
                                            dialogPackage();
                                        }
                                        break;
                                    }

                                }

                            } else {

                                // Names containing either of the two listed substrings are sent
                                // with "0", and all others with "1".
                                if (searchDataList.get(ClickedOnSearchRow).getName().indexOf("پیک") != -1 || searchDataList.get(ClickedOnSearchRow).getName().indexOf("تاکسی") != -1) {
                                    sendSkillToServer(searchDataList.get(ClickedOnSearchRow).getId(), searchDataList.get(ClickedOnSearchRow).getName(), "0");
                                } else {
                                    sendSkillToServer(searchDataList.get(ClickedOnSearchRow).getId(), searchDataList.get(ClickedOnSearchRow).getName(), "1");
                                }
                            }

                    } else {
                        G.toast("شما نمی توانید تعداد مهارت بیشتری ثبت کنید!");
                    }


                }

            }
        };


        recyclerViewAdapterSkills.imgDelClickListener = new RecyclerViewAdapterSkills.imgDelClickListener() {
            @Override
            public void onImgDelClick(final int position) {

                // A skill may be removed only while more than one is listed, or while swYavar is
                // on. Otherwise the warning below is shown and nothing is removed.
                if (skillCount > 1 || ui.swYavar.isChecked()) {

                    final Dialog dialog = new Dialog(G.currentActivity);

                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_remove_skill);
                    dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

                    ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
                    Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
                    Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
                    TextView tvDesc = (TextView) dialog.findViewById(R.id.tvDesc);
                    ViewGroup llDialog = (ViewGroup) dialog.findViewById(R.id.llDialog6);

                    DisplayMetrics metrics = new DisplayMetrics();

                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int displayWidth = metrics.widthPixels;

                    // Dialog width is 80% of the screen width in integer pixels. The multiply
                    // comes first so the result is not truncated to 0: for 1080 px, 1080 * 8 / 10
                    // = 864.
                    llDialog.getLayoutParams().width = displayWidth * 8 / 10;

                    tvDesc.setText("آیا با حذف مهارت " + titles.get(position) + " موافقید؟");

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // swYavar is disabled as soon as a deletion is confirmed.
                            ui.swYavar.setEnabled(false);

                            dialog.dismiss();
                            // The server call takes the position before the lists shift. titles,
                            // subTitles, activity and pFlag are parallel lists indexed by row, so
                            // all four must lose the same index together or the rows fall out of
                            // step.
                            deleteSkillFromServer(position);
                            titles.remove(position);
                            subTitles.remove(position);
                            activity.remove(position);
                            pFlag.remove(position);
                            recyclerViewAdapterSkills.notifyDataSetChanged();

                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setCancelable(true);
                    dialog.show();


                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("هشدار");
                    builder.setMessage("کاربر گرامی حداقل باید یک تخصص داشته باشید، در غیر اینصورت باید حالت یاور را فعال نمایید.");
                    builder.setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        };


        recyclerViewAdapterSkills.imgEditClickListener = new RecyclerViewAdapterSkills.imgEditClickListener() {
            @Override
            public void onImgEditClick(int position) {

                // This is raised before the editor starts, so whichever code reads
                // refreshOnOnResume can tell that a skill may have been edited.
                refreshOnOnResume = true;
                Intent intent;

                // A pFlag of 0 opens SabtMaharat, and any other value opens SabtMaharatDrivers.
                // Both receive the row index as "INDEX".
                if (pFlag.get(position) == 0) {
                    intent = new Intent(G.currentActivity, SabtMaharat.class);
                } else {
                    intent = new Intent(G.currentActivity, SabtMaharatDrivers.class);
                }
                intent.putExtra("INDEX", position);
                startActivity(intent);

            }
        };


        ui.swYavar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no skills listed, swYavar may not be turned off. The switch is forced back
                // on after the warning, which keeps the rule that a user has at least one skill or
                // swYavar on.
                if (titles.size() == 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("هشدار");
                    builder.setMessage("کاربر گرامی حداقل باید یک تخصص داشته باشید، در غیر اینصورت باید حالت یاور را فعال نمایید.");
                    builder.setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();

                    ui.swYavar.setChecked(true);

                } else {

                    // The label and the value sent follow the switch state after the click: 1 when
                    // on, 0 when off.
                    if (ui.swYavar.isChecked()) {
                        ui.tv2.setText("فعال");
                        updateYavar(1);
                    } else {
                        updateYavar(0);
                        ui.tv2.setText("غیر فعال");
                    }

                }
            }
        });

        ui.btnTaeedVaEdameh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean priceIsOk = true;
                // i is declared outside the loop so that, after a break, it still holds the index
                // of the first skill missing its description. The toast in the else branch uses
                // it. Skills whose category package flag is 1 are exempt from this check.
                int i = 0;
                for (i = 0; i < SkillsJobs.profileData.getUserSkills().size(); i++) {

                    if(SkillsJobs.profileData.getUserSkills().get(i).getCategory().getPackage_flag()==1){
                        continue;
                    }

                    if (SkillsJobs.profileData.getUserSkills().get(i).getSkillDescription() == null) {
                        priceIsOk = false;
                        break;
                    }
                }

                if (priceIsOk == true) {

                    // Users with these two statuses leave the screen without the completeness
                    // check below or any star level change.
                    if(SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star") || SkillsJobs.profileData.getUser_status().equals("accepted_two_star")){

                        finish();

                    }else{

                        Log.i("aaa550", "" + SkillsJobs.profileData.getUserSkills().size());
                        boolean isOk = true;

                        for (int ii = 0; ii < SkillsJobs.profileData.getUserSkills().size(); ii++) {
                            Log.i("aaa5545", "ii" + ii);
                            // A skill passes only with a price description, a skill description,
                            // either a trainee value of 1 or more than 0 work years, and at least
                            // one medium. The loop does not break, so every skill is checked. An
                            // empty skill list leaves isOk true.
                            if (SkillsJobs.profileData.getUserSkills().get(ii).getPriceDescription() != null && SkillsJobs.profileData.getUserSkills().get(ii).getSkillDescription() != null && (SkillsJobs.profileData.getUserSkills().get(ii).getTrainee() == 1 || SkillsJobs.profileData.getUserSkills().get(ii).getWorkYear() > 0) && SkillsJobs.profileData.getUserSkills().get(ii).getMedium().size() > 0) {
                                Log.i("aaa55455", "ii" + ii);
                            } else {
                                isOk = false;
                            }

                            Log.i("aaa55455666666", "iii" + ii);
                        }

                        if (isOk == true) {
                            Log.i("aaa55455457777777", "update 2 2star");

                            // Star levels step by two here and by one on the authentication save:
                            // level 0 becomes 2 and level 1 becomes 3. With the other path, 0
                            // becomes 1 and 2 becomes 3, so level 3 is reached only after both
                            // parts are done. Other levels are left as they are.
                            if(SkillsJobs.profileData.getStarLevel()==1){
                                updateStarLevel(3);
                            }else if(SkillsJobs.profileData.getStarLevel()==0){
                                updateStarLevel(2);
                            }

                            startActivity(new Intent(G.currentActivity, Account.class));
                            finish();
                            // The tab switch runs on the UI thread about 300 ms after Account is
                            // started and this screen is finished. It writes Account.Ui's static
                            // views directly, so those views must already exist by then.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Account.Ui.incEvents.setVisibility(View.GONE);
                                            Account.Ui.incKarjoo.setVisibility(View.VISIBLE);
                                            Account.Ui.incKarfarma.setVisibility(View.GONE);

                                            Account.Ui.tvEventsTab.setBackgroundResource(R.drawable.bg_shape7);
                                            Account.Ui.tvKarjooTab.setBackgroundResource(R.drawable.bg_shape1);
                                            Account.Ui.tvKarfarmaTab.setBackgroundResource(R.drawable.bg_shape7);

                                            Account.Ui.imgEventsIndicator.setVisibility(View.INVISIBLE);
                                            Account.Ui.imgKarfarmaIndicator.setVisibility(View.INVISIBLE);
                                            Account.Ui.imgKarjooIndicator.setVisibility(View.VISIBLE);
                                        }
                                    });

                                }
                            }).start();
                        } else {

                            dialogWarningSkills();

                        }

                    }

                } else {
                    // Reaching here means the loop broke at index i. The catch keeps a failure in
                    // building the message from crashing the click.
                    try {
                        G.toast("لطفا اطلاعات تخصص " + SkillsJobs.profileData.getUserSkills().get(i).getTitle() + " را وارد کنید.");
                    } catch (Exception e) {
                    }
                }


            }
        });

        ui.imgNavMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ui.drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });


        ui.swYavarActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Ui.tvYavarStatus.setText("فعال");
                } else {
                    Ui.tvYavarStatus.setText("غیرفعال");
                }
            }
        });


        ui.tvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For these statuses the date fields cannot be changed, and the click does
                // nothing. The day and month fields below follow the same rule.
                if (SkillsJobs.profileData.getUser_status().equals("accepted_one_star") || SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star")) {

                    //empty claues!

                } else {
                    dialogSelectDay(createYearList());
                }

            }
        });

        ui.tvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SkillsJobs.profileData.getUser_status().equals("accepted_one_star") || SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star")) {
                    //empty claues!
                } else {
                    dialogSelectDay(createDayList());
                }

            }
        });

        ui.tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SkillsJobs.profileData.getUser_status().equals("accepted_one_star") || SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star")) {
                    //empty claues!
                } else {
                    dialogSelectDay(createMonthList());
                }

            }
        });

        ui.imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // crop is set to 1 before any dialog appears, so it stays set even if the user
                // declines.
                crop = 1;

                // Because these statuses include "accepted", the photo warning covers a different
                // set of statuses than the description warning. The permission flow continues only
                // from the positive button.
                if (SkillsJobs.profileData.getUser_status().equals("accepted_one_star") || SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star") || SkillsJobs.profileData.getUser_status().equals("accepted")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("توجه");
                    builder.setMessage("در صورت تغییر اطلاعات هویتی خود در صف تایید مجدد قرار خواهید گرفت که ممکن است 72 ساعت زمان ببرد. در این مدت شما روی نقشه برای کارفرمایان نمایش داده نخواهید شد");
                    builder.setPositiveButton("قبول", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();

                            final String[] permissions = new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            };

                            // Permissions are first checked without prompting. If any is missing,
                            // an explanation is shown, and the crop starts only if
                            // checkPermissions then returns true. Otherwise the user has to tap
                            // again.
                            if (checkPermissionsWithoutRequest(permissions)) {
                                cropPic();
                            } else {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                                builder.setTitle("توضیحات");
                                builder.setMessage("برای بارگذاری عکس اجازه لازم داریم. شما میتوانید پس از بارگذاری، در تنظیمات، این مجوز را لغو نمایید.");
                                builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.cancel();
                                        if (checkPermissions(permissions)) {
                                            Log.i("ddddd", "asd");
                                            cropPic();
                                        }
                                    }
                                });
                                builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }

                        }
                    });
                    builder.setNegativeButton("لازم نیست", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();

                        }
                    });
                    builder.show();

                } else {

                    final String[] permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    };

                    if (checkPermissionsWithoutRequest(permissions)) {
                        cropPic();
                    } else {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                        builder.setTitle("توضیحات");
                        builder.setMessage("برای بارگذاری عکس اجازه لازم داریم. شما میتوانید پس از بارگذاری، در تنظیمات، این مجوز را لغو نمایید.");
                        builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.cancel();
                                if (checkPermissions(permissions)) {
                                    Log.i("ddddd", "asd");
                                    cropPic();
                                }
                            }
                        });
                        builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }

                }

            }
        });

        ui.ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };

                // Same permission flow as the camera button, leading to cropp for this slot.
                if (checkPermissionsWithoutRequest(permissions)) {
                    cropp();
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("توضیحات");
                    builder.setMessage("برای بارگذاری عکس اجازه لازم داریم. شما میتوانید پس از بارگذاری، در تنظیمات، این مجوز را لغو نمایید.");
                    builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.cancel();
                            if (checkPermissions(permissions)) {
                                Log.i("ddddd", "asd");
                                cropp();
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

        ui.ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };

                // Same permission flow, leading to cropp2 for this slot.
                if (checkPermissionsWithoutRequest(permissions)) {
                    cropp2();
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("توضیحات");
                    builder.setMessage("برای بارگذاری عکس اجازه لازم داریم. شما میتوانید پس از بارگذاری، در تنظیمات، این مجوز را لغو نمایید.");
                    builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.cancel();
                            if (checkPermissions(permissions)) {
                                Log.i("ddddd", "asd");
                                cropp2();
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

        ui.chkAreYouCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ui.edtCompanyName.setVisibility(View.VISIBLE);
                    ui.edtCompanyTel.setVisibility(View.VISIBLE);
                    ui.tv1.setVisibility(View.VISIBLE);
                } else {
                    // The company fields are cleared before being hidden, so a hidden field never
                    // keeps a stale value.
                    ui.edtCompanyName.setText("");
                    ui.edtCompanyTel.setText("");
                    ui.edtCompanyName.setVisibility(View.GONE);
                    ui.edtCompanyTel.setVisibility(View.GONE);
                    ui.tv1.setVisibility(View.GONE);
                }
            }
        });

        ui.tvPersonalInfoTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultToViews();
                ui.incPersonalInfo.setVisibility(View.VISIBLE);
                ui.incAuthentication.setVisibility(View.GONE);
                ui.incSkillsJobs.setVisibility(View.GONE);
            }
        });

        ui.tvAuthenticationTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setResultToViews();

                ui.incAuthentication.setVisibility(View.VISIBLE);
                ui.incPersonalInfo.setVisibility(View.GONE);
                ui.incSkillsJobs.setVisibility(View.GONE);

            }
        });

        // At least one of call, chat or SMS stays checked. Unchecking call while the other two are
        // off re-checks it. Checking call also selects rbYesP.
        ui.chkCallAnswerP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ui.chkCallAnswerP.isChecked()) {
                    ui.rbYesP.setChecked(true);
                } else if (!ui.chkChatAnswerP.isChecked() && !ui.chkSmsAnswerP.isChecked()) {
                    ui.chkCallAnswerP.setChecked(true);
                }

            }
        });

        ui.chkChatAnswerP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click can never leave chat unchecked, because it is re-checked at once.
                if (ui.chkChatAnswerP.isChecked()) {

                } else {
                    ui.chkChatAnswerP.setChecked(true);
                }

            }
        });

        ui.chkSmsAnswerP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ui.chkChatAnswerP.isChecked() || ui.chkCallAnswerP.isChecked() || ui.chkChatAnswerP.isChecked()) {

                } else {
                    ui.chkSmsAnswerP.setChecked(true);
                }

            }
        });

        // The same rule as the P variant above: checking call selects rbYes, and call cannot be
        // the last channel unchecked.
        ui.chkCallAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ui.chkCallAnswer.isChecked()) {
                    ui.rbYes.setChecked(true);
                } else if (!ui.chkChatAnswer.isChecked() && !ui.chkSmsAnswer.isChecked()) {
                    ui.chkCallAnswer.setChecked(true);
                }

            }
        });

        ui.chkChatAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat is re-checked only if all three channels would otherwise be off.
                if (ui.chkChatAnswer.isChecked() || ui.chkCallAnswer.isChecked() || ui.chkSmsAnswer.isChecked()) {

                } else {
                    ui.chkChatAnswer.setChecked(true);
                }

            }
        });

        ui.chkSmsAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking SMS selects rbYes only when chat is already checked. SMS is re-checked
                // if call and chat are both off.
                if (ui.chkChatAnswer.isChecked()) {
                    ui.rbYes.setChecked(true);
                } else if (!ui.chkCallAnswer.isChecked() && !ui.chkChatAnswer.isChecked()) {
                    ui.chkSmsAnswer.setChecked(true);
                }

            }
        });

        ui.tvSkillsJobsTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setResultToViews();

                ui.incSkillsJobs.setVisibility(View.VISIBLE);
                ui.incAuthentication.setVisibility(View.GONE);
                ui.incPersonalInfo.setVisibility(View.GONE);
            }
        });

        ui.rbYesP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning rbYesP off clears call and checks both SMS and chat.
                if (!isChecked) {
                    ui.chkCallAnswerP.setChecked(false);
                    ui.chkSmsAnswerP.setChecked(true);
                    ui.chkChatAnswerP.setChecked(true);
                } else {

                }
            }
        });

        ui.rbYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning rbYes off clears call and SMS and checks chat, so one channel always
                // stays on.
                if (!isChecked) {
                    ui.chkCallAnswer.setChecked(false);
                    ui.chkSmsAnswer.setChecked(false);
                    ui.chkChatAnswer.setChecked(true);
                } else {

                }
            }
        });

        // These tabs call refreshProfile before switching panels, while the tabs above call
        // setResultToViews instead.
        ui.tvAuthenticationTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refreshProfile();

                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                ui.incAuthentication.setVisibility(View.VISIBLE);
                ui.incPersonalInfo.setVisibility(View.GONE);
                ui.incSkillsJobs.setVisibility(View.GONE);
            }
        });

        ui.tvPersonalInfoTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refreshProfile();

                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                ui.incPersonalInfo.setVisibility(View.VISIBLE);
                ui.incAuthentication.setVisibility(View.GONE);
                ui.incSkillsJobs.setVisibility(View.GONE);
            }
        });

        ui.tvSkillsJobsTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshProfile();

                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                ui.incSkillsJobs.setVisibility(View.VISIBLE);
                ui.incPersonalInfo.setVisibility(View.GONE);
                ui.incAuthentication.setVisibility(View.GONE);
            }
        });

        ui.btnTaeedVaZakhireAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (valiade()) {

                    // The star level is updated before the uploads and sendData start, so it
                    // changes even if they later fail.
                    if(SkillsJobs.profileData.getStarLevel()==0) {
                        updateStarLevel(1);
                    }else if(SkillsJobs.profileData.getStarLevel()==2){
                        updateStarLevel(3);
                    }

                    // A URI string of 2 characters or fewer counts as no new image. Its flag is
                    // then set as if the upload had already finished, so only images that were
                    // actually chosen are waited on.
                    if (uriString2.length() > 2) {
                        uploadImg2();
                    } else {
                        flagImage2Uploaded = true;
                    }

                    if (uriString3.length() > 2) {
                        uploadImg3();
                    } else {
                        flagImage3Uploaded = true;
                    }

                    sendData();
                }
            }
        });

        ui.btnTaeedVaZakhirePI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // goNextActivity is set before validation, so it keeps this value even when
                // validation fails. This button sets true and the continue button below sets
                // false.
                goNextActivity = true;
                if (valiadePI()) {
                    sendDataPI();
                }

            }
        });

        ui.btnTaeedVaEdamehPI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                goNextActivity = false;

                // The tab switches to authentication right after sendDataPI is called, without
                // waiting for its result.
                if (valiadePI()) {
                    sendDataPI();
                    ui.incPersonalInfo.setVisibility(View.GONE);
                    ui.incAuthentication.setVisibility(View.VISIBLE);

                }
            }
        });

        // Only the authentication and personal info panels are swapped here. The skills panel is
        // left as it is.
        ui.tvEditVisitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ui.incPersonalInfo.setVisibility(View.VISIBLE);
                ui.incAuthentication.setVisibility(View.GONE);
            }
        });

        ui.imgNavMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ui.drawerLayout.openDrawer(Gravity.RIGHT);
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        ui.imgNavMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ui.drawerLayout.openDrawer(Gravity.RIGHT);
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

    }

}
