/*
 * Runs the payment step of first registration. It shows the user's avatar and greeting, picks one
 * package from the shared package list, and sends that package id to the server to get a payment
 * URL, which it opens in an outside app through an ACTION_VIEW intent. When the user comes back,
 * onResume finds the stored paymentTokenModel and posts its token to check the order. The result
 * goes to FirstRegisterVerify as a PAY_STATUS extra of "1" or "0". Calls must run in this order:
 * onCreate picks packageId, a click calls getPaymentToken, which stores paymentTokenModel, and
 * only then can onResume call checkPayment. Profile and package data come from static fields of
 * SkillsJobs and FirstRegister.
 */
package teldavik.asia.co.karjoo.login_register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import teldavik.asia.co.R;
import teldavik.asia.co.karjoo.login_register.check_payment_model.PaymentCheck;
import teldavik.asia.co.karjoo.login_register.payment_token_model.PaymentTokenModel;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

public class FirstRegisterPay extends SuperActivity {

    /**
     * View holder built in onCreate from the window's decor view; every screen method reads its
     * views through it.
     */
    public Ui ui;
    /**
     * Package chosen in onCreate and sent as package_id; it stays 0 when no package in the list
     * matches the filters.
     */
    private int packageId = 0;
    /**
     * Server answer to the order request, set in getPaymentToken's callback and read by onResume
     * and checkPayment; it is null until the first answer parses, so onResume does nothing on the
     * first launch.
     */
    private PaymentTokenModel paymentTokenModel;

    @Override
    public void onBackPressed() {
        // Back leaves the pay step for the skills step and finishes this screen, so it is not kept
        // on the back stack.
        startActivity(new Intent(G.currentActivity, FirstRegisterSkills.class));
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_register_pay);
        ui = new Ui(getWindow().getDecorView());
        G.setStatusbarColor(this);


