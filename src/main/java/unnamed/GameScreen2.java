/*
 * Drives the game canvas through startup and play. handleEvent(0) fixes landscape dimensions and,
 * when not yet running, creates the GameView and starts a StartThread. init, loadMenuScreen and
 * loadGameScreen each run only while loadingId is 0 and running is false, and each then sets
 * running. While paused, render draws the loading screen and updateFrame drops pointer input. Once
 * running, updateFrame steps the SceneController and passes it at most one pointer event per
 * frame. Pause and resume go through hidden, resumePending and paused, which render settles over
 * two frames. The instance field and the static screen and pointer values are shared with scenes
 * such as SplashScreen.
 */
package unnamed;

import Default.CricketMidlet;

public class GameScreen2 extends GameCanvas
{
    /**
     * Coordinates of the pointer event being handled; updateFrame stores them before calling the
     * press or release handler, which pass them to the scene controller's region lookups.
     */
    public static int pointerX;
    public static int pointerY;
    public static int pointerMode;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int largerDimension = 0;
    public static int smallerDimension = 0;
    /**
     * Set by the constructor, so getInstance returns the most recently constructed canvas;
     * SplashScreen reads it when its fields are initialised.
     */
    public static GameScreen2 instance = null;
    static boolean started = false;

    public GameView gameData;
    public boolean menuLoaded;
    public SceneController sceneManager;
    public boolean running;
    public int loadingCase;
    public boolean specialMode;
    public boolean initStarted;
    /**
     * Index into pointerRegions, which has length 2, so the id taken from PointerInput must be 0
     * or 1.
     */
    byte pointerId;
    public int pointerValue;
    public CricketMidlet midlet = null;
    public MidletBinding nextScreen = null;
    GameFont font = GameFont.getFont(0, 1, 16);
    int counter = 0;
    boolean hidden;
    public boolean resumePending;
    public boolean suspendedFlag;
    public boolean paused;
    public int loadingId;
    public int[] pointerRegions;
    public int[] pointerBuffer;

    public GameScreen2(CricketMidlet m)
    {
        super(m);
        this.midlet = m;
        instance = this;

        this.hidden = false;
        this.resumePending = false;
        this.suspendedFlag = false;
        // Starting paused makes render show the loading screen and makes updateFrame discard
        // pointer input until a loader clears the flag.
        this.paused = true;

        // -1 means nothing has started loading; the first init call only moves it to 0 and calls
        // startLoading.
        this.loadingId = -1;

        GameView.loadingFrame = 0;
        this.pointerRegions = new int[2];
        this.pointerBuffer = new int[2];
    }

    public static GameScreen2 getInstance()
    {
        return instance;
    }

    public void drawLoading(Graphics g)
    {
        int canvasWidth = getCanvasWidth();
        int canvasHeight = getCanvasHeight();
        String loadingDots = "";

        int loadingColor = (loadingId == 0) ? -16755589 : -6737152;

        if (loadingId == 0)
        {
            g.setFont(font);
            g.setColor(loadingColor);
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.setColor(0);

            // The number of dots depends on loadingFrame: 0, 3 and 6 give three; 1, 4 and 7 give
            // four; everything else gives five.
            switch (GameView.loadingFrame)
            {
                case 0:
                case 3:
                case 6:
                    loadingDots += "...";
                    break;
                case 1:
                case 4:
                case 7:
                    loadingDots += "....";
                    break;
                case 2:
                case 5:
                case 8:
                case 9:
                    loadingDots += ".....";
                    break;
                default:
                    loadingDots += ".....";
                    break;
            }

            g.drawString("Loading ", canvasWidth >> 1, (canvasHeight >> 1) - 10, 17);
            // The dots start at the horizontal centre plus half the width of "Loading ", which
            // puts them after the word when the word is drawn centred.
            g.drawString(loadingDots + "", (canvasWidth >> 1) + (g.getFont().stringWidth("Loading ") >> 1), (canvasHeight >> 1) - 10, 20);
        }
        else
        {
            g.setFont(font);
            g.setColor(loadingColor);

            // Subtraction binds tighter than >>, so the band starts at (canvasHeight - fontHeight)
            // / 2 and is two font heights tall; a 320-pixel canvas with a 16-pixel font fills rows
            // 152 to 183.
            g.fillRect(0, getCanvasHeight() - font.getHeight() >> 1, getCanvasWidth(), font.getHeight() << 1);
            g.setColor(255, 255, 255);

            // loadingFrame advances on every frame here, which animates the dots.
            GameView.loadingFrame++;
            // The remainder depends on both loadingFrame and the value pickRandom(1, 10) returns
            // on this call.
            switch (GameView.loadingFrame % GameView.pickRandom(1, 10))
            {
                case 0:
                case 3:
                case 6:
                    loadingDots += "..";
                    break;
                case 1:
                case 4:
                case 7:
                    loadingDots += "...";
                    break;
                case 2:
                case 5:
                case 8:
                case 9:
                    loadingDots += "....";
                    break;
                default:
                    loadingDots += ".....";
                    break;
            }

            g.drawString("Loading ", getCanvasWidth() >> 1, getCanvasHeight() >> 1, 17);
            g.drawString(loadingDots + "", (getCanvasWidth() >> 1) + (g.getFont().stringWidth("Loading ") >> 1), canvasHeight >> 1, 20);
        }
    }

