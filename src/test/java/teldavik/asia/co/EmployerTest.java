/*
 * Exercises the employer's screens against seeded job seekers. Each test signs in an employer
 * under its own phone, then opens Map, KarjooPage or BlockedUsers, either directly or by following
 * the intents the app sends. Replies arrive asynchronously, so screens are polled with waitFor.
 * Lists are laid out by hand so each row can be read as one joined string. Assertions check both
 * what the screens show and the counters on the backend's user objects.
 */
package teldavik.asia.co;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.karfarma.BlockedUsers;
import teldavik.asia.co.karfarma.KarjooPage;
import teldavik.asia.co.karfarma.P_Info_Karfarma1;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.map.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The employer side: the map list opens a job seeker's page; on it the employer comments, reports,
 * blocks, calls and shares; the blocked list unblocks. Job seekers 900101-900104 are seeded
 * (stubs/backend/employer.json): 900101 and 900102 near Tehran, 900103 with no active skill, 900104
 * in Mashhad.
 */
public class EmployerTest extends AppTest {

    /** A signed-in employer with a name, home after Splash has loaded the profile. */
    private Account employer(String phone) throws Exception {
        // Sets a name before the launch. An employer with no name is sent to P_Info_Karfarma1 when
        // it comments, as employerWithoutANameIsSentToTheProfileFormFirst shows.
        JsonObject user = signIn(phone, "employer");
        user.addProperty("name", "کریم");
        user.addProperty("family", "کارفرما");
        // Launching runs Splash, which loads the profile and, for a user of type employer, starts
        // Account.
        launch(new Intent(Intent.ACTION_MAIN));
        return follow(Account.class);
    }

    /** A job seeker's page opened as the map opens it, once filled. */
    private static KarjooPage page(int id, String skill, int categoryId) {
        // The map test shows that a tapped row sends KARJOO_ID and CATEGORY_ID. DISTANCE is fixed
        // here at 1500.0, and SKILL_TITLE comes from the caller.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("teldavik.asia.co", KarjooPage.class.getName())
                .putExtra("KARJOO_ID", id).putExtra("DISTANCE", 1500.0).putExtra("SKILL_TITLE", skill)
                .putExtra("CATEGORY_ID", categoryId);
        KarjooPage page = follow(intent);
        // The wait takes a visible scrollView as the page having been filled from its reply.
        waitFor("the page", () -> page.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return page;
    }

    private static void waitForToast(String text) {
        // ShadowToast keeps only the latest toast's text, so this polls until a reply's toast
        // replaces the one before. If a toast with the same text was already the latest, the wait
        // passes at once.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The rows a list shows, laid out as on screen. */
    private static List<String> rows(RecyclerView list) {
        // Without a layout pass, a RecyclerView in this host has no child views. A 4000-pixel
        // height lets the short lists here bind all their rows; rows that fall below that height
        // would be missing from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            collectTexts(list.getChildAt(i), row);
            // Each row's texts are joined by spaces in view order, so the name and skill come
            // first and other texts follow. That is why the checks use startsWith and contains.
            texts.add(String.join(" ", row));
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> into) {
        // Unlike AppTest.collect, this does not skip hidden views or empty text, so hidden and
        // blank TextViews add entries too.
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), into);
    }

