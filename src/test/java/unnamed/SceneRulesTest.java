package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivelin.ashes.ShadowFrameSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the menus rest on: touch regions, text placement, the overs cycles, the lineup swap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ShadowFrameSurfaceView.class)
public class SceneRulesTest extends InApp {
    @Test
    public void regionsHitTheLastAddedAndGiveTheirSlotAndKeysGiveTheSceneARow() {
        List<String> calls = new ArrayList<>();
        Scene scene = new Scene() {
            @Override
            protected void onPress(int code, int value) {
                calls.add("press " + code + "/" + value);
            }

            @Override
            protected void onRelease(int code, int value) {
                calls.add("release " + code + "/" + value);
            }
        };
        SceneController controller = new SceneController();
        controller.attach(1, null);
        controller.setScene(0, scene, null);
        controller.activateScene(0, true);
        scene.addTouchRegion(10, 10, 100, 50, 27);
        scene.addTouchRegion(60, 30, 100, 50, 29);
        scene.setTouchRegion(5, 0, 200, 20, 20, 21);
        assertEquals(2, scene.nextRegionSlot);
        assertEquals(27, controller.getRegionAt(10, 10));
        assertEquals(0, controller.getRegionValue(59, 59));
        assertEquals(-1, controller.getRegionAt(110, 20));
        assertEquals(-1, controller.getRegionAt(9, 10));
        assertEquals("the later region lies on top", 29, controller.getRegionAt(80, 40));
        assertEquals(1, controller.getRegionValue(80, 40));
        assertEquals(21, controller.getRegionAt(19, 219));
        assertEquals(5, controller.getRegionValue(19, 219));
        scene.setTouchRegion(0, 300, 300, 10, 10, 8);
        assertEquals("a slot is replaced, not added", -1, controller.getRegionAt(10, 10));
        scene.clearTouchRegions();
        assertEquals(0, scene.nextRegionSlot);
        assertEquals(-1, controller.getRegionAt(80, 40));
        assertEquals(-1, controller.getRegionValue(19, 219));
        controller.pointerPressed(27, 3);
        controller.pointerReleased(27, 3);
        controller.keyPressed(8);
        controller.keyReleased(8);
        assertEquals("[press 27/3, release 27/3, press 8/0, release 8/0]", calls.toString());
    }

