/*
 * Checks that GDDomains.initUrl writes GDConfig's public static String endpoints for the url type
 * held by IXBEVELConfig. Type 1 is the configured value, and other types move the policy pages to
 * other hosts. Both tests share static state, since initUrl overwrites GDConfig's fields, so the
 * second test restores type 1 and rebuilds the URLs in finally.
 */
package com.gd.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.gd.sdk.util.IXBEVELConfig;
import java.lang.reflect.Field;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GDDomains fills GDConfig's endpoints for the configured gd_url_type (1: the TW hosts of publisher07). */
@RunWith(RobolectricTestRunner.class)
public class GDDomainsTest {

    @Test
    public void theConfiguredUrlTypeBuildsEveryEndpointOnItsHosts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Precondition: the configured url type is 1; the expected hosts below depend on it.
        assertEquals(1, IXBEVELConfig.getInstance(app).getUrlType());
        GDDomains.initUrl(app);
        assertEquals("https://twuser.publisher07.example/user/freeLoginNew", GDConfig.GD_LOGIN_FREE_NEW);
        assertEquals("https://twdata.publisher07.example/mobile/get/config", GDConfig.GD_CONFIG_INFO);
        assertEquals("https://twcustomer.publisher07.example/gameQuestion/question/list", GDConfig.GET_QUESTION_LIST);
        assertEquals("https://twactivity.publisher07.example/active/getGamePackage", GDConfig.GD_GAME_GIFT_LIST);
        assertEquals("https://twpay.publisher07.example/google/pay", GDConfig.GD_PAY);
        assertEquals("https://twerrorlog.publisher07.example/errorlog/sdk", GDConfig.ERR_LOG_URL);
        assertEquals("https://twlog.publisher07.example/log/db", GDConfig.EVENT_LOG_URL);
        assertEquals("https://twadv.publisher07.example/adv/openApps", GDConfig.GD_ADV_START);
        assertEquals("https://twgamepoint.publisher07.example/login/apple.jsp", GDConfig.GD_LOGIN_APPLE);
        assertEquals("https://www.publisher07-tw.example/EN/privacy.html", GDConfig.PRIVACY_EN);
        assertEquals("https://www.publisher07.example/ord/cancellation_en.html", GDConfig.ACCOUNT_CANCELLATION_POLICY_EN);
        // Every other endpoint too; nothing sets TEST_TOUR_LOGIN_URL, and type 1 has no KR surat-cara page.
        for (Field f : GDConfig.class.getFields()) {
            if (f.getType() != String.class || Set.of("LOGIN_KEY", "TEST_TOUR_LOGIN_URL", "SURAT_CARA_KR").contains(f.getName())) continue;
            String url = (String) f.get(null);
            assertTrue(f.getName() + " = " + url, url != null && url.matches("https://(tw[a-z]+|www)\\.publisher07(-tw)?\\.example/.+"));
        }
    }

    @Test
    public void policyPagesAreOnTheHostOfTheirOwnUrlType() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            // Type 12 and type 8 each put the policy pages on a different host from type 1.
            IXBEVELConfig.getInstance(app).setUrlType(12);
            GDDomains.initUrl(app);
            assertEquals("https://www.publisher06.example/ord/Privacy_en.html", GDConfig.PRIVACY_EN);
            IXBEVELConfig.getInstance(app).setUrlType(8);
            GDDomains.initUrl(app);
            assertEquals("https://www.publisher04.example/ord/Privacy_en.html", GDConfig.SERVICE_TERMS_EN);
        } finally {
            // Restores type 1 and rebuilds the URLs so tests running later see the defaults.
            IXBEVELConfig.getInstance(app).setUrlType(1);
            GDDomains.initUrl(app);
        }
    }
}
