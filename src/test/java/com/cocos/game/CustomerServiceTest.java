/*
 * Drives the customer-service flow from start to finish in Robolectric. A guest logs in and the
 * KeFu message opens the centre. The no-questions dialog leads to the question form, and the form
 * is sent to PlatformServer with one attached picture. The form's result then goes back to the
 * online list, and the server replies to the saved question. The detail page must show both
 * question and answer, and the picture must open in the image pager. Each screen is built from the
 * Intent or result of the one before, so the steps only work in this order.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.gd.platform.activity.GdCsCenterActivity;
import com.gd.platform.activity.GdCsImagePagerActivity;
import com.gd.platform.activity.GdCsOnlineActivity;
import com.gd.platform.activity.GdCsOnlineDetailActivity;
import com.gd.platform.activity.GdCsOnlineEditActivity;
import com.gd.platform.dto.GDQuestionInfo;
import com.pellalix.ui.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import platformserver.PlatformServer;

/** The game's KeFu message opens the customer-service centre; a question goes to the server and its answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void questionWrittenInTheCentreReachesTheServerAndShowsItsAnswer() throws IOException {
        MainActivity main = Sdk.loginAsGuest();
        MainActivity.OnMessage("{\"type\":\"KeFu\",\"msg\":\"\"}");
        GdCsCenterActivity centre = Sdk.open(main, GdCsCenterActivity.class);
        // The current dialog is captured before the click so the wait below can tell a newly shown
        // dialog from one already on screen.
        Dialog before = ShadowDialog.getLatestDialog();
        Sdk.view(centre.getWindow().getDecorView(), "gd_online").performClick();
        GdCsOnlineActivity online = Sdk.open(centre, GdCsOnlineActivity.class);
        Sdk.waitFor("the no-questions dialog", () -> ShadowDialog.getLatestDialog() != before);
        Sdk.view(Sdk.latestDialog().getWindow().getDecorView(), "gd_empty").performClick();

        // The Intent that started the form is kept so the form's result can later be handed back
        // to the online page with it.
        Intent toForm = Sdk.nextStarted(online);
        GdCsOnlineEditActivity form = Robolectric.buildActivity(GdCsOnlineEditActivity.class, toForm).setup().get();
        View page = form.getWindow().getDecorView();
        // The form's customer-type request must have reached the server before the type picker is
        // opened.
        Sdk.waitFor("the question types", () -> !PlatformServer.received("/enum/getCustomerType").isEmpty());
        Sdk.view(page, "gd_question_type").performClick();
        // Picking position 1 in the type dialog is what the later check of type "2" in the saved
        // request rests on.
        shadowOf((AlertDialog) Sdk.latestDialog()).clickOnItem(1);
        Sdk.<EditText>view(page, "gd_title").setText("Lost gems");
        Sdk.<EditText>view(page, "gd_content").setText("My 300 gems vanished after the update.");
        Sdk.view(page, "gd_select_img").performClick();
        // The form must ask the system content picker for the picture, not open a screen of its
        // own.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker's answer is replayed with RESULT_OK and the Uri of a real PNG file, so the
        // form has something readable to count and upload.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture(form)));
        TextView count = Sdk.view(page, "gd_imgs_count");
        Sdk.waitFor("the picture", () -> count.getText().toString().contains("1"));
        Sdk.view(page, "gd_commit").performClick();
        // The form finishing is taken as the sign that the save request has gone out.
        Sdk.waitFor("the question to be sent", form::isFinishing);
        Map<String, String> sent = PlatformServer.received("/gameQuestion/question/save").get(0);
        assertEquals("Lost gems", sent.get("title"));
        assertEquals("2", sent.get("type"));
        assertNotNull(sent.get("file1"));

        // Robolectric does not pass one activity's result to another, so the form's result code
        // and Intent are delivered to the online page by hand, which makes it reload its list.
        shadowOf(online).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        ListView questions = Sdk.view(online.getWindow().getDecorView(), "gd_listview");
        // The adapter is null until the list loads, so it is checked before its count.
        Sdk.waitFor("the question in the list", () -> questions.getAdapter() != null && questions.getAdapter().getCount() == 1);
        GDQuestionInfo question = (GDQuestionInfo) questions.getAdapter().getItem(0);
        assertEquals("Lost gems", question.getTitle());
        // The reply is stored on the server before the item is opened, so the detail page loads
        // both rows, question first and answer second.
        PlatformServer.csReply(question.getGqid(), "We have returned your 300 gems.");
        questions.performItemClick(null, 0, 0);
        GdCsOnlineDetailActivity detail = Sdk.open(online, GdCsOnlineDetailActivity.class);
        ListView talk = Sdk.view(detail.getWindow().getDecorView(), "gd_listview");
        Sdk.waitFor("the answers", () -> talk.getAdapter() != null);
        assertEquals(2, talk.getAdapter().getCount());
        // Rows are built from the adapter with no convert view, so their text can be read without
        // laying out the list.
        View asked = talk.getAdapter().getView(0, null, talk);
        View answered = talk.getAdapter().getView(1, null, talk);
        assertEquals("My 300 gems vanished after the update.", Sdk.<TextView>view(asked, "gd_content").getText().toString());
        assertEquals("We have returned your 300 gems.", Sdk.<TextView>view(answered, "gd_content").getText().toString());

        Sdk.view(asked, "gd_img0").performClick();
        GdCsImagePagerActivity viewer = Sdk.open(detail, GdCsImagePagerActivity.class);
        // "1/1" shows the pager holds exactly the one uploaded picture.
        assertEquals("1/1", Sdk.<TextView>view(viewer.getWindow().getDecorView(), "gd_indicator").getText().toString());
    }

    /** A picture in the app's files, as a picker hands it over. */
    private static Uri picture(Activity activity) throws IOException {
        File file = new File(activity.getFilesDir(), "gems.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 bitmap compressed as PNG gives a small, valid image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