        // Any medium whose mediumable field is "avatar" sets the picture, and the loop does not
        // break, so with several matches the last one shows; with none, the default avatar
        // drawable is used.
        Boolean isAvatarAdded = false;
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getMediumableField().equals("avatar")) {
                isAvatarAdded = true;
                Uri imageUri = Uri.parse(((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getUrl());
                ui.simpleDraweeView.setImageURI(imageUri);
            }
        }
        if (!isAvatarAdded) {
            ui.simpleDraweeView.setImageResource(R.drawable.img_user_avatar_icon);
        }
        // The title word starts as the male form and changes only for a gender of exactly
        // "female"; a null gender keeps the default because equals is called on the constant.
        String userTitle = " آقای ";
        if ("female".equals(SkillsJobs.profileData.getGender())) {
            userTitle = "خانم ";
        }
        ui.tvName.setText("متخصص و کارجوی گرامی " + userTitle + SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());

        // Falls back to the list loaded on the splash screen when the register flow has not set
        // one.
        if (FirstRegister.packageDataList == null) FirstRegister.packageDataList = teldavik.asia.co.common_register.splash.Splash.packageData;
        // Four filter sets choose the package. All of them need default 1 and isCo 0. Specialty
        // must be 0 when shouldShowDriverPackage is 0 and 1 otherwise. IsDiscount must be 1 for an
        // invited user and 0 otherwise. For example, shouldShowDriverPackage 1 with isInvite true
        // takes the first package with default 1, specialty 1, isCo 0 and isDiscount 1. The first
        // match fills the texts and packageId and ends the loop.
        if (Moldels.shouldShowDriverPackage == 0) {
            for (int i = 0; i < FirstRegister.packageDataList.size(); i++) {
                if (!FirstRegister.isInvite) {
                    if (FirstRegister.packageDataList.get(i).getDefault() == 1 && FirstRegister.packageDataList.get(i).getSpecialty() == 0 && FirstRegister.packageDataList.get(i).getIsCo() == 0 && FirstRegister.packageDataList.get(i).getIsDiscount() == 0) {
                        ui.tvTitle.setText(Html.fromHtml(FirstRegister.packageDataList.get(i).getName()));
                        ui.tvDesc.setText(Html.fromHtml(FirstRegister.packageDataList.get(i).getDescription()));
                        // The int price is turned into a string with + "" and passed through
                        // Number.divideNumbers before it goes between the fixed label words.
                        ui.tvPrice.setText("پرداخت " + teldavik.asia.co.utils.Number.divideNumbers(FirstRegister.packageDataList.get(i).getPrice() + "") + " تومان");
                        ui.tvDesc2.setText("با " + teldavik.asia.co.utils.Number.divideNumbers(FirstRegister.packageDataList.get(i).getPrice() + "") + " تومان تقریبا چه میشود کرد؟\n\nخرید 5 عدد روزنامه جهت پیدا کردن کار\n هزینه 1 بار  رفت و آمد  جهت  مصاحبه ی کاری");
                        packageId = FirstRegister.packageDataList.get(i).getId();
                        break;
                    }
                } else {
                    if (FirstRegister.packageDataList.get(i).getDefault() == 1 && FirstRegister.packageDataList.get(i).getSpecialty() == 0 && FirstRegister.packageDataList.get(i).getIsCo() == 0 && FirstRegister.packageDataList.get(i).getIsDiscount() == 1) {
                        ui.tvTitle.setText(Html.fromHtml(FirstRegister.packageDataList.get(i).getName()));
                        ui.tvDesc.setText(Html.fromHtml(FirstRegister.packageDataList.get(i).getDescription()));
                        ui.tvPrice.setText("پرداخت " + teldavik.asia.co.utils.Number.divideNumbers(FirstRegister.packageDataList.get(i).getPrice() + "") + " تومان");
                        ui.tvDesc2.setText("با " + teldavik.asia.co.utils.Number.divideNumbers(FirstRegister.packageDataList.get(i).getPrice() + "") + " تومان تقریبا چه میشود کرد؟\n\nخرید 5 عدد روزنامه جهت پیدا کردن کار\n هزینه 1 بار  رفت و آمد  جهت  مصاحبه ی کاری");
                        packageId = FirstRegister.packageDataList.get(i).getId();
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < FirstRegister.packageDataList.size(); i++) {
                if (!FirstRegister.isInvite) {
                    if (FirstRegister.packageDataList.get(i).getDefault() == 1 && FirstRegister.packageDataList.get(i).getSpecialty() == 1 && FirstRegister.packageDataList.get(i).getIsCo() == 0 && FirstRegister.packageDataList.get(i).getIsDiscount() == 0) {
                        ui.tvTitle.setText(Html.fromHtml(FirstRegister.packageDataList.get(i).getName()));
                        ui.tvDesc.setText(Html.fromHtml(FirstRegister.packageDataList.get(i).getDescription()));
                        ui.tvPrice.setText("پرداخت " + teldavik.asia.co.utils.Number.divideNumbers(FirstRegister.packageDataList.get(i).getPrice() + "") + " تومان");
                        // This branch's second text joins the items on one line and adds one more
                        // fixed item to the two used in the other branch.
                        ui.tvDesc2.setText("با " + teldavik.asia.co.utils.Number.divideNumbers(FirstRegister.packageDataList.get(i).getPrice() + "") + " تومان تقریبا چه میشود کرد؟\n\nخرید 5 عدد روزنامه جهت پیدا کردن کار هزینه 1 بار  رفت و آمد  جهت  مصاحبه ی کاری خرید 1 ساندویچ فلافل و نوشابه و س\u064cس ! ");
                        packageId = FirstRegister.packageDataList.get(i).getId();
                        break;
                    }
                } else {
                    if (FirstRegister.packageDataList.get(i).getDefault() == 1 && FirstRegister.packageDataList.get(i).getSpecialty() == 1 && FirstRegister.packageDataList.get(i).getIsCo() == 0 && FirstRegister.packageDataList.get(i).getIsDiscount() == 1) {
                        ui.tvTitle.setText(Html.fromHtml(FirstRegister.packageDataList.get(i).getName()));
                        ui.tvDesc.setText(Html.fromHtml(FirstRegister.packageDataList.get(i).getDescription()));
                        ui.tvPrice.setText("پرداخت " + teldavik.asia.co.utils.Number.divideNumbers(FirstRegister.packageDataList.get(i).getPrice() + "") + " تومان");
                        ui.tvDesc2.setText("با " + teldavik.asia.co.utils.Number.divideNumbers(FirstRegister.packageDataList.get(i).getPrice() + "") + " تومان تقریبا چه میشود کرد؟\n\nخرید 5 عدد روزنامه جهت پیدا کردن کار هزینه 1 بار  رفت و آمد  جهت  مصاحبه ی کاری خرید 1 ساندویچ فلافل و نوشابه و س\u064cس ! ");
                        packageId = FirstRegister.packageDataList.get(i).getId();
                        break;
                    }
                }

            }
        }
        // Listeners are set only after packageId is chosen, so the pay button sends the package
        // found above.
        onClick();
    }

    /**
     * Wires the back image to the same route as the back key, and the pay area to the order
     * request.
     */
    private void onClick() {
        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ui.llFirstRegisterPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPaymentToken();
            }
        });
    }

    @Override
    protected void onResume() {
        // Also runs when the user returns from the payment page opened by getPaymentToken; that
        // return is what starts the check.
        super.onResume();
        Log.i("aaaa2222", "asdasda");
        // The model is also kept when the server answered with an error; it has no data then, and
        // there is no payment to check.
        if (paymentTokenModel != null && paymentTokenModel.getData() != null) {
            Log.i("aaaa2222", "asdasda");
            checkPayment();
        }
    }

    /**
     * Shows a spinner the user cannot cancel, then posts type default_package with packageId,
     * passing the stored TOKEN preference value. On error code 0 it opens the answer's payment_url
     * in whatever app handles ACTION_VIEW for it; any other code shows the server's message.
     */
    private void getPaymentToken() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        FormBody formBody = new FormBody.Builder()
                .add("type", "default_package")
                .add("package_id", "" + packageId)
                .build();

        try {
            WebService.sendDataWith_POST("https://api-host.example/api/orders/register", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i("response5465465465654",response);
                        Gson gson = new GsonBuilder().create();
                        // If parsing fails, or the answer holds no data on the success path, the
                        // exception is caught below, which closes the dialog and shows a general
                        // error toast.
                        paymentTokenModel = gson.fromJson(response, PaymentTokenModel.class);
                        if (paymentTokenModel.getError() == 0) {
                            String url = paymentTokenModel.getData().getPayment_url();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            Log.i("aaafgfg",url);
                            // Leaving for the payment page pauses this activity; onResume on
                            // return runs checkPayment.
                            startActivity(intent);
                        } else {
                            Toast.makeText(G.currentActivity, "" + paymentTokenModel.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // The dialog is closed on both branches; the catch closes it as well when
                        // a step above throws.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        Log.i("error", e.toString());
                        progressDialog.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException i) {
                    // On a network failure the dialog closes and the user is asked to retry;
                    // paymentTokenModel keeps any earlier value.
                    progressDialog.dismiss();
                    Log.i("error", i.toString());
                    G.toast("ارتباط با سرور برقرار نشد لطفا مجددا تلاش کنید");
                }
            });
        } catch (IOException i) {
            // sendDataWith_POST declares IOException; when it is thrown here the dialog closes
            // with only a log line and no toast.
            Log.i("error", i.toString());
            progressDialog.dismiss();
            Log.i("error", i.toString());
        }
    }

    /**
     * Posts the stored payment token to checkToken. Any answer that parses leads to
     * FirstRegisterVerify with PAY_STATUS "1" when isPaid is 1 and "0" otherwise, and this screen
     * is finished. It needs paymentTokenModel with data, which onResume checks first.
     */
    private void checkPayment() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        FormBody formBody = new FormBody.Builder()
                .add("token", paymentTokenModel.getData().getToken())
                .build();

        try {
            WebService.sendDataWith_POST("https://api-host.example/api/orders/checkToken", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    Log.i("response434",response);
                    Gson gson = new GsonBuilder().create();
                    PaymentCheck paymentCheck = gson.fromJson(response, PaymentCheck.class);
                    Intent i = new Intent(G.currentActivity, FirstRegisterVerify.class);
                    if (paymentCheck.getIsPaid() == 1) {
                        G.toast("پرداخت با موفقیت انجام شد");
                       // Only for a paid order is a notification with the key "welcome" sent for
                       // the user's profile id.
                       WebService.sendNotif(""+SkillsJobs.profileData.getId(),"welcome");
                        i.putExtra("PAY_STATUS", "1");
                    } else {
                        G.toast("پرداخت ناموفق لطفا مجددا تلاش کنید");
                        i.putExtra("PAY_STATUS", "0");
                    }

                    startActivity(i);
                    // Finishing here means a later return to payment goes through
                    // FirstRegisterVerify, which starts a new FirstRegisterPay with no stored
                    // token.
                    finish();
                    progressDialog.dismiss();
                }

                @Override
                public void onFailed(IOException i) {
                    // On a network failure the user stays here, and the next onResume posts the
                    // same token again.
                    progressDialog.dismiss();
                    Log.i("error", i.toString());
                    G.toast("ارتباط با سرور برقرار نشد لطفا مجددا تلاش کنید");
                }
            });
        } catch (IOException i) {
            Log.i("error", i.toString());
            progressDialog.dismiss();
            Log.i("error", i.toString());
        }
    }

    /**
     * View holder that HelperUi.parseUi fills from the root view passed in onCreate.
     */
    public class Ui extends HelperUi {
        public SimpleDraweeView simpleDraweeView;
        public TextView tvDesc, tvPrice, tvDesc2, tvTitle, tvName;
        public ViewGroup llFirstRegisterPay;
        public ImageView imgBack;

        public Ui(View view) {
            this.parseUi(view);
        }
    }

}
