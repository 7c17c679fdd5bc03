/*
 * Thin static wrappers over Android framework calls for notification channels, broadcast
 * receivers, audio focus, vibration, sensor direct-channel checks and file deletion, so callers
 * reach these APIs through one class.
 */
package com.gd.platform.action;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.VibrationEffect;

import com.gd.platform.activity.GdReplenishmentDetailActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public abstract class SystemApiHelper {
    /**
     * This channel id must match the one createAvailabilityChannel uses, or the lookup returns
     * null. The same holds for the two offline-channel methods.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * Type 2 is SensorDirectChannel.TYPE_HARDWARE_BUFFER and type 1, checked below, is
     * TYPE_MEMORY_FILE.
     */
    public static boolean isDirectChannelSupported2(Sensor sensor) {
        return sensor.isDirectChannelTypeSupported(2);
    }

    /**
     * Importance comes from the caller here, while createAvailabilityChannel fixes it at 4, the
     * value of NotificationManager.IMPORTANCE_HIGH.
     */
    public static NotificationChannel createOfflineChannel(int importance) {
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }

    public static NotificationChannel getOfflineChannel(NotificationManager manager) {
        return manager.getNotificationChannel("offline_notification_channel");
    }

    public static NotificationChannel createAvailabilityChannel(String name) {
        return new NotificationChannel("com.google.android.gms.availability", name, 4);
    }

    /**
     * With a null receiver nothing is registered. The call only returns the current sticky
     * broadcast matching the filter, or null if there is none. Flag 4 is
     * Context.RECEIVER_NOT_EXPORTED, as in the other register methods.
     */
    public static Intent registerSticky(Context context, IntentFilter filter) {
        return context.registerReceiver(null, filter, 4);
    }

    public static AudioFocusRequest.Builder disablePauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(false);
    }

    /**
     * The arguments are in the reverse order of VibrationEffect.createOneShot. The framework
     * rejects a non-positive duration, and any amplitude outside 1 to 255 other than
     * DEFAULT_AMPLITUDE.
     */
    public static VibrationEffect createOneShotVibration(int amplitude, long duration) {
        return VibrationEffect.createOneShot(duration, amplitude);
    }

    public static void doNothing() {
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 4);
    }

    public static void abandonFocus(AudioManager manager, AudioFocusRequest request) {
        manager.abandonAudioFocusRequest(request);
    }

    public static void registerActivityReceiver(GdReplenishmentDetailActivity activity, BroadcastReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter, 4);
    }

    /**
     * Returns normally when the path does not exist, and the boolean from Files.deleteIfExists is
     * dropped.
     */
    public static void deleteFileIfExists(Path path) throws IOException {
        Files.deleteIfExists(path);
    }

    public static boolean isDirectChannelSupported1(Sensor sensor) {
        return sensor.isDirectChannelTypeSupported(1);
    }
}