    @Override
    public void handleEvent(int option)
    {
        // Option 0 sets up the screen and the first load, option 1 pauses, and option 2 requests a
        // resume; every option is then passed to the superclass.
        if (option == 0)
        {

            setScreenMode(2);

            largerDimension = getDisplayWidth();
            smallerDimension = getDisplayHeight();

            // Forces landscape: on a 320 by 480 display the values are swapped, so screenWidth
            // becomes 480 and screenHeight becomes 320.
            if (largerDimension < smallerDimension)
            {
                largerDimension = getDisplayHeight();
                smallerDimension = getDisplayWidth();
            }

            screenWidth = largerDimension;
            screenHeight = smallerDimension;

            // Only the first start creates GameView and the loader thread; a later option 0 while
            // running just refreshes the dimensions.
            if (running == false)
            {
                gameData = new GameView();

                loadingId = 0;

                loadingCase = 0;
                new StartThread().start();
            }

            System.out.println("bRunning : " + running + "  loadingID : " + loadingId + "  loadingCase : "
                    + loadingCase + "  SCREEN_WIDTH  : " + screenWidth + "  SCREEN_HEIGHT : " + screenHeight);
        }
        else if (option == 1)
        {
            // Pause
            pauseGame();
        }
        else if (option == 2)
        {
            // Unpause
            markResumePending();
        }

        super.handleEvent(option);

    }

    @Override
    public void render(Graphics g)
    {
        GameView.frameGraphics = g;

        // Resuming takes two frames. While paused, a pending resume only clears paused. On the
        // next frame the else branch resumes the scene controller and clears resumePending,
        // suspendedFlag and hidden.
        if (paused)
        {
            drawLoading(g);

            if (resumePending)
            {
                paused = false;
            }

        }
        else
        {
            if (resumePending)
            {
                sceneManager.resume();

                paused = false;
                resumePending = false;
                suspendedFlag = false;
                hidden = false;
            }
        }

    }

    /**
     * Returns false here, so SplashScreen's onEnter and onLeave take their loading branches
     * instead of only resetting the clock.
     */
    public boolean isBusy()
    {
        return false;
    }

    public void waitForLoad()
    {
        setWaiting(true);

        setWaitTime(500);
    }

    public void loadMenuScreen()
    {
        // Runs only after a loader has set loadingId to 0 and running to false, as SplashScreen's
        // key handlers do; setting running below makes a second call do nothing.
        if (loadingId == 0 && !running)
        {
            // menuLoaded is cleared first and set only at the end, so SplashScreen's title state
            // sees it only after the menu scene, settings and music are ready; SplashScreen then
            // resets it.
            menuLoaded = false;
            System.out.println("in the start of the menu loading");
            gameData.initIcons();
            gameData.initSounds();

            sceneManager.setScene(1, new MenuScreen(), null);

            if ((gameData != null) && (gameData.clipPlayer != null))
            {
                gameData.clipPlayer.prepare();
            }

            // gameSettings must already be set, which init does, before its settings are loaded
            // and applied here.
            GameView.gameSettings.loadSettings();
            GameView.gameSettings.applySettings();
            GameView.loadTeamFlags();

            running = true;

            paused = false;

            loadingId = 0;

            // Settings2.soundEnabled is set by the left and right keys of SplashScreen's sound
            // prompt.
            if (Settings2.soundEnabled)
            {
                if ((gameData != null) && (gameData.clipPlayer != null))
                {
                    gameData.clipPlayer.start((byte) 0);
                }
            }
            menuLoaded = true;

            System.out.println("in the end of the menu loading");
        }
    }

    public void loadGameScreen()
    {
        if (loadingId == 0 && !running)
        {
            // Uses the same guard as loadMenuScreen; it installs GameScreen in slot 2 and then
            // activates slot 1.
            sceneManager.setScene(2, new GameScreen(), null);

            running = true;

            paused = false;

            loadingId = 0;

            sceneManager.activateScene(1, true);
        }
    }

    public void handlePointerPressed()
    {
        // The slot is reset to -1 first, so while hidden or paused it records no region and
        // nothing is forwarded.
        pointerRegions[pointerId] = -1;

        if (!hidden && !paused)
        {
            pointerRegions[pointerId] = sceneManager.getRegionAt(pointerX, pointerY);
            pointerValue = sceneManager.getRegionValue(pointerX, pointerY);

            // Only pointer 0 is forwarded; a press by pointer 1 still updates its own slot and
            // pointerValue.
            if ((pointerRegions[pointerId] != -1) && (pointerId == 0))
            {
                sceneManager.pointerPressed(pointerRegions[0], pointerValue);
            }
        }
    }

