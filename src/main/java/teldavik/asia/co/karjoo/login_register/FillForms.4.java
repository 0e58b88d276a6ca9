package teldavik.asia.co.karjoo.login_register;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;

import java.io.IOException;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.karjoo.login_register.check_payment_model.PaymentCheck;
import teldavik.asia.co.karjoo.login_register.payment_token_model.PaymentTokenModel;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

public class FillForms extends SuperActivity implements RecyclerViewAdapter.ItemClickListener {
    public Ui ui;
    public Dialog dialog;
    private Dialog dialogWarningAutentication;
    public List<Moldels.SearchData> searchDataList;
    public int ClickedOnSearchRow = 0;
    private PaymentTokenModel paymentTokenModel;
    private boolean payApplied = false;

    private void dialogPackage2() {
        dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_packages2);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        ViewGroup llDialog = (ViewGroup) dialog.findViewById(R.id.llDialog);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // The dialog is 80 percent of the screen width. Multiplying before dividing keeps integer
        // precision, for example 1080 * 8 / 10 = 864 px.
        llDialog.getLayoutParams().width = width * 8 / 10;
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected row comes from ClickedOnSearchRow, which must index a valid entry
                // of searchDataList when the button is pressed. It defaults to 0.
                sendSkillToServer(searchDataList.get(ClickedOnSearchRow).getId(), searchDataList.get(ClickedOnSearchRow).getName(), "0");
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }

    private void getPaymentToken() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // The progress dialog cannot be cancelled by the user, so every response, failure and
        // exception path below must dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // -200 marks "no package found". The first package with specialty 1 and default 1 wins,
        // and later matches are ignored.
        int packageID = -200;
        for (int i = 0; i < Splash.packageData.size(); i++) {
            if (Splash.packageData.get(i).getSpecialty() == 1 && Splash.packageData.get(i).getDefault() == 1) {
                packageID = Splash.packageData.get(i).getId();
                break;
            }
        }

        if (packageID == -200) {
            progressDialog.dismiss();
            G.toast("پکیج رانندگان یافت نشد!");
            return;
        }

        FormBody formBody = new FormBody.Builder()
                .add("type", "default_package")
                .add("package_id", packageID + "").build();
        try {
            WebService.sendDataWith_POST("https://api.example/api/orders/register", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String Data) {
                    try {
                        Log.i("response5465465465654", Data);
                        final Gson gson = new GsonBuilder().create();
                        // The parsed model is kept in a field because checkPayment later sends its
                        // token to confirm the same order.
                        paymentTokenModel = gson.fromJson(Data, PaymentTokenModel.class);
                        // An error value of 0 means the order was registered. The payment URL is
                        // opened with ACTION_VIEW in whatever app handles it, and any other value
                        // shows the server message instead.
                        if (paymentTokenModel.getError() == 0) {
                            String paymentUrl = paymentTokenModel.getData().getPayment_url();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(paymentUrl));
                            Log.i("aaafgfg", paymentUrl);
                            FillForms.this.startActivity(i);
                        } else {
                            Toast.makeText(G.currentActivity, "" + paymentTokenModel.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                        Log.i("error", ex.toString());
                        progressDialog.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();

                    }

                }

                @Override
                public void onFailed(IOException ex) {
                    progressDialog.dismiss();
                    Log.i("error", ex.toString());
                    G.toast("ارتباط با سرور برقرار نشد لطفا مجددا تلاش کنید");

                }
            });

        } catch (IOException ex) {
            Log.i("error", ex.toString());
            progressDialog.dismiss();
            Log.i("error", ex.toString());
        }
    }

    private void checkPayment() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Precondition: paymentTokenModel is set only by a successful getPaymentToken response.
        // This method relies on that earlier call having returned data carrying a token.
        FormBody formBody = new FormBody.Builder()
                .add("token", paymentTokenModel.getData().getToken())
                .build();
        try {
            WebService.sendDataWith_POST("https://api.example/api/orders/checkToken", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String Data) {
                    Log.i("response434", Data);
                    final Gson gson = new GsonBuilder().create();
                    PaymentCheck paymentCheck = gson.fromJson(Data, PaymentCheck.class);
                    Intent account = new Intent(G.currentActivity, FirstRegisterVerify.class);
                    // Only an isPaid value of 1 counts as paid. Any other value is reported as a
                    // failed payment.
                    if (paymentCheck.getIsPaid() == 1) {
                        refreshProfileWithoutSetToUI();
                        // The payApplied flag makes sure the skill is sent to the server only once
                        // per activity instance, even if checkPayment runs again and the server
                        // still reports the same payment as paid. The profile refresh above it
                        // still runs on every paid response.
                        if (!payApplied) {
                            payApplied = true;
                            G.toast("پرداخت با موفقیت انجام شد");
                            sendSkillToServer(searchDataList.get(ClickedOnSearchRow).getId(), searchDataList.get(ClickedOnSearchRow).getName(), "0");
                        }
                    } else {
                        G.toast("پرداخت ناموفق لطفا مجددا تلاش کنید");
                    }
                    progressDialog.dismiss();

                }

                @Override
                public void onFailed(IOException ex) {
                    progressDialog.dismiss();
                    Log.i("error", ex.toString());
                    G.toast("ارتباط با سرور برقرار نشد لطفا مجددا تلاش کنید");

                }
            });

        } catch (IOException ex) {
            Log.i("error", ex.toString());
            progressDialog.dismiss();
            Log.i("error", ex.toString());
        }
    }

    //shows the dialog offering to buy the driver package
    private void dialogPackage() {
        dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_packages);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnBuy = (Button) dialog.findViewById(R.id.btnBuy);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        TextView tvDesc = (TextView) dialog.findViewById(R.id.tvDesc);
        ViewGroup llDialog = (ViewGroup) dialog.findViewById(R.id.llDialog);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        llDialog.getLayoutParams().width = width * 8 / 10;
        //get driver package
        int driverPackagePrice = 0;
        for (int i = 0; i < Splash.packageData.size(); i++) {
            if (Splash.packageData.get(i).getSpecialty() == 1 && Splash.packageData.get(i).getDefault() == 1) {
                driverPackagePrice = Splash.packageData.get(i).getPrice();
                break;
            }
        }
        tvDesc.setText("برای ثبت این مهارت شما باید پکیج ویژه رانندگان را خریداری کرده، برای این منظور شما باید مبلغ " + driverPackagePrice + " تومان دیگر پرداخت و اطلاعات صفحه احراز هویت را تکمیل نمایید و با زدن بر روی دکمه ویرایش (مداد) در صفحه اطلاعات شغلی مدارک مورد نیاز این شغل را وارد نموده تا توسط شرکت نمونه بررسی و به شما اطلاع داده شود.");
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment token is requested before the dialog closes. The request uses its
                // own progress dialog and does not depend on this one.
                getPaymentToken();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    private int imageView = 1;
    private String str = "";
    private int crop = 0;

    private void cropp2() {
        // crop is reset to 0 before every image pick.
        crop = 0;
        //check if this user have a bill image
        boolean haveBillImage = false;
        // There is no break, so the flag becomes true if any medium has the field "bill", not just
        // the last one.
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getMediumableField().equals("bill")) {
                haveBillImage = true;
            }
        }
        if (haveBillImage) {
            AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
            builder.setTitle("تصویر قبض");
            builder.setMessage("تصویر قبلی حذف و این تصویر جایگزین شود؟");
            builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //find bill image id
                    for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
                        if (((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getMediumableField().equals("bill")) {
                            deleteImageFromeServer(((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getId(), 3);
                        }
                    }
                }
            });
            builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

        } else {
            imageView = 3;
            // The file name includes the current time in milliseconds, so each pick gets its own
            // name, for example IMG_1700000000000.jpg.
            str = "IMG_" + System.currentTimeMillis() + ".jpg";
            new CroperinoConfig(str, "", "/sdcard/Varsho/");
            CroperinoFileUtil.setupDirectory(G.currentActivity);
            // prepareChooser runs only when verifyCameraPermissions returns true.
            if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) prepareChooser();

        }
    }

    //replaces or picks the national card image
    private void cropp() {
        crop = 0;
        //check if this user have a national image
        boolean haveNationalImage = false;
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getMediumableField().equals("national")) {
                haveNationalImage = true;
            }
        }
        if (haveNationalImage) {
            AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
            builder.setTitle("تصویر کارت ملی");
            builder.setMessage("تصویر قبلی حذف و این تصویر جایگزین شود؟");
            builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //find national image id
                    for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
                        if (((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getMediumableField().equals("national")) {
                            // Every medium with the field "national" is deleted with 2, the same
                            // value imageView takes for the national image. A new file name is
                            // prepared for each match.
                            deleteImageFromeServer(((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getId(), 2);

                            str = "IMG_" + System.currentTimeMillis() + ".jpg";
                            new CroperinoConfig(str, "", "/sdcard/Varsho/");
                            CroperinoFileUtil.setupDirectory(G.currentActivity);
                        }
                    }
                }
            });
            builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else {
            imageView = 2;
            str = "IMG_" + System.currentTimeMillis() + ".jpg";
            new CroperinoConfig(str, "", "/sdcard/Varsho/");
            CroperinoFileUtil.setupDirectory(G.currentActivity);
            if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) prepareChooser();

        }
    }

    //shows the skills warning dialog
    private void dialogWarningSkills() {
        final Dialog dialogWarningSkills = new Dialog(G.currentActivity);
        dialogWarningSkills.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogWarningSkills.setContentView(R.layout.dialog_warning_skills);
        dialogWarningSkills.getWindow().setBackgroundDrawableResource(R.color.transparent);

        ImageView imgClose = (ImageView) dialogWarningSkills.findViewById(R.id.imgClose);
        Button btnNow = (Button) dialogWarningSkills.findViewById(R.id.btnNow);
        Button btnLater = (Button) dialogWarningSkills.findViewById(R.id.btnLater);
        ViewGroup llDialog = (ViewGroup) dialogWarningSkills.findViewById(R.id.llDialog5);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        llDialog.getLayoutParams().width = width * 8 / 10;
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningSkills.dismiss();
            }
        });
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningSkills.dismiss();
                //open 'Account' unless it is already the base activity of the task
                boolean isAccountSecond = false;
                ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                // Index 0 of the list is the task this activity runs in, and its base activity is
                // what gets checked.
                List<ActivityManager.RunningTaskInfo> recentTaskInfoList = mActivityManager.getRunningTasks(10);
                ComponentName baseActivity = recentTaskInfoList.get(0).baseActivity;
                if (baseActivity.getClassName().equals(Account.class.getName())) {
                    isAccountSecond = true;
                }
                // If Account is already the task's base, finishing returns to it. Otherwise
                // Account is started first so that finishing this screen does not leave the task
                // without it.
                if (isAccountSecond) {
                    finish();
                } else {
                    startActivity(new Intent(G.currentActivity, Account.class));
                    finish();
                }
            }
        });
        btnNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningSkills.dismiss();
            }
        });

        dialogWarningSkills.setCancelable(true);
        dialogWarningSkills.show();

    }

    //shows the authentication warning dialog
    private void dialogWarningAutentication() {
        dialogWarningAutentication = new Dialog(G.currentActivity);
        dialogWarningAutentication.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogWarningAutentication.setContentView(R.layout.dialog_warning_autintication);
        dialogWarningAutentication.getWindow().setBackgroundDrawableResource(R.color.transparent);

        ImageView imgClose = (ImageView) dialogWarningAutentication.findViewById(R.id.imgClose);
        Button btnNow = (Button) dialogWarningAutentication.findViewById(R.id.btnNow);
        Button btnLater = (Button) dialogWarningAutentication.findViewById(R.id.btnLater);
        ViewGroup llDialog = (ViewGroup) dialogWarningAutentication.findViewById(R.id.llDialog5);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        llDialog.getLayoutParams().width = width * 8 / 10;
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningAutentication.dismiss();
            }
        });
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningAutentication.dismiss();
                // Choosing "later" hides the authentication section and moves the form to the
                // skills and jobs section. Both views are static members of Ui.
                Ui.incAuthentication.setVisibility(View.GONE);
                Ui.incSkillsJobs.setVisibility(View.VISIBLE);
            }
        });
        btnNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningAutentication.dismiss();
            }
        });

        dialogWarningAutentication.setCancelable(true);
        dialogWarningAutentication.show();

    }
}