    static int[] lit(ScreenCanvas c, Rect2 area) {
        int minX = 9999, maxX = -1, minY = 9999, maxY = -1;
        for (int y = area.y; y < area.y + area.height; y++) {
            for (int x = area.x; x < area.x + area.width; x++) {
                if ((c.getBitmap().getPixel(x, y) & 0xFFFFFF) != 0) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        return new int[] {minX, maxX, minY, maxY};
    }

    @Test
    public void textIsMeasuredByItsWidestLineAndPlacedInTheClipByItsAnchor() {
        Rect2 clip = new Rect2();
        clip.set(100, 50, 200, 60);
        ByteUtil text = new ByteUtil(clip);
        PaintState state = new PaintState(text);
        byte[] word = "MENU".getBytes();
        int width = text.stringWidth(word, 4);
        assertTrue(width > 20);
        assertEquals(width, text.stringWidth("MENU\0 MORE".getBytes(), 4));
        assertEquals(text.stringWidth("MENU MENU".getBytes(), 4), text.stringWidth("MENU\nMENU MENU\nME".getBytes(), 4));
        assertTrue(text.stringWidth(word, 7) > width);
        assertEquals(text.stringWidth(word, 7), text.stringWidth("\f\u0007=MENU".getBytes(), 4));
        assertEquals(3 * text.lineHeight(4), text.measureStyled(4, "A\nB\nC".getBytes(), 5));
        byte[] longLine = "ONE TWO THREE FOUR FIVE SIX SEVEN EIGHT NINE TEN".getBytes();
        assertTrue("wrapped to the clip width", text.measureStyled(4, longLine, longLine.length) >= 2 * text.lineHeight(4));
        state.fontNumber = 4;
        state.color = -1;
        text.endPaint(state);

        int[][] anchors = {{5, 0, 8}, {-4, 0, 16}, {0, 0, 32}, {0, 0, 34}};
        for (int[] a : anchors) {
            ScreenCanvas c = new ScreenCanvas(480, 320);
            text.drawText(c, a[0], a[1], word, 0, a[2]);
            Rect2 all = new Rect2();
            all.set(0, 0, 480, 320);
            int[] box = lit(c, all);
            String where = "anchor " + a[2] + " " + Arrays.toString(box);
            assertTrue(where, box[1] - box[0] <= width && box[1] - box[0] >= width - 6);
            if (a[2] == 8) {
                assertTrue(where, box[0] >= 105 && box[0] <= 108);
            } else if (a[2] == 16) {
                assertTrue(where, box[1] <= 296 && box[1] >= 292);
            } else {
                assertTrue(where, Math.abs((box[0] + box[1]) / 2 - 200) <= 3);
            }
            if (a[2] == 34) {
                assertTrue(where, Math.abs((box[2] + box[3]) / 2 - 80) <= 4);
            } else {
                assertTrue(where, box[2] >= 50 && box[2] <= 56);
            }
        }
    }

    /** The commonest colour other than black in a band 20 pixels high from y. */
    static int commonest(ScreenCanvas c, int y) {
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (int j = y; j < y + 20; j++) {
            for (int x = 0; x < 200; x++) {
                int p = c.getBitmap().getPixel(x, j);
                if ((p & 0xFFFFFF) != 0) {
                    counts.merge(p, 1, Integer::sum);
                }
            }
        }
        return counts.entrySet().stream().max(java.util.Map.Entry.comparingByValue()).get().getKey();
    }

    @Test
    public void textKeepsItsFontsOwnColourUnlessAColourIsSet() {
        GameView.screenBounds = new Rect2();
        GameView.screenBounds.set(0, 0, 480, 320);
        ByteUtil text = new ByteUtil(GameView.screenBounds);
        GameView.textState = new PaintState(text);
        GameView.prepareFont(text);
        GameView.setTextFont(text, 7);
        ScreenCanvas c = new ScreenCanvas(480, 320);
        byte[] bar = "IIIIIIII".getBytes();
        text.drawText(c, 10, 10, bar, 0, 8);
        GameView.setTextColor(text, 0xFF00FF00);
        text.drawText(c, 10, 100, bar, 0, 8);
        int gold = commonest(c, 10);
        int green = commonest(c, 100);
        assertTrue("font 7's own gold: " + Integer.toHexString(gold), (gold >> 16 & 255) > 0xC0 && (gold >> 8 & 255) > 0x90 && (gold & 255) < 0x60);
        assertTrue("the colour set: " + Integer.toHexString(green), (green >> 16 & 255) < 0x40 && (green >> 8 & 255) > 0x80 && (green & 255) < 0x40);
    }

    /** The app on its match settings screen (13) for a mode and format, entered afresh. */
    static MenuScreen settings(int mode, int format) {
        MenuScreen menu = MenuTest.menuScreen();
        synchronized (app().sceneManager) {
            GameView.gameMode = mode;
            GameView.matchMode = format;
            menu.setScreen(13, true);
            menu.menu.isScrolling = false;
        }
        return menu;
    }

    static int[] cycle(int action, int times) {
        int[] overs = new int[times + 1];
        overs[0] = GameView.overs;
        for (int i = 1; i <= times; i++) {
            key(action);
            overs[i] = GameView.overs;
        }
        return overs;
    }

    @Test
    public void oversCycleThroughTheSetsOfEachModeAndFormat() throws Exception {
        startToMenu();
        int[][] cases = {{0, -1, 5, 10, 15, 20}, {1, 0, 30, 40, 50, 90}, {1, 1, 10, 20, 40, 50}, {1, 2, 5, 10, 15, 20}};
        for (int[] c : cases) {
            settings(c[0], c[1]);
            int[] sets = Arrays.copyOfRange(c, 2, 6);
            int[] forward = {sets[0], sets[1], sets[2], sets[3], sets[0]};
            int[] back = {sets[0], sets[3], sets[2], sets[1], sets[0]};
            assertArrayEquals("select, mode " + c[0] + " format " + c[1], forward, cycle(27, 4));
            assertArrayEquals("right", forward, cycle(5, 4));
            assertArrayEquals("left", back, cycle(2, 4));
            assertEquals("the cursor stays on the overs row", 0, MenuTest.menu().getCursor(13));
        }
    }

    static String names(MenuScreen menu) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            s.append(new String(menu.menu.items[i].textBytes).trim()).append(i < 3 ? "," : "");
        }
        return s.toString();
    }

    static String squad(int... rows) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.length; i++) {
            s.append(new String(GameView.teamStore.squads[0].players[rows[i]].name).trim()).append(i < rows.length - 1 ? "," : "");
        }
        return s.toString();
    }

    static void key(int action) {
        app().sceneManager.keyPressed(action);
        app().sceneManager.keyReleased(action);
    }

    @Test
    public void lineupPicksARowThenSwapsItWithTheCursorRowAndBackUndoesTheOrder() throws Exception {
        startToMenu();
        MenuScreen menu = settings(0, -1);
        synchronized (app().sceneManager) {
            GameView.teamStore.setSelected(0, 3);
            for (int i = 0; i < 16; i++) {
                GameView.lineupOrder[i] = i;
            }
            menu.setScreen(16, true);
            menu.menu.isScrolling = false;
        }
        assertEquals(squad(0, 1, 2, 3), names(menu));
        key(21);
        assertEquals(0, MenuScreen.pendingSlot);
        key(6);
        key(6);
        key(6);
        key(21);
        assertEquals(-1, MenuScreen.pendingSlot);
        assertEquals("[3, 1, 2, 0, 4]", Arrays.toString(Arrays.copyOf(GameView.lineupOrder, 5)));
        assertEquals("the rows show the new order", squad(3, 1, 2, 0), names(menu));
        key(21);
        key(21);
        assertEquals("a row swapped with itself stays", "[3, 1, 2, 0, 4]", Arrays.toString(Arrays.copyOf(GameView.lineupOrder, 5)));
        key(1);
        key(21);
        key(1);
        key(21);
        assertEquals("[3, 2, 1, 0, 4]", Arrays.toString(Arrays.copyOf(GameView.lineupOrder, 5)));
        key(29);
        assertEquals(13, MenuScreen.currentScreen);
        assertEquals("back restores the order", "[0, 1, 2, 3, 4]", Arrays.toString(Arrays.copyOf(GameView.lineupOrder, 5)));
    }
}
