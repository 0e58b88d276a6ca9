/*
 * Shows the result of the first registration payment, read from the PAY_STATUS extra that
 * FirstRegisterPay sets, with the user's avatar and name both on the page and in the side drawer.
 * A status other than "1" switches the page to a failed state and sets retryPay, which sends the
 * main button and the back key to FirstRegisterPay again. On success the button goes on to
 * FillForms, and back opens Account switched to the karjoo tab. The top back image returns to
 * FirstRegisterPay in both states.
 */
package teldavik.asia.co.karjoo.login_register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import teldavik.asia.co.R;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;

public class FirstRegisterVerify extends SuperActivity {

    /**
     * Set in onCreate when the payment failed; the main button and the back key read it to choose
     * where to go.
     */
    public boolean retryPay = false;
    public Ui ui;
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_register_verify);
        ui = new Ui(getWindow().getDecorView());
        G.setStatusbarColor(this);

        // Needs the PAY_STATUS extra to be present; any value but "1", such as "0", shows the
        // failed state.
        if (!getIntent().getStringExtra("PAY_STATUS").equals("1")) {
            ui.imgStatus.setImageResource(R.drawable.pay_unsecsesful);
            ui.tvPayDesc.setText("پرداخت شما ناموفق بود لطفا مجددا تلاش نمایید.");
            ui.img1.setVisibility(View.GONE);
            ui.btnFirstRegisterPay.setText("تلاش مجدد");
            retryPay = true;
        }

        // Both avatars start as the default drawable; each medium whose mediumable field is
        // "avatar" then replaces them, so the last match shows.
        ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
        ui.simpleDraweeView.setImageResource(R.drawable.img_user_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getMediumableField().equals("avatar")) {
                Uri imageUri = Uri.parse(((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getUrl());
                ui.sdvNavDrawer.setImageURI(imageUri);
                ui.simpleDraweeView.setImageURI(imageUri);
            }
        }
        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        ui.tvName.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        HelperNavMenu.navMenuOnClick1(this);
        onClick();
    }

    @Override
    public void onBackPressed() {
        // A failed payment goes back to pay again; success opens Account and finishes this screen.
        if (retryPay) {
            startActivity(new Intent(G.currentActivity, FirstRegisterPay.class));
            finish();
        } else {
            startActivity(new Intent(G.currentActivity, Account.class));
            finish();

            // The 200 ms delay gives Account time to set up its static Account.Ui views before
            // they are switched to the karjoo tab. If Account is not the current screen by then,
            // the views are not its own yet and are left alone; Account opens a job seeker on the
            // karjoo tab itself.
            Thread background = new Thread(new Runnable() {

                public void run() {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    FirstRegisterVerify.this.runOnUiThread(new Runnable() {

                        public void run() {
                            if (!(G.currentActivity instanceof Account)) return;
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
            });
            background.start();
        }
    }

    private void onClick() {
        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(G.currentActivity, FirstRegisterPay.class));
                finish();
            }
        });
        ui.imgNavMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer opens from the right edge.
                ui.drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        ui.llFirstRegisterPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same rule as the back key, except that success leads on to FillForms instead
                // of Account.
                if (retryPay) {
                    startActivity(new Intent(G.currentActivity, FirstRegisterPay.class));
                    finish();
                } else {
                    startActivity(new Intent(G.currentActivity, FillForms.class));
                    finish();
                }
            }
        });
    }

    public class Ui extends HelperUi {
        public SimpleDraweeView simpleDraweeView, sdvNavDrawer;
        public TextView tvPayDesc, tvName, tvNameNavDrawer;
        public ViewGroup llFirstRegisterPay;
        public ImageView imgBack, img1, imgStatus, imgNavMenu;
        public DrawerLayout drawerLayout;
        public TextView btnFirstRegisterPay;

        public Ui(View view) {
            this.parseUi(view);
        }
    }

}
