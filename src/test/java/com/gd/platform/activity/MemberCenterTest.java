/*
 * Drives the member centre end to end under Robolectric. Each test logs in, either as a guest
 * through Sdk.loginAsGuest or through the login page with an account first added to
 * PlatformServer. It then opens the centre by sending the game its MemberCenter message and clicks
 * views looked up by resource name. Results are checked through toasts, row texts, requests
 * PlatformServer received and scripts sent to the game. Child screens are taken with Sdk.open and
 * their results handed back by hand through returnResult, so the centre refreshes as it would on a
 * device. Clicks idle the main looper afterwards because toasts, dialogs and result handling are
 * posted to it.
 */
package com.gd.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.cocos.game.MainAgent;
import com.cocos.game.Sdk;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.platform.view.MessageView;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.pellalix.ui.GameCallsTest;
import com.pellalix.ui.MainActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import platformserver.PlatformServer;

/** The member centre the game opens with OnMessage MemberCenter, and the screens its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {

    /**
     * Current MainActivity; each test sets it (directly or through loginPage) before
     * openMemberCenterAs reads it. JUnit makes a new instance per test, so it never carries over.
     */
    private MainActivity main;

    /**
     * Checks the guest's name, the unbound WhatsApp row at index 6, one unread message and the
     * first gift, then logs out.
     */
    @Test
    public void memberCentreShowsTheGuestAndLogOutReachesTheGame() {
        GdMemberCenterActivity center = openMemberCenter(main = Sdk.loginAsGuest());
        View root = root(center);
        assertTrue(Sdk.<TextView>view(root, "gd_member_user_name").getText().toString().startsWith("Guest"));
        assertEquals("WhatsApp:" + text("gd_member_center_Safety_notbinding"), row(center, 6));
        // The badge shows exactly one unread message right after opening; the message test later
        // sees it drop to 0.
        assertEquals(1, Sdk.<MessageView>view(root, "gd_member_btn_info").getCount());
        GridView gifts = Sdk.view(root, "gd_gridview");
        assertEquals("Starter pack", Sdk.<TextView>view(gifts.getChildAt(0), "gd_game_title").getText().toString());

        // Logging out must send NativeAgent.OnLogOut(0) to the game; the next Login from the game
        // then starts IxbeVelLoginActivity.
        click(root, "gd_member_btn_loginout");
        Sdk.waitFor("the log-out to reach the game", () -> GameCallsTest.gameScripts().contains("NativeAgent.OnLogOut(0)"));
        MainActivity.Login();
        assertEquals(IxbeVelLoginActivity.class.getName(), Sdk.nextStarted(main).getComponent().getClassName());
    }

    /**
     * The phone form rejects input in this order: empty number, then a badly shaped number, then a
     * missing area code, each with its own toast.
     */
    @Test
    public void phoneBindingChecksTheNumberThenBindsWithACodeAndAPassword() {
        GdMemberCenterActivity center = openMemberCenter(main = Sdk.loginAsGuest());
        rowView(center, 0).performClick();
        GdLoginBindingPhoneActivity phone = Sdk.open(center, GdLoginBindingPhoneActivity.class);
        View root = root(phone);
        click(root, "gd_get_verification_code");
        assertEquals(text("gd_forger_phone_validate_null"), toast());
        // This shape of number is rejected; the plain digits typed next pass the number check.
        type(root, "gd_phone_number", "0912-345");
        click(root, "gd_get_verification_code");
        assertEquals(text("gd_forger_phone_validate_fail"), toast());
        // A valid number with no area code picked yet gives the area-code toast.
        type(root, "gd_phone_number", "912345678");
        click(root, "gd_get_verification_code");
        assertEquals(text("gd_phone_area_code_null"), toast());
        // The first area in the list is the one whose code, 886, the bind SMS request must carry.
        pickFirstArea(root);
        click(root, "gd_get_verification_code");
        TextView getCode = Sdk.view(root, "gd_get_verification_code");
        // Once the code is requested the button disables and counts down, showing 59s first; 60
        // seconds of virtual time on the main looper run it out and re-enable it.
        Sdk.waitFor("the countdown", () -> !getCode.isEnabled());
        assertEquals("59s", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("886", PlatformServer.received("/user/userBindSMS").get(0).get("areacode"));

        // PlatformServer keeps the code it sent to each number, so the test types the code the
        // server expects.
        type(root, "gd_enter_verification_code", PlatformServer.codeSentTo("912345678"));
        click(root, "gd_next");
        Sdk.waitFor("the password step", () -> Sdk.view(root, "gd_forget_password_phone_two").getVisibility() == View.VISIBLE);
        // Password step checks: empty gives one toast, secret1 against secret2 gives the mismatch
        // toast, and only equal passwords bind and finish the screen.
        click(root, "gd_confirm");
        assertEquals(text("gd_enter_new_password"), toast());
        type(root, "gd_enter_new_password", "secret1");
        type(root, "gd_confirm_new_password", "secret2");
        click(root, "gd_confirm");
        assertEquals(text("gd_password_unequals"), toast());
        type(root, "gd_confirm_new_password", "secret1");
        click(root, "gd_confirm");
        Sdk.waitFor("the binding", phone::isFinishing);
        // Without handing the result back the centre would not refresh row 0 to the bound state.
        returnResult(center, phone);
        assertEquals("Phone:" + text("gd_member_center_Safety_bingdinged"), row(center, 0));
    }

    @Test
    public void emailAndFacebookBindingMarkTheirRows() {
        GdMemberCenterActivity center = openMemberCenter(main = Sdk.loginAsGuest());
        rowView(center, 1).performClick();
        GdLoginBindingEmailActivity email = Sdk.open(center, GdLoginBindingEmailActivity.class);
        View root = root(email);
        // This address is rejected; the next one, with a suffix after the domain, passes.
        type(root, "gd_enter_email", "player@mail");
        click(root, "gd_email_confirm");
        assertEquals(text("gd_forger_email_validate_fail"), toast());
        type(root, "gd_enter_email", "player@mail.example");
        type(root, "gd_enter_new_password", "secret1");
        type(root, "gd_confirm_new_password", "secret1");
        click(root, "gd_email_confirm");
        ((AlertDialog) Sdk.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sdk.waitFor("the binding", email::isFinishing);
        returnResult(center, email);
        // The server receives the password as this fixed string, not as the text typed.
        assertEquals("c2VjcmV0MQ==", PlatformServer.received("/user/emailBind").get(0).get("password"));
        assertEquals("Email:" + text("gd_member_center_Safety_bingdinged"), row(center, 1));

        // Row 2 is Facebook for a default guest; yes() confirms its dialog and the request carries
        // sitecode fb.
        rowView(center, 2).performClick();
        yes();
        Sdk.waitFor("the Facebook binding", () -> row(center, 2).endsWith(text("gd_member_center_Safety_bingdinged")));
        assertEquals("fb", PlatformServer.received("/user/tourBindFB").get(0).get("sitecode"));
    }

    @Test
    public void twitterBindingMarksItsRow() {
        // With loginType limited to tourist and twitter, Twitter is the first bind row, index 0.
        GdMemberCenterActivity center = openMemberCenter(main = Sdk.loginAsGuest(() -> PlatformServer.setting("loginType", "tourist,twitter")));
        rowView(center, 0).performClick();
        yes();
        Sdk.twitterSignIn(center);
        Sdk.waitFor("the Twitter binding", () -> row(center, 0).endsWith(text("gd_member_center_Safety_bingdinged")));
        // Twitter binding goes to the same tourBindFB endpoint, told apart only by sitecode.
        assertEquals("twitter", PlatformServer.received("/user/tourBindFB").get(0).get("sitecode"));
    }

    @Test
    public void aMessageOpensItsDetailAndAGiftIsClaimedOnce() {
        GdMemberCenterActivity center = openMemberCenter(main = Sdk.loginAsGuest());
        MessageView info = Sdk.view(root(center), "gd_member_btn_info");
        info.performClick();
        GdGameSystemMessageActivity list = Sdk.open(center, GdGameSystemMessageActivity.class);
        ListView messages = Sdk.view(root(list), "gd_listview");
        // The row is built straight from the adapter, so the check does not depend on the list
        // being laid out.
        View message = messages.getAdapter().getView(0, null, messages);
        assertEquals(text("gd_system_message_notread"), Sdk.<TextView>view(message, "gd_read").getText().toString());
        // Opening a message marks it read; after the looper idles, the centre's badge drops from 1
        // to 0.
        message.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, info.getCount());
        GdGameSystemMessageDetailActivity detail = Sdk.open(list, GdGameSystemMessageDetailActivity.class);
        assertEquals("Welcome", Sdk.<TextView>view(root(detail), "gd_title").getText().toString());
        assertTrue(Sdk.<TextView>view(root(detail), "gd_content").getText().toString().startsWith("Welcome, Guest"));

        GridView gifts = Sdk.view(root(center), "gd_gridview");
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        GdGetGameGiftActivity gift = Sdk.open(center, GdGetGameGiftActivity.class);
        TextView code = Sdk.view(root(gift), "gd_gift_code");
        click(root(gift), "gd_get_gift");
        Sdk.waitFor("the gift code", () -> code.getVisibility() == View.VISIBLE);
        String num = code.getText().toString();
        // The server code sent is the one openMemberCenter entered, 1001.
        assertEquals("1001", PlatformServer.received("/active/getGamePackageNum").get(0).get("servercode"));
        // A second claim gets the server's refusal as a toast and leaves the code already shown
        // unchanged.
        click(root(gift), "gd_get_gift");
        Sdk.waitFor("the second answer", () -> "You claimed this gift already.".equals(toast()));
        assertEquals(num, code.getText().toString());
    }

    @Test
    public void theOtherButtonsOpenTheirScreensAndCloseTellsTheGameNothing() {
        main = Sdk.loginAsGuest();
        // As a config answer with showNotice 1 leaves it (that answer also shows the notice at the start).
        GDLib.getInstance().getConfigSP(main).setIsShowNotice(true);
        GdMemberCenterActivity center = openMemberCenter(main);
        View root = root(center);
        // A guest with no bound account gets a dialog asking to bind first instead of the
        // cancellation screen.
        click(root, "gd_member_center_account_cancellation");
        assertEquals(text("gd_member_center_bind_account_first"),
                Sdk.<TextView>view(Sdk.latestDialog().getWindow().getDecorView(), "gd_msg").getText().toString());

        click(root, "gd_member_center_event_notice");
        GdProtocolActivity notice = Sdk.open(center, GdProtocolActivity.class);
        // The page's WebView is child 1 of gd_webview_layout.
        WebView page = (WebView) Sdk.<ViewGroup>view(root(notice), "gd_webview_layout").getChildAt(1);
        assertEquals("https://www.publisher07.example/notice/pellalix.html", shadowOf(page).getLastLoadedUrl());
        // Customer service is checked only by the class of the intent it starts.
        click(root, "gd_member_center_customer_service");
        assertEquals(GdCsCenterActivity.class.getName(), Sdk.nextStarted(center).getComponent().getClassName());
        // The order screen counts as loaded once the store list request reaches the server.
        click(root, "gd_member_center_order_inquiry");
        Sdk.open(center, GdOrderDetailActivity.class);
        Sdk.waitFor("the orders", () -> !PlatformServer.received("/data/getStoreList").isEmpty());

        // Closing finishes the centre; the only script the game got during the whole test came
        // earlier, so closing adds none.
        click(root, "gd_header_close");
        assertTrue(center.isFinishing());
        assertEquals(1, GameCallsTest.gameScripts().size()); // the server check's
    }

    @Test
    public void aNewAccountByEmailLogsTheGameOut() {
        GdMemberCenterActivity center = openMemberCenter(main = Sdk.loginAsGuest());
        click(root(center), "gd_member_center_more");
        GdMemberMoreFunctionActivity more = Sdk.open(center, GdMemberMoreFunctionActivity.class);
        // A guest has no password to change, so the entry is hidden.
        assertEquals(View.GONE, Sdk.view(root(more), "gd_member_center_modify_password").getVisibility());
        click(root(more), "gd_member_center_register_new_account");
        View root = root(Sdk.open(more, GdRegisterAccountActivity.class));
        type(root, "gd_enter_email", "second@mail.example");
        type(root, "gd_enter_password", "secret1");
        type(root, "gd_enter_password_again", "secret1");
        // Registering a new account shows a success dialog; confirming it logs the game out.
        click(root, "gd_email_next");
        Sdk.waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != null);
        yes();
        Sdk.waitFor("the log-out to reach the game", () -> GameCallsTest.gameScripts().contains("NativeAgent.OnLogOut(0)"));
        assertEquals("second@mail.example", PlatformServer.received("/user/childReg").get(0).get("username"));
        // The sign_up analytics event is read from the log lines Robolectric keeps for the
        // FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("logEvent sign_up ")));
    }

    @Test
    public void aMemberChangesThePasswordCancelsTheAccountByEmailAndReleasesIt() {
        // Channel 1 is the account login, with this member first added to the server.
        GdMemberCenterActivity center = openMemberCenterAs(1, "player@mail.example", "secret1");
        click(root(center), "gd_member_center_more");
        GdMemberMoreFunctionActivity more = Sdk.open(center, GdMemberMoreFunctionActivity.class);
        click(root(more), "gd_member_center_modify_password");
        GdModifyPasswordActivity change = Sdk.open(more, GdModifyPasswordActivity.class);
        View root = root(change);
        // An empty old password is caught on the screen with a toast; a wrong one is sent and the
        // server's answer comes back as a toast.
        click(root, "gd_confirm");
        assertEquals(text("gd_enter_old_password"), toast());
        type(root, "gd_enter_original_password", "wrong");
        type(root, "gd_enter_new_password", "secret2");
        type(root, "gd_confirm_new_password", "secret2");
        click(root, "gd_confirm");
        Sdk.waitFor("the answer", () -> "The old password is wrong.".equals(toast()));
        type(root, "gd_enter_original_password", "secret1");
        click(root, "gd_confirm");
        Sdk.waitFor("the change", change::isFinishing);

        // Accepting the policy and handing back its result makes the centre open the email
        // cancellation screen for this email account.
        returnResult(center, acceptPolicy(center));
        GdAccountCancellationEmailActivity byMail = Sdk.open(center, GdAccountCancellationEmailActivity.class);
        root = root(byMail);
        type(root, "gd_enter_email", "player@mail.example");
        click(root, "gd_get_verification_code");
        Sdk.waitFor("the code", () -> PlatformServer.codeSentTo("player@mail.example") != null);
        type(root, "gd_enter_verification_code", PlatformServer.codeSentTo("player@mail.example"));
        click(root, "gd_next");
        yes();
        Sdk.waitFor("the cancellation", byMail::isFinishing);
        returnResult(center, byMail);
        // After cancelling, the cancel button hides and the release button shows; releasing swaps
        // them back.
        assertCancelled(center);
        click(root(center), "gd_member_center_account_release");
        Sdk.waitFor("the release", () -> Sdk.view(root(center), "gd_member_center_account_cancellation").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, Sdk.view(root(center), "gd_member_center_account_release").getVisibility());
    }

    @Test
    public void cancellationByPhoneAndByAThirdParty() {
        // A phone-number account is led to the phone cancellation screen instead of the email one.
        GdMemberCenterActivity center = openMemberCenterAs(1, "912345678", "secret1");
        returnResult(center, acceptPolicy(center));
        GdAccountCancellationPhoneActivity byPhone = Sdk.open(center, GdAccountCancellationPhoneActivity.class);
        View root = root(byPhone);
        type(root, "gd_phone_number", "912345678");
        pickFirstArea(root);
        click(root, "gd_get_verification_code");
        Sdk.waitFor("the code", () -> PlatformServer.codeSentTo("912345678") != null);
        type(root, "gd_enter_verification_code", PlatformServer.codeSentTo("912345678"));
        click(root, "gd_next");
        yes();
        Sdk.waitFor("the cancellation", byPhone::isFinishing);
        returnResult(center, byPhone);
        assertCancelled(center);

        // Channel 2 logs in through Facebook, so the name and password are never typed. The policy
        // screen itself asks for confirmation and sends a single closeAccBy3rd request.
        center = openMemberCenterAs(2, "unused@mail.example", "-");
        GdAccountCancellationPolicyActivity policy = acceptPolicy(center);
        yes();
        Sdk.waitFor("the cancellation", policy::isFinishing);
        returnResult(center, policy);
        assertCancelled(center);
        assertEquals(1, PlatformServer.received("/user/closeAccBy3rd").size());
    }

    @Test
    public void aForgottenPasswordIsResetByEmail() {
        GdLoginActivity page = loginPage("player@mail.example", "secret1");
        // Child 1 of the channel grid is the account login, as in openMemberCenterAs.
        Sdk.<RecyclerView>view(root(page), "gd_login_grid_view").getChildAt(1).performClick();
        GdMemberLoginActivity login = Sdk.open(page, GdMemberLoginActivity.class);
        click(root(login), "gd_forget_password");
        GdForgetPasswordActivity forget = Sdk.open(login, GdForgetPasswordActivity.class);
        ViewPager pager = Sdk.view(root(forget), "gd_viewpager");
        // The email reset form is page 1 of the pager, and the test uses pager child 1 as its
        // root.
        pager.setCurrentItem(1);
        View root = pager.getChildAt(1);
        type(root, "gd_enter_email", "player@mail.example");
        click(root, "gd_get_verification_code");
        Sdk.waitFor("the code", () -> PlatformServer.codeSentTo("player@mail.example") != null);
        type(root, "gd_enter_verification_code", PlatformServer.codeSentTo("player@mail.example"));
        click(root, "gd_email_next");
        Sdk.waitFor("the password step", () -> Sdk.view(root, "gd_forget_password_phone_two").getVisibility() == View.VISIBLE);
        type(root, "gd_enter_new_password", "secret2");
        type(root, "gd_confirm_new_password", "secret2");
        click(root, "gd_confirm");
        // After the reset the forget screen opens the login screen with the account filled in;
        // logging in with the new password must succeed.
        GdMemberLoginActivity again = Sdk.open(forget, GdMemberLoginActivity.class);
        assertEquals("player@mail.example", Sdk.<TextView>view(root(again), "gd_account").getText().toString());
        type(root(again), "gd_password", "secret2");
        click(root(again), "gd_login");
        Sdk.waitFor("the login to reach the agent", () -> MainAgent.getInstance().getLogin_State());
    }

    /**
     * Enters server 1001, then sends the MemberCenter message as JSON the way the game does. It
     * waits until the messages are fetched and the gift grid has children, so callers can read
     * both at once.
     */
    private static GdMemberCenterActivity openMemberCenter(MainActivity main) {
        Sdk.enterServer(main, "1001");
        MainActivity.OnMessage("{\"type\":\"MemberCenter\",\"msg\":\"\"}");
        GdMemberCenterActivity center = Sdk.open(main, GdMemberCenterActivity.class);
        Sdk.waitFor("the messages and gifts", () -> !PlatformServer.received("/data/getGameMessage").isEmpty()
                && Sdk.<GridView>view(root(center), "gd_gridview").getChildCount() > 0);
        return center;
    }

    /** Logs in through the login page's channel: 1 the account (made on the server first), 2 Facebook. */
    private GdMemberCenterActivity openMemberCenterAs(int channel, String name, String password) {
        // Uses the main this call sets, which openMemberCenter reads at the end.
        GdLoginActivity page = loginPage(name, password);
        Sdk.<RecyclerView>view(root(page), "gd_login_grid_view").getChildAt(channel).performClick();
        // Only the account channel has a form to fill; for other channels the test just waits for
        // the agent's login state.
        if (channel == 1) {
            GdMemberLoginActivity login = Sdk.open(page, GdMemberLoginActivity.class);
            type(root(login), "gd_account", name);
            type(root(login), "gd_password", password);
            click(root(login), "gd_login");
        }
        Sdk.waitFor("the login to reach the agent", () -> MainAgent.getInstance().getLogin_State());
        return openMemberCenter(main);
    }

    /**
     * Starts the app and adds the member to the server before the start-up check, then waits for
     * that check to finish. It passes through IxbeVelLoginActivity to GdLoginActivity and waits
     * for more than two channel buttons, so indexes 1 and 2 exist.
     */
    private GdLoginActivity loginPage(String name, String password) {
        main = Sdk.startApp();
        PlatformServer.addMember(name, password);
        GdCheckVersionActivity check = Sdk.open(main, GdCheckVersionActivity.class);
        Sdk.waitFor("the start to finish", check::isFinishing);
        GdLoginActivity page = Sdk.open(Sdk.open(check, IxbeVelLoginActivity.class), GdLoginActivity.class);
        RecyclerView channels = Sdk.view(root(page), "gd_login_grid_view");
        Sdk.waitFor("the channel buttons", () -> channels.getChildCount() > 2);
        return page;
    }

    /**
     * The checkbox must be ticked before next. The policy screen is returned so the caller can
     * hand its result back or confirm on it.
     */
    private static GdAccountCancellationPolicyActivity acceptPolicy(GdMemberCenterActivity center) {
        click(root(center), "gd_member_center_account_cancellation");
        GdAccountCancellationPolicyActivity policy = Sdk.open(center, GdAccountCancellationPolicyActivity.class);
        Sdk.<CheckBox>view(root(policy), "gd_policy_checkbox").setChecked(true);
        click(root(policy), "gd_next");
        return policy;
    }

    /**
     * A cancelled account shows release in place of cancellation.
     */
    private static void assertCancelled(GdMemberCenterActivity center) {
        assertEquals(View.GONE, Sdk.view(root(center), "gd_member_center_account_cancellation").getVisibility());
        assertEquals(View.VISIBLE, Sdk.view(root(center), "gd_member_center_account_release").getVisibility());
    }

    /** Opens the area-code list of a phone screen and picks its first entry. */
    private static void pickFirstArea(View root) {
        // Waiting for the area codes first keeps the popup list from being empty. The list lives
        // in the latest popup window, not in the screen's views.
        Sdk.waitFor("the area codes", () -> !PlatformServer.received("/enum/getPhoneArea").isEmpty());
        click(root, "gd_phone_number_list");
        Sdk.waitFor("the area list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView areas = Sdk.view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "gd_listview");
        areas.performItemClick(areas.getAdapter().getView(0, null, areas), 0, 0);
    }

    /** Confirms the SDK's two-button (or one-button) dialog. */
    private static void yes() {
        // Idling first lets a dialog posted by the last click appear before it is looked up.
        ShadowLooper.idleMainLooper();
        Sdk.view(Sdk.latestDialog().getWindow().getDecorView(), "gd_yes").performClick();
    }

    /**
     * index is a child position in the RecyclerView, so only rows already laid out can be reached.
     */
    private static View rowView(GdMemberCenterActivity center, int index) {
        return Sdk.<RecyclerView>view(root(center), "gd_member_center_rl").getChildAt(index);
    }

    /** A bind row as the user reads it: channel name and bind state. */
    private static String row(GdMemberCenterActivity center, int index) {
        View row = rowView(center, index);
        // Joined as "name:state", for example "Phone:" followed by the bound text.
        return Sdk.<TextView>view(row, "gd_id_tv_channel_name").getText() + ":"
                + Sdk.<TextView>view(row, "gd_id_tv_channel_bind_state").getText();
    }

    /**
     * The decor view covers the whole window of that screen, header included.
     */
    private static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /**
     * Looks the string up by resource name through ResLoader, so the checks follow the app's own
     * texts.
     */
    private static String text(String key) {
        return ResLoader.getString(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * Idles first so a toast posted by the last action is shown. It returns the latest toast,
     * which can be left over from an earlier step.
     */
    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(View root, String field, String value) {
        Sdk.<TextView>view(root, field).setText(value);
    }

    private static void click(View root, String button) {
        Sdk.view(root, button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Hands a finished screen's result to the screen that started it, as the system would. */
    private static void returnResult(Activity from, Activity screen) {
        // Uses the child's own intent as the request, with the result code and intent it set
        // before finishing.
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
