/*
 * Drives the logged-in main screen under Robolectric against the server held in standIns, and
 * checks the branch tabs, machine cards, badge counts, pull-to-refresh, the paging-mode toggle,
 * live gauges, a lost connection, the service list, the place header and the back-twice exit.
 * Before each test, logIn starts standIns, logs in through the intro screen, keeps the
 * MainActivity controller and waits until the first card is bound. After each test, stop pauses
 * and stops the activity unless it is already finishing, then closes standIns. openTab and card
 * wait out asynchronous loading before they hand back views. gauges turns either a card or a
 * stored reading into one string, so a test can compare the screen with what the server holds.
 */
package kr.co.cyvaren;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.Intro;
import kr.co.cyvaren.Activity.MainActivity;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Phone.text;
import static standin.ApiServer.str;

/** The main screen: branch tabs, machine cards, badges, refresh, paging mode, live monitoring and leaving by back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainScreenTest {

    /**
     * MAC1 is the MAC on the first card of the 전체 tab. MAC3 is attached to machine 3 only inside
     * cardInViewShowsTheLatestReadingAndScrollingMovesThePolling.
     */
    static final String MAC1 = "A4CF12F00001", MAC3 = "A4CF12F00003";

    StandIns standIns;
    ActivityController<MainActivity> controller;
    MainActivity main;
    /**
     * tabs is the branch strip and cards is the list under it. When a branch tab opens, the cards
     * adapter changes to ContentAdapter, as openTab checks.
     */
    RecyclerView tabs, cards;

    @Before
    public void logIn() throws Exception {
        standIns = StandIns.start();
        Intro intro = Phone.launch();
        Phone.submit(intro, "cyvaren", "1234");
        controller = Phone.mainScreen(intro);
        main = controller.get();
        tabs = main.findViewById(R.id.main_tap_listRV);
        cards = main.findViewById(R.id.main_tap_contentRV);
        // Waiting for both an adapter and a bound first holder means every test starts with the 전체
        // tab's cards laid out, so findViewHolderForAdapterPosition(0) is not null.
        Phone.waitFor("the IoT cards", () -> cards.getAdapter() != null && cards.findViewHolderForAdapterPosition(0) != null);
    }

    @After
    public void stop() {
        // A test that already finished the activity, such as backTwiceLeavesTheApp, skips pause
        // and stop here.
        if (!main.isFinishing()) controller.pause().stop();
        standIns.close();
    }

    void openTab(int index) {
        // Index 0 is 전체 and 1 and 2 are the branches. The holder must already be bound, which
        // logIn's wait ensures for the visible tabs.
        tabs.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.item_tap_listLL).performClick();
        // Three conditions must hold together: the adapter class is now ContentAdapter, a first
        // card is bound, and mainPB is gone. This stops a stale IoT list or a load still in flight
        // from passing.
        Phone.waitFor("the branch's cards", () -> cards.getAdapter() != null && cards.getAdapter().getClass().getSimpleName().equals("ContentAdapter")
                && cards.findViewHolderForAdapterPosition(0) != null && main.findViewById(R.id.mainPB).getVisibility() == View.GONE);
    }

    View card(int position) {
        Phone.waitFor("card " + position, () -> {
            // Scrolls only while the holder is missing, so repeated polls do not keep moving the
            // list. The returned item view can be reused for another position after a later
            // rebind.
            if (cards.findViewHolderForAdapterPosition(position) == null) cards.scrollToPosition(position);
            return cards.findViewHolderForAdapterPosition(position) != null;
        });
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    static String centre(View v, int id) {
        // The pressure and temperature gauges are pie charts whose value is their centre text.
        return ((PieChart) v.findViewById(id)).getCenterText().toString();
    }

    static String cut(String number, int decimals) {
        // Truncates rather than rounds: cut("12.78", 1) gives "12.7" and cut("5", 0) gives "5".
        // BigDecimal works on the decimal string, so no float error shifts the last digit.
        return new BigDecimal(number).setScale(decimals, RoundingMode.DOWN).toPlainString();
    }

    /** The newest stored reading of a MAC, as proc_monitoring serves it now. */
    JsonObject latest(String mac) {
        // Looks back one hour (3,600,000 ms) from now and takes the last row as the newest. If the
        // server holds no reading in that hour, get(-1) throws.
        long now = System.currentTimeMillis();
        JsonArray rows = standIns.server.readings(mac, now - 3_600_000L, now);
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** What a company-tab card shows for a reading: current1, power, pressure1 and NTC1 gauges. */
    static String gauges(View card) {
        // Joins the four gauge texts with spaces, in the same order as gauges(JsonObject), so the
        // two results can be compared with equals.
        return text(card, R.id.current1_valueTV) + " " + text(card, R.id.power_consumption_valueTV) + " "
                + centre(card, R.id.pressure1PC) + " " + centre(card, R.id.temperature1PC);
    }

    static String gauges(JsonObject r) {
        // Current is cut to whole amps, power_consumption is divided by 1000 and cut to whole kW,
        // pressure1 keeps one decimal plus the chart's second line, and temp_ntc is cut to whole
        // degrees. Worked example: 12.9, 30500, 6.78 and 41.6 give "12A 30kW 6.7Bar\nMAX 10.0
        // 41℃".
        return cut(str(r, "current1"), 0) + "A " + cut(String.valueOf(Float.parseFloat(str(r, "power_consumption")) / 1000), 0) + "kW "
                + cut(str(r, "pressure1"), 1) + "Bar\nMAX 10.0 " + cut(str(r, "temp_ntc"), 0) + "℃";
    }

    /** A downward drag from the top of the list, as a finger pulls to refresh. */
    void pullToRefresh() {
        // The touch goes down at y 20, moves in 20 px steps to y 600 with event times 20 ms apart,
        // and lifts at t+700. A drag that long passes SwipeRefreshLayout's trigger distance, which
        // the assertTrue confirms.
        SwipeRefreshLayout srl = main.findViewById(R.id.mainSRL);
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
        for (int y = 40; y <= 600; y += 20)
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 200, 600, 0));
        assertTrue(srl.isRefreshing());
        // Robolectric runs the spinner's settle animation without telling the view it ended; the view's end starts the refresh
        View spinner = srl.getChildAt(0) == cards ? srl.getChildAt(1) : srl.getChildAt(0);
        try {
            // onAnimationEnd is a protected View method, so calling it needs reflection and
            // setAccessible. Any reflection failure becomes an AssertionError and fails the test.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(spinner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void tabsCardsBadgesRefreshAndPagingMode() {
        // "전체" first, then the partner's branches; "전체" lists the IoT machines
        assertEquals(3, tabs.getAdapter().getItemCount());
        assertEquals("전체", text(tabs.findViewHolderForAdapterPosition(0).itemView, R.id.item_tap_listTV));
        assertEquals("본사", text(tabs.findViewHolderForAdapterPosition(1).itemView, R.id.item_tap_listTV));
        assertEquals("제2공장", text(tabs.findViewHolderForAdapterPosition(2).itemView, R.id.item_tap_listTV));
        // The 전체 tab lists one card per IoT machine, two in this seed, and each card shows its MAC
        // and branch name.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("MAC : " + MAC1, text(card(0), R.id.iot_detail_macTV));
        assertEquals("[ 본사 - ", text(card(0), R.id.iot_detail_cp_nameTV));
        assertEquals("MAC : A4CF12F00002", text(card(1), R.id.iot_detail_macTV));
        assertEquals("[ 제2공장 - ", text(card(1), R.id.iot_detail_cp_nameTV));
        assertEquals("B라인 ]", text(card(1), R.id.iot_detail_airlineTV));
        // unread alarms 1 and 4, open work order 2
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.alarm_countTV));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.service_countTV));
        // On the 전체 tab the paging-mode icon is hidden; after a branch tab opens it shows, as
        // mode.isShown checks below.
        assertFalse(main.findViewById(R.id.main_slide_modeIV).isShown());

        // a branch tab: its machines by air line
        openTab(1);
        assertEquals(2, cards.getAdapter().getItemCount());
        View first = card(0);
        assertEquals(List.of("1. ", "# 기본값", "Compressor", "스크류 압축기 SA-37", "Q240001"), List.of(text(first, R.id.content_mc_indexTV),
                text(first, R.id.content_air_lineTV), text(first, R.id.content_mc_typeTV), text(first, R.id.content_mc_nameTV), text(first, R.id.content_mc_qrTV)));
        // A machine with a controller hides the no-IoT notice. The dryer below, without a QR code,
        // shows that notice and the add-IoT link.
        assertFalse(first.findViewById(R.id.content_none_iotTV).isShown());
        View dryer = card(1);
        assertEquals(List.of("1. ", "# A라인", "Dryer", "냉동식 드라이어 RD-50", "NO QR CODE"), List.of(text(dryer, R.id.content_mc_indexTV),
                text(dryer, R.id.content_air_lineTV), text(dryer, R.id.content_mc_typeTV), text(dryer, R.id.content_mc_nameTV), text(dryer, R.id.content_mc_qrTV)));
        assertTrue(dryer.findViewById(R.id.content_none_iotTV).isShown());
        assertEquals("IoT가 설치되지 않았습니다", text(dryer, R.id.content_none_iotTV));
        assertTrue(dryer.findViewById(R.id.content_mc_add_iotTV).isShown());

        // pull to refresh reloads the branch: an alarm read elsewhere leaves one unread
        standIns.server.row("alarms", "mcl_idx", "1").addProperty("read_yn", "Y");
        // A pull only starts refreshing when the list cannot scroll up, so the test returns to the
        // top and waits until canScrollVertically(-1) is false.
        cards.scrollToPosition(0);
        Phone.waitFor("the top of the list", () -> !cards.canScrollVertically(-1));
        pullToRefresh();
        // The read flag was changed on the server only, so the badge drops from 2 to 1 only if the
        // refresh asks the server again.
        Phone.waitFor("the reloaded badge", () -> text(main.getWindow().getDecorView(), R.id.alarm_countTV).equals("1"));
        assertEquals(2, cards.getAdapter().getItemCount());

        // the slide-mode icon switches to horizontal paging and back
        ImageView mode = main.findViewById(R.id.main_slide_modeIV);
        assertTrue(mode.isShown());
        // Each click flips the layout manager's orientation and swaps the icon. The icon names the
        // mode the next click leads to: horizontal paging shows the vertical icon.
        mode.performClick();
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) cards.getLayoutManager()).getOrientation());
        assertEquals(R.drawable.icon_slide_vertical_white, shadowOf(mode.getDrawable()).getCreatedFromResId());
        // The first card is still bound and showing its air line after the switch to horizontal.
        assertEquals("# 기본값", text(card(0), R.id.content_air_lineTV));
        mode.performClick();
        assertEquals(RecyclerView.VERTICAL, ((LinearLayoutManager) cards.getLayoutManager()).getOrientation());
        assertEquals(R.drawable.icon_slide_horizontal_white, shadowOf(mode.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cardInViewShowsTheLatestReadingAndScrollingMovesThePolling() {
        // machine 3 gets the free controller A4CF12F00003, so the branch has two live machines
        JsonObject mc3 = standIns.server.row("machines", "mc_idx", "3");
        // The server rows are edited before openTab so the branch loads machine 3 with MAC3
        // attached. The mac_pool row links the MAC back to mc_idx 3.
        mc3.addProperty("mc_iot_mac", MAC3);
        mc3.addProperty("qr_code", "Q240003");
        mc3.addProperty("mc_initialization_yn", "Y");
        mc3.addProperty("del_flag", "MM");
        standIns.server.row("mac_pool", "MAC", MAC3).addProperty("mc_idx", "3");
        openTab(1);

        View first = card(0);
        // The card fills only after a poll, so waitFor keeps comparing. latest re-reads the newest
        // stored reading on each check, so a newer row cannot make the test stale.
        Phone.waitFor("machine 1's live values", () -> gauges(first).equals(gauges(latest(MAC1))));
        assertEquals("[원격 기동중]", text(first, R.id.content_mc_stateTV));

        // Scrolling far down brings machine 3's card into view. Its gauges filling to the newest
        // MAC3 reading shows that polling reached the card now on screen.
        cards.scrollBy(0, 5000);
        View third = card(1);
        Phone.waitFor("machine 3's live values", () -> gauges(third).equals(gauges(latest(MAC3))));
        assertEquals("[원격 기동중]", text(third, R.id.content_mc_stateTV));
    }

    @Test
    public void aPollThatCannotReachTheServerLeavesTheCardAsItWas() throws Exception {
        openTab(1);
        View first = card(0);
        // The state text turns to 원격 기동중 once a poll has succeeded, which gives a filled card to
        // snapshot.
        Phone.waitFor("machine 1's live values", () -> text(first, R.id.content_mc_stateTV).equals("[원격 기동중]"));
        String shown = gauges(first);
        standIns.server.stop();
        // Four seconds of wall time pass with the server stopped. The activity must not finish and
        // the gauges must keep their last values.
        long until = System.currentTimeMillis() + 4000;
        Phone.waitFor("two more polls", () -> System.currentTimeMillis() > until);
        assertFalse(main.isFinishing());
        assertEquals(shown, gauges(first));
    }

    @Test
    public void serviceHistoryOpensTheServiceListOverTheMainScreen() {
        main.findViewById(R.id.main_service_listTV).performClick();
        // Phone.follow opens the activity the click started. main is checked afterwards to confirm
        // it stays running under the list.
        FragmentActivity list = Phone.follow(main);
        assertEquals("서비스 현황", text(list, R.id.title));
        RecyclerView rows = list.findViewById(R.id.service_listRV);
        Phone.waitFor("the work orders", () -> rows.getAdapter().getItemCount() == 2);
        assertFalse(main.isFinishing());
    }

    @Test
    public void theHeaderShowsThePlaceEditedOnThePlaceScreen() {
        assertEquals("한빛정밀 1동", text(main, R.id.main_pt_address_subTV));
        main.findViewById(R.id.main_add_placeTV).performClick();
        // main is paused and stopped before the place screen runs, as it would be when covered.
        controller.pause().stop();
        FragmentActivity place = Phone.follow(main);
        // The new address exists only on the server, so the header can show it only if restart,
        // start and resume fetch it again.
        standIns.server.row("companies", "cp_idx", "1").addProperty("cp_addr_sub", "한빛정밀 2동");   // as the place screen's edit saves it
        place.finish();
        controller.restart().start().resume();
        Phone.waitFor("the edited address", () -> text(main, R.id.main_pt_address_subTV).equals("한빛정밀 2동"));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        // The first back press only shows the toast. A second press right after it finishes the
        // activity.
        main.onBackPressed();
        assertEquals("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
