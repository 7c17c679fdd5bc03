/*
 * Mutes the music stream and later restores the level it had before, keeping that level in
 * companion-object state shared by every caller in the process. muteGameAudio gets the
 * AudioManager from a Context, caches it, saves the current music volume and sets it to 0.
 * unmuteGameAudio writes the saved level back and clears it. An originalVolume of -1 means "not
 * muted", and isMuted and handleVolumeKeys both read that state. unmute takes no Context because
 * it reuses the manager cached by a previous mute.
 */
package com.pellalix.audio

import android.content.Context
import android.media.AudioManager
import android.util.Log
import android.view.KeyEvent

class GameAudioController {

    companion object {
        private const val TAG = "GameAudioController"
        /**
         * -1 means nothing is saved; any other value is the music volume captured at mute time, so
         * a saved 7 is what unmute writes back.
         */
        private var originalVolume = -1
        private var audioManager: AudioManager? = null

        /**
         * 检查 KeyEvent 是否需要静音处理
         * @return true 如果需要静音处理，false 否则
         */
        fun handleVolumeKeys(keyCode: Int): Boolean {
            // True only for the volume up and down key codes while muted; any other key, or any
            // key when not muted, gives false.
            return isMuted() && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        }

        /**
         * 检查是否已静音
         */
        fun isMuted(): Boolean {
            return originalVolume != -1
        }

        /**
         * 传递一个从 Application 或 Activity 来的 Context
         */
        fun muteGameAudio(context: Context): Boolean {
            // Repeated calls return early and keep the first saved level instead of overwriting it
            // with the already-muted 0.
            if (originalVolume != -1) return true // 已经静音，无需重复操作

            return try {
                if (audioManager == null) {
                    audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                }
                // If the manager is still null, the saved level becomes 0, and that still counts
                // as muted.
                originalVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                Log.d(TAG, "已保存原始音量: $originalVolume 并静音")
                true
            } catch (e: Exception) {
                // Any exception, even one thrown by setStreamVolume after the level was saved,
                // puts the state back to -1, so isMuted reports false.
                originalVolume = -1
                Log.e(TAG, "静音失败: ${e.message}")
                false
            }
        }

        /**
         * 返回 true 表示恢复成功，过程中出现错误返回 false
         */
        fun unmuteGameAudio(): Boolean {
            if (originalVolume == -1) return true // 未静音，无需恢复

            return try {
                // With a null cached manager this safe call does nothing, and the state is still
                // cleared below.
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0)
                Log.d(TAG, "已恢复原始音量: $originalVolume")
                // Cleared only after setStreamVolume returns; if it throws, the saved level stays
                // and a later call can retry the restore.
                originalVolume = -1 // 重置，允许下一次静音
                true
            } catch (e: Exception) {
                Log.e(TAG, "恢复音量失败: ${e.message}")
                false
            }
        }
    }
}
