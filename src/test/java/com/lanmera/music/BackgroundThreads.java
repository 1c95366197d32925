package com.lanmera.music;

import org.robolectric.shadows.ShadowLooper;

import unnamed.BackgroundUiThread;

/**
 * Lets every BackgroundUiThread the app started (MainActivity's delayed service start among them)
 * finish and deliver its onLoaded inside the test that started it, not in the next one.
 */
final class BackgroundThreads {
    static void finish() throws InterruptedException {
        for (boolean running = true; running; ShadowLooper.idleMainLooper()) {
            running = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof BackgroundUiThread) {
                    thread.join();
                    running = true;
                }
            }
        }
    }
}
