/*
 * Runs the startup sequence as a scene with four values of the static state: an optional client
 * logo (0), a second splash image (1), a text prompt with two soft keys (2), and a title screen
 * with a footer bar (3). update draws the current state each frame and, in states 0 and 1, marks
 * the timer expired after 3000 ms of summed clock time. onTimerEnd then advances by calling
 * onLeave, changing state and calling onEnter, which loads that state's bitmaps and touch regions.
 * In states 2 and 3 the key handlers instead restart GameScreen2's loading with a new loadingCase
 * and a StartThread. The title state waits for GameScreen2.menuLoaded before making the whole
 * screen one touch region.
 */
package unnamed;

import Default.CricketMidlet;

public class SplashScreen extends Scene
{
    /**
     * Both fields are set when the scene is constructed, so GameScreen2 must already exist;
     * GameScreen2.init creates this scene after its constructor has set the instance.
     */
    GameScreen2 appCanvas = GameScreen2.getInstance();
    /**
     * Static, so constructing a new SplashScreen restarts the sequence and the current state can
     * be read without an instance.
     */
    public static int state;
    public Bitmap splashImage = null;
    public Bitmap overlayImage = null;
    public Bitmap footerImage;
    public static int lastIndex;
    /**
     * Milliseconds summed from frameClock in update and reset to 0 on every state change.
     */
    long elapsedTime = 0;
    boolean timerExpired = false;
    public static int overlayHeight;
    GameView gameData = getView();

    public SplashScreen()
    {
        state = 0;

        // State 0 is shown only when clientLogoEnabled is exactly "true" or "TRUE"; any other
        // value starts at state 1. The value must not be null, because equals is called on it.
        if (!CricketMidlet.clientLogoEnabled.equals("true") && !CricketMidlet.clientLogoEnabled.equals("TRUE"))
        {
            state = 1;
        }
        else
        {
            state = 0;
        }
        ModeFlags.inputMode = 2;
        lastIndex = -1;
    }

    @Override
    protected void update()
    {
        GameView.frameClock.update();

        elapsedTime += GameView.frameClock.getTime();

        int startX = 0, startY = 0;

        if (splashImage != null)
        {
            // Subtraction binds tighter than >>, so this centres the image: a 400-pixel-wide image
            // on a 480-pixel screen gives startX 40. In state 2 splashImage is null and both
            // offsets stay 0.
            startX = GameView.screenWidth - splashImage.width >> 1;
            startY = GameView.screenHeight - splashImage.height >> 1;
        }

        // State 2 draws only text and soft key labels, so the screen is filled first.
        if (state == 2)
        {
            GameView.screenCanvas.fillScreen(-14152703);
        }

        switch (state)
        {
            case 0:
            case 1:
                // States 0 and 1 use splashImage without a null check and rely on onEnter having
                // loaded it.
                GameView.screenCanvas.drawBitmapRegion(splashImage, startX, startY, 0, 0, splashImage.getWidth(),
                        splashImage.getHeight(), 0, 1);

                // After 3000 ms the flag lets onTimerEnd advance; in state 2 the flag is set by
                // onRelease instead.
                if (elapsedTime >= 3000)
                {
                    this.timerExpired = true;
                }
                break;

            case 2:
                GameView.setTextFont(GameView.fontRenderer, 4);
                GameView.fontRenderer.drawText(GameView.screenCanvas, 0, 0,
                        GameView.gameTexts[121].getBytes(),
                        0, 34);
                GameView.drawSoftKeyLabels(3, 4, false, GameView.screenCanvas);
                break;

            case 3:
                int splashX = (GameView.screenWidth - splashImage.width) >> 1;
                int splashY = (GameView.screenHeight - splashImage.height) >> 1;
                GameView.screenCanvas.drawBitmapRegion(splashImage, splashX, splashY, 0, 0, splashImage.width, splashImage.height,
                        0, 0);
                // A black bar the height of the footer is filled across the bottom before the
                // footer image is drawn centred on it.
                GameView.screenCanvas.fillRect(0, GameView.screenHeight - footerImage.height,
                        GameView.screenWidth, footerImage.height, 0xFF000000, true);
                GameView.screenCanvas.drawBitmapRegion(footerImage, GameView.screenWidth - footerImage.width >> 1,
                        GameView.screenHeight - footerImage.height, 0, 0, footerImage.width,
                        footerImage.height, 0, 0);

                // Once the menu has loaded, make the whole screen a single touch region
                if (appCanvas.menuLoaded)
                {
                    System.out.println("in the seeting the key region");
                    // Resetting menuLoaded makes this block run once per menu load, so the regions
                    // are not rebuilt on every frame.
                    appCanvas.menuLoaded = false;

                    clearTouchRegions();
                    ModeFlags.inputMode = 1;
                    // Region value 21 is one of the keys onRelease accepts in state 3.
                    addTouchRegion(0, 0, GameView.screenWidth,
                            GameView.screenHeight, 21);
                }
                break;
        }
    }