    public void handlePointerReleased()
    {
        // Unlike a press, a release is looked up even while hidden or paused, so the slot holds
        // the current region; only the forwarding waits for paused to be false.
        pointerRegions[pointerId] = -1;

        pointerRegions[pointerId] = sceneManager.getRegionAt(pointerX, pointerY);
        pointerValue = sceneManager.getRegionValue(pointerX, pointerY);

        if ((pointerRegions[pointerId] != -1) && (pointerId == 0) && (!paused))
        {
            sceneManager.pointerReleased(pointerRegions[0], pointerValue);
        }
    }

    @Override
    public void updateFrame()
    {
        setRefreshEnabled(true);
        setRefreshInterval(200);

        setInputEnabled(true);

        // While paused, pointer input is disabled and its queue cleared, so taps on the loading
        // screen are dropped instead of replayed later.
        if (paused)
        {
            PointerInput.setEnabled(false);
            PointerInput.clear();

        }
        else
        {
            PointerInput.setEnabled(true);
        }

        if (running)
        {

            updateEngine();

            // At most one pointer event is handled per frame; types other than 1, which goes to
            // handlePointerPressed, and 3, which goes to handlePointerReleased, are ignored.
            if (PointerInput.hasEvent())
            {
                pointerId = PointerInput.getPointerId();
                switch (PointerInput.getEventType())
                {

                    case 1:
                    {
                        pointerX = PointerInput.getX();
                        pointerY = PointerInput.getY();
                        this.handlePointerPressed();
                        pointerMode = 0;
                    }
                        break;

                    case 3:
                    {
                        pointerX = PointerInput.getX();
                        pointerY = PointerInput.getY();
                        this.handlePointerReleased();
                        pointerMode = 0;
                    }
                        break;
                }
            }
        }

    }

    public void updateEngine()
    {
        try
        {
            // Exceptions from the scene update are swallowed so that one failing update does not
            // end updateFrame; running is checked again because this method is public.
            if (running)
            {
                sceneManager.update();
            }
        }
        catch (Exception e)
        {
        }
    }

    public void markResumePending()
    {
        // A resume is recorded only while running; render acts on it.
        if (running)
        {
            resumePending = true;
        }
    }

    public void pauseGame()
    {
        if (running)
        {
            System.out.println("in the hide notify");

            // hidden makes handlePointerPressed ignore presses until render completes a resume;
            // paused is left unchanged.
            hidden = true;
            if ((gameData != null) && (gameData.clipPlayer != null))
            {
                gameData.clipPlayer.stop();
            }

            if (sceneManager != null)
            {
                sceneManager.suspend();
            }
        }
    }

    public void init()
    {
        // The first call, with loadingId still -1 from the constructor, only sets it to 0 and
        // calls startLoading. A later call with loadingId 0 and running false does the full setup.
        // handleEvent(0) can also set loadingId to 0 beforehand.
        if (loadingId == 0 && !running)
        {
            initStarted = true;

            // specialMode first copies initStarted, which is true at this point, and is then
            // replaced by the specialModeLabel check below.
            specialMode = this.initStarted;

            gameData.initState();

            GameView.gameSettings = Resources.getInstance();

            gameData.midletName = midlet.getAppProperty("MIDlet-Name");
            gameData.midletVendor = midlet.getAppProperty("MIDlet-Vendor");
            gameData.midletVersion = midlet.getAppProperty("MIDlet-Version");

            GameView.menuScroll = 0;
            // Each text table is sized by countLines before readLines fills it, so the count call
            // must come first.
            GameView.gameTexts = new String[gameData.countLines(41984)];
            gameData.readLines(41984, GameView.gameTexts);
            GameView.playerLines = new String[gameData.countLines(39937)];
            gameData.readLines(39937, GameView.playerLines);
            gameData.layoutManager.load(18432, null);
            PointerInput.setEnabled(true);
            PointerInput.setMultiTouch(false);

            // The controller is built after the texts and layout are loaded. It gets gameData as
            // attachment 3 and the splash scene in slot 0, which activateScene then starts.
            sceneManager = new SceneController();

            sceneManager.attach(3, gameData);

            SceneConfig pr = new SceneConfig();
            pr.fullScreen = true;
            pr.persistent = true;
            pr.frameInterval = 30;

            sceneManager.setScene(0, new SplashScreen(), pr);

            if (GameView.specialModeLabel == 55)
            {
                this.specialMode = true;
            }
            else
            {
                this.specialMode = false;
            }

            // -1 means no display mode has been chosen; it falls back to 25.
            if (GameView.displayModeLabel == -1)
            {
                GameView.displayModeLabel = 25;
            }

            sceneManager.activateScene(0, true);

            GameView.setTextColor(GameView.fontRenderer, -1);

            hidden = false;

            // Setting running closes the load guard, so init, loadMenuScreen and loadGameScreen do
            // nothing until a loader sets it back to false, and updateFrame begins stepping the
            // engine.
            running = true;

            paused = false;

            loadingId = 0;
        }
        else if ((loadingId == -1) && (!running))
        {
            loadingId = 0;

            startLoading();
        }
    }

}
