package unnamed;

import static org.junit.Assert.fail;

import com.brivelin.ashes.Host;
import com.brivelin.ashes.ShadowFrameSurfaceView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ShadowFrameSurfaceView.class)
public class ExploreI4bTest {
    Host host;

    @After
    public void end() {
        if (host != null) {
            host.destroy();
        }
    }

    static GameScreen2 game() {
        return GameScreen2.getInstance();
    }

    static Scene scene(int i) {
        try {
            Field f = SceneController.class.getDeclaredField("scenes");
            f.setAccessible(true);
            return ((Scene[]) f.get(game().sceneManager))[i];
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end || host.destroyed) {
                try { host.shot("fail"); } catch (Exception e) { }
                System.out.println("SPLASH " + SplashScreen.state + " loaded=" + game().menuLoaded + " running=" + game().running);
                fail("timed out waiting for " + what + " " + st());
            }
            host.waitFor(30);
        }
    }

    static String st() {
        String s = "mode=" + game().sceneManager.getMode() + " screen=" + MenuScreen.currentScreen;
        if (GameScreen.game != null) {
            MatchState m = GameScreen.game.match;
            s += " gsState=" + GameScreen.state + " menu=" + GameScreen.selectedIndex + " gstate=" + GameScreen.game.getState()
                    + " inn=" + m.innings + " flags=" + m.flags + " out=" + m.outcome + " runs=" + m.runs + " bat=" + m.batterIndex
                    + " day sel=" + GameView.selectedOvers + " bb=" + GameView.ballsBowled + "/" + GameView.maxBalls
                    + " tb idx=" + GameView.textBank.index + " mode=" + GameView.textBank.getMode() + " paused=" + GameScreen.paused
                    + " firstPlay=" + GameScreen.firstPlay + " pp=" + SceneSwitcher.selection + " ov=" + GameScreen.game.match.oversBowled + "." + GameScreen.game.match.ballsThisOver;
        }
        return s;
    }

    String last = "";

    void watch(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            String s = st();
            if (!s.equals(last)) {
                System.out.println("ST " + s);
                last = s;
            }
            host.waitFor(30);
        }
    }

    void step(String s) throws Exception {
        System.out.println("STEP " + s);
        host.run(s);
        watch(1500);
    }

    static MenuScreen menuScreen() {
        return (MenuScreen) scene(1);
    }

    void key(String k, int screen) throws Exception {
        host.run("key " + k);
        until("screen " + screen, () -> game().sceneManager.getMode() == 1 && MenuScreen.currentScreen == screen
                && game().running && !game().paused && !menuScreen().menu.isScrolling);
        host.waitFor(100);
    }

    void startToMenu() throws Exception {
        host = new Host().start();
        toMenu();
    }

    void toMenu() throws Exception {
        until("sound prompt", () -> SplashScreen.state == 2 && game().running);
        host.run("key MENU");
        until("title", () -> SplashScreen.state == 3 && game().sceneManager.getRegionAt(240, 160) == 21 && game().running);
        host.run("key DPAD_CENTER");
        until("menu", () -> game().sceneManager.getMode() == 1 && MenuScreen.currentScreen == 0 && game().running && !game().paused);
        host.waitFor(300);
    }

    void pick(int id) throws Exception {
        OptionMenu m = GameScreen.menu;
        for (int i = 0; i < 12; i++) {
            int cur = m.items[m.groups[GameScreen.selectedIndex].selectedItem].itemId;
            if (cur == id) {
                return;
            }
            host.run("key DPAD_DOWN");
            host.waitFor(200);
        }
        fail("no item " + id);
    }

    void autoplay() throws Exception {
        long end = System.currentTimeMillis() + 600000;
        while (System.currentTimeMillis() < end) {
            watch(200);
            int m = GameScreen.selectedIndex;
            int st = GameScreen.state;
            boolean bowl = GameScreen.game.getState() == 1;
            if (m == -1) {
                if (bowl && st == 1 && !GameScreen.game.target.launched && GameScreen.firstPlay) {
                    host.run("key DPAD_CENTER");
                } else if (bowl && (st == 3 || st == 4) && GameScreen.firstPlay) {
                    host.run("key DPAD_CENTER");
                } else if (st == 8 && GameScreen.game.match.hasFlag(262144) && Boolean.getBoolean("stopday")) {
                    host.waitFor(1500);
                    System.out.println("AUTOPLAY stops at day end");
                    return;
                } else if (st == 8 && GameScreen.firstPlay) {
                    host.waitFor(400);
                    host.run("key MENU");
                } else if (st == 10) {
                    host.waitFor(400);
                    host.run("key BACK");
                }
            } else if (m == 20 && Boolean.getBoolean("stop20")) {
                System.out.println("AUTOPLAY stops at menu " + m);
                return;
            } else if (m == 20) {
                host.run("key BACK");
            } else if (m == 23 || m == 1) {
                host.run("key MENU");
            } else {
                System.out.println("AUTOPLAY stops at menu " + m);
                return;
            }
        }
    }

    void endInnings() throws Exception {
        until("play", () -> GameScreen.selectedIndex == -1 && GameScreen.state >= 1 && GameScreen.state <= 6 && GameScreen.firstPlay);
        host.waitFor(300);
        step("key MENU");
        pick(37);
        step("key MENU");
        step("key MENU");
        until("state 8", () -> GameScreen.state == 8 && GameScreen.selectedIndex == -1 || GameScreen.selectedIndex == 21);
        if (GameScreen.selectedIndex == 21) {
            host.waitFor(500);
            step("key MENU");
            until("state 8", () -> GameScreen.state == 8 && GameScreen.selectedIndex == -1);
        }
        host.waitFor(500);
        step("key MENU");
        if (GameScreen.game.match.hasFlag(4096)) {
            return;
        }
        if (GameScreen.selectedIndex == 23) {
            step("key MENU");
        }
        if (GameScreen.selectedIndex == 20) {
            step("key BACK");
        }
        until("practice", () -> GameScreen.state == 10);
        host.waitFor(500);
        step("key BACK");
    }

    @Test
    public void explore() throws Exception {
        Resources.challengeZeroPlayed = false;
        startToMenu();
        if (Boolean.getBoolean("chal")) {
            GameView.overs = 1;
            Options2.busy = Integer.getInteger("busy", 0);
            key("DPAD_DOWN", 0);
            key("DPAD_DOWN", 0);
            key("DPAD_DOWN", 0);
            key("MENU", 10);
            key("MENU", 10);
            if (Options2.busy > 0) {
                key("DPAD_UP", 10);
            }
            host.run("key MENU");
            until("match", () -> game().sceneManager.getMode() == 2);
            watch(3000);
        } else {
        key("MENU", 15);
        for (int i = 0; i < Integer.getInteger("format", 0); i++) {
            key("DPAD_DOWN", 15);
        }
        key("MENU", 9);
        key("MENU", 13);
        key("DPAD_DOWN", 13);
        key("DPAD_DOWN", 13);
        key("DPAD_DOWN", 13);
        host.run("key MENU");
        until("match", () -> game().sceneManager.getMode() == 2);
        watch(4000);
        }
        host.shot("e1");
        String plan = System.getProperty("plan", "");
        for (String p : plan.split(",")) {
            if (p.startsWith("shot")) {
                host.shot(p.substring(4));
            } else if (p.startsWith("W")) {
                watch(Long.parseLong(p.substring(1)));
            } else if (p.startsWith("P")) {
                pick(Integer.parseInt(p.substring(1)));
            } else if (p.equals("X")) {
                host.destroy();
                System.out.println("BEFORE busy=" + Options2.busy + " stage=" + Options2.stage + " done=" + Options2.showExtra);
                Options2.busy = 0;
                Options2.stage = 0;
                Options2.showExtra = false;
                Resources.challengeZeroPlayed = Resources.challengeOnePlayed = Resources.challengeTwoPlayed = false;
                GameView.textBank = new TextBank();
                host.start();
                toMenu();
                System.out.println("RESTARTED busy=" + Options2.busy + " stage=" + Options2.stage + " done=" + Options2.showExtra
                        + " saved=" + Resources.challengeZeroPlayed + Resources.challengeOnePlayed + Resources.challengeTwoPlayed);
            } else if (p.equals("S")) {
                key("MENU", 15);
                for (int i = 0; i < Integer.getInteger("format", 0); i++) {
                    key("DPAD_DOWN", 15);
                }
                key("MENU", 6);
                host.run("key MENU");
                until("match", () -> game().sceneManager.getMode() == 2);
                watch(3000);
                TextBank b = GameView.textBank;
                System.out.println("SERIES idx=" + b.index + " mode=" + b.getMode() + " k0=" + b.entries[0].kind + " k1=" + b.entries[1].kind + " lv=" + GameView.labelVariant);
            } else if (p.equals("A")) {
                autoplay();
            } else if (p.startsWith("O")) {
                GameView.overs = Integer.parseInt(p.substring(1));
            } else if (p.equals("C")) {
                key("DPAD_DOWN", 0);
                key("DPAD_DOWN", 0);
                key("DPAD_DOWN", 0);
                key("MENU", 10);
                key("MENU", 10);
                host.run("key MENU");
                until("match", () -> game().sceneManager.getMode() == 2);
                watch(3000);
            } else if (p.equals("E")) {
                endInnings();
            } else if (p.equals("D")) {
                GameView.selectedOvers = 1;
                GameView.ballsBowled = 29;
                GameScreen.game.match.oversBowled = 29;
                GameScreen.game.match.ballsThisOver = 5;
            } else if (p.startsWith("V")) {
                GameScreen.game.match.oversBowled = Integer.parseInt(p.substring(1));
                GameScreen.game.match.ballsThisOver = 5;
            } else if (p.startsWith("R")) {
                GameScreen.game.match.runs = Integer.parseInt(p.substring(1));
            } else if (!p.isEmpty()) {
                step("key " + p);
            }
        }
    }
}
