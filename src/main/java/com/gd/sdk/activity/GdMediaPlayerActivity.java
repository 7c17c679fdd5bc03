/*
 * Plays a logo video from the app's assets and then opens GdCheckVersionActivity. init reads the
 * gd_orientation resource to pick the horizontal or portrait video, or skips straight to the next
 * screen when the file is absent. openH or openP opens the asset descriptor, and play registers
 * the surface and player callbacks. When the surface exists the player is given the descriptor and
 * prepared; completion releases the player and moves on. onDestroy releases the player and closes
 * the descriptor.
 */
package com.gd.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.view.GDBaseActivity;

import java.io.IOException;

public class GdMediaPlayerActivity extends GDBaseActivity {

    private SurfaceView gd_surface_view;
    private MediaPlayer mediaPlayer;
    /**
     * Set by openH or openP and read in surfaceCreated. If openFd throws it stays null; the call
     * on it then throws inside surfaceCreated's try, and that failure path skips to the next
     * screen.
     */
    private AssetFileDescriptor afd;

    public void openH(){
        AssetManager am = this.getAssets();
        try {
            afd = am.openFd("dynamic_logo_horizontal.mp4");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void openP(){
        AssetManager am = this.getAssets();
        try {
            afd = am.openFd("dynamic_logo_portrait.mp4");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only registers callbacks. The data source is set when the surface is created, because
     * setDisplay needs the surface holder.
     */
    public void play(){

        // 添加一个SurfaceHolder的回调接口
        gd_surface_view.getHolder().addCallback(new SurfaceHolder.Callback() {
            // SurfaceView创建时
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(),
                            afd.getStartOffset(),
                            afd.getLength());
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepare();
                    mediaPlayer.setDisplay(gd_surface_view.getHolder());
                } catch (Exception e) {
                    // Any failure while setting up the player skips the video and goes straight to
                    // the version check.
                    e.printStackTrace();
                    startActivityGoCheckVersion();
                }
            }

            // SurfaceView的大小、格式发生变化
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                // 暂时无需处理
            }

            // SurfaceView销毁
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        // These listeners are registered in play, before the surface exists, so they are in place
        // before prepare runs in surfaceCreated.
        mediaPlayer.setOnPreparedListener(
                new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });

        mediaPlayer.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        // Released before leaving, so the player is not kept alive while the next
                        // screen starts.
                        mediaPlayer.release();
                        startActivityGoCheckVersion();
                    }
                });

    }

    public void startActivityGoCheckVersion(){
        // Starts the version-check screen, closes this one and drops the transition animation.
        startActivity(new Intent(this, GdCheckVersionActivity.class));
        this.finish();
        overridePendingTransition(0, 0);
    }

    private boolean isFileExists(String path) {
        AssetManager am = this.getAssets();
        try {
            // Looks only at top-level asset names and compares them exactly with the trimmed path.
            // An IOException counts as not found.
            String names[] = am.list("");
            for (String string : names) {
                if (string.equals(path.trim())) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;

    }

    @Override
    public void init() {
        mediaPlayer=new MediaPlayer();
        // Landscape constants look for the horizontal file and portrait constants for the portrait
        // file. Any other value tries portrait first, then horizontal. parseInt throws if the
        // resource is not integer text.
        int orientation=Integer.parseInt(ResLoader.getString(this, "gd_orientation"));
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                if (isFileExists("dynamic_logo_horizontal.mp4")) {
                    openH();
                    play();
                } else {
                    startActivityGoCheckVersion();
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                if (isFileExists("dynamic_logo_portrait.mp4")) {
                    openP();
                    play();
                } else {
                    startActivityGoCheckVersion();
                }
                break;
            default:
                if (isFileExists("dynamic_logo_portrait.mp4")) {
                    openP();
                    play();
                } else if (isFileExists("dynamic_logo_horizontal.mp4")) {
                    openH();
                    play();
                } else {
                    startActivityGoCheckVersion();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 28 and later may the window lay out into the display cutout on the short
        // edges. The attributes are written back with setAttributes so the change applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player and the asset descriptor when the screen is destroyed, whichever path
        // ended it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (afd != null) {
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void requestSuccess(GData gdata) {

    }

    @Override
    public void requestFail(GData gdata) {

    }
}