    private static Map map() {
        Map map = Robolectric.buildActivity(Map.class).setup().get();
        RecyclerView list = map.findViewById(R.id.rvPersons);
        // Requires a visible, non-empty list, so a map with no job seekers would time out here
        // after 30 seconds.
        waitFor("the search", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
        return map;
    }

    /** Types a trade in the map's search box, picks the one found and returns the job seekers then listed. */
    private static List<String> trade(Map map, String text) {
        type(map, R.id.edtSearch, text);
        RecyclerView trades = map.findViewById(R.id.rvSearch);
        waitFor("the trades", () -> trades.getVisibility() == View.VISIBLE);
        // The first trade suggestion is the one picked. The wait then needs the suggestions gone
        // and the loading view not visible before the filtered list is read.
        row(trades, 0).performClick();
        waitFor("the job seekers", () -> trades.getVisibility() == View.GONE && map.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
        return rows(map.findViewById(R.id.rvPersons));
    }

    @Test
    public void mapListsNearbyJobSeekersAndARowOpensTheirPage() throws Exception {
        Account home = employer("09361000001");
        click(home, R.id.btnMap);
        Map map = follow(Map.class);
        RecyclerView list = map.findViewById(R.id.rvPersons);
        waitFor("the search", () -> list.getAdapter().getItemCount() > 0);
        // Rows 0 and 1 are checked by position, so this depends on the list putting 900101 before
        // 900102.
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.get(0).startsWith("علی رضایی - برقکار"));
        assertTrue(rows.toString(), rows.get(1).startsWith("مریم احمدی - برنامه نویس"));
        assertFalse("no active skill", rows.toString().contains("رضا کریمی"));
        assertFalse("too far", rows.toString().contains("حسن مشهدی"));

        // After each trade search, exactly one row is left, and its skill text is the matched
        // trade rather than the seeker's default skill.
        rows = trade(map, "لوله");
        assertTrue(rows.toString(), rows.size() == 1 && rows.get(0).startsWith("علی رضایی - لوله کش"));
        rows = trade(map, "برنامه");
        assertTrue(rows.toString(), rows.size() == 1 && rows.get(0).startsWith("مریم احمدی - برنامه نویس"));
        assertEquals("no driving trade, no taxi", View.GONE, map.findViewById(R.id.btnTaxi).getVisibility());
        // After the second search, the list's first child is 900102, so the intent must carry that
        // id and category 4.
        list.getChildAt(0).performClick();
        Intent opened = nextStarted();
        assertEquals(900102, opened.getIntExtra("KARJOO_ID", 0));
        assertEquals(4, opened.getIntExtra("CATEGORY_ID", 0));
        KarjooPage page = follow(opened);
        waitFor("the page", () -> page.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        // visibleTexts skips hidden views and empty texts, so these checks see only what the page
        // shows.
        List<String> texts = visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("مریم احمدی"));
        assertTrue(texts.toString(), texts.contains("تخصص: برنامه نویس"));
        assertTrue(texts.toString(), texts.contains("حداقل دستمزد: 300000 تومان"));
        assertTrue(texts.toString(), texts.contains("وضعیت خدمات: فعال"));
    }

    @Test
    public void commentIsSavedAndShownOnThePageWithTheAverage() throws Exception {
        employer("09361000002");
        KarjooPage page = page(900101, "برقکار", 1);
        // The comment form stays hidden until llWriteComment is tapped.
        click(page, R.id.llWriteComment);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llCommentElements).getVisibility());
        type(page, R.id.edtCommentDesc, "کار تمیز و به موقع");
        click(page, R.id.btnSendComment);
        // A comment with text but a rating of 0 is refused with a toast.
        assertEquals("لطفا امتیاز دهید!", ShadowToast.getTextOfLatestToast());

        ((RatingBar) page.findViewById(R.id.rbRate)).setRating(4);
        click(page, R.id.btnSendComment);
        waitForToast("نظر شما ثبت شد");
        assertEquals(View.GONE, page.findViewById(R.id.llCommentElements).getVisibility());

