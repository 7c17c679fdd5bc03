/*
 * Switches the SDK to Korean before the start flow, then checks that the main activity's locale is
 * ko_KR and that the login page, reached through the version check and the login router, keeps
 * that locale and hides its gd_rules link.
 */
package com.gd.sdk;

import static org.junit.Assert.assertEquals;

import android.view.View;
import com.cocos.game.Sdk;
import com.gd.platform.activity.GdLoginActivity;
import com.gd.platform.activity.IxbeVelLoginActivity;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.pellalix.ui.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IXBEVEL.gamedreamerSwitchLanguage; the SDK screens opened later follow it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchLanguageTest {

    @Test
    public void koreanSetsTheLocaleAndHidesTheRulesLinkOnTheLoginPage() {
        MainActivity main = Sdk.startApp();
        IXBEVEL.gamedreamerSwitchLanguage(main, "ko_KR");
        assertEquals("ko_KR", main.getResources().getConfiguration().locale.toString());
        GdCheckVersionActivity check = Sdk.open(main, GdCheckVersionActivity.class);
        // The version check has to finish before the login router it leads to can be opened.
        Sdk.waitFor("the start to finish", check::isFinishing);
        GdLoginActivity page = Sdk.open(Sdk.open(check, IxbeVelLoginActivity.class), GdLoginActivity.class);
        assertEquals("ko_KR", page.getResources().getConfiguration().locale.toString());
        assertEquals(View.GONE, Sdk.view(page.getWindow().getDecorView(), "gd_rules").getVisibility());
    }
}
