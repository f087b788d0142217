package com.veldelix.app.platform

/** Щелчок (звук с учётом громкости) и вибро согласно настройкам приложения.
 *  Само воспроизведение — платформенные playClickSoundRaw/vibrateRaw. */
fun playClickSound() {
    if (AppSettings.soundEnabled()) {
        // Volume 60 gives 0.6 * 0.18 = 0.108; volume 0 gives 0 and skips playback.
        val vol = (AppSettings.soundVolume() / 100f) * 0.18f
        if (vol > 0f) playClickSoundRaw(vol)
    }
    if (AppSettings.vibrationEnabled()) vibrateRaw(12)
}

fun vibrate(ms: Int = 15) {
    if (!AppSettings.vibrationEnabled()) return
    vibrateRaw(ms)
}
