/*
 * Walks the customer-service screens on Robolectric against the fake platform server, checking the
 * guards they apply before anything is sent. Screens are either started by hand with an intent
 * carrying a server code in PROXY_INTENT_DATA, or reached by clicks and then taken from the
 * started-activity queue with Sdk.open. The reply and rating tests share a setup that logs in,
 * submits a question through the form, has the server answer it and opens its detail page. That
 * setup stores the list screen and the question id in fields, which the rating test reuses to add
 * a second answer and reopen the page. Expected toasts and texts are looked up by resource name,
 * so the tests follow any change of wording.
 */
package com.gd.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.cocos.game.Sdk;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDQuestionInfo;
import com.gd.platform.util.GDUtil;
import com.pellalix.ui.MainActivity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import platformserver.PlatformServer;

/** The checks the customer-service screens make, and the entries beside the main flow. */
@RunWith(RobolectricTestRunner.class)
public class GdCsScreensTest {

    @Test
    public void withoutAUserTheCentreOffersEmailOnlyWhichNeedsAMailApp() {
        // No login here, so the centre has no user.
        MainActivity main = Sdk.startApp();
        // A message of type KeFu opens the centre, which Sdk.open then takes from the started
        // activities.
        MainActivity.OnMessage("{\"type\":\"KeFu\",\"msg\":\"\"}");
        GdCsCenterActivity centre = Sdk.open(main, GdCsCenterActivity.class);
        View page = centre.getWindow().getDecorView();
        // Without a user the online entry is hidden, leaving email as the only way.
        assertEquals(View.GONE, Sdk.view(page, "gd_online").getVisibility());
        Sdk.view(page, "gd_email").performClick();
        GdCsEmailActivity email = Sdk.open(centre, GdCsEmailActivity.class);
        View open = Sdk.view(email.getWindow().getDecorView(), "gd_open");
        // The address the mail intent must carry is built from the SDK's own string.
        String address = "mailto:" + text(email, "gd_cs_email_address");

        // Empties the started-activity queue, so the null check below only sees what the coming
        // click starts.
        while (shadowOf(email).getNextStartedActivity() != null) {
            // the screens started so far
        }
        // With no app resolving SENDTO, the click shows a dialog with the no-mail-app text and
        // starts nothing.
        assertEquals(text(email, "gd_cs_no_email_app"), Sdk.<TextView>view(dialogAfter(open), "gd_msg").getText().toString());
        assertNull(shadowOf(email).getNextStartedActivity());

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // Registers a compose activity for exactly this SENDTO intent, so the same click now
        // resolves and starts it.
        shadowOf(email.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse(address)), mailApp);
        open.performClick();
        Intent sent = Sdk.nextStarted(email);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals(address, sent.getDataString());
    }

    @Test
    public void aQuestionNeedsTypeTitleAndContentAndAtMostThreePictures() {
        Sdk.loginAsGuest();
        GdCsOnlineEditActivity form = form();
        View page = form.getWindow().getDecorView();
        View commit = Sdk.view(page, "gd_commit");
        // Each refused click shows a toast for the first missing field, checked in the order type,
        // title, content.
        commit.performClick();
        assertToast(form, "gd_cs_question_type_not_null");
        Sdk.view(page, "gd_question_type").performClick();
        // Choosing the first entry of the type dialog fills in the type.
        shadowOf((AlertDialog) Sdk.latestDialog()).clickOnItem(0);
        Sdk.<EditText>view(page, "gd_content").setText("Where is my order?");
        commit.performClick();
        assertToast(form, "gd_cs_question_title_not_null");
        Sdk.<EditText>view(page, "gd_title").setText("Order");
        // Content of only spaces counts as empty, so the title now passes but content fails.
        Sdk.<EditText>view(page, "gd_content").setText("  ");
        commit.performClick();
        assertToast(form, "gd_cs_question_content_not_null");

        Sdk.view(page, "gd_select_img").performClick();
        // The picker is started for a result and allows more than one pick.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Four pictures, one more than the limit of three.
        ClipData four = ClipData.newRawUri("", Uri.parse("file:///p1.png"));
        for (int i = 2; i <= 4; i++) {
            four.addItem(new ClipData.Item(Uri.parse("file:///p" + i + ".png")));
        }
        Intent picked = new Intent();
        picked.setClipData(four);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, picked);
        assertToast(form, "gd_cs_img_count_limit");
        // The count label still reads gd_cs_online_img_files after the refused pick of four.
        assertEquals(text(form, "gd_cs_online_img_files"), Sdk.<TextView>view(page, "gd_imgs_count").getText().toString());
        // The over-limit pick sent nothing to the server and left the form open.
        assertTrue(PlatformServer.received("/gameQuestion/question/save").isEmpty());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aReplyReachesTheServerAndAnEmptyOrRepeatedOneIsRefused() {
        GdCsOnlineDetailActivity detail = answeredQuestion();
        View page = detail.getWindow().getDecorView();
        EditText edit = Sdk.view(page, "gd_edit");
        ListView talk = Sdk.view(page, "gd_listview");
        // An empty box is refused with a toast and sends nothing.
        Sdk.view(page, "gd_submit").performClick();
        assertToast(detail, "gd_cs_online_empty_error");
        edit.setText("Thanks, they are back!");
        Sdk.view(page, "gd_submit").performClick();
        // The conversation reloads once the reply is saved; the wait ends when it holds 3 entries.
        Sdk.waitFor("the conversation to reload", () -> talk.getAdapter().getCount() == 3);
        String content = PlatformServer.received("/gameQuestion/answer/save").get(0).get("content");
        // The form value keeps the Base64 "+" escaped as %2B, which is turned back before
        // decoding.
        assertEquals("Thanks, they are back!", GDUtil.base64Decode(content.replace("%2B", "+")));
        // A sent reply clears the box.
        assertEquals("", edit.getText().toString());
        edit.setText("Thanks, they are back!");
        Sdk.view(page, "gd_submit").performClick();
        // The same text a second time is refused, and the server count below stays at 1.
        assertToast(detail, "gd_cs_online_detail_commit_repeat");
        assertEquals(1, PlatformServer.received("/gameQuestion/answer/save").size());
    }

    @Test
    public void ratingTheAnswerSendsTheMarkAndAFailedRatingClosesThePage() {
        GdCsOnlineDetailActivity detail = answeredQuestion();
        // Four stars: on success the page closes, the mark "4" is sent and the success toast
        // shows.
        rate(detail, 4);
        Sdk.waitFor("the page to close", detail::isFinishing);
        assertEquals("4", PlatformServer.received("/gameQuestion/question/mark").get(0).get("mark"));
        assertToast(detail, "gd_cs_score_success");

        // A new server answer gives the question something to rate again, on a fresh detail page
        // opened from the stored list.
        PlatformServer.csReply(gqid, "Anything else?");
        detail = openFirstQuestion();
        // no answer twice: the SDK sends once more, then gives up
        PlatformServer.changeNext("/gameQuestion/question/mark", first -> {
            // This hook is added from inside the first one, so it covers the request after that
            // one; returning null leaves both without an answer.
            PlatformServer.changeNext("/gameQuestion/question/mark", second -> null);
            return null;
        });
        rate(detail, 2);
        Sdk.waitFor("the page to close", detail::isFinishing);
        // Three mark requests: the earlier successful one, the unanswered try and its single
        // retry.
        assertEquals(3, PlatformServer.received("/gameQuestion/question/mark").size());
    }

    /**
     * Set by answeredQuestion and read by openFirstQuestion, so answeredQuestion must run first in
     * a test.
     */
    private GdCsOnlineActivity online;
    /**
     * Id of the question that answeredQuestion created; csReply uses it to add server answers.
     */
    private long gqid;

    /** Logs in, asks a question through the form, has the server answer it and opens its detail. */
    private GdCsOnlineDetailActivity answeredQuestion() {
        Sdk.loginAsGuest();
        GdCsOnlineEditActivity form = form();
        View page = form.getWindow().getDecorView();
        Sdk.view(page, "gd_question_type").performClick();
        shadowOf((AlertDialog) Sdk.latestDialog()).clickOnItem(0);
        Sdk.<EditText>view(page, "gd_title").setText("Gems");
        Sdk.<EditText>view(page, "gd_content").setText("My gems are gone.");
        Sdk.view(page, "gd_commit").performClick();
        // The form finishes once the question has been sent.
        Sdk.waitFor("the question to be sent", form::isFinishing);
        online = Robolectric.buildActivity(GdCsOnlineActivity.class, withServer(GdCsOnlineActivity.class)).setup().get();
        ListView questions = Sdk.view(online.getWindow().getDecorView(), "gd_listview");
        Sdk.waitFor("the question list", () -> questions.getAdapter() != null);
        // The new question is item 0 of the list.
        gqid = ((GDQuestionInfo) questions.getAdapter().getItem(0)).getGqid();
        PlatformServer.csReply(gqid, "They are back.");
        return openFirstQuestion();
    }

    private GdCsOnlineDetailActivity openFirstQuestion() {
        Sdk.<ListView>view(online.getWindow().getDecorView(), "gd_listview").performItemClick(null, 0, 0);
        GdCsOnlineDetailActivity detail = Sdk.open(online, GdCsOnlineDetailActivity.class);
        ListView talk = Sdk.view(detail.getWindow().getDecorView(), "gd_listview");
        Sdk.waitFor("the answers", () -> talk.getAdapter() != null);
        return detail;
    }

    /** Back on the detail page, "solved", then a touch on the star bar. */
    private static void rate(GdCsOnlineDetailActivity detail, int stars) {
        View solved = dialogAfter(Sdk.view(detail.getWindow().getDecorView(), "gd_header_back"));
        View bar = Sdk.view(dialogAfter(Sdk.view(solved, "gd_yes")), "gd_rating");
        // The touch goes to the centre of the wanted star on a five-star bar: 4 stars on a
        // 500-pixel bar gives 500 × 3.5 / 5 = 350.
        float x = bar.getMeasuredWidth() * (stars - 0.5f) / 5;
        // A down and an up at the same point make a single tap on the bar.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** Clicks the view and returns the dialog that then shows (the SDK's dialogs show on a later loop pass). */
    private static View dialogAfter(View button) {
        // Keeping the dialog shown before lets the wait tell a new one apart, even while an older
        // dialog is still the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        Sdk.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != before);
        return Sdk.latestDialog().getWindow().getDecorView();
    }

    private static GdCsOnlineEditActivity form() {
        return Robolectric.buildActivity(GdCsOnlineEditActivity.class, withServer(GdCsOnlineEditActivity.class)).setup().get();
    }

    private static Intent withServer(Class<?> screen) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("serverCode", "1001");
        // The component sits in the app's package, and the server code travels in a HashMap under
        // PROXY_INTENT_DATA.
        return new Intent().setClassName("com.pellalix.channelagent", screen.getName()).putExtra("PROXY_INTENT_DATA", data);
    }

    private static void assertToast(Activity screen, String name) {
        // A wait on a condition that is already true is used to give queued work, such as showing
        // the toast, its turn before the latest toast is read.
        Sdk.waitFor("the toast", () -> true);
        assertEquals(text(screen, name), ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity screen, String name) {
        // A name with no string behind it throws Resources.NotFoundException instead of giving
        // null.
        return ResLoader.getString(screen, name);
    }
}
