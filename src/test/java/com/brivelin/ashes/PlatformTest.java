/*
 * Runs the app in Robolectric through Host and checks what a player would see and do. The first
 * test covers the loading screen, the splash, the sound prompt, the title and the main menu; the
 * second covers pause, resume, recreate and exit; the third covers keys, trackball and taps moving
 * the menu cursor and picking a row. Checks read frame pixels, the holder's post count and static
 * fields of the game classes, waiting with until while real time passes. InApp supplies the scene,
 * the title test and touch zones, and destroys the host after each test.
 */
package com.brivelin.ashes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

import unnamed.GameCanvas;
import unnamed.GameScreen2;
import unnamed.GameView;
import unnamed.InApp;
import unnamed.MenuScreen;
import unnamed.ResourceLoader;
import unnamed.Settings2;
import unnamed.SplashScreen;

/** The start, lifecycle and input jobs, through AshesActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ShadowFrameSurfaceView.class)
public class PlatformTest extends InApp {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int PROMPT_BACKGROUND = 0xFF280C01;

    @Test
    public void startShowsLoadingSplashPromptTitleThenMenu() throws Exception {
        // The resource loader held makes the load take long enough to be seen, as on a phone.
        synchronized (ResourceLoader.class) {
            host = new Host().start();
            // Frames are polled every 5 ms for up to 5 s, and the assertion sits inside the block,
            // while the loader is still held.
            boolean loading = false;
            long end = System.currentTimeMillis() + 5000;
            while (!loading && System.currentTimeMillis() < end) {
                loading = isLoadingScreen(host.frame());
                Thread.sleep(5);
            }
            assertTrue("white Loading screen", loading);
        }

        // First the second splash must be drawn, with its centre pixel no longer white; then the
        // prompt, found by its background colour in the top-left corner.
        until(() -> mode() == 0 && SplashScreen.state == 1 && host.frame().getPixel(240, 160) != WHITE);
        until(() -> mode() == 0 && SplashScreen.state == 2 && host.frame().getPixel(5, 5) == PROMPT_BACKGROUND);
        // MENU answers yes to the prompt; the assert below reads the setting this stored.
        host.run("key MENU");
        until("title", InApp::onTitle);
        assertTrue("sound on", Settings2.soundEnabled);
        // Centre opens the main menu from the title, which is screen 0 of scene slot 1.
        host.run("key DPAD_CENTER");
        until(() -> mode() == 1 && MenuScreen.currentScreen == 0);
    }

    @Test
    public void pauseResumeRecreateAndExit() throws Exception {
        host = new Host().start();
        // Pause on the second splash: its images go and only the resume brings them back.
        until(() -> mode() == 0 && SplashScreen.state == 1 && host.frame().getPixel(240, 160) != WHITE);
        // The centre pixel is kept so the same splash image can be checked after resume.
        int splash = host.frame().getPixel(240, 160);
        Thread thread = GameCanvas.getGameThread();
        host.pause();
        // The post count is taken after the surface is gone; 400 ms later it must not have moved.
        int posts = host.holder.posts;
        host.waitFor(400);
        assertEquals("nothing drawn while hidden", posts, host.holder.posts);
        host.resume();
        // Waits for a few frames on the new surface so the compared pixel was drawn after resume.
        until(() -> host.holder.posts > posts + 2);
        assertEquals("same screen", splash, host.frame().getPixel(240, 160));
        until(() -> mode() == 0 && SplashScreen.state == 2 && host.frame().getPixel(5, 5) == PROMPT_BACKGROUND);
        assertTrue(thread.isAlive());

        GameScreen2 old = app();
        // An arbitrary wait time is set before recreate; the new canvas's saved bytes must then
        // match the old one's.
        old.setWaitTime(777);
        host.recreate();
        // recreate must end the old game thread before the new activity runs.
        assertFalse("old frame thread ended", thread.isAlive());
        assertNotSame(old, app());
        assertArrayEquals("restored canvas state", saved(old), saved(app()));

        until(() -> mode() == 0 && SplashScreen.state == 2);
        // BACK is the no answer this time, so the sound setting must read off.
        host.run("key BACK");
        until("title", InApp::onTitle);
        assertFalse("sound off", Settings2.soundEnabled);
        host.run("key DPAD_CENTER");
        until(() -> mode() == 1 && MenuScreen.currentScreen == 0);
        host.waitFor(1000);
        // The game thread of the recreated activity; it must end once MENU finishes the activity.
        Thread second = GameCanvas.getGameThread();
        // The cursor moves and the row is selected, so the menu leaves screen 0.
        host.run("key DPAD_UP;wait 300;key DPAD_CENTER");
        until(() -> MenuScreen.currentScreen != 0);
        host.waitFor(1000);
        // MENU on that screen finishes the activity; checkRequests logs the finish and destroys
        // it.
        host.run("key MENU");
        until(() -> host.destroyed);
        assertTrue(host.log.contains("host: finish"));
        assertFalse("frame thread ended", second.isAlive());
    }

    @Test
    public void keysAndTrackballMoveAndSelectAsTaps() throws Exception {
        host = new Host().start();
        toMainMenu("key MENU", "tap 240 160");
        // The view keeps what a trackball move leaves over a step (0.25 after "0 1").
        String[] moves = {"key DPAD_DOWN", "key 8", "trackball 0 1", "key DPAD_UP", "key 2", "trackball 0 -2"};
        int[] rows = {1, 2, 3, 2, 1, 0};
        for (int i = 0; i < moves.length; i++) {
            host.run(moves[i]);
            int row = rows[i];
            until(moves[i], () -> GameView.cursorValue == row);
        }

        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 5 so there is room both ways; one up then two downs leave it one
        // below the start, and the menu screen and cursor must stay put.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        host.run("key VOLUME_UP;wait 500");
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.run("key VOLUME_DOWN;key VOLUME_DOWN;wait 500");
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0, MenuScreen.currentScreen);
        assertEquals(0, GameView.cursorValue);

        // Row 2 picked by a tap on it, then by each select key.
        int[] tap = zone(27, 2);
        host.run("tap " + tap[0] + " " + tap[1]);
        until(() -> MenuScreen.currentScreen != 0);
        int picked = MenuScreen.currentScreen;
        String[] selects = {"key DPAD_CENTER", "key MENU", "key 5", "trackball press"};
        for (String select : selects) {
            // For each select, waits, backs out to screen 0 with the cursor left on row 2, waits
            // again, then the select must open the screen the tap opened.
            host.waitFor(1000);
            host.run("key BACK");
            until(() -> MenuScreen.currentScreen == 0 && GameView.cursorValue == 2);
            host.waitFor(1000);
            host.run(select);
            until(() -> MenuScreen.currentScreen != 0);
            assertEquals(select, picked, MenuScreen.currentScreen);
        }
    }

    private static boolean isLoadingScreen(Bitmap frame) {
        // A frame counts as the loading screen when two corners are white and more than 50 pixels
        // in the 200x60 box around the centre have a blue channel below 100.
        if (frame.getPixel(5, 5) != WHITE || frame.getPixel(470, 310) != WHITE) {
            return false;
        }
        int text = 0;
        for (int y = 130; y < 190; y++) {
            for (int x = 140; x < 340; x++) {
                text += (frame.getPixel(x, y) & 0xFF) < 100 ? 1 : 0;
            }
        }
        return text > 50;
    }

    private static byte[] saved(GameScreen2 canvas) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The canvas writes its state to the stream, and the bytes are compared between the old
        // and new canvases.
        canvas.saveState(out);
        return out.toByteArray();
    }
}