        // A second page instance loads the profile again. The comment row, the average of 4 from
        // the single rating and the hidden tvComments all come from that reply.
        KarjooPage again = page(900101, "برقکار", 1);
        List<String> comments = rows(again.findViewById(R.id.rvComments));
        assertEquals(1, comments.size());
        assertTrue(comments.toString(), comments.get(0).contains("کریم کارفرما") && comments.get(0).contains("کار تمیز و به موقع"));
        assertEquals(4, (int) ((RatingBar) again.findViewById(R.id.ratingBar)).getRating());
        assertEquals(View.GONE, again.findViewById(R.id.tvComments).getVisibility());
    }

    @Test
    public void employerWithoutANameIsSentToTheProfileFormFirst() throws Exception {
        // Signed in as an employer with no name set. Account still opens, but sending a rated
        // comment starts P_Info_Karfarma1 with a toast.
        signIn("09361000006", "employer");
        launch(new Intent(Intent.ACTION_MAIN));
        follow(Account.class);
        KarjooPage page = page(900102, "برنامه نویس", 4);
        ((RatingBar) page.findViewById(R.id.rbRate)).setRating(5);
        type(page, R.id.edtCommentDesc, "عالی بود");
        click(page, R.id.btnSendComment);
        assertEquals(P_Info_Karfarma1.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("ابتدا باید مشخصات خود را وارد نمایید.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportIsSentWithTheChosenReason() throws Exception {
        employer("09361000003");
        KarjooPage page = page(900102, "برنامه نویس", 4);
        click(page, R.id.btnReport);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llReport).getVisibility());
        Spinner reasons = page.findViewById(R.id.spinner1);
        // The reason spinner holds three entries, and index 1 is chosen.
        assertEquals(3, reasons.getCount());
        reasons.setSelection(1);
        type(page, R.id.edtViolationDesc, "بد");
        click(page, R.id.btnSubmitReport);
        // A two-character description is refused. The longer one is then accepted, after which the
        // form hides and its text box is cleared.
        assertEquals("ابتدا توضیح تخلف را وارد کنید", ShadowToast.getTextOfLatestToast());

        type(page, R.id.edtViolationDesc, "شماره تماس اشتباه است");
        click(page, R.id.btnSubmitReport);
        waitForToast("گزارش تخلف ثبت شد");
        assertEquals(View.GONE, page.findViewById(R.id.llReport).getVisibility());
        assertEquals("", ((EditText) page.findViewById(R.id.edtViolationDesc)).getText().toString());
    }

    @Test
    public void blockedUserLeavesTheMapAndUnblockBringsThemBack() throws Exception {
        employer("09361000004");
        KarjooPage page = page(900101, "برقکار", 1);
        click(page, R.id.btnBan);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llBan).getVisibility());
        type(page, R.id.edtBlockReason, "بد");
        click(page, R.id.btnYesBan);
        assertEquals("لطفا ابتدا دلیل خود را بنویسید.", ShadowToast.getTextOfLatestToast());
        type(page, R.id.edtBlockReason, "تماس های مزاحم");
        click(page, R.id.btnYesBan);
        waitForToast("کاربر مسدود شد!");
        assertEquals(View.GONE, page.findViewById(R.id.llBan).getVisibility());
        click(page, R.id.btnBan);
        // Blocking the same user again brings a different toast, so the repeat is told apart from
        // a first block.
        click(page, R.id.btnYesBan);
        waitForToast("این کاربر قبلا مسدود شده است");

        // A fresh Map, built after the block, no longer lists 900101.
        assertFalse(rows(map().findViewById(R.id.rvPersons)).toString().contains("علی رضایی"));

        BlockedUsers blocked = Robolectric.buildActivity(BlockedUsers.class).setup().get();
        RecyclerView list = blocked.findViewById(R.id.rvBlockedContacts);
        waitFor("the blocked list", () -> list.getAdapter().getItemCount() == 1);
        String row = rows(list).get(0);
        // The blocked row shows the name, both of the seeker's skills joined by " | ", and a date
        // as four digits, two and two separated by slashes.
        assertTrue(row, row.contains("علی رضایی") && row.contains("برقکار | لوله کش") && row.matches(".*\\d{4}/\\d{2}/\\d{2}.*"));
        list.getChildAt(0).findViewById(R.id.imgUnblock).performClick();
        // Unblocking asks for confirmation in a dialog, and btnYes confirms it.
        shownDialog(R.id.btnYes).findViewById(R.id.btnYes).performClick();
        waitFor("the row to go", () -> list.getAdapter().getItemCount() == 0);

        assertTrue(rows(map().findViewById(R.id.rvPersons)).toString().contains("علی رضایی"));
    }

    @Test
    public void unblockTappedJustBeforeASearchFiltersTheListUnblocksTheTappedUser() throws Exception {
        employer("09361000007");
        // Blocks 900101 and then 900102, waiting for each block panel to close before moving to
        // the next page.
        for (KarjooPage page : new KarjooPage[]{page(900101, "برقکار", 1), page(900102, "برنامه نویس", 4)}) {
            click(page, R.id.btnBan);
            type(page, R.id.edtBlockReason, "تماس های مزاحم");
            click(page, R.id.btnYesBan);
            waitFor("the block", () -> page.findViewById(R.id.llBan).getVisibility() == View.GONE);
        }
        BlockedUsers blocked = Robolectric.buildActivity(BlockedUsers.class).setup().get();
        RecyclerView list = blocked.findViewById(R.id.rvBlockedContacts);
        waitFor("the blocked list", () -> list.getAdapter().getItemCount() == 2);
        assertTrue(rows(list).toString(), rows(list).get(0).contains("علی رضایی"));
        // Typing a search and tapping the first row's unblock icon before the filtered list
        // appears. The tapped row is 900101, while the filter would show only 900102; the map
        // afterwards must list the tapped user and still not the other.
        type(blocked, R.id.edtSearch, "مریم");
        list.getChildAt(0).findViewById(R.id.imgUnblock).performClick();
        waitFor("the search", () -> blocked.findViewById(R.id.rvBlockedContacts2).getVisibility() == View.VISIBLE);
        shownDialog(R.id.btnYes).findViewById(R.id.btnYes).performClick();
        // The search box being cleared is the signal that the unblock has finished.
        waitFor("the unblock", () -> ((EditText) blocked.findViewById(R.id.edtSearch)).length() == 0);

        String persons = rows(map().findViewById(R.id.rvPersons)).toString();
        assertTrue(persons, persons.contains("علی رضایی") && !persons.contains("مریم احمدی"));
    }

    @Test
    public void callShareAndProposalAreCountedOnTheViewedUser() throws Exception {
        employer("09361000005");
        // The seeker's JsonObject is read as it stands. The counters are captured before the taps,
        // so the checks compare against whatever the seed held.
        JsonObject seeker = backend.user(900101);
        int calls = count(seeker, "call_count"), shares = count(seeker, "share_count"), proposals = count(seeker, "proposed_count");
        KarjooPage page = page(900101, "برقکار", 1);

        click(page, R.id.llCall);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09350000101", dial.getDataString());
        click(page, R.id.llShare);
        // Share and proposal start a chooser, and the intent being shared is carried as its
        // EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://jobs-portal.example/users/invite/ali_rezaei"));
        click(page, R.id.llProposed);
        assertTrue(((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://jobs-portal.example/users/proposal/ali_rezaei"));
        // The counters are polled because they can change after the intents have already started.
        waitFor("the counters", () -> count(seeker, "call_count") == calls + 1 && count(seeker, "share_count") == shares + 1
                && count(seeker, "proposed_count") == proposals + 1);
        // A new page for 900101 shows the raised proposal count.
        assertTrue(visibleTexts(page(900101, "برقکار", 1)).contains("پیشنهاد شده " + (proposals + 1) + " بار"));

        KarjooPage noCalls = page(900102, "برنامه نویس", 4);
        click(noCalls, R.id.llCall);
        // Calling 900102 is refused with a toast, and its call_count stays 0.
        assertEquals("این عملیات توسط کاربر مسدود شده است.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(backend.user(900102), "call_count"));
        // no username: the proposal link carries the viewed user's id, in its form
        click(noCalls, R.id.llProposed);
        // 900102 * 753 = 677776806, so the link must end in /proposal/16777768065.
        assertTrue(((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://jobs-portal.example/users/proposal/1" + 900102 * 753 + "5"));
    }

    /**
     * Reads while holding the user object's lock. A key never set reads as 0.
     */
    private static int count(JsonObject user, String key) {
        synchronized (user) {
            return user.has(key) ? user.get(key).getAsInt() : 0;
        }
    }
}
