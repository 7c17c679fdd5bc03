/*
 * Checks ViewUtilV2's two naming rules: a class name in snake case names its layout, and a field's
 * name is the id of the view that fills it. A test activity named like an SDK screen calls initAll
 * in onCreate, so its layout and fields come from names alone. For a plain object, initView fills
 * fields declared in the class and its superclass from a ViewFinder over an inflated layout. It
 * keeps fields already set and leaves fields null when no view matches. It creates an action field
 * with the object as its observer, and throws when a view cannot go into the field's type.
 */
package com.gd.gdcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.core.GData;
import com.gd.platform.action.GDCsOnlineAction;
import com.gd.platform.activity.IxbeVelLoginActivity;
import com.gd.platform.dialog.GDDialogWith1Btn;
import com.gd.platform.dialog.GDReplenishmentDialogBtn1;
import com.gd.platform.pay.billingv3.service.BillingServices;
import com.gd.sdk.activity.GdWPActivity;
import com.pellalix.channelagent.R;
import java.util.Observable;
import java.util.Observer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ViewUtilV2: a screen's layout by its class name, view fields by their names, actions created and observed. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilV2Test {

    /** Named like the SDK screen whose layout it takes. */
    public static class GdCsEmailActivity extends Activity {
        /**
         * Field names must equal view ids; they are package-private so the test can read them
         * back.
         */
        Button gd_open;
        TextView gd_header_title;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This one call sets the layout named from this class, gd_cs_email_activity, and fills
            // both fields.
            ViewUtilV2.initAll(this);
        }
    }

    /**
     * A superclass field is filled too, as gd_cancel shows.
     */
    static class Base {
        Button gd_cancel;
    }

    static class Target extends Base implements Observer {
        TextView gd_retry_text;
        ImageView gd_cs;
        Button gd_retry;
        Button gd_open;
        /**
         * Not a view: initView creates the action and registers this object as its observer.
         */
        GDCsOnlineAction mAction;
        GData seen;

        @Override
        public void update(Observable o, Object arg) {
            // Keeps the last GData the action sent to its observers.
            seen = (GData) arg;
        }
    }

    /**
     * gd_retry_text fills a TextView field in Target, so an ImageView field of that name makes
     * initView throw.
     */
    static class WrongType {
        ImageView gd_retry_text;
    }

    @Test
    public void theLayoutIsTheSnakeCaseOfTheClassName() {
        // Worked cases: a run of capitals stays one word (GD → gd, WP → wp), "With1Btn" becomes
        // "with_1btn", and a trailing "Btn1" stays "btn1".
        assertEquals("gd_wp_activity", ViewUtilV2.getLayoutName(GdWPActivity.class));
        assertEquals("gd_dialog_with_1btn", ViewUtilV2.getLayoutName(GDDialogWith1Btn.class));
        assertEquals("gd_replenishment_dialog_btn1", ViewUtilV2.getLayoutName(GDReplenishmentDialogBtn1.class));
        assertEquals("billing_services", ViewUtilV2.getLayoutName(BillingServices.class));
        assertEquals("ixbe_vel_login_activity", ViewUtilV2.getLayoutName(IxbeVelLoginActivity.class));
        // setup runs onCreate, so initAll has filled the fields by the time get returns.
        GdCsEmailActivity screen = Robolectric.buildActivity(GdCsEmailActivity.class).setup().get();
        assertNotNull(screen.findViewById(R.id.gd_open));
        assertSame(screen.findViewById(R.id.gd_open), screen.gd_open);
        assertSame(screen.findViewById(R.id.gd_header_title), screen.gd_header_title);
    }

    @Test
    public void viewFieldsAreFilledByNameAndActionsCreatedForTheirObserver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.gd_retry_dialog, null);
        Target t = new Target();
        Button preset = new Button(activity);
        // Set beforehand to show that initView keeps a field that already has a value.
        t.gd_retry = preset;
        ViewUtilV2.initView(t, new ViewFinder(root, activity));
        assertSame(root.findViewById(R.id.gd_retry_text), t.gd_retry_text);
        assertSame(root.findViewById(R.id.gd_cs), t.gd_cs);
        assertSame(root.findViewById(R.id.gd_cancel), t.gd_cancel);
        assertSame(preset, t.gd_retry);
        // gd_open is not in gd_retry_dialog, so its field stays null rather than causing an error.
        assertNull(t.gd_open);
        // A non-null seen with request type 7 proves that the action was created and that this
        // object was registered as its observer.
        t.mAction.requestAfter(7, true);
        assertNotNull("the target observes its action", t.seen);
        assertEquals(7, t.seen.getRequestType());
        assertThrows(IllegalStateException.class, () -> ViewUtilV2.initView(new WrongType(), new ViewFinder(root, activity)));
    }
}
