package com.gd.platform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.Log;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.sp.GDTrialBitmapPrefs;

/**
 * Bitmap helpers, and the guest-account pictures: after a guest login (and when a guest binds a
 * phone or e-mail) the account is drawn into a picture that is saved to the device's gallery once
 * per uid or account, so the player can find it again to recover the account.
 */
public class GDBitmap {
    private static final String TAG = "IXBEVEL_GDBitmap";
    private static final int CARD_WIDTH = 720;
    private static final int LINE_HEIGHT = 72;
    private static final float TEXT_SIZE = 40.0F;

    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        Matrix matrix = new Matrix();
        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Height of a line of the paint's text (descent minus ascent).
     */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /**
     * The guest login-type icon (drawable gd_login_type_trial) as a bitmap; null when missing.
     */
    public static Bitmap getTrialBitmap(Context context) {
        Drawable drawable = ResLoader.getDrawable(context, "gd_login_type_trial");
        if (drawable == null) {
            return null;
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the guest's uid and recovery code with the game name.
     */
    public static void saveTrialUIDBitmap(Context context, String uid, String recoveryCode, String gameName) {
        String key = GDTrialBitmapPrefs.KEY_UID_PREFIX + uid;
        saveOnce(context, key, gameName, "UID: " + uid, recoveryCode);
    }

    /**
     * Saves the account (phone or e-mail) a guest bound, with the game name.
     */
    public static void saveTrialAccountBitmap(Context context, String account, String gameName) {
        String key = GDTrialBitmapPrefs.KEY_ACCOUNT_PREFIX + account;
        saveOnce(context, key, gameName, account);
    }

    private static void saveOnce(Context context, String key, String title, String... lines) {
        if (GDTrialBitmapPrefs.hasSavedTrialImage(context, key)) {
            return;
        }
        Bitmap card = drawCard(title, lines);
        try {
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), card, title, title);
            if (uri != null) {
                GDTrialBitmapPrefs.setTrialImageSaved(context, key);
            } else {
                Log.w(TAG, "the gallery did not take the picture for " + key);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot save the picture for " + key, e);
        }
    }

    private static Bitmap drawCard(String title, String... lines) {
        Bitmap bitmap = Bitmap.createBitmap(CARD_WIDTH, LINE_HEIGHT * (lines.length + 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TEXT_SIZE);
        float y = LINE_HEIGHT;
        canvas.drawText(title == null ? "" : title, LINE_HEIGHT / 2.0F, y, paint);
        for (String line : lines) {
            y += LINE_HEIGHT;
            canvas.drawText(line == null ? "" : line, LINE_HEIGHT / 2.0F, y, paint);
        }
        return bitmap;
    }
}
