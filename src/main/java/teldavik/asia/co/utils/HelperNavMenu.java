/*
 * Attaches click listeners to the drawer rows of an activity. Each row maps to a target screen, an
 * optional boolean extra and whether the current screen finishes; the exit row clears preferences
 * and restarts at Splash. navMenuOnClick2 runs navMenuOnClick1 first and then wires the rows with
 * the 2 suffix, so one call covers both menus. Every lookup uses findViewById at wiring time, so
 * the activity's layout must already be set.
 */
package teldavik.asia.co.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import teldavik.asia.co.R;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.karfarma.BlockedUsers;
import teldavik.asia.co.karfarma.P_Info_Karfarma2;
import teldavik.asia.co.karfarma.fav_contacts.FavContacts;
import teldavik.asia.co.karjoo.Laws;
import teldavik.asia.co.karjoo.Packages;
import teldavik.asia.co.karjoo.calls.CallHistory;
import teldavik.asia.co.karjoo.campain.Campain;
import teldavik.asia.co.karjoo.login_register.FillForms;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.karjoo.wallet.Wallet;
import teldavik.asia.co.panel_sazmani.ListAgahiha;

/**
 * Wires the navigation drawer of the given screen, as SkillsJobs does inline. Views the screen
 * lacks are skipped; calling it again only replaces the listeners.
 */
public class HelperNavMenu {

    /** The karjoo menu (nav_menu) only. */
    public static void navMenuOnClick1(final Activity a) {
        // The menu icon opens the drawer from the right; if either view is missing, the icon stays
        // unwired.
        final DrawerLayout drawerLayout = a.findViewById(R.id.drawerLayout);
        View imgNavMenu = a.findViewById(R.id.imgNavMenu);
        if (imgNavMenu != null && drawerLayout != null) {
            imgNavMenu.setOnClickListener(v -> drawerLayout.openDrawer(Gravity.RIGHT));
        }
        item(a, R.id.llAccount, FillForms.class, false, null, false);
        item(a, R.id.llPanelSazmani, ListAgahiha.class, true, null, false);
        // On SkillsJobs itself the target is null, so the row only closes the drawer instead of
        // opening a second copy.
        item(a, R.id.llSkillsJobs, a instanceof SkillsJobs ? null : SkillsJobs.class, false, null, false);
        item(a, R.id.llCallChat, CallHistory.class, false, null, false);
        item(a, R.id.llWallet, Wallet.class, false, null, false);
        item(a, R.id.llCampain, Campain.class, false, null, false);
        item(a, R.id.llBlocked, BlockedUsers.class, false, null, false);
        // Packages gets the extra FROM_KARJOO = true, and the current screen stays open.
        item(a, R.id.llPackages, Packages.class, false, "FROM_KARJOO", true);
        item(a, R.id.llFav, FavContacts.class, false, null, false);
        // LAW is added with the value false, since any non-null key adds the extra whatever its
        // value; the Help row below opens Laws with HELP = true and finishes this screen.
        item(a, R.id.llLaws, Laws.class, false, "LAW", false);
        item(a, R.id.llHelp, Laws.class, true, "HELP", true);
        exit(a, R.id.llExit);
    }

    /** Both menus: the karjoo one and the karfarma one (nav_menu2, ids ending in 2). */
    public static void navMenuOnClick2(final Activity a) {
        // Runs the karjoo wiring first; rows missing from this layout are skipped by item and
        // exit.
        navMenuOnClick1(a);
        item(a, R.id.llAccount2, P_Info_Karfarma2.class, false, null, false);
        item(a, R.id.llPanelSazmani2, ListAgahiha.class, true, null, false);
        item(a, R.id.llCallChat2, CallHistory.class, false, null, false);
        item(a, R.id.llWallet2, Wallet.class, false, null, false);
        item(a, R.id.llCampain2, Campain.class, false, null, false);
        item(a, R.id.llBlocked2, BlockedUsers.class, false, null, false);
        item(a, R.id.llFav2, FavContacts.class, false, null, false);
        item(a, R.id.llLaws2, Laws.class, false, "LAW", false);
        item(a, R.id.llHelp2, Laws.class, true, "HELP", true);
        exit(a, R.id.llExit2);
    }

    /** A click closes the drawer, then starts target (none: close only) with the optional extra. */
    private static void item(final Activity a, int id, final Class<?> target, final boolean finish,
                             final String extraKey, final boolean extraValue) {
        // Rows absent from the current layout are skipped without error.
        View v = a.findViewById(id);
        if (v == null) return;
        v.setOnClickListener(view -> {
            // The drawer closes first on every tap, including taps with no target.
            closeDrawer(a);
            if (target == null) return;
            Intent intent = new Intent(a, target);
            if (extraKey != null) intent.putExtra(extraKey, extraValue);
            a.startActivity(intent);
            // finish runs after startActivity, so the target is already launched when this screen
            // closes.
            if (finish) a.finish();
        });
    }

    /** Log out: clears every preference (TOKEN included) and restarts at Splash. */
    private static void exit(final Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) return;
        v.setOnClickListener(view -> {
            // commit clears every key, TOKEN included, before Splash is started, so the new Splash
            // finds no saved token.
            G.preferences.edit().clear().commit();
            a.startActivity(new Intent(a, Splash.class));
            a.finish();
            closeDrawer(a);
        });
    }

    private static void closeDrawer(Activity a) {
        DrawerLayout drawerLayout = a.findViewById(R.id.drawerLayout);
        // Skipped when the layout has no drawer.
        if (drawerLayout != null) drawerLayout.closeDrawer(Gravity.RIGHT);
    }
}
