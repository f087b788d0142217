/*
 * Plays the Android click tone and short vibrations. One ToneGenerator is kept in file-level state
 * together with the volume it was created at, and it is released and recreated only when the
 * stored volume changes. Vibration does nothing until AndroidApp.context is set, and it picks the
 * vibrator service and call form by SDK level. runCatching discards any error thrown.
 */
package com.veldelix.app.platform

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

private var tone: ToneGenerator? = null
private var toneVol: Int = -1

/** Android: короткий синтезированный щелчок через {@code ToneGenerator}.
 *  Громкость берётся из AppSettings.soundVolume() (параметр volume не
 *  используется); генератор пересоздаётся при её смене. */
fun playClickSoundRaw(volume: Float) {
    runCatching {
        // A stored volume of 0 is raised to 1 before it is compared or used to build the
        // generator.
        val vol = AppSettings.soundVolume().coerceIn(1, 100)
        if (tone == null || toneVol != vol) {
            runCatching { tone?.release() }
            tone = ToneGenerator(AudioManager.STREAM_MUSIC, vol)
            toneVol = vol
        }
        tone?.startTone(ToneGenerator.TONE_PROP_BEEP, 40)
    }
}

fun vibrateRaw(ms: Int) {
    val ctx = AndroidApp.context ?: return
    runCatching {
        val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vm = ctx.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vm.defaultVibrator
        } else {
            @Suppress("DEPRECATION") (ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION") vibrator.vibrate(ms.toLong())
        }
    }
}
