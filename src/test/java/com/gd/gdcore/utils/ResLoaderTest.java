package com.gd.gdcore.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import com.pellalix.channelagent.R;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ResLoader: the SDK's resources by name, in the app's package, each of its own type. */
@RunWith(RobolectricTestRunner.class)
public class ResLoaderTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aNameFindsTheResourceOfTheLookupsType() throws Exception {
        assertEquals(app.getString(R.string.gd_url_type), ResLoader.getString(app, "gd_url_type"));
        assertArrayEquals(app.getResources().getStringArray(R.array.gd_question_type_arry),
                ResLoader.getStringArray(app, "gd_question_type_arry"));
        assertEquals(R.drawable.gd_btn_orange, ResLoader.getDrawableId(app, "gd_btn_orange"));
        assertEquals(R.layout.gd_retry_dialog, ResLoader.getLayout(app, "gd_retry_dialog"));
        assertEquals(R.id.gd_retry, ResLoader.getId(app, "gd_retry"));
        // The three-argument form takes the type first.
        assertEquals(R.layout.gd_cs_online_item, ResLoader.getId(app, "layout", "gd_cs_online_item"));
        assertEquals(R.style.gd_tips_style, ResLoader.getStyle(app, "gd_tips_style"));
        assertEquals(R.xml.gd_remote_config_defaults, ResLoader.getXmlIdByName(app, "gd_remote_config_defaults"));
        // Colour and dimension give the value, not the id.
        assertEquals(0xFFF57C00, ResLoader.getColor(app, "gd_cs_orange"));
        assertEquals(app.getResources().getDimension(R.dimen.gd_inner_height), ResLoader.getDimension(app, "gd_inner_height"), 0f);
        try (InputStream in = ResLoader.getRawResource(app, "gd_sdk_version")) {
            assertTrue(in.read() >= 0);
        }
        View root = LayoutInflater.from(app).inflate(R.layout.gd_retry_dialog, null);
        assertSame(root.findViewById(R.id.gd_retry), ResLoader.findView(app, root, "gd_retry"));
    }

    /**
     * A missing string throws (IXBEVEL.gamedreamerStart and GDAD catch it); a missing drawable, raw
     * resource or view is null (GDBitmap, GDAppInfo.getSDKVersion check it); a missing id is 0.
     */
    @Test
    public void aMissingNameThrowsForStringsAndIsNullOrZeroElsewhere() {
        assertThrows(Resources.NotFoundException.class, () -> ResLoader.getString(app, "gd_no_such_name"));
        assertNull(ResLoader.getDrawable(app, "gd_no_such_name"));
        assertNull(ResLoader.getDrawable(app, -1));
        assertNull(ResLoader.getRawResource(app, "gd_no_such_name"));
        View root = LayoutInflater.from(app).inflate(R.layout.gd_retry_dialog, null);
        assertNull(ResLoader.findView(app, root, "gd_no_such_name"));
        assertNull(ResLoader.findView(app, root, "gd_open"));
        assertEquals(0, ResLoader.getLayout(app, "gd_no_such_name"));
        // A name of another type is not found.
        assertEquals(0, ResLoader.getId(app, "gd_retry_dialog"));
    }
}