    @Override
    protected void onTimerEnd()
    {
        // Each transition resets elapsedTime, calls onLeave to free the old images, changes state
        // and calls onEnter to load the next. State 3 has no case, so in that state the call does
        // nothing.
        if (this.timerExpired)
        {
            switch (state)
            {
                case 0:
                    elapsedTime = 0;
                    onLeave(false);

                    state = 1;
                    this.onEnter(false);
                    break;
                case 1:
                    elapsedTime = 0;
                    onLeave(false);
                    state = 2;
                    this.onEnter(false);
                    break;
                case 2:
                    System.out.println("in the on timer end");
                    elapsedTime = 0;
                    onLeave(false);
                    state = 3;
                    this.onEnter(false);
                    break;
            }
        }
    }

    @Override
    public void destroy()
    {
        // Unlike onLeave, this also frees footerImage, which is kept across state changes, and
        // drops the view reference.
        if (splashImage != null)
        {
            splashImage.destroy();
            splashImage = null;
        }
        if (overlayImage != null)
        {
            overlayImage.destroy();
            overlayImage = null;
        }
        if (footerImage != null)
        {
            footerImage.destroy();
            footerImage = null;
        }

        this.gameData = null;
    }

    @Override
    protected void onEnter(boolean resumeOnly)
    {
        // GameScreen2.isBusy returns false, so with a GameScreen2 canvas this branch is skipped
        // and the loading branch runs.
        if (appCanvas.isBusy() && !resumeOnly)
        {
            GameView.frameClock.reset();
            GameScreen2.getInstance().refresh();
        }
        else
        {

            switch (state)
            {
                case 0:
                    if (splashImage == null)
                    {
                        splashImage = new Bitmap();
                    }
                    // onLeave destroys the overlay before each transition, so only the reference
                    // is dropped here.
                    if (overlayImage != null)
                    {
                        overlayImage = null;
                    }

                    splashImage.load(6144, null);
                    break;

                case 1:
                    if (splashImage == null)
                    {
                        splashImage = new Bitmap();
                    }
                    if (overlayImage != null)
                    {
                        overlayImage = null;
                    }

                    splashImage.load(28672, null);

                    // Touch regions for the left and right soft keys
                    clearTouchRegions();
                    ModeFlags.inputMode = 2;
                    // The regions carry values 27 and 29, which onPress and onRelease handle in
                    // state 2; entering state 2 does not clear them, so they stay active for the
                    // prompt.
                    addTouchRegion(0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight,
                            GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                    addTouchRegion(GameView.screenWidth - GameView.menuState.softKeyRegionWidth,
                            GameView.screenHeight - GameView.menuState.softKeyRegionHeight,
                            GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                    break;

                case 2:
                    // State 2 draws no bitmap, so both references are dropped; onLeave has already
                    // destroyed the images.
                    if (splashImage != null)
                    {
                        splashImage = null;
                    }
                    if (overlayImage != null)
                    {
                        overlayImage = null;
                    }
                    break;

                case 3:
                    if (splashImage == null)
                    {
                        splashImage = new Bitmap();
                    }
                    if (overlayImage == null)
                    {
                        overlayImage = new Bitmap();
                    }
                    if (footerImage == null)
                    {
                        footerImage = new Bitmap();
                    }

                    // footerImage is loaded on every entry to state 3 and is freed only by
                    // destroy.
                    footerImage.load(25600, null);

                    // The splash resource depends on screen width, checked from the widest down:
                    // 600 picks 25602, 540 picks 25603, 480 picks 25601, and 320 picks 25604.
                    if (GameView.screenWidth >= 569)
                    {
                        splashImage.load(25602, null);
                    }
                    else
                        if (GameView.screenWidth >= 533)
                        {
                            splashImage.load(25603, null);
                        }
                        else
                            if (GameView.screenWidth >= 480)
                            {
                                splashImage.load(25601, null);
                            }
                            else
                            {
                                splashImage.load(25604, null);
                            }

                    overlayImage.load(25600, null);
                    // Kept in a static field so the overlay height can be read without this
                    // instance.
                    overlayHeight = overlayImage.height;
                    break;
            }

            // Entering any state clears the flag, so the new state needs its own timeout or key
            // release before onTimerEnd advances again.
            this.timerExpired = false;
            GameView.frameClock.reset();
            GameScreen2.getInstance().refresh();
        }
    }

    @Override
    protected void onLeave(boolean pauseOnly)
    {
        if (appCanvas.isBusy() && !pauseOnly)
        {
            GameView.frameClock.reset();
            GameScreen2.getInstance().refresh();
        }
        else
        {
            // Only the splash and overlay images are freed; footerImage is kept until destroy.
            if (splashImage != null)
            {
                splashImage.destroy();
                splashImage = null;
            }
            if (overlayImage != null)
            {
                overlayImage.destroy();
                overlayImage = null;
            }
        }
    }

    @Override
    protected void onPress(int key, int value)
    {
        // Only the prompt in state 2 shows highlights; in other states a press does nothing until
        // it is released.
        switch (state)
        {
            case 2:
                switch (key)
                {
                    case 8:
                    case 27:
                        GameView.leftHighlight = true;
                        break;

                    case 29:
                        GameView.rightHighlight = true;
                        break;
                }
                break;
        }
    }

    @Override
    protected void onRelease(int key, int value)
    {
        switch (state)
        {
            case 2:
                switch (key)
                {
                    case 8:
                    case 27:
                        // Clearing the regions stops further soft key input while loading
                        // restarts.
                        clearTouchRegions();

                        // Both soft keys restart loading with loadingCase 1. The left key records
                        // 23 and enables Settings2, and the right key records 24 and disables it.
                        // loadMenuScreen later reads Settings2.soundEnabled.
                        GameView.soundLabel = 23;
                        Settings2.soundEnabled = true;

                        appCanvas.loadingCase = 1;
                        appCanvas.loadingId = 0;
                        appCanvas.paused = true;
                        appCanvas.running = false;

                        new StartThread().start();
                        // The flag lets onTimerEnd move from state 2 to state 3, the title screen.
                        this.timerExpired = true;

                        GameView.leftHighlight = false;
                        break;

                    case 29:
                        clearTouchRegions();

                        appCanvas.loadingCase = 1;
                        appCanvas.loadingId = 0;
                        appCanvas.paused = true;
                        appCanvas.running = false;

                        GameView.soundLabel = 24;
                        Settings2.soundEnabled = false;

                        new StartThread().start();

                        this.timerExpired = true;
                        GameView.rightHighlight = false;
                        break;
                }
                break;

            case 3:
                switch (key)
                {
                    case 8:
                    case 21:
                    case 27:

                    {
                        // Any confirm key on the title screen starts loadingCase 2, stopping
                        // clipPlayer before the loader thread starts.
                        appCanvas.loadingCase = 2;
                        appCanvas.loadingId = 0;
                        appCanvas.paused = true;
                        appCanvas.running = false;

                        if ((gameData != null) && (gameData.clipPlayer != null))
                        {
                            gameData.clipPlayer.stop();
                        }
                        new StartThread().start();

                        // Menu selection and scroll are reset to 0 before loading continues.
                        GameView.menuSelection = 0;
                        GameView.menuScroll = 0;
                    }
                        break;
                }
                break;
        }
    }

}
