package unnamed;

// Match screen: touch buttons, scorecard, bowler choice, saving and the over hint.
/**
 * Match screen: drives the powerplay timers and choice, the touch buttons, the power gauges,
 * the camera and the save and restore of match progress. Most of its state is static and shared
 * with GameView and SceneSwitcher.
 */
/**
 * Game screen scene: routes key actions to in-game menus and match flow, and rebuilds per-match
 * state in reset and setup. Much state is static and shared across instances.
 */
public class GameScreen extends Scene 
{
	public static boolean paused;
	public static OptionMenu menu;
	static GameProgress league;
	public static Game game;
	public static Bitmap backdrop;
	static Bitmap scoreBanner;
	public static boolean leftHeld;
	public static boolean simpleBatting;
	public static float speedScale;
	public static boolean gaugeFull;
	public static boolean menuReady;
	public static int gameMode;
	static Rect2 scoreRect;
	public static Bitmap downButtonIcon;
	public static Bitmap leftButtonIcon;
	public static Bitmap rightButtonIcon;
	public static Bitmap hitButtonIcon;
	public static Bitmap iconHighlight;
	public static int selectedIndex;
	public static int lastAction;
	public static Bitmap upButtonIcon;
	public static int state;
	public static boolean keysEnabled = true;
	public static boolean hintShown = false;
	public static boolean confirmPending = false;
	public static int lineMeterLoops;
	public static int selectionMax = 1;
	public static boolean buttonPressed = false;
	public static int pressedKey = -1;

	// Touch button positions
	static int buttonWidth;
	static int buttonHeight;
	/**
	 * Button x positions are offsets from the menu area's left edge. All buttons share one row,
	 * two margins (110 px) above the bottom of the screen.
	 */
	static int hitButtonX;
	static int buttonRowY;
	static int leftButtonX;
	static int rightButtonX;
	static int upButtonX;
	static int downButtonX;

	public static int ballCount = 150;
	public static int varyRange = 15;
	public static int minOffset = -2;
	public static int maxOffset = 2;
	public static int minStart = 2;
	public static int maxStart = 4;
	public static int rowGap = 10;
	public static int headerHeight = 20;
	public static int footerHeight = 30;

	int columnX;
	float scrollOffset;
	int previousMenuId;
	boolean tossWon;
	boolean levelLocked;
	boolean scoreboardShown;
	boolean ready;
	boolean holdUsed;
	Bitmap leftIcon;
	Bitmap rightIcon;
	Bitmap digitSheet;
	Bitmap primaryBanner;
	Bitmap fallbackBanner;
	boolean showHighlight2;
	boolean saveRequested;
	public int barLevel;
	public int gaugeLevel;
	int frameCounter;
	int previousState;
	int pieceIndex;
	byte fontIndex;
	boolean gameOver;
	boolean cameraLocked;
	int phase;
	int elapsed;
	float carryDistance;
	float lockDelay;
	int tutorialStep;
	int[] xOffsets;
	int[] yOffsets;
	int highlightCell;
	int slideFrame;
	int itemIndex;
	int lineCount;
	byte[] pendingBytes;
	byte[] message;
	int levelCount;
	long pauseTime;
	long displayTime;
	long idleTime;
	int listTop;
	int listHeight;
	int pageRows;
	int cursor;
	int topEdge;
	int pendingState;
	int leftEdge;
	int lastBall;
	int lastOver;
	float angle;
	boolean soundPlayed;
	boolean leftPressed;
	boolean rightPressed;
	boolean upPressed;
	boolean downPressed;
	boolean firePressed;
	boolean menuOpen;
	boolean scoreShown;
	boolean overEnded;
	boolean inningsEnded;
	long timestamp;
	int rowIndex;
	int[] tutorialSteps; 
	int[] altStepSequence; 
	int[] startDelays;
	int[] endOffsets;
	int[] lengthTable;
	int scrollX;
	int scrollY;
	boolean pendingSwap = false;
	short hoverIndexA = -1;
	short hoverIndexB = -1;
	int panelState = -1;
	int indexBase = -1;
	int displayValue = -1;
	int shotNone = 0;
	int idleAnim = 1;
	int swingAnim = 2;
	int readyAnim = 3;
	int successAnim = 4;
	int failAnim = 5;
	boolean coinTossed = false;
	boolean needsRotate = false;
	boolean listOpen = false;
	int screenHeight = GameView.screenHeight;
	int hintX = GameView.screenWidth;
	/**
	 * Calls currentDay during field setup, before the constructor body has run.
	 */
	int hintFrame = currentDay();
	public int hintStep = 15;
	int hintWidthPx = 58;
	int hintGap = 17;
	String[] testNames = {"Feroz Shah", "Wankhede", "Eden Gardens", "S Mansingh", "Sardar Patel" };
	String[] oneDayNames = {"S Mansingh","Chidambaram", "Sardar Patel", "Wankhede", "Feroz Shah", "DY Patil", "Chinnaswamy" };
	String[] t20Names = {"Wankhede", "Feroz Shah" };
	int headerOffset = 0;
	int textOffset = 0;
	int layoutUnitX = GameView.menuState.unitX;
	int layoutUnitY = GameView.menuState.unitY;
	int layoutUnit = GameView.menuState.unitX;
	public int daysPlayed = 0;
	int panelTextX = 0;
	int barStart = 0;
	public final int dialogX;
	public final int dialogY;
	public final int dialogRowHeight;
	public final int dialogHeaderHeight;
	public final int dialogPadding;
	public final int dialogFooterHeight;
	boolean touchStarted;
	boolean touchMoved;
	int tempA;
	int tempB;
	int tempC;
	int tempD;
	int[] xPositions;
	int[] yPositions;
	int[] cellWidths;
	int[] cellHeights;
	GameScreen2 appCanvas;
	MenuController menuController;
	GameView sharedView;
	Rect2 slidePanel;
	Rect2 fadePanel;
	Geometry geometry;
	Stage arcRenderer;
	BallAnimator ballAnim;
	Point pointA;
	Point endPoint;
	Point centerPoint;
	Rect2 rectC;
	Bitmap arena;
	Bitmap tileSheet;
	Bitmap panelImage;
	Bitmap iconSheet;
	Bitmap outcomeSheet;
	Bitmap hintSprite;
	Bitmap sprBallG;
	Point2 viewCenter;
	Point2 messagePos;
	Animation fadeAnim;
	Animation playerAnim;
	Animation slideAnim;
	Rect2 rectD;
	Animation milestoneBanner;
	Point2 eventGraphicPos;
	Animation frame;
	Bitmap gaugeSheet;
	Animation label;
	Point2 labelPos;
	Point2 headerPoint;
	Animation meterAnim;
	Point2 offset;
	LevelInfo camera;
	Rect2 bounds;
	boolean isTransitioning;
	int[] roundCounts;
	public BallView ballView;
    boolean isSliding;
    boolean selectionMade = false;
    boolean resultRecorded;

    boolean shotFired;
    boolean shotFiredAlt;
    boolean touchHeld;
    int milestonePlayer;
    int milestone;
    int secondMilestone;
    boolean fadePlaying;
    int messageWidth;
    boolean clampedView;
    int sampleCount;
    int hitCount;
    int missCount;
    boolean reopenSaveMenu;
    boolean actionDone;

    boolean scrolled;

    int fadeFrame;

    boolean fadeShown = false;

    boolean compact;

	boolean backRequested;
    boolean skipNext;

	public GameScreen()
	{
		dialogX = 140;
		dialogY = 0;
		dialogRowHeight = 21;
		dialogHeaderHeight = 44;
		dialogPadding = 0;
		dialogFooterHeight = 34;
		touchStarted = false;
		touchMoved = false;
		tempA = 0;
		tempB = 0;
		tempC = 0;
		tempD = 0;
		// Cells 0-4 are 9 wide and 32 high in a row at x 0, 9, 18, 27, 36. Cells 5-9 repeat those
		// x positions at y 32 with height 9. Cells 10-14 are 5 px squares at x 0 to 20, y 41.
		int[] xs = new int[15];
		xs[1] = 9;
		xs[2] = 18;
		xs[3] = 27;
		xs[4] = 36;
		xs[6] = 9;
		xs[7] = 18;
		xs[8] = 27;
		xs[9] = 36;
		xs[11] = 5;
		xs[12] = 10;
		xs[13] = 15;
		xs[14] = 20;
		xPositions = xs;
		int[] ys = new int[15];
		ys[5] = 32;
		ys[6] = 32;
		ys[7] = 32;
		ys[8] = 32;
		ys[9] = 32;
		ys[10] = 41;
		ys[11] = 41;
		ys[12] = 41;
		ys[13] = 41;
		ys[14] = 41;
		yPositions = ys;
		cellWidths = new int[]{9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 5, 5, 5, 5, 5};
		cellHeights = new int[]{32, 32, 32, 32, 32, 9, 9, 9, 9, 9, 5, 5, 5, 5, 5};
		appCanvas = GameScreen2.getInstance();
		menuController = new MenuController(this);
		ModeFlags.enabled = true;
		sharedView = getView();
		ModeFlags.frameDelay = 30L;
		menu = new OptionMenu();
		league = new GameProgress(this);
		slidePanel = new Rect2();
		fadePanel = new Rect2();
		geometry = new Geometry();
		arcRenderer = new Stage(this);
		ballAnim = new BallAnimator();
		pointA = new Point();
		endPoint = new Point();
		centerPoint = new Point();
		rectC = new Rect2();
		arena = new Bitmap();
		arena.load(27648, null);
		backdrop = new Bitmap();
		backdrop.load(27650, null);
		tileSheet = new Bitmap();
		tileSheet.load(32768, null);
		scoreBanner = new Bitmap();
		scoreBanner.load(33792, null);
		panelImage = new Bitmap();
		panelImage.load(49152, null);
		iconSheet = new Bitmap();
		iconSheet.load(29696, null);
		digitSheet = new Bitmap();
		digitSheet.load(16388, null);
		outcomeSheet = new Bitmap();
		outcomeSheet.load(16386, null);
		hintSprite = new Bitmap();
		hintSprite.load(37888, null);
		sprBallG = new Bitmap();
		sprBallG.load(49153, null);
		viewCenter = new Point2();
		scoreRect = new Rect2();
		messagePos = new Point2();
		fadeAnim = new Animation(sharedView);
		fadeAnim.setFrames(14336, 14337);
		playerAnim = new Animation(sharedView);
		slideAnim = new Animation(sharedView);
		slideAnim.setFrames(44032, 44033);
		rectD = new Rect2();
		milestoneBanner = new Animation(sharedView);
		milestoneBanner.setFrames(7168, 7169);
		eventGraphicPos = new Point2();
		frame = new Animation(sharedView);
		frame.setFrames(31744, 31745);
		gaugeSheet = new Bitmap();
		gaugeSheet.load(3074, null);
		label = new Animation(sharedView);
		labelPos = new Point2();
		headerPoint = new Point2();
		label.setFrames(16384, 16386);
		meterAnim = new Animation(sharedView);
		offset = new Point2();
		meterAnim.setFrames(3072, 3073);
		camera = new LevelInfo();
		game = new Game(sharedView);
		rectC.set(36, 40, 173, 77);
		// The view height excludes one font line so the bottom text row stays outside the game
		// area.
		sharedView.resize(GameView.screenWidth, GameView.screenHeight - GameView.fontRenderer.lineHeight());
		bounds = new Rect2();
		isTransitioning = false;
		roundCounts = new int[2];
		ballView = new BallView(this);
		upButtonIcon = new Bitmap();
		downButtonIcon = new Bitmap();
		leftButtonIcon = new Bitmap();
		rightButtonIcon = new Bitmap();
		hitButtonIcon = new Bitmap();
		iconHighlight = new Bitmap();
		upButtonIcon.load(57349, null);
		downButtonIcon.load(57344, null);
		leftButtonIcon.load(57345, null);
		rightButtonIcon.load(57346, null);
		hitButtonIcon.load(57348, null);
		iconHighlight.load(57347, null);
		// The intro panel's icons are the two GameView loads with the menus.
		leftIcon = sharedView.iconLeft;
		rightIcon = sharedView.iconRight;
		ModeFlags.frameRate = 24;
		lastAction = -1;
	}

	/**
	 * Does nothing while paused. buttonSet 0 draws only the hit button, with a highlight when
	 * pressedKey is 21. Any other value draws the up, down, left and right buttons.
	 */
	public static void drawTouchButtons(int buttonSet) 
	{
		if(paused)
		return;
		if (buttonSet == 0)
		{
			GameView.screenCanvas.drawBitmapRegion(hitButtonIcon, hitButtonX, buttonRowY, 0, 0, hitButtonIcon.getWidth(), hitButtonIcon.getHeight(), 0, 2);
			 if(buttonPressed && pressedKey == 21)
			GameView.screenCanvas.drawBitmapRegion(iconHighlight, hitButtonX, buttonRowY, 0, 0, iconHighlight.getWidth(), iconHighlight.getHeight(), 0, 2);
		}
		else
		{
			GameView.screenCanvas.drawBitmapRegion(upButtonIcon, upButtonX, buttonRowY, 0, 0, upButtonIcon.getWidth(), upButtonIcon.getHeight(), 0, 2);
			GameView.screenCanvas.drawBitmapRegion(downButtonIcon, downButtonX, buttonRowY, 0, 0, downButtonIcon.getWidth(), downButtonIcon.getHeight(), 0, 2);
			GameView.screenCanvas.drawBitmapRegion(leftButtonIcon, leftButtonX, buttonRowY, 0, 0, leftButtonIcon.getWidth(), leftButtonIcon.getHeight(), 0, 2);
			GameView.screenCanvas.drawBitmapRegion(rightButtonIcon, rightButtonX, buttonRowY, 0, 0, rightButtonIcon.getWidth(), rightButtonIcon.getHeight(), 0, 2);
			
			// Only slots 1, 2, 5 and 6 have a highlight position. Any other pressedKey value
			// draws no highlight.
			if(buttonPressed &&  pressedKey != -1 )
			{
				switch(pressedKey)
				{
				case 1:
				GameView.screenCanvas.drawBitmapRegion(iconHighlight, upButtonX, buttonRowY, 0, 0, iconHighlight.getWidth(), iconHighlight.getHeight(), 0, 2);
					break;
				case 2:
					GameView.screenCanvas.drawBitmapRegion(iconHighlight, leftButtonX, buttonRowY, 0, 0, iconHighlight.getWidth(), iconHighlight.getHeight(), 0, 2);
					break;
				case 5:
					GameView.screenCanvas.drawBitmapRegion(iconHighlight, rightButtonX, buttonRowY, 0, 0, iconHighlight.getWidth(), iconHighlight.getHeight(), 0, 2);
					break;
				case 6:
					GameView.screenCanvas.drawBitmapRegion(iconHighlight, downButtonX, buttonRowY, 0, 0, iconHighlight.getWidth(), iconHighlight.getHeight(), 0, 2);
					break;
				default:
					break;
				}
			}
		}
	}

	 final void pickNextBowler()
	 {
		 // Each bowler's over limit is a fifth of the match overs: 20 overs gives (20 << 1) / 10 =
		 // 4, 50 overs gives 10. A Test series uses half of testOvers instead.
		 int bowlerOverLimit = (GameView.overs << 1)/10  ;
		 if(GameView.matchMode == 0&&GameView.gameMode == 1)
				 bowlerOverLimit = GameView.testOvers>>1;
		 
		 boolean isfound = false;
		 int playerNum = 0;
		 int tries = 0;
		 while(!isfound)
		 {
			 tries++;
				 if(this.needsRotate) 
				 {
					 // keeps drawing until an eligible player comes up
					 int candidate;
					 // Until oversBowled exceeds a quarter of the overs (5 for a 20-over match),
					 // the choice alternates between players 0 and 1 rather than being drawn at
					 // random.
					 int quarterOvers = (GameView.overs >>2);
					 boolean earlyOvers = (quarterOvers > game.match.oversBowled );
					 if (earlyOvers)
					 {
						 candidate = (league.innings.currentBowler == 0) ? 1: 0;
					 }
					 else 
					 candidate = GameView.pickRandom(0, league.innings.bowlerTotal-1 );
				// A candidate must not be marked -1, must not be the bowler who just bowled, and
				// must still have overs left under bowlerOverLimit.
				if(league.innings.bowlers[candidate].playerIndex != -1
						&& candidate != league.innings.currentBowler
						&& league.innings.bowlers[candidate].ballsBowled/game.match.ballsPerOver < bowlerOverLimit
						 )
				 {
						isfound = true;
						playerNum = candidate;
				 }
				 // A rejected draw is counted by the tries cap below.
				 }
				 else
				 {
					// Counts upward over eligible players, g = 0, 1, 2, ..., and takes the one
					// whose position in that list matches the menu choice for selectedIndex.
					int i = league.innings.bowlerTotal-1;
					int count = 0;
					for( ; i >= 0 ; i--)
					{
						int g = league.innings.bowlerTotal-1 - i;
						if(league.innings.bowlers[g].playerIndex == -1) 
							continue;
						if(g == league.innings.currentBowler) 
							continue;
						if(league.innings.bowlers[g].ballsBowled/game.match.ballsPerOver >= bowlerOverLimit)
						continue;
						
						if(count ==  menu.groups[selectedIndex].selectedItem)
						{isfound = true;
						 playerNum = g;
							 break;
						}
						count++;
					}
				 }
				 // Stops after bowlerTotal passes even if nothing was found, in which case
				 // playerNum stays 0.
				 if(tries >= 	league.innings.bowlerTotal)
				 {
					 isfound = true;
					 break;
				 }
		 }	
		 
		 needsRotate = false;
		 int pos = -1;
		 int index = -1;
		 // Scans the batting order from the front. pos is the first eligible slot holding someone
		 // who has not bowled yet or the chosen player; index is where the chosen player sits. The
		 // two are then swapped so the chosen bowler moves up to the earliest such slot.
		 for(int i = league.innings.bowlerTotal-1 ;  i >= 0 ; i--)
		 {
			 int g = league.innings.bowlerTotal-1-i;
			 int j = league.innings.order[g];
			 if(pos == -1 && (league.innings.bowlers[j].ballsBowled == 0 ||
				  j ==  playerNum )
					 && j != league.innings.currentBowler 
					 && league.innings.bowlers[j].ballsBowled/game.match.ballsPerOver < bowlerOverLimit)
			 pos = g;
			 if(index == -1  && j
					 == playerNum 
					 )
			 index = g;
			 if(pos != -1 && index != -1)
				 break;
		 }
			// If either scan finds nothing, pos or index is still -1 when passed to swap.
			sharedView.swapElements(league.innings.order, pos, index);
		
		game.match.setBowler(playerNum);
		// A pending swap resets the renderer with 1 and flags the change of bowler before the
		// lineup is applied.
		if(pendingSwap)
		{
			game.reset(1);
			game.match.bowlerChanged = true;
			pendingSwap = false;
		}
		
		// Runs last, so the lineup sees the bowler that setBowler has just installed.
		league.applyLineup(
				game.match.batterIndex,
				game.match.bowlerIndex,
				league.innings.currentBowler);
	 }

	 /**
	  * The innings is finished, reset and committed before storing, so the saved snapshot holds
	  * the closed-out state. AI play is turned off first.
	  */
	 public static void saveMatch()
	 {
		 AiPlayer.active = false;
		 game.match.finish();
		 game.match.reset();
		 game.match.commit();
		 GameView.gameSettings.store(league.innings, game.match);
		 GameView.frameClock.reset();
		 GameView.gameSettings.save();
	 }

	 public static void setPaused( boolean paused)
	 {
		 GameScreen.paused = paused;
		game.setPaused( paused) ;
	 }

	 /**
	  * Mode 0 with format 1 switches to shot mode 2. Everything else uses mode 0.
	  * GameView.shotMode is written as a side effect.
	  */
	 public static void setUpInnings( int battingTeam, int bowlingTeam )
		{
			GameView.shotMode = 0;
		    if(GameView.matchMode == 0 && GameView.gameMode == 1)
		    {
		    	GameView.shotMode = 2;
		    }
		   game.setUpInnings(bowlingTeam, battingTeam, GameView.shotMode);
		}

	@Override
	public void update()
	{
		menuController.tick();
	}

	/**
	 * Reads the chosen item's value but does nothing with it. Index -1 means no group is selected.
	 */
	void readChosenItem( int index)
	{
		if (index != -1)
		{
			int value = menu.items[menu.groups[index].selectedItem].itemId;
		}
	}

	public void drawScorecard(int team, String title)
	{
		// Team names are stored in the shared text table starting at index 207, so team 0 or 1
		// picks entry 207 or 208.
		String teamName = GameView.gameTexts[team + 207];
		GameView.setTextFont(GameView.fontRenderer, 7);
		int top = GameView.menuState.headerY + (OptionMenu.panel.height >> 1);
		GameView.screenCanvas.drawBitmapRegion(OptionMenu.panel, (GameView.screenWidth - OptionMenu.panel.width) / 2, top, 0, 0, OptionMenu.panel.width, OptionMenu.panel.height, 0, 1);
		int titleY = (OptionMenu.panel.height - GameView.fontRenderer.lineHeight(OptionMenu.titleFontNumber) >> 1) + top - 3;
		int left = (GameView.screenWidth - OptionMenu.panel.getWidth()) / 2;
		GameView.fontRenderer.drawText(GameView.screenCanvas, GameView.teamZeroFlag.height + left, titleY, title.getBytes(), 0, 8);
		int flagWidth = GameView.teamZeroFlag.width;
		if (team == 1)
			flagWidth = GameView.teamOneFlag.width;
		Rect2 body = new Rect2();
		body.x = (GameView.screenWidth - OptionMenu.panel.getWidth()) / 2;
		body.width = OptionMenu.panel.getWidth();
		body.y = OptionMenu.panel.height + top;
		body.height = GameView.screenHeight - body.y - 45;
		Rect2 nameBar = new Rect2();
		nameBar.x = body.x;
		nameBar.y = body.y - 1;
		nameBar.width = body.width;
		nameBar.height = GameView.fontRenderer.lineHeight(OptionMenu.textFontNumber) + 2;
		GameView.setTextFont(GameView.fontRenderer, 10);
		GameView.screenCanvas.fillRect(nameBar, -16777216, true);
		GameView.screenCanvas.drawRect(nameBar.x, nameBar.y + nameBar.height, nameBar.width, 1, -618212, false);
		headerOffset = nameBar.y + (nameBar.height - GameView.fontRenderer.lineHeight(OptionMenu.textFontNumber) >> 1);
		GameView.fontRenderer.drawText(GameView.screenCanvas, left + 47, headerOffset, teamName.getBytes(), 0, 8);
		int flagY = (OptionMenu.panel.height >> 1) + top - 23;
		if (team == 0)
			GameView.screenCanvas.drawBitmapRegion(GameView.teamZeroFlag, body.x, flagY, 0, 0, flagWidth, 47, 0, 1);
		else if (team == 1)
			GameView.screenCanvas.drawBitmapRegion(GameView.teamOneFlag, body.x, flagY, 0, 0, flagWidth, 47, 0, 1);
		GameView.setTextFont(GameView.fontRenderer, 4);
		Rect2 footer = new Rect2();
		footer.x = (GameView.screenWidth - OptionMenu.panel.getWidth()) / 2;
		footer.height = GameView.fontRenderer.lineHeight(0) * 2 + 6;
		footer.width = OptionMenu.panel.getWidth();
		footer.y = body.y + body.height - footer.height;
		Rect2 list = new Rect2();
		list.x = (GameView.screenWidth - OptionMenu.panel.getWidth()) / 2;
		list.y = nameBar.y + nameBar.height + 1;
		list.width = body.width;
		list.height = footer.y - list.y;
		GameView.screenCanvas.fillRect(list, -5882623, true);
		GameView.screenCanvas.fillRect(footer, -16777216, true);
		String overs = game.match.getBalls() > 0
				? " OVERS: " + game.match.getOvers() + "." + game.match.getBalls()
				: " OVERS: " + game.match.getOvers();
		GameView.fontRenderer.drawText(GameView.screenCanvas, body.x, footer.y + 2, overs.getBytes(), 0, 8);
		int extrasY = footer.y + 4 + GameView.fontRenderer.lineHeight(OptionMenu.textFontNumber);
		String extras = " EXTRAS: " + league.innings.extras;
		GameView.fontRenderer.drawText(GameView.screenCanvas, body.x, extrasY, extras.getBytes(), 0, 8);
		String total;
		// The mask and the compare agree (0x1000 == 4096), so this tests flag 4096. When the flag
		// is set, the total comes from getRunsAt at index (Squad.size / 2) - 1, and mode 0 with
		// format 1 in innings 0 or 1 uses runs plus extra runs instead.
		if ((game.match.flags & 0x1000) != 4096)
		{
			total = "TOTAL: " + game.match.getRuns();
		}
		else
		{
			total = "TOTAL: " + game.match.getRunsAt((Squad.size >> 1) - 1);
			if (GameView.matchMode == 0 && GameView.gameMode == 1 && game.match.innings <= 1)
				total = "TOTAL: " + (game.match.getRuns() + game.match.getEarlierInningsRuns());
		}
		// A full ten wickets shows the total without the "/wickets" suffix, so an all-out innings
		// reads as runs only.
		String totalLine = game.match.getWickets() != 10
				? total + "/" + game.match.getWickets() + " "
				: total + " ";
		int totalY = footer.y + (footer.height - GameView.fontRenderer.lineHeight(OptionMenu.textFontNumber) >> 1);
		GameView.fontRenderer.drawText(GameView.screenCanvas, -body.x, totalY, totalLine.getBytes(), 0, 16);
		// Menu 23 (the end of an over) goes on with the left key only, as layoutButtons lays it out.
		if (!game.match.hasFlag(2048) && !game.match.hasFlag(4096) && selectedIndex != 23)
			GameView.drawSoftKeyLabels(-1, 6, false, GameView.screenCanvas);
		else
			GameView.drawSoftKeyLabels(2, -1, false, GameView.screenCanvas);
		// The bowling cards (4, 23) list every bowler during play but only the count from countBowlersUsed once
		// flag 2048 or 4096 is set. Other selections always list 11 rows.
		int rows;
		if (selectedIndex == 4 || selectedIndex == 23)
		{
			if (!game.match.hasFlag(2048) && !game.match.hasFlag(4096))
				rows = league.innings.bowlerTotal;
			else
				rows = countBowlersUsed();
		}
		else
			rows = 11;
		listHeight = footer.y - nameBar.y - nameBar.height;
		// The page holds as many rows as fit in the list area, each row image plus 2 px, capped at
		// the row count.
		pageRows = listHeight / (OptionMenu.rowHighlightImage.height + 2);
		if (pageRows > rows)
			pageRows = rows;
		listTop = nameBar.y + nameBar.height + 2;
		byte[] prevMarker = {-79, 32};
		byte[] nextMarker = {32, 32, 32, 32, -78};
		GameView.setTextFont(GameView.fontRenderer, 4);
		// markers shown when more rows lie above or below the visible page
		if (cursor > 0)
			GameView.fontRenderer.drawText(GameView.screenCanvas, -(layoutUnit << 4), footer.y - GameView.fontRenderer.lineHeight(0) + layoutUnit - 2, prevMarker, 0, 32);
		if (cursor + pageRows < rows)
			GameView.fontRenderer.drawText(GameView.screenCanvas, layoutUnit << 3, footer.y - GameView.fontRenderer.lineHeight(0) + layoutUnit - 2, nextMarker, 0, 32);
	}

	/**
	 * The transition is reset before the new area is copied. A null area keeps the previous fadePanel
	 * but still records followingState.
	 */
	public void setScrollArea( Rect2 scrollArea,int followingState)
	{
		resetTransition();
		if(scrollArea != null)
		fadePanel.copyFrom(scrollArea);
		
		pendingState = followingState;
	}

	/**
	 * Rotates the point about centerPoint by scale radians. The result is then squashed, halving x
	 * and keeping only 5% of y, which gives a flat ellipse. Each call also halves scrollOffset.
	 */
	public void rotatePoint(Point point, float scale) {
		
		float angle = Geometry.angle(centerPoint, point );
		float dist = Geometry.distance(centerPoint, point);
		point.x = MathUtil.cos(angle  + scale) * dist;
		point.y = MathUtil.sin(angle + scale) * dist;
		point.x = centerPoint.x + point.x * 0.5f;
		point.y = centerPoint.y - point.y * 0.05f;
		
		scrollOffset *= 0.5f;
	}

	/**
	 * Reads the current paint and font state, changes it and writes it back, so the overlay font
	 * keeps these settings after the message is drawn.
	 */
	void showMessage(byte[] message, boolean isbold, int maxWidth)
	{
		GameView.overlayCanvas.textRenderer.beginPaint(GameView.textState);
		GameView.textState.align = 4;
		GameView.textState.color = 0xFFffffff;
		GameView.textState.tint = menu.dimColor;
		GameView.overlayCanvas.textRenderer.endPaint(GameView.textState);
		GameView.overlayCanvas.bindFont(GameView.overlayFont);
		
		GameView.overlayFont.textLayout = maxWidth;
		if(isbold)
		{
			GameView.overlayFont.outline = 6;
			GameView.overlayFont.outlineColor = 0xFFffffff;
			GameView.overlayFont.fillColor = 0xFF280C01;
		}else
		{
			GameView.overlayFont.outlineColor = 0x00000000;
			GameView.overlayFont.fillColor = 0;
			GameView.overlayFont.outline = 0;
		}
		GameView.overlayFont.bold =false;
		GameView.overlayFont.italic = false;
		GameView.overlayCanvas.unbindFont(GameView.overlayFont);
		GameView.overlayCanvas.setBoxText(message     , null);
	}

	/**
	 * Fills at most pageRows entries starting at cursor. Players with any balls, runs or wickets
	 * come first, then the current bowler, then the others. The caller's array must hold pageRows
	 * entries, and slots beyond the count are left as they were.
	 */
	int[] collectVisibleIndices(int[] visibleIndices) {
  		int itemsDrawn = 0;
  		
  		// players who have bowled, plus the current bowler
  		for (int g = cursor; g < league.innings.bowlerTotal && itemsDrawn < pageRows; g++) {                 
  				if ((league.innings.bowlers[g].ballsBowled +
                         league.innings.bowlers[g].runsConceded +
                         league.innings.bowlers[g].wickets) > 0) 
  				{
  					visibleIndices[itemsDrawn++] = g;
  				}
  			else if (g == league.innings.currentBowler ) {                 
  				visibleIndices[itemsDrawn++] = g;
   			}
  		}

  		// then the remaining players
  		for (int g = cursor; g < league.innings.bowlerTotal && itemsDrawn < pageRows; g++) {           
  			if ((league.innings.bowlers[g].ballsBowled +
                    league.innings.bowlers[g].runsConceded +
                    league.innings.bowlers[g].wickets) <= 0) {
  				if (g == league.innings.currentBowler  ) {         
  					continue;
  				}
  				visibleIndices[itemsDrawn++] = g;                        
  			}
  		}
  		return visibleIndices;
	}

	/**
	 * The hint step is 10 px on screens at least 569 wide, 8 px at 533 or more, otherwise
	 * unchanged from 15.
	 */
	public void drawOverHint()
	{
		if(GameView.screenWidth  >= 569)
		hintStep = 10;
		else if(GameView.screenWidth  >= 533)
			hintStep = 8;
			
		if(GameView.matchMode == 0&&GameView.gameMode == 1
			)
			{
			if(GameView.dayOversLeft == GameView.overs
				)
				{
				 // The check is true only when getBalls() is exactly 0, that is, at the start of
				 // an over.
				 if(game.match.getBalls() >= 0
						 && game.match.getBalls() <= 0
						)
				{
					 if(!hintShown)
					 {
			// A next-over value of 0 shows no hint and leaves hintShown false, so the check
			// repeats on the next call.
			hintFrame = this.currentDay();
			
			if(hintFrame == 0)
				return;
			 if(!paused)
			if(keysEnabled){
				// The hint slides left by hintStep each unpaused frame until its right edge, the
				// sprite width plus the gap, is fully off screen.
				if(this.hintX + hintWidthPx +hintGap> 0)
			{	this.hintX -= hintStep; //move hint left
			GameView.screenCanvas.drawBitmapRegion(hintSprite, hintX, ((GameView.screenHeight - hintSprite.height)>> 1) - hintSprite.height, 0, 0, hintWidthPx, hintSprite.height, 0, 1);
			
      		// The second draw takes a hintGap-wide strip from the sprite sheet at hintWidthPx +
      		// hintGap * (hintFrame - 1). With frame 3 that is 58 + 17 * 2 = 92 px.
      		GameView.screenCanvas.drawBitmapRegion(
      				hintSprite
            		,  (hintX + hintWidthPx + (hintGap>>2)), ((GameView.screenHeight- hintSprite.height)>> 1 )- hintSprite.height, hintWidthPx+hintGap*(hintFrame-1),0, hintGap, hintSprite.height, 0, 1);}
		
			// Latches as soon as the left edge reaches 0, so the hint runs once per over start.
			if(hintX <= 0)
			{
				hintShown = true;
			}
		    }
					 }
			}
			}
		}
	}

    /**
     * Draws at most one label. The flags are tested in a fixed order (256, 512, 4, 8), so if
     * several are set only the first one found is drawn. Nothing is drawn when flag 2048 or 4096
     * is set, when state is 10, or while the camera is locked.
     */
    public void drawOutcomeTag() {
        if (this.selectionMade && state != 10 && !this.cameraLocked && !game.match.hasFlag(2048) && !game.match.hasFlag(4096)) {
            int[] sourceRect1 = new int[]{200, 51, 73, 12};
            int[] sourceRect2 = new int[]{142, 65, 42, 12};
            int[] sourceRect3 = new int[]{79, 65, 63, 12};
            int[] sourceRect4 = new int[]{273, 51, 67, 12};
            int[] position1 = new int[]{313, 98};
            int[] position2 = new int[]{328, 98};
            int[] position3 = new int[]{319, 98};
            int[] position4 = new int[]{316, 97};
            // Each label is placed in world coordinates and shifted by the camera, so it stays
            // attached to the scene as the camera scrolls.
            if (game.match.hasFlag(256)) {
                GameView.screenCanvas.drawBitmapRegion(this.outcomeSheet, position1[0] - Game.camera.x, position1[1] - Game.camera.y + 0, sourceRect1[0], sourceRect1[1], sourceRect1[2], sourceRect1[3], 0, 1);
            } else if (game.match.hasFlag(512)) {
                GameView.screenCanvas.drawBitmapRegion(this.outcomeSheet, position2[0] - Game.camera.x, position2[1] - Game.camera.y + 0, sourceRect2[0], sourceRect2[1], sourceRect2[2], sourceRect2[3], 0, 1);
            } else if (game.match.hasFlag(4)) {
                GameView.screenCanvas.drawBitmapRegion(this.outcomeSheet, position3[0] - Game.camera.x, position3[1] - Game.camera.y + 0, sourceRect3[0], sourceRect3[1], sourceRect3[2], sourceRect3[3], 0, 1);
            } else if (game.match.hasFlag(8)) {
                GameView.screenCanvas.drawBitmapRegion(this.outcomeSheet, position4[0] - Game.camera.x, position4[1] - Game.camera.y + 0, sourceRect4[0], sourceRect4[1], sourceRect4[2], sourceRect4[3], 0, 1);
            }
        }
    }

    /**
     * Draws a fixed three-column table with one row per match: match label, venue and result. The
     * venue comes from the name array for the current matchMode, indexed by match number. So
     * matchCount must not exceed that array's length: 5 for format 0, 7 for format 1 and 2 for
     * format 2.
     */
    public void drawSeriesTable() {
        // Because shift binds more loosely than minus, this is (screenWidth - panelWidth) / 2. For
        // example, a 480-wide screen and a 400-wide panel give left = 40.
        int left = GameView.screenWidth - OptionMenu.panelImage.width >> 1;
        int top = GameView.menuState.headerY + OptionMenu.panelImage.height;
        // The widths plus the 2-pixel gaps (2+125+2+125+2+104) fill the 360-px panel. The header
        // and result x positions are derived from these same widths.
        int[] columnWidths = new int[]{125, 125, 104};

        GameView.screenCanvas.drawBitmapRegion(GameView.backdropImage, 0, 0, 0, 0, GameView.backdropImage.width, GameView.backdropImage.height, 0, 0);
        GameView.screenCanvas.drawBitmapRegion(OptionMenu.panelImage, left + 0, top, 0, 0, OptionMenu.panelImage.width, OptionMenu.panelImage.height, 0, 1);
        Rect2 header = new Rect2();
        header.set(left, OptionMenu.panelImage.height + top, OptionMenu.panelImage.width, OptionMenu.panelImage.height);
        GameView.setTextFont(GameView.fontRenderer, 7);
        byte[] titleBytes = GameView.gameTexts[63].getBytes();
        // In text-bank mode 3 the title uses label 68 instead of label 63.
        if (GameView.seriesTable.getMode() == TextBank.MODE_FINISHED) {
            titleBytes = GameView.gameTexts[68].getBytes();
        }

        int titleY = (OptionMenu.panelImage.height - GameView.fontRenderer.lineHeight() >> 1) + top + 2;
        GameView.fontRenderer.drawText(GameView.screenCanvas, (OptionMenu.panelImage.width - GameView.fontRenderer.stringWidth(titleBytes, GameView.fontRenderer.currentFont()) >> 1) + left, titleY, titleBytes, 0, 8);
        GameView.screenCanvas.fillRect(header, -16777216, true);
        Rect2 body = new Rect2();
        // Each row takes 27 pixels: a 25-pixel cell plus a 2-pixel gap. The extra 2 is the top
        // margin, so 3 matches give a body 83 pixels high.
        body.set(left + 0, header.y + header.height, OptionMenu.panelImage.width, GameView.seriesTable.matchCount * 27 + 2);
        GameView.screenCanvas.fillRect(body, -1843897, true);
        Rect2 matchCell = new Rect2();
        Rect2 venueCell = new Rect2();
        Rect2 resultCell = new Rect2();
        GameView.setTextFont(GameView.fontRenderer, 4);
        String matchLabel = "";
        String venue = "";

        // If matchCount is 0 no rows are drawn, but the body rectangle and the headings are still
        // drawn.
        for (int match = 0; match < GameView.seriesTable.matchCount; ++match) {
            int rowOffset = match * 27;
            int matchY = header.y + header.height + 2 + rowOffset;
            matchCell.set(left + 2, matchY, columnWidths[0], 25);
            GameView.screenCanvas.fillRect(matchCell, -12315648, true);
            String suffix;
            // Matches after the third all share suffix label 171.
            switch (match) {
            case 0:
                suffix = GameView.gameTexts[168];
                break;
            case 1:
                suffix = GameView.gameTexts[169];
                break;
            case 2:
                suffix = GameView.gameTexts[170];
                break;
            default:
                suffix = GameView.gameTexts[171];
                break;
            }

            // Only formats 0, 1 and 2 set the label and venue. For any other format, both keep
            // their values from the previous iteration, which start out empty.
            if (GameView.matchMode == 0) {
                matchLabel = " " + (match + 1) + suffix + " Test";
                venue = this.testNames[match];
            } else if (GameView.matchMode == 1) {
                matchLabel = " " + (match + 1) + suffix;
                venue = this.oneDayNames[match];
            } else if (GameView.matchMode == 2) {
                matchLabel = " " + (match + 1) + suffix;
                venue = this.t20Names[match];
            }

            byte[] matchBytes = matchLabel.getBytes();
            int matchWidth = GameView.fontRenderer.stringWidth(matchBytes, OptionMenu.textFontNumber);
            // Centres the text within its column. The leading 2 is the left margin before the
            // first cell.
            int matchX = (columnWidths[0] - matchWidth >> 1) + 2;
            GameView.fontRenderer.drawText(GameView.screenCanvas, matchX + left, matchY + (25 - GameView.fontRenderer.lineHeight() >> 1), matchBytes, 0, 8);
            int venueY = header.y + header.height + 2 + rowOffset;
            venueCell.set(matchCell.x + matchCell.width + 2, venueY, columnWidths[1], 25);
            GameView.screenCanvas.fillRect(venueCell, -10939383, true);
            byte[] venueBytes = venue.getBytes();
            int venueWidth = GameView.fontRenderer.stringWidth(venueBytes, OptionMenu.textFontNumber);
            int venueX = matchCell.x + matchCell.width + 2 + (columnWidths[1] - venueWidth >> 1);
            GameView.fontRenderer.drawText(GameView.screenCanvas, venueX, venueY + (25 - GameView.fontRenderer.lineHeight() >> 1), venueBytes, 0, 8);
            int resultY = header.y + header.height + 2 + rowOffset;
            resultCell.set(venueCell.x + venueCell.width + 2, resultY, columnWidths[2], 25);
            GameView.screenCanvas.fillRect(resultCell, -8310766, true);
            byte[] resultBytes = this.seriesResultLabel(match).getBytes();
            // In format 2 with tournament mode 1, a result equal to label 158 is replaced by a
            // variant label chosen by tieBreakWinner.
            if (GameView.matchMode == 2 && GameView.gameMode == 1) {
                String specialResult = GameView.gameTexts[158];
                if (this.seriesResultLabel(match) == specialResult) {
                    resultBytes = GameView.gameTexts[GameView.tieBreakWinner + 221].getBytes();
                }
            }

            int resultWidth = GameView.fontRenderer.stringWidth(resultBytes, OptionMenu.textFontNumber);
            int resultX = venueCell.x + venueCell.width + 2 + (columnWidths[2] - resultWidth >> 1);
            GameView.fontRenderer.drawText(GameView.screenCanvas, resultX, resultY + (25 - GameView.fontRenderer.lineHeight() >> 1), resultBytes, 0, 8);
        }

        // The headings are drawn after the loop using matchCell and venueCell from the last row.
        // Every row shares the same x positions, so any row's cells give the column x.
        GameView.setTextFont(GameView.fontRenderer, 10);
        int headingY = header.y + (header.height - GameView.fontRenderer.lineHeight() >> 1);
        byte[] matchHeading = GameView.gameTexts[65].getBytes();
        int matchHeadingWidth = GameView.fontRenderer.stringWidth(matchHeading, OptionMenu.textFontNumber);
        int matchHeadingX = matchCell.x + 2 + (columnWidths[0] - matchHeadingWidth >> 1);
        GameView.fontRenderer.drawText(GameView.screenCanvas, matchHeadingX, headingY, matchHeading, 0, 8);
        byte[] venueHeading = GameView.gameTexts[66].getBytes();
        int venueHeadingWidth = GameView.fontRenderer.stringWidth(venueHeading, OptionMenu.textFontNumber);
        int venueHeadingX = matchCell.x + matchCell.width + 2 + (columnWidths[1] - venueHeadingWidth >> 1);
        GameView.fontRenderer.drawText(GameView.screenCanvas, venueHeadingX, headingY, venueHeading, 0, 8);
        byte[] resultHeading = GameView.gameTexts[67].getBytes();
        int resultHeadingWidth = GameView.fontRenderer.stringWidth(resultHeading, OptionMenu.textFontNumber);
        int resultHeadingX = venueCell.x + venueCell.width + 2 + (columnWidths[2] - resultHeadingWidth >> 1);
        GameView.fontRenderer.drawText(GameView.screenCanvas, resultHeadingX, headingY, resultHeading, 0, 8);
        GameView.drawSoftKeyLabels(menu.groups[selectedIndex].leftKeyLabel, menu.groups[selectedIndex].rightKeyLabel, false, GameView.screenCanvas);
    }

    /**
     * Lists the batsmen in the visible window: rows cursor up to cursor + pageRows. That range
     * must stay within innings.batsmen.
     */
    public void drawBattingCard() {
        int left = (GameView.screenWidth - OptionMenu.panelImage.getWidth()) / 2;
        GameView.drawBackdrop();
        String title = GameView.gameTexts[31];
        this.drawScorecard(game.match.batterIndex, title);
        int rowHeight = OptionMenu.rowHighlightImage.height + 1;
        GameView.setTextFontAndColor(GameView.fontRenderer, OptionMenu.rowFontNumber, -1);
        int ballsWidth = GameView.fontRenderer.stringWidth("(444)".getBytes(), OptionMenu.rowFontNumber);
        int ballsX = GameView.screenWidth - left - ballsWidth;
        // Derived from ballsX and later passed negated. The right-aligned values in these tables
        // all pair a negated x with anchor 16.
        int runsX = GameView.screenWidth - ballsX + 2;
        int dismissalX = GameView.screenWidth - left - GameView.fontRenderer.stringWidth("NOT OUT   444 (444)".getBytes(), OptionMenu.rowFontNumber);

        // Only pageRows rows are drawn, starting at cursor, so scrolling is done by moving
        // cursor. Each row's y is relative to listTop.
        for (int row = this.cursor; row < this.cursor + this.pageRows; ++row) {
            int rowY = this.listTop + (row - this.cursor) * rowHeight;
            int textY = (OptionMenu.rowHighlightImage.height - GameView.fontRenderer.lineHeight(OptionMenu.rowFontNumber) >> 1) + rowY - 1;
            byte[] nameBytes = GameView.teamStore.squads[this.sharedView.resolveTeam(2, game.state)].players[league.innings.batsmen[row].playerIndex].name;
            byte[] ballsBytes = ("[" + league.innings.batsmen[row].balls + "]").getBytes();
            byte[] runsBytes = (league.innings.batsmen[row].runs + "").getBytes();
            byte[] dismissalBytes = GameView.gameTexts[league.innings.batsmen[row].dismissal].getBytes();
            byte[] notOutBytes = GameView.gameTexts[BatterStats.NOT_OUT].getBytes();
            Rect2 rowRect = new Rect2();
            rowRect.set((GameView.screenWidth - OptionMenu.panelImage.getWidth()) / 2, rowY, OptionMenu.panelImage.getWidth(), OptionMenu.rowHighlightImage.height);
            // Only the striker or non-striker whose dismissal is still label 142 gets the
            // highlight colour. Every other row uses the normal row colour.
            if (row != league.innings.strikerIndex && row != league.innings.nonStrikerIndex) {
                GameView.screenCanvas.fillRect(rowRect, -14152703, true);
            } else if (league.innings.batsmen[row].dismissal == BatterStats.NOT_OUT) {
                GameView.screenCanvas.fillRect(rowRect, -5210879, true);
            } else {
                GameView.screenCanvas.fillRect(rowRect, -14152703, true);
            }

            String name = GameView.bytesToString(nameBytes);
            // An asterisk marks the striker while the striker is still not out (dismissal label
            // 142).
            String shownName = row == league.innings.strikerIndex && league.innings.batsmen[row].dismissal == BatterStats.NOT_OUT
                    ? name + "*" : name;

            GameView.setTextColor(GameView.fontRenderer, -1);
            GameView.fontRenderer.drawText(GameView.screenCanvas, left + 5, textY, shownName.getBytes(), 0, 8);
            // Figures are shown for batsmen who are out, and for the two at the crease. A not-out
            // batsman who is at neither end shows only a name.
            if (league.innings.batsmen[row].dismissal != BatterStats.NOT_OUT || row == league.innings.strikerIndex || row == league.innings.nonStrikerIndex) {
                GameView.setTextColor(GameView.fontRenderer, -618212);
                GameView.fontRenderer.drawText(GameView.screenCanvas, ballsX, textY, ballsBytes, 0, 8);
                GameView.fontRenderer.drawText(GameView.screenCanvas, -runsX, textY, runsBytes, 0, 16);
                if (league.innings.batsmen[row].dismissal != BatterStats.NOT_OUT) {
                    GameView.setTextColor(GameView.fontRenderer, -1);
                    GameView.fontRenderer.drawText(GameView.screenCanvas, dismissalX, textY, dismissalBytes, 0, 8);
                } else {
                    GameView.setTextColor(GameView.fontRenderer, -1);
                    GameView.fontRenderer.drawText(GameView.screenCanvas, dismissalX, textY, notOutBytes, 0, 8);
                }
            }
        }
    }

    /**
     * Same row window and highlight rules as the batting card, but with balls, runs, fours and
     * sixes in columns.
     */
    public void drawBoundaryStats() {
        int left = (GameView.screenWidth - OptionMenu.panelImage.getWidth()) / 2;
        GameView.drawBackdrop();
        String title = GameView.gameTexts[32];
        this.drawScorecard(game.match.batterIndex, title);
        int rowHeight = OptionMenu.rowHighlightImage.height + 1;
        GameView.setTextFontAndColor(GameView.fontRenderer, OptionMenu.rowFontNumber, -1);
        int ballsWidth = GameView.fontRenderer.stringWidth("(444)".getBytes(), OptionMenu.rowFontNumber);
        int countWidth = GameView.fontRenderer.stringWidth("(4's)".getBytes(), OptionMenu.rowFontNumber);
        int rowLeft = (GameView.screenWidth - OptionMenu.panelImage.getWidth()) / 2;
        // Column x values build left to right from sixesX. Each later column adds the previous
        // width plus a 2-pixel gap.
        int sixesX = left + rowLeft / 4;
        int foursX = sixesX + countWidth + 2;
        int ballsX = countWidth + foursX + 2;
        int runsX = ballsWidth + ballsX + 2;
        // Headings sit at headerOffset + 2 and use the same negated-x, anchor-16 positions as the
        // values below them.
        int headingY = this.headerOffset + 2;
        GameView.fontRenderer.drawText(GameView.screenCanvas, -ballsX, headingY, "B'S".getBytes(), 0, 16);
        GameView.fontRenderer.drawText(GameView.screenCanvas, -runsX, headingY, "R'S".getBytes(), 0, 16);
        GameView.fontRenderer.drawText(GameView.screenCanvas, -foursX, headingY, "4'S".getBytes(), 0, 16);
        GameView.fontRenderer.drawText(GameView.screenCanvas, -sixesX, headingY, "6'S".getBytes(), 0, 16);

        for (int row = this.cursor; row < this.cursor + this.pageRows; ++row) {
            int rowY = this.listTop + (row - this.cursor) * rowHeight;
            int textY = (OptionMenu.rowHighlightImage.height - GameView.fontRenderer.lineHeight(OptionMenu.rowFontNumber) >> 1) + rowY - 1;
            byte[] nameBytes = GameView.teamStore.squads[this.sharedView.resolveTeam(2, game.state)].players[league.innings.batsmen[row].playerIndex].name;
            byte[] ballsBytes = (league.innings.batsmen[row].balls + "").getBytes();
            byte[] runsBytes = (league.innings.batsmen[row].runs + "").getBytes();
            byte[] foursBytes = (league.innings.batsmen[row].fours + "").getBytes();
            byte[] sixesBytes = (league.innings.batsmen[row].sixes + "").getBytes();
            Rect2 rowRect = new Rect2();
            rowRect.set(rowLeft, rowY, GameView.screenWidth - (rowLeft << 1), OptionMenu.rowHighlightImage.height);
            if (row != league.innings.strikerIndex && row != league.innings.nonStrikerIndex) {
                GameView.screenCanvas.fillRect(rowRect, -14152703, true);
            } else if (league.innings.batsmen[row].dismissal == BatterStats.NOT_OUT) {
                GameView.screenCanvas.fillRect(rowRect, -5210879, true);
            } else {
                GameView.screenCanvas.fillRect(rowRect, -14152703, true);
            }

            String name = GameView.bytesToString(nameBytes);
            String shownName = row == league.innings.strikerIndex && league.innings.batsmen[row].dismissal == BatterStats.NOT_OUT
                    ? name + "*" : name;

            GameView.fontRenderer.drawText(GameView.screenCanvas, left + 5, textY, shownName.getBytes(), 0, 8);
            if (league.innings.batsmen[row].dismissal != BatterStats.NOT_OUT || row == league.innings.strikerIndex || row == league.innings.nonStrikerIndex) {
                GameView.fontRenderer.drawText(GameView.screenCanvas, -ballsX, textY, ballsBytes, 0, 16);
                GameView.fontRenderer.drawText(GameView.screenCanvas, -runsX, textY, runsBytes, 0, 16);
                GameView.fontRenderer.drawText(GameView.screenCanvas, -foursX, textY, foursBytes, 0, 16);
                GameView.fontRenderer.drawText(GameView.screenCanvas, -sixesX, textY, sixesBytes, 0, 16);
            }
        }
    }

    // Counts the bowlers who have bowled at least one ball.
    int countBowlersUsed() {
        int count = 0;

        // ballsPerOver must be non-zero, or the division and remainder throw ArithmeticException.
        // With a positive ballsPerOver the test holds exactly when ballsBowled > 0.
        for (int bowler = 0; bowler < league.innings.bowlerTotal; ++bowler) {
            new String(GameView.teamStore.squads[this.sharedView.resolveTeam(1, game.state)].players[league.innings.bowlers[bowler].playerIndex].name);
            int extraBalls = league.innings.bowlers[bowler].ballsBowled % game.match.ballsPerOver;
            if (league.innings.bowlers[bowler].ballsBowled / game.match.ballsPerOver > 0 || extraBalls > 0) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Rows are drawn through an order array from collectVisibleIndices, of length pageRows.
     * Display row (row - cursor) maps to a bowler index instead of using row directly.
     */
    public void drawBowlingCard() {
        int left = (GameView.screenWidth - OptionMenu.panelImage.getWidth()) / 2;
        GameView.drawBackdrop();
        String title = GameView.gameTexts[33];
        this.drawScorecard(game.match.bowlerIndex, title);
        int rowHeight = OptionMenu.rowHighlightImage.height + 1;
        GameView.setTextFontAndColor(GameView.fontRenderer, OptionMenu.rowFontNumber, -1);
        int rowLeft = (GameView.screenWidth - OptionMenu.panelImage.getWidth()) / 2;
        int headingY = this.headerOffset + 2;
        int oversWidth = GameView.fontRenderer.stringWidth("(444)".getBytes(), OptionMenu.rowFontNumber);
        int runsWidth = GameView.fontRenderer.stringWidth("(44)".getBytes(), OptionMenu.rowFontNumber);
        // The columns run wickets, runs, overs, each the previous position plus a reference width
        // and a 2-pixel gap.
        int wicketsX = left + rowLeft / 4;
        int runsX = runsWidth + wicketsX + 2;
        int oversX = oversWidth + runsX + 2;
        GameView.fontRenderer.drawText(GameView.screenCanvas, -oversX, headingY, "O".getBytes(), 0, 16);
        GameView.fontRenderer.drawText(GameView.screenCanvas, -runsX, headingY, "R".getBytes(), 0, 16);
        GameView.fontRenderer.drawText(GameView.screenCanvas, -wicketsX, headingY, "W".getBytes(), 0, 16);
        int[] order = this.collectVisibleIndices(new int[this.pageRows]);

        for (int row = this.cursor; row < this.cursor + this.pageRows; ++row) {
            int visible = 0;
            int bowler = order[row - this.cursor];
            int rowY = this.listTop + (row - this.cursor) * rowHeight;
            int textY = (OptionMenu.rowHighlightImage.height - GameView.fontRenderer.lineHeight(OptionMenu.rowFontNumber) >> 1) + rowY - 1;
            int extraBalls = league.innings.bowlers[bowler].ballsBowled % game.match.ballsPerOver;
            int overs = league.innings.bowlers[bowler].ballsBowled / game.match.ballsPerOver;
            // Normally every bowler row is shown. With flag 2048 or 4096 set, only bowlers who
            // have bowled at least one ball are shown.
            if (!game.match.hasFlag(2048) && !game.match.hasFlag(4096)) {
                visible = 1;
            } else if (overs > 0 || extraBalls > 0) {
                visible = 1;
            }

            // Overs are shown as completed overs plus leftover balls. For example, 14 balls at 6
            // per over give "2.2", while 12 balls give just "2".
            String oversText = extraBalls > 0 ? overs + "." + extraBalls : overs + "";
            if (visible != 0) {
                int highlight = bowler == league.innings.currentBowler ? 1 : 0;
                // The current bowler's highlight is turned off whenever flag 2048 or 4096 is set.
                if (game.match.hasFlag(2048) || game.match.hasFlag(4096)) {
                    highlight = 0;
                }

                byte[] nameBytes = GameView.teamStore.squads[this.sharedView.resolveTeam(1, game.state)].players[league.innings.bowlers[bowler].playerIndex].name;
                byte[] oversBytes = oversText.getBytes();
                byte[] runsBytes = (league.innings.bowlers[bowler].runsConceded + "").getBytes();
                byte[] wicketsBytes = (league.innings.bowlers[bowler].wickets + "").getBytes();
                Rect2 rowRect = new Rect2();
                rowRect.set(rowLeft, rowY, GameView.screenWidth - (rowLeft << 1), OptionMenu.rowHighlightImage.height);
                if (highlight != 0) {
                    GameView.screenCanvas.fillRect(rowRect, -5210879, true);
                } else {
                    GameView.screenCanvas.fillRect(rowRect, -14152703, true);
                }

                String name = GameView.bytesToString(nameBytes);
                GameView.fontRenderer.drawText(GameView.screenCanvas, left + 5, textY, name.getBytes(), 0, 8);
                // Figures appear only if the bowler has delivered anything, including wides and
                // no-balls, or is the highlighted current bowler.
                if (league.innings.bowlers[bowler].ballsBowled + league.innings.bowlers[bowler].wides + league.innings.bowlers[bowler].noBalls > 0 || highlight != 0) {
                    GameView.fontRenderer.drawText(GameView.screenCanvas, -oversX, textY, oversBytes, 0, 16);
                    GameView.fontRenderer.drawText(GameView.screenCanvas, -runsX, textY, runsBytes, 0, 16);
                    GameView.fontRenderer.drawText(GameView.screenCanvas, -wicketsX, textY, wicketsBytes, 0, 16);
                }
            }
        }
    }

    public void onShow() {
    }

    /**
     * Clears the transient data so the screen starts again from an empty, unsaved, not-ready state
     * with a zero timestamp.
     */
    public void resetState() {
        if (this.pendingBytes != null) {
            this.pendingBytes = null;
        }
        this.bounds.reset();
        this.saveRequested = false;
        this.ready = false;
        this.timestamp = 0L;
    }

    /**
     * Paints one layer. Case 0 updates the HUD and draws layer 0 with the overlays. Case 1 draws
     * the background, layer 1 and the side panels. Other values draw nothing.
     */
    void drawLayer(int i) {
        switch (i) {
        case 0:
            game.hud.update();
            game.paintLayer(0);
            // The speed readout is drawn only when not sliding and state is not 0. The meterAnim is
            // drawn first (anim 2).
            if (!this.isSliding && state != 0) {
                this.meterAnim.render(2);
                this.drawSpeedReadout();
            }

            // The status text appears only with nothing selected, state not 8, its option on (25), flag
            // 4096 clear, game state 0, not paused and some text present.
            if (selectedIndex == -1 && state != 8 && GameView.displayModeLabel == 25 && !game.match.hasFlag(4096) && game.getState() == 0 && !game.isPaused()
                    && game.hasStatusText()) {
                byte[] statusBytes = game.getStatusText().getBytes();
                GameView.setTextBounds(GameView.fontRenderer, GameView.screenBounds);
                GameView.setTextFontAndColor(GameView.fontRenderer, 0, -16777216);
                GameView.fontRenderer.drawText(GameView.screenCanvas, 0, 0, statusBytes, 0, 34);
            }
            break;
        case 1:
            drawBackground();
            game.paintLayer(1);
            drawSidePanels();
            break;
        default:
            break;
        }
    }

    /**
     * Stores the index and plays that label animation once at labelPos, without looping.
     */
    public void playEventLabel(int itemIndex) {
        this.itemIndex = itemIndex;
        this.label.start(this.itemIndex, 0, this.labelPos.x, this.labelPos.y);
        this.label.setLoop(false);
    }

    /**
     * Places the menu frame for index at the bottom centre of the screen, adjusted by a per-index
     * offset. Indexes above 3 get no offset.
     */
    public void placeEventGraphic(int index) {
        Rect2 itemBounds = this.frame.getFrameBounds(index);
        int offsetY;
        int offsetX;
        switch (index) {
        case 0:
            offsetX = 70;
            offsetY = 0;
            break;
        case 1:
            offsetX = 21;
            offsetY = 44;
            break;
        case 2:
        case 3:
            offsetY = 34;
            offsetX = 0;
            break;
        default:
            offsetY = 0;
            offsetX = 0;
            break;
        }

        // For example, a 100x40 frame for index 1 on a 480x320 screen lands at x = 21 + 190 = 211
        // and y = 320 - 40 + 44 + 4 = 328.
        this.eventGraphicPos.set(offsetX + (GameView.screenWidth - itemBounds.width >> 1), GameView.screenHeight - itemBounds.height + offsetY + 4);
        this.frame.start(index, 0, this.eventGraphicPos.x, this.eventGraphicPos.y);
        this.frame.setVisible(true);
        this.frame.setLoop(true);
    }

    void changeState(int newState) {
        // Calls are ignored while paused, and a value of -1 means no change. previousState keeps the
        // previous state before state is overwritten.
        if (!paused && newState != -1) {
            previousState = state;
            state = newState;
            GameView.fontRenderer.beginPaint(GameView.textState);
            // The value -16777216 is opaque black in ARGB, 0xFF000000. The style is read, changed
            // and written back, so its other fields are kept.
            GameView.textState.color = -16777216;
            GameView.fontRenderer.endPaint(GameView.textState);
            GameView.bottomBar.setBounds(0, GameView.screenHeight - GameView.ballIconHeight(), GameView.screenWidth, GameView.ballIconHeight());
            GameView.bottomBar.setVisible(true);
            GameView.frameClock.reset();
            hoverIndexA = -1;
            hoverIndexB = -1;
            // Hover indices and pause are reset on every state change, so the state branches below
            // always start unpaused with no hover.
            setPaused(false);
            boolean scrollText = true;
            byte[] message = null;

            switch (newState) {
                case 0:
                    resetState();

                    // The phase is chosen only when no state is pending. Under flag 2048 it
                    // depends on whether the user's team bats. In a Test series a follow-on
                    // swaps the phases, 0 and 4, for the same batting team.
                    if (pendingState == -1) {
                        if (game.match.hasFlag(2048)) {
                            if (GameView.matchMode == 0 && GameView.gameMode == 1) {
                                if (game.match.followOn) {
                                    if (game.match.batterIndex == GameView.firstChoice) {
                                        phase = 0;
                                    } else {
                                        phase = 4;
                                    }
                                } else if (game.match.batterIndex == GameView.firstChoice) {
                                    phase = 4;
                                } else {
                                    phase = 0;
                                }

                                this.elapsed = 0;
                                this.setScrollArea(null, 10);
                            } else {
                                if (game.match.batterIndex == GameView.firstChoice) {
                                    phase = 4;
                                } else {
                                    phase = 0;
                                }

                                elapsed = 0;
                                this.setScrollArea(null, 10);
                            }
                        } else {
                            // Without flag 2048 the scroll area uses step 1 instead of 10, and
                            // phase is left as it was.
                            this.setScrollArea(null, 1);
                        }
                    }

                    isTransitioning = true;
                    break;
                case 1:

                    this.hintShown = false;
                    shotFired = false;
                    shotFiredAlt = false;
                    if (!game.match.restored) {

                        // A zero score, zero balls and zero wickets means a fresh innings. Unless
                        // flag 2048 is set, the saved stars are reset to -1.
                        if (game.match.runs == 0 && game.match.balls == 0 && game.match.wickets == 0) {
                            if (!game.match.hasFlag(2048)) {
                                GameView.savedHomeStarTeam = GameView.savedHomeStarPlayer = GameView.savedAwayStarTeam = GameView.savedAwayStarPlayer = -1;
                                league.homeStarTeam = league.homeStarPlayer = league.awayStarTeam = league.awayStarPlayer = -1;
                                league.homeStarRuns = league.homeStarWickets = league.awayStarRuns = league.awayStarWickets = -1;
                            }

                            league.setPlayers(game.match.batterIndex, game.match.bowlerIndex);
                            this.setUpInnings(game.match.batterIndex, game.match.bowlerIndex);
                            shotFired = true;
                        } else if (game.match.hasFlag(2048)) {
                            this.resetPowerplays();

                            game.pendingEvent = -1;
                            if (!game.match.followOn) {
                                this.setUpInnings(game.match.bowlerIndex, game.match.batterIndex);
                            }

                            if (GameView.linkMode == 2) {
                                backdrop.load(27650, null);
                                MatchSync.sync();
                            }

                            BallView.refresh();
                            shotFired = true;
                        } else if (game.match.hasFlag(1024)) {
                            this.updateTimers();
                            this.selectPowerplay();
                            shotFiredAlt = true;
                            BallView.refresh();
                            game.pendingEvent = -1;
                        }
                    }


                    GameView.prepareFont(GameView.fontRenderer);
                    GameView.prepareOverlay(GameView.overlayCanvas);
                    scoreboardShown = true;

                    this.resultRecorded = false;
                    this.league.newBowler = false;
                    this.resetMeters();

                    this.resetCamera();

                    this.cameraLocked = true;

                    this.arcRenderer.reset();
                    camera.reset();
                    game.reset();
                    // The target's strength is copied from the ball before prepareRound, so the
                    // round is set up with the current strength.
                    game.target.setStrength(game.ball.getStrength());
                    Settings.speed = 8;
                    game.prepareRound();
                    // This runs only when a shot fired on the fresh or resumed path and the
                    // flag-1024 path did not already run these two calls.
                    if (shotFired && !shotFiredAlt) {
                        this.updateTimers();
                        this.selectPowerplay();
                    }

                    game.beginRound();
                    ballAnim.reset();
                    ballAnim.start();


                    // The target level is cleared only when the game state is 0. Any other state
                    // keeps its level.
                    if (game.getState() != 0) {
                    } else {
                        game.target.setMarkState(-1);
                    }

                    game.setPanelVisible(0, false);
                    game.setPanelVisible(1, false);
                    game.setPanelActive(1, false);
                    game.match.setPhase(5);
                    camera.set(50.0F, 45.0F, 0.0F, 3.0F);
                    this.resetBuffers();
                    if (GameView.matchMode == 0 && GameView.gameMode == 1 && GameView.dayOversLeft == GameView.overs) {
                        hintX = GameView.screenWidth;
                    }

                    // A pending network message replaces the bottom-bar buffers. If shotFired is
                    // also set, the status bytes below overwrite it.
                    if (game.match.hasMessage) {

                        this.resetState();
                        this.resetBuffers();
                        this.setMessage(game.match.getMessage(32768));
                    }


                    if (shotFired) {
                        this.resetState();
                        this.resetBuffers();
                        this.setMessage(this.getStatusBytes());
                    }

                    // builds "<name> TO <name>" from the two current players
                    if (game.match.batterIndex == GameView.firstChoice) {
                        // The buffer is the bowler's name length plus the batter's name length
                        // plus 4 for the separator bytes, so names of 5 and 7 bytes give a 16-byte
                        // message. In this branch the local player is the first player, so the
                        // bowler comes from team 1 and the batter from team 0.
                        message = new byte[GameView.teamStore.squads[1].players[league.innings.bowlers[league.innings.currentBowler].playerIndex].name.length + GameView.teamStore.squads[0].players[league.innings.batsmen[league.innings.strikerIndex].playerIndex].name.length + 4];
                        GameView.clearBytes(message);
                        sharedView.copyBytes(message, GameView.teamStore.squads[1].players[league.innings.bowlers[league.innings.currentBowler].playerIndex].name, 0);
                        int pos = 0 + GameView.teamStore.squads[1].players[league.innings.bowlers[league.innings.currentBowler].playerIndex].name.length;
                        int next = pos + 1;
                        // The separator is written at offsets len, len+1, len+2 and len+3, where
                        // len is the bowler's name length. With a 5-byte name it fills offsets 5
                        // to 8, and the batter's name starts at offset 9.
                        message[pos] = 32;
                        pos = next + 1;
                        message[next] = 84;
                        next = pos + 1;
                        message[pos] = 79;
                        message[next] = 32;
                        ++next;
                        // At this point next equals the bowler's name length plus 4, which is the
                        // first byte after the separator. The batter's name fills the buffer
                        // exactly up to its end.
                        sharedView.copyBytes(message, GameView.teamStore.squads[0].players[league.innings.batsmen[league.innings.strikerIndex].playerIndex].name, next);
                    } else {
                        // This branch mirrors the one above with the teams swapped: the bowler
                        // comes from team 0 and the batter from team 1. The length rule is the
                        // same, both name lengths plus 4.
                        message = new byte[GameView.teamStore.squads[0].players[league.innings.bowlers[league.innings.currentBowler].playerIndex].name.length + GameView.teamStore.squads[1].players[league.innings.batsmen[league.innings.strikerIndex].playerIndex].name.length + 4];
                        GameView.clearBytes(message);
                        sharedView.copyBytes(message, GameView.teamStore.squads[0].players[league.innings.bowlers[league.innings.currentBowler].playerIndex].name, 0);
                        int pos = 0 + GameView.teamStore.squads[0].players[league.innings.bowlers[league.innings.currentBowler].playerIndex].name.length;
                        int next = pos + 1;
                        message[pos] = 32;
                        pos = next + 1;
                        message[next] = 84;
                        next = pos + 1;
                        message[pos] = 79;
                        message[next] = 32;
                        ++next;
                        sharedView.copyBytes(message, GameView.teamStore.squads[1].players[league.innings.batsmen[league.innings.strikerIndex].playerIndex].name, next);
                    }

                    // The restored flag is cleared after use, so the next entry into state 1 does
                    // not skip the setup.
                    game.match.restored = false;
                    // keysEnabled is cleared only when the current batter has faced no balls and is
                    // not retired.
                    if (league.innings.batsmen[league.innings.strikerIndex].balls == 0 && keysEnabled &&
                            !league.innings.batsmen[league.innings.strikerIndex].retired) {
                        this.keysEnabled = false;
                    }

                    this.layoutButtons();
                    scrollText = false;
                    break;

                case 2: {
                    Point2 targetPosition = game.target.getPosition();
                    this.resetCamera();
                    Point arcStart = new Point();
                    Point arcEnd = new Point();
                    // Frame 0 of the ball's current animation sets the height offset, so the arc
                    // starts at the bottom edge of the ball sprite.
                    Rect2 frameRect = game.ball.animation.getFrameRect(game.ball.getType(), 0);
                    float originX = Game.ballOrigin.x;
                    int originY = Game.ballOrigin.y;
                    arcStart.set(originX, frameRect.height + originY);
                    arcEnd.set(targetPosition.x, targetPosition.y);
                    game.batterActor.sprites.getFrameRect(0, 0);
                    Shot shot = game.createShot(targetPosition, game.ball.getType());
                    game.trajectory.setShot(shot);
                    // The arc's vertical reference is the viewport focus minus the ground scroll.
                    // In the phase 1 to 3 setup further down, the raw focus is used instead,
                    // because there the origin already includes the scroll.
                    this.arcRenderer.setupArc(arcStart, arcEnd, this.camera, shot, (int) (Game.viewport.focus.y - game.ground.scroll.y));
                    this.arcRenderer.beforeBounce.setVisible(true);
                    this.arcRenderer.beforeBounce.setActive(true);
                    game.setPanelVisible(0, false);
                    game.setPanelVisible(1, false);
                    game.setPanelActive(1, false);
                    layoutButtons();
                    break;
                }

                case 3:
                    buttonPressed = false;
                    pressedKey = -1;
                    meterAnim.start(1, 0, offset.x, offset.y);
                    angle = 5.0F;


                    // A random horizontal value from pickRandom(0, 4) is chosen only when the game
                    // state is 0.
                    if (this.game.getState() != 0) {
                    } else {
                        this.camera.horizontal = GameView.pickRandom(0, 4);
                    }

                    game.setPanelVisible(0, false);
                    game.setPanelVisible(1, false);
                    game.setPanelActive(1, false);
                    this.layoutButtons();
                    break;
                case 4:
                    this.camera.horizontal = LevelInfo.horizontalFor(this.lineMeterLoops, game.ball.getType());
                    meterAnim.start(2, 0, offset.x, offset.y);
                    angle = 5.0F;


                    if (this.game.getState() != 0) {
                    } else {
                        int frame = GameView.pickRandom(0, meterAnim.getFrameCount(2) - 1);

                        // When the random frame is 14 or higher, it is pulled back by 0 to 3, and
                        // then by 4, 6 or 2 depending on a second draw. A remainder of 3 adds
                        // nothing. For example, frame 16 minus 1 minus 6 gives 9.
                        if (frame >= 14) {
                            frame -= GameView.randomBelow(79) % 4;
                            switch (GameView.randomBelow(79) % 4) {
                                case 0:
                                    frame -= 4;
                                    break;
                                case 1:
                                    frame -= 6;
                                    break;
                                case 2:
                                    frame -= 2;
                            }
                        }

                        camera.vertical = frame;
                    }

                    arcRenderer.selectPath(arcRenderer.afterBounce);
                    arcRenderer.afterBounce.setVisible(true);
                    arcRenderer.afterBounce.setActive(true);
                    game.setPanelVisible(0, false);
                    game.setPanelVisible(1, false);
                    game.setPanelActive(1, false);
                    this.layoutButtons();
                    break;
                case 5:
                    this.camera.horizontal = LevelInfo.horizontalFor(this.lineMeterLoops, game.ball.getType());
                    // Horizontal, vertical, power and spin are all derived before applyShot. Spin
                    // depends on the power already computed, so the order of these lines matters.
                    this.camera.vertical = LevelInfo.verticalFor(this.meterAnim.currentFrameIndex(2), game.ball.getType());
                    this.camera.power = LevelInfo.powerFor(game.target.getSpeed(), game.target.getPosition().y, game.ball.getType());
                    this.camera.spin = LevelInfo.spinFor(this.camera.power);
                    this.camera.setActive(true);
                    game.applyShot(this.camera);
                    game.launchBall();
                    game.setPanelVisible(0, false);
                    game.setPanelVisible(1, false);
                    game.setPanelActive(1, false);
                    this.layoutButtons();
                    break;
                case 6:
                    this.resetBuffers();
                    scoreboardShown = true;
                    touchHeld = false;
                    this.league.newBowler = false;
                    this.arcRenderer.reset();
                    GameView.fontRenderer.beginPaint(GameView.textState);
                    GameView.textState.color = -16777216;
                    GameView.fontRenderer.endPaint(GameView.textState);

                    game.match.setPhase(0);

                    // Frames beyond 13 lift the ball by 3 pixels per extra frame. For example,
                    // frame 17 moves it up 12. Earlier frames return the ball to its origin.
                    if (this.meterAnim.currentFrameIndex(2) > 13) {
                        Point2 ballPosition = new Point2();
                        ballPosition.copyFrom(game.ball.getPosition());
                        this.game.match.offsetApplied = true;
                        this.game.match.offsetSynced = true;
                        ballPosition.y -= (this.meterAnim.currentFrameIndex(2) - 13) * 3;
                        this.game.ball.moveTo(1, this.game.ball.getType(), ballPosition);
                    } else {
                        this.game.ball.moveTo(1, this.game.ball.getType(), Game.ballOrigin);
                    }

                    // This applies only when a rival exists and the local player is second. The
                    // change is (3 - strength) * 1.3. Below speed 6 it shrinks to a quarter and
                    // reverses sign: strength 1 gives +2.6, or -0.65 at low speed.
                    if (this.gaugeFull && game.match.bowlerIndex == GameView.firstChoice) {
                        float speed = this.ballAnim.getSpeed();
                        float change = (3 - this.game.ball.getStrength()) * 1.3F;
                        if (speed < 6.0F) {
                            change *= -0.25F;
                        }

                        this.ballAnim.setSpeed(speed + change);
                    }

                    this.game.setPanelVisible(0, false);
                    this.game.setPanelVisible(1, true);
                    this.game.setPanelActive(1, true);
                    this.layoutButtons();
                    break;
                case 7:
                    this.layoutTitle();
                    this.hideLabels();
                    // The flags are checked in the order 256, 512, 4 and 8, and the first match
                    // picks the menu item. Sound needs the setting enabled and a sharedView with a
                    // sound channel. For items 2 and 3, game state 0 plays sound 2 and state 1
                    // plays sound 1.
                    if (this.game.match.hasFlag(256)) {
                        playEventLabel(0);
                        placeEventGraphic(0);
                        if (Settings2.soundEnabled && this.sharedView != null && this.sharedView.clipPlayer != null) {
                            this.sharedView.clipPlayer.start((byte) 1);
                        }
                    } else if (this.game.match.hasFlag(512)) {
                        playEventLabel(1);
                        placeEventGraphic(1);
                        if (Settings2.soundEnabled && this.sharedView != null && this.sharedView.clipPlayer != null) {
                            this.sharedView.clipPlayer.start((byte) 1);
                        }
                    } else if (this.game.match.hasFlag(4)) {
                        playEventLabel(2);
                        placeEventGraphic(2);
                        if (this.game.getState() == 0) {
                            if (Settings2.soundEnabled && this.sharedView != null && this.sharedView.clipPlayer != null) {
                                this.sharedView.clipPlayer.start((byte) 2);
                            }
                        }

                        if (this.game.getState() == 1) {
                            if (Settings2.soundEnabled && this.sharedView != null && this.sharedView.clipPlayer != null) {
                                this.sharedView.clipPlayer.start((byte) 1);
                            }
                        }
                    } else if (this.game.match.hasFlag(8)) {
                        playEventLabel(3);
                        placeEventGraphic(3);
                        if (this.game.getState() == 0) {
                            if (Settings2.soundEnabled && this.sharedView != null && this.sharedView.clipPlayer != null) {
                                this.sharedView.clipPlayer.start((byte) 2);
                            }
                        }

                        if (this.game.getState() == 1) {
                            if (Settings2.soundEnabled && this.sharedView != null && this.sharedView.clipPlayer != null) {
                                this.sharedView.clipPlayer.start((byte) 1);
                            }
                        }
                    } else {
                        // No flag matched, so the flow moves straight to state 11.
                        this.changeState(11);
                    }
                    break;
                case 8:
                    this.game.setFinished(true);
                    if (this.game.match.hasFlag(4096)) {
                        if (GameView.gameMode == 1) {
                            int result;
                            // The result is 0 when result 4 is set, 1 when result 1 is set, and 2
                            // otherwise. It is saved only in a series (gameMode 1).
                            if (this.game.match.hasEvent((short) 4)) {
                                result = 0;
                            } else if (this.game.match.hasEvent((short) 1)) {
                                result = 1;
                            } else {
                                result = 2;
                            }

                            GameView.seriesTable.saveResult(GameView.firstChoice, GameView.secondChoice, result);
                        }

                        this.queueScoreText(false);
                        this.resetBuffers();
                        this.setMessage(this.game.match.getMessage(8192));
                    } else if (!this.game.match.hasFlag(262144) && !this.game.match.hasFlag(1024) && !this.game.match.hasFlag(
                            2048)) {
                        this.changeState(0);
                        if (this.game.match.isComplete()) {
                            this.keysEnabled = false;
                        }
                    } else {
                        this.queueScoreText(false);
                        this.resetBuffers();
                        this.setMessage(this.game.match.getMessage(8192));
                    }


                    // A non-null but empty pending buffer without flag 4096 also restarts at state
                    // 0. This can happen after one of the branches above has already changed
                    // state.
                    if (!this.game.match.hasFlag(4096) && this.pendingBytes != null && this.pendingBytes.length == 0) {
                        this.changeState(0);
                    }

                    this.layoutButtons();
                    break;

                case 10: {
                    this.game.clearRound();
                    GameView.bottomBar.reset();
                    game.ground.reset();
                    // Phases 4 to 7 keep the current ground and wicket animations. All other
                    // phases restart them at the current scroll.
                    if (phase != 4 && phase != 5 && phase != 6 && phase != 7) {
                        this.game.ground.startPoint.copyFrom(this.game.ground.scroll);
                        this.game.ground.endPoint.copyFrom(this.game.ground.scroll);
                        this.game.ground.animation.start(0, this.game.ground.animation.getFrameCount(0), this.game.ground.basePoint.x + this.game.ground.scroll.x, this.game.ground.basePoint.y + this.game.ground.scroll.y);
                    }

                    game.target.reset();
                    game.wickets.reset();
                    if (phase != 4 && phase != 5 && phase != 6 && phase != 7) {
                        Animation leftAnimation = game.wickets.leftAnimation;
                        int leftX = game.wickets.leftPosition.x;
                        int startX = leftX + this.game.ground.scroll.x;
                        int leftY = this.game.wickets.leftPosition.y;
                        leftAnimation.start(0, 0, startX, leftY + this.game.ground.scroll.y);
                        this.game.wickets.rightAnimation.start(1, 0, this.game.wickets.rightPosition.x + this.game.ground.scroll.x, this.game.wickets.rightPosition.y + this.game.ground.scroll.y);
                    }

                    this.game.reset(2);
                    this.game.reset(1);
                    // The anchor x is a quarter of the wicket width past the left wicket.
                    Game.ballAnchor.set(this.game.wickets.leftPosition.x + (this.game.wickets.bounds.width >> 2), GameView.menuState.baseline);
                    GameView.setTextFont(GameView.fontRenderer, 4);
                    angle = 0.0F;
                    this.highlightCell = -1;
                    this.tutorialStep = 0;
                    this.tutorialSteps = null;
                    this.altStepSequence = null;
                    Rect2 textArea = new Rect2();
                    // The text area starts at three tenths of the tile sheet width plus 5, and it
                    // is three tiles tall. For a 200-pixel sheet, x is 65. It sits just above the
                    // bottom bar and reaches the right edge of the screen.
                    textArea.set(this.tileSheet.getWidth() / 10 * 3 + 5, 0, 0, this.tileSheet.getHeight() * 3);
                    textArea.y = GameView.screenHeight - GameView.ballIconHeight() - textArea.height;
                    textArea.width = GameView.screenWidth - textArea.x;
                    GameView.overlayCanvas.textRenderer.beginPaint(GameView.textState);
                    GameView.textState.fontNumber = OptionMenu.textFontNumber;
                    GameView.textState.color = -1;
                    GameView.textState.style = 0;
                    GameView.textState.align = 2;
                    GameView.textState.clipRect.copyFrom(textArea);
                    GameView.overlayCanvas.textRenderer.endPaint(GameView.textState);
                    GameView.overlayCanvas.bindFont(GameView.overlayFont);
                    GameView.overlayFont.textLayout = 136;
                    GameView.overlayFont.outline = 6;
                    // The value -1973791 is 0xFFE1E1E1, an opaque light grey.
                    GameView.overlayFont.outlineColor = -1973791;
                    GameView.overlayFont.fillColor = -16777216;
                    GameView.overlayFont.bold = false;
                    GameView.overlayFont.italic = false;
                    GameView.overlayCanvas.unbindFont(GameView.overlayFont);
                    this.elapsed = 0;


                    // Only the guest replays the shot here. Flag 2048 swaps the player order, as
                    // in state 1.
                    if (!game.match.followOn) {
                        if (game.match.hasFlag(2048)) {
                            this.setUpInnings(game.match.bowlerIndex, game.match.batterIndex);
                        } else {
                            this.setUpInnings(game.match.batterIndex, game.match.bowlerIndex);
                        }
                    }


                    byte[] labelBytes = null;
                    switch (phase) {
                        case 0: {
                            labelBytes = GameView.gameTexts[255].getBytes();
                            if (simpleBatting) {
                                labelBytes = GameView.gameTexts[261].getBytes();
                            }

                            // The step sequences are filled with zeros by default, so only the
                            // listed slots hold non-zero steps.
                            int[] steps = new int[4];
                            steps[1] = 11;
                            steps[3] = 10;
                            this.tutorialSteps = steps;
                            break;
                        }
                        case 1:
                        case 2:
                        case 3: {
                            resetCamera();
                            arcRenderer.reset();
                            camera.reset();
                            game.target.setStrength(game.ball.getStrength());
                            Point arcStart = new Point();
                            Point arcEnd = new Point();
                            Point2 targetPosition = new Point2();
                            if (phase == 1) {
                                // The target x is a percentage of the screen width past the
                                // ground's start point: 49, 48 or 42 percent. On a 480-pixel
                                // screen, 49 percent gives 235.
                                targetPosition.set(GameView.screenWidth * 49 / 100 + game.ground.startPoint.x, game.ground.startPoint.y + 120);
                                camera.horizontal = 4.0F;
                                camera.vertical = 6.0F;
                            } else if (phase == 2) {
                                targetPosition.set(GameView.screenWidth * 48 / 100 + game.ground.startPoint.x, game.ground.startPoint.y + 120);
                                camera.horizontal = 4.0F;
                                camera.vertical = 6.0F;
                            } else {
                                targetPosition.set(GameView.screenWidth * 42 / 100 + game.ground.startPoint.x, game.ground.startPoint.y + 110);
                                camera.horizontal = 0.0F;
                                camera.vertical = 6.0F;
                            }

                            game.target.center.copyFrom(targetPosition);
                            Rect2 targetRect = game.target.animation.getFrameRect(1, 0);
                            game.target.animation.start(1, 0, game.target.center.x - (targetRect.width >> 1), game.target.center.y - (targetRect.height >> 1));
                            Rect2 ballRect = game.ball.animation.getFrameRect(game.ball.getType(), 0);
                            // In this setup the ball origin is offset by the ground scroll,
                            // because the ground may have moved during the earlier phases.
                            float originX = Game.ballOrigin.x + game.ground.scroll.x;
                            int originY = Game.ballOrigin.y + game.ground.scroll.y;
                            arcStart.set(originX, ballRect.height + originY);
                            arcEnd.set(targetPosition.x, targetPosition.y);
                            Shot shot = game.createShot(targetPosition, game.ball.getType());
                            game.trajectory.setShot(shot);
                            this.lineMeterLoops = 0;
                            arcRenderer.setupArc(arcStart, arcEnd, this.camera, shot, (int) Game.viewport.focus.y);
                            arcRenderer.beforeBounce.setVisible(true);
                            arcRenderer.beforeBounce.setActive(true);
                            labelBytes = GameView.gameTexts[257].getBytes();
                            if (phase == 1) {
                                int[] steps = new int[21];
                                steps[3] = 6;
                                steps[5] = 11;
                                steps[6] = 3;
                                steps[8] = 11;
                                steps[9] = 11;
                                steps[10] = 9;
                                steps[12] = 1;
                                steps[14] = 10;
                                steps[15] = 10;
                                steps[16] = 5;
                                steps[18] = 11;
                                steps[19] = 11;
                                steps[20] = 4;
                                this.tutorialSteps = steps;
                            } else if (phase == 2) {
                                int[] steps = new int[4];
                                steps[1] = 10;
                                steps[2] = 10;
                                steps[3] = 8;
                                this.tutorialSteps = steps;
                            } else {
                                int[] steps = new int[5];
                                steps[1] = 11;
                                steps[2] = 11;
                                steps[3] = 2;
                                this.tutorialSteps = steps;
                            }
                            layoutButtons();
                            break;
                        }
                        case 4:
                            labelBytes = GameView.gameTexts[258].getBytes();
                            // The leading -1 entries mark steps with no action. The repeated
                            // values keep the same step for several entries.
                            this.tutorialSteps = new int[]{-1, -1, 1, 1, 2, 2, 5, 5, 5, 6, 6, 8, 8, 8};
                            break;
                        case 5: {
                            resetCamera();
                            arcRenderer.reset();
                            camera.reset();
                            game.target.setStrength(game.ball.getStrength());
                            Point arcStart = new Point();
                            Point arcEnd = new Point();
                            Point2 targetPosition = this.game.target.getPosition();
                            Rect2 ballRect = game.ball.animation.getFrameRect(game.ball.getType(), 0);
                            float originX = Game.ballOrigin.x;
                            int originY = Game.ballOrigin.y;
                            arcStart.set(originX, ballRect.height + originY);
                            arcEnd.set(targetPosition.x, targetPosition.y);
                            Shot shot = game.createShot(targetPosition, this.game.ball.getType());
                            game.trajectory.setShot(shot);
                            this.arcRenderer.setupArc(arcStart, arcEnd, this.camera, shot, (int) (Game.viewport.focus.y - game.ground.scroll.y));
                            this.arcRenderer.beforeBounce.setVisible(true);
                            this.arcRenderer.beforeBounce.setActive(true);
                            this.lineMeterLoops = 0;
                            this.meterAnim.start(1, 0, offset.x, offset.y);
                            labelBytes = GameView.gameTexts[259].getBytes();
                            this.tutorialSteps = new int[]{-1, 8};
                            break;
                        }
                        case 6:
                            this.meterAnim.start(2, 0, offset.x, offset.y);
                            this.arcRenderer.selectPath(this.arcRenderer.afterBounce);
                            this.arcRenderer.afterBounce.setVisible(true);
                            this.arcRenderer.afterBounce.setActive(true);
                            labelBytes = GameView.gameTexts[260].getBytes();
                            this.tutorialSteps = new int[]{-1, 8};
                            break;
                        case 7:
                            this.arcRenderer.selectPath(this.arcRenderer.afterBounce);
                            this.arcRenderer.afterBounce.setLimit(-1, 0, 0);
                            this.tutorialSteps = new int[]{-1, 8};
                            break;
                        default:
                            break;
                    }

                    if (labelBytes != null) {
                        GameView.overlayCanvas.setBoxText(labelBytes, null);
                    }

                    Point2 markerPosition = new Point2();
                    markerPosition.copyFrom(Game.ballAnchor);
                    // The marker is placed relative to the ground, so the scroll is subtracted
                    // from the anchor.
                    markerPosition.subtract(game.ground.scroll);
                    game.batterActor.spawn(0, markerPosition, markerPosition, 0, 0, 0);

                    this.layoutButtons();
                    GameView.frameClock.reset();
                    break;
                }
                case 11:
                    hoverIndexA = -1;
                    hoverIndexB = -1;
                    milestone = -1;
                    secondMilestone = -1;
                    milestonePlayer = -1;
                    if (this.game.match.hasFlag(2048) || this.game.match.hasFlag(4096)) {
                        this.recordInningsStar();
                    }

                    // looks for a 50-run milestone passed by the team or the selected batter
                    for (int step = 11; step > 0; --step) {
                        int threshold = step * 50;
                        if (this.league.innings.previousTotalRuns < threshold && this.league.innings.totalRuns >= threshold) {
                            milestone = step;
                        }

                        // A batter milestone goes into milestone only when no team milestone was
                        // found for this step or a higher one. Otherwise it goes into
                        // secondMilestone. Either way milestonePlayer records which batter it
                        // belongs to.
                        if (this.league.selectedBatter != -1 && this.league.innings.batsmen[this.league.selectedBatter].previousRuns < threshold && this.league.innings.batsmen[this.league.selectedBatter].runs >= threshold) {
                            if (milestone == -1) {
                                milestone = step;
                            } else {
                                secondMilestone = step;
                            }

                            milestonePlayer = this.league.selectedBatter;
                        }
                    }

                    // Flag 16384 forces milestone 0, or secondMilestone 0 when a run milestone
                    // already exists, so the text step below still runs.
                    if (this.game.match.hasFlag(16384)) {
                        if (milestone == -1) {
                            milestone = 0;
                        } else {
                            secondMilestone = 0;
                        }
                    }

                    // Values above 11 are treated as no milestone. The loop never produces one, so
                    // only a value set elsewhere could land here.
                    if (milestone > 11) {
                        milestone = -1;
                        milestonePlayer = -1;
                    }

                    // Three outcomes: a milestone shows text, a complete match opens menu 21, and
                    // anything else moves on to state 8. The call to state 8 re-enters
                    // changeState, which recurses.
                    if (milestone != -1) {
                        this.centerMilestoneBanner(milestone);
                    } else if (this.game.match.isComplete()) {
                        this.showMenu(21, true);
                    } else {
                        this.changeState(8);
                    }
                    break;
                default:
                    break;
            }


            GameView.frameClock.reset();
            // A message is set only in state 1. scrollText is false there, so the text is passed
            // with that setting.
            if (message != null && message.length > 0) {
                GameView.bottomBar.reset();
                GameView.bottomBar.setText(message, scrollText);
            }
        }
    }

    public void centerMilestoneBanner(int index) {
        Rect2 pr = milestoneBanner.getFrameRect(index, 0);
        int tx = GameView.screenWidth - pr.width;
        int ty = GameView.screenHeight
                - pr.height;
        milestoneBanner.start(index, 0, tx >> 1, ty >> 1);
        milestoneBanner.setActive(false);
        milestoneBanner.setVisible(false);
    }

    public String seriesResultLabel(int side) {
        String s = "";
        switch (GameView.seriesTable.entries[side].kind) {
            case 0:
                s = GameView.gameTexts[
                        GameView.secondChoice + 221];
                break;
            case 1:
                s = GameView.matchMode == 0
                        && GameView.gameMode == 1
                        ? "Match Draw"
                        : GameView.gameTexts[158];
                break;
            case 2:
                s = GameView.gameTexts[
                        GameView.firstChoice + 221];
                break;
        }
        return s;
    }

    public void launchHitBall() {
        fadePlaying = false;
        pointA.set(ballAnim.getStart());
        endPoint.set(ballAnim.getEnd());
        rotatePoint(pointA, 90.0f);
        rotatePoint(endPoint, 90.0f);
        ballView.setPath(pointA, endPoint);
        carryDistance = ballAnim.getLength() * 0.7f;
        ballView.ballX = pointA.x;
        ballView.ballY = pointA.y;
        speedScale = 1.0f;
        if (game.match.batterIndex == GameView.firstChoice) {
            if (simpleBatting) {
                speedScale = 1.09f;
            }
            if (gaugeFull) {
                speedScale = 1.5f;
            }
        }
        ballAnim.launch(pointA, endPoint, carryDistance, 0.0f);
        speedScale = 1.0f;
        if (game.match.batterIndex == GameView.firstChoice) {
            if (gaugeFull) {
                clearGauges();
            }
            if (!fadePlaying) {
                fadePlaying = true;
            }
        }
        if (selectedIndex != 27 && selectedIndex != 28
                && selectedIndex != 29 && selectedIndex != 31) {
            BallView.setSpeed(carryDistance,
                    ballAnim.getDuration());
        }
        ballAnim.setActive(true);
        ballAnim.setVisible(true);
        if (ballAnim.getDuration() == 0.0f
                || carryDistance == 0.0f) {
            cameraLocked = true;
            changeState(11);
            fadePlaying = false;
        }
    }

    public void resetCamera() {
        Game.camera.x = GameView.menuState.cameraStartX;
        Game.camera.y = GameView.menuState.cameraStartY;
        clampedView = false;
    }

    // Picks another bowler at random, preferring one whose load is under the threshold.
    public void chooseNextBowler() {
        int candidate = league.innings.currentBowler + 1;
        int threshold =
                GameView.overs * 2 / 10;
        if (GameView.matchMode == 0
                && GameView.gameMode == 1) {
            threshold = GameView.testOvers >> 1;
        }
        boolean bowlerFound = false;
        int attempts = 0;
        while (!bowlerFound) {
            attempts++;
            do {
                int openingOvers = GameView.overs >> 2;
                if (openingOvers > game.match.oversBowled) {
                    if (league.innings.currentBowler == 0) {
                        candidate = 1;
                    } else {
                        candidate = 0;
                    }
                } else {
                    candidate = GameView.pickRandom(
                            0, league.innings.bowlerTotal - 1);
                }
            } while (candidate == league.innings.currentBowler);
            if (candidate >= league.innings.bowlerTotal
                    || league.innings.bowlers[candidate].playerIndex == -1) {
                candidate = 0;
            }
            if (league.innings.bowlers[candidate].ballsBowled
                    / game.match.ballsPerOver < threshold) {
                bowlerFound = true;
            }
            if (attempts >= league.innings.bowlerTotal) {
                bowlerFound = true;
            }
        }
        game.match.setBowler(candidate);
        league.applyLineup(game.match.batterIndex,
                game.match.bowlerIndex,
                league.innings.currentBowler);
    }

    public int currentDay() {
        return daysPlayed + 1;
    }

    void resetBuffers() {
        if (message != null) {
            message = null;
        }
        messageWidth = 0;
        pauseTime = 0L;
        displayTime = 0L;
    }

    void loadBuffer() {
        if (message == null
                && displayTime == 0L) {
            if (message == null) {
                message = game.match.getMessage(64);
            }
            if (message == null) {
                message = game.match.getMessage(128);
            }
            setMessage(message);
        }
    }

    void drawSpeedReadout() {
        Rect2 clip = new Rect2();
        int speed = game.ball.getType() == 0
                ? 80 : 50;
        Rect2 p =
                meterAnim.getFrameRect(2, 0);
        Point2 pt =
                meterAnim.positionOf(2);
        int x = pt.x + 9;
        int y = pt.y;
        clip.set(x, p.height + y - 15, 52, 13);
        GameView.setTextFont(
                GameView.fontRenderer, 4);
        GameView.setTextBounds(
                GameView.fontRenderer, clip);
        GameView.fontRenderer.drawText(
                GameView.screenCanvas, 0, 0,
                (speed + meterAnim.currentFrameIndex(2) * 5 + "KPH").getBytes(), 0, 34);
        GameView.setTextBounds(
                GameView.fontRenderer,
                GameView.screenBounds);
    }

    // Records the best batting or bowling performance of the innings for each side.
    public void recordInningsStar() {
        int battingTeamIndex = game.match.batterIndex;
        int i = league.innings.lastIndex - 1;
        int bestBatter = -1;
        int bestRuns = 0;
        for (; i >= 0; i--) {
            if (league.innings.batsmen[i].runs >= bestRuns) {
                bestRuns =
                        league.innings.batsmen[i].runs;
                bestBatter =
                        league.innings.batsmen[i].playerIndex;
            }
        }
        int bowlingTeamIndex = game.match.bowlerIndex;
        int j = league.innings.bowlerTotal - 1;
        int bestBowler = -1;
        int bestWickets = 0;
        for (; j >= 0; j--) {
            if (league.innings.bowlers[j].wickets
                    >= bestWickets) {
                bestWickets =
                        league.innings.bowlers[j].wickets;
                bestBowler =
                        league.innings.bowlers[j].playerIndex;
            }
        }
        boolean byBatting;
        int starPlayer;
        int starTeam;
        if (bestWickets >= 5) {
            byBatting = false;
            bestRuns = -1;
            starPlayer = bestBowler;
            starTeam = bowlingTeamIndex;
        } else {
            bestWickets = -1;
            starPlayer = bestBatter;
            starTeam = battingTeamIndex;
            byBatting = true;
        }

        if (byBatting) {
            if (game.state == 1) {
                if (league.awayStarTeam == -1) {
                    league.awayStarTeam = battingTeamIndex;
                    league.awayStarPlayer = starPlayer;
                    league.awayStarRuns = bestRuns;
                    league.awayStarWickets = -1;
                } else if (league.awayStarRuns != -1
                        && bestRuns > league.awayStarRuns) {
                    league.awayStarTeam = battingTeamIndex;
                    league.awayStarPlayer = starPlayer;
                    league.awayStarRuns = bestRuns;
                }
            } else if (game.state == 0) {
                if (league.homeStarTeam == -1) {
                    league.homeStarTeam = battingTeamIndex;
                    league.homeStarPlayer = starPlayer;
                    league.homeStarRuns = bestRuns;
                    league.homeStarWickets = -1;
                } else if (league.homeStarRuns != -1
                        && bestRuns > league.homeStarRuns) {
                    league.homeStarTeam = battingTeamIndex;
                    league.homeStarPlayer = starPlayer;
                    league.homeStarRuns = bestRuns;
                }
            }
        } else if (game.state == 1) {
            if (league.homeStarTeam == -1) {
                league.homeStarTeam = bowlingTeamIndex;
                league.homeStarPlayer = starPlayer;
                league.homeStarRuns = -1;
                league.homeStarWickets = bestWickets;
            } else if (league.homeStarWickets != -1
                    && bestWickets > league.homeStarWickets) {
                league.homeStarTeam = bowlingTeamIndex;
                league.homeStarPlayer = starPlayer;
                league.homeStarWickets = bestWickets;
            }
        } else if (game.state == 0) {
            if (league.awayStarTeam == -1) {
                league.awayStarTeam = bowlingTeamIndex;
                league.awayStarPlayer = starPlayer;
                league.awayStarRuns = -1;
                league.awayStarWickets = bestWickets;
            } else if (league.awayStarWickets != -1
                    && bestWickets > league.awayStarWickets) {
                league.awayStarTeam = bowlingTeamIndex;
                league.awayStarPlayer = starPlayer;
                league.awayStarWickets = bestWickets;
            }
        }
        league.matchStarTeam = starTeam;
        league.matchStarPlayer = starPlayer;
        GameView.savedHomeStarTeam = league.homeStarTeam;
        GameView.savedHomeStarPlayer = league.homeStarPlayer;
        GameView.savedAwayStarTeam = league.awayStarTeam;
        GameView.savedAwayStarPlayer = league.awayStarPlayer;
        GameView.savedHomeStarRuns = league.homeStarRuns;
        GameView.savedHomeStarWickets = league.homeStarWickets;
        GameView.savedAwayStarRuns = league.awayStarRuns;
        GameView.savedAwayStarWickets = league.awayStarWickets;
        if (GameView.gameMode != 0
                && GameView.gameMode != 2
                && GameView.gameMode != 0) {
            IntBuffer a = new IntBuffer(3);
            IntBuffer b = new IntBuffer(3);
            a.put(league.homeStarPlayer);
            a.put(league.homeStarRuns);
            a.put(league.homeStarWickets);
            b.put(league.awayStarPlayer);
            b.put(league.awayStarRuns);
            b.put(league.awayStarWickets);
            GameView.seriesTable.setStars(a, b);
        }
        if ((game.match.flags & 4096) == 4096) {
            if (game.match.hasEvent((short) 1)
                    || game.match.hasEvent((short) 2)) {
                if (league.homeStarPlayer == -1) {
                    if (game.state == 1) {
                        league.homeStarPlayer = bestBowler;
                    } else {
                        league.homeStarPlayer = bestBatter;
                    }
                }
                league.matchStarTeam = GameView.firstChoice;
                league.matchStarPlayer = league.homeStarPlayer;
            } else {
                if (league.awayStarPlayer == -1) {
                    if (game.state == 1) {
                        league.awayStarPlayer = bestBatter;
                    } else {
                        league.awayStarPlayer = bestBowler;
                    }
                }
                league.matchStarTeam = GameView.secondChoice;
                league.matchStarPlayer = league.awayStarPlayer;
            }
            GameView.savedHomeStarTeam = -1;
            GameView.savedHomeStarPlayer = -1;
            GameView.savedAwayStarTeam = -1;
            GameView.savedAwayStarPlayer = -1;
            league.homeStarTeam = -1;
            league.homeStarPlayer = -1;
            league.awayStarTeam = -1;
            league.awayStarPlayer = -1;
            league.homeStarRuns = -1;
            league.awayStarRuns = -1;
            league.homeStarWickets = -1;
            league.awayStarWickets = -1;
        }
    }

    public void initBallTables() {
        sampleCount = 0;
        hitCount = 0;
        missCount = 0;
        startDelays = new int[ballCount];
        endOffsets = new int[ballCount];
        lengthTable = new int[ballCount];
        xOffsets = new int[ballCount];
        yOffsets = new int[ballCount];
        int i = 0;
        while (i < ballCount) {
            startDelays[i] = GameView.pickRandom(
                    minStart, maxStart);
            endOffsets[i] = GameView.pickRandom(
                    minOffset, maxOffset);
            lengthTable[i] = GameView.pickRandom(
                    0, varyRange - 1);
            xOffsets[i] = GameView.pickRandom(
                    0, GameView.screenWidth + 0);
            yOffsets[i] = GameView.pickRandom(
                    0, GameView.screenHeight + 0);
            i++;
        }
    }

    public byte[] buildScoreText() {
        String ordinal = "";
        String dayOrdinal = "";
        if (game.match.hasFlag(1024)) {
            switch (game.match.getOvers()) {
                case 1:
                case 21:
                case 31:
                case 41:
                case 51:
                case 61:
                case 71:
                case 81:
                case 91:
                    ordinal = GameView.gameTexts[168];
                    break;
                case 2:
                case 22:
                case 32:
                case 42:
                case 52:
                case 62:
                case 72:
                case 82:
                case 92:
                    ordinal = GameView.gameTexts[169];
                    break;
                case 3:
                case 23:
                case 33:
                case 43:
                case 53:
                case 63:
                case 73:
                case 83:
                case 93:
                    ordinal = GameView.gameTexts[170];
                    break;
                default:
                    ordinal = GameView.gameTexts[171];
                    break;
            }
        }
        String inningsOrdinal;
        if (GameView.matchMode == 0
                && GameView.gameMode == 1) {
            daysPlayed = GameView.testOversBowled
                    / GameView.overs;
            if (game.match.hasFlag(262144)) {
                switch (daysPlayed) {
                    case 1:
                        dayOrdinal = "1"
                                + GameView.gameTexts[168];
                        break;
                    case 2:
                        dayOrdinal = "2"
                                + GameView.gameTexts[169];
                        break;
                    case 3:
                        dayOrdinal = "3"
                                + GameView.gameTexts[170];
                        break;
                    case 4:
                        dayOrdinal = "4"
                                + GameView.gameTexts[171];
                        break;
                    case 5:
                        dayOrdinal = "5"
                                + GameView.gameTexts[171];
                        break;
                }
            }
            if (game.state == 1) {
                if (game.match.inningsBattedBy(game.match.opponentTeamId)
                        != 1) {
                    inningsOrdinal = "2"
                            + GameView.gameTexts[169]
                            + " ";
                } else {
                    inningsOrdinal = game.match.inningsBattedBy(game.match.opponentTeamId)
                            + GameView.gameTexts[168]
                            + " ";
                }
            } else if (game.state == 0) {
                if (game.match.inningsBattedBy(game.match.userTeamId)
                        != 1) {
                    inningsOrdinal = "2"
                            + GameView.gameTexts[169]
                            + " ";
                } else {
                    inningsOrdinal = game.match.inningsBattedBy(game.match.userTeamId)
                            + GameView.gameTexts[168]
                            + " ";
                }
            } else {
                inningsOrdinal = "";
            }
        } else {
            inningsOrdinal = "";
        }
        String scoreStr;
        if (game.match.hasFlag(4096)) {
            int wkts = 10 - game.match.getWickets();
            int runs = game.match.getOpponentScore()
                    - game.match.getBattingTotal();
            String header = "\f\u0004="
                    + "     "
                    + GameView.gameTexts[154];
            String rs = " Runs";
            String ws = " Wickets";
            if (wkts == 1) {
                ws = " Wicket";
            }
            if (runs == 1) {
                rs = " Run";
            }
            if (game.match.hasEvent((short) 4)) {
                String margin = game.getState() == 0
                        ? "by \f\u0004=" + runs + rs
                        : game.getState() == 1
                                ? "by \f\u0004=" + wkts + ws
                                : "";
                scoreStr = header
                        + "\f"
                        + '\u0004'
                        + "="
                        + '\n'
                        + "     "
                        + GameView.gameTexts[
                                GameView.secondChoice + 221]
                        + "\f"
                        + '\u0004'
                        + "="
                        + " Won "
                        + margin;
            } else if (game.match.hasEvent((short) 2)) {
                String margin = game.getState() == 1
                        ? "by \f\u0004=" + runs + rs
                        : game.getState() == 0
                                ? "by \f\u0004=" + wkts + ws
                                : "";
                scoreStr = header
                        + "\f"
                        + '\u0004'
                        + "="
                        + '\n'
                        + "     "
                        + GameView.gameTexts[
                                GameView.firstChoice + 221]
                        + "\f"
                        + '\u0004'
                        + "="
                        + " Won "
                        + margin;
            } else if (game.match.hasEvent((short) 1)) {
                if (GameView.matchMode == 0
                        && GameView.gameMode == 1) {
                    scoreStr = "\f"
                            + '\u0004'
                            + "="
                            + "     "
                            + "Match Draw";
                } else {
                    scoreStr = "\f\u0004="
                            + "     "
                            + GameView.gameTexts[158];
                }
            } else {
                scoreStr = header;
            }
        } else if (game.match.hasFlag(2048)) {
            String suffix = "/" + game.match.getWickets();
            String outStr = game.match.getWickets() == 10
                    ? "" : suffix;
            String title;
            if (GameView.matchMode == 0
                    && GameView.gameMode == 1) {
                title = "\f\u0004="
                        + "     "
                        + inningsOrdinal
                        + GameView.gameTexts[153];
            } else {
                title = "\f\u0004="
                        + "     "
                        + GameView.gameTexts[153];
            }
            scoreStr = title
                    + "\f"
                    + '\u0004'
                    + "="
                    + '\n'
                    + "     "
                    + GameView.gameTexts[
                            game.match.batterIndex + 221]
                    + "\f"
                    + '\u0004'
                    + "="
                    + " "
                    + game.match.getRuns()
                    + outStr;
        } else if (game.match.hasFlag(262144)) {
            String suffix = " / " + game.match.getWickets();
            String outStr = game.match.getWickets() == 10
                    ? "" : suffix;
            String title = "\f\u0004="
                    + "     "
                    + GameView.gameTexts[162]
                    + " "
                    + dayOrdinal
                    + " "
                    + GameView.gameTexts[279];
            scoreStr = title
                    + "\f"
                    + '\u0004'
                    + "="
                    + '\n'
                    + "     "
                    + GameView.gameTexts[
                            game.match.batterIndex + 221]
                    + "\f"
                    + '\u0004'
                    + "="
                    + " "
                    + GameView.gameTexts[164]
                    + " "
                    + game.match.getRuns()
                    + outStr;
        } else {
            if (!game.match.hasFlag(1024)) {
                return null;
            }
            String suffix = "/" + game.match.getWickets();
            String outStr = game.match.getWickets() == 10
                    ? "" : suffix;
            String title = "\f\u0004="
                    + "     "
                    + GameView.gameTexts[162]
                    + " "
                    + game.match.getOvers()
                    + ordinal
                    + " "
                    + GameView.gameTexts[163];
            scoreStr = title
                    + "\f"
                    + '\u0004'
                    + "="
                    + '\n'
                    + "     "
                    + GameView.gameTexts[
                            game.match.batterIndex + 221]
                    + "\f"
                    + '\u0004'
                    + "="
                    + " "
                    + GameView.gameTexts[164]
                    + " "
                    + game.match.getRuns()
                    + outStr;
        }
        return scoreStr.getBytes();
    }

    public void layoutText() {
        if (pendingBytes != null
                && pendingBytes.length != 0) {
            GameView.setTextBounds(
                    GameView.fontRenderer,
                    GameView.screenBounds);
            GameView.setTextFont(
                    GameView.fontRenderer, 4);
            int textLen =
                    ByteText.length(pendingBytes);
            int lineHeight =
                    GameView.fontRenderer.lineHeight();
            int textHeight =
                    GameView.fontRenderer.measureStyled(
                            pendingBytes, 0, textLen);
            bounds.x = 0;
            bounds.width = GameView.screenWidth;
            bounds.height = textHeight + lineHeight;
            bounds.y = GameView.screenHeight
                    - bounds.height >> 1;
        }
    }

    public void drawTextPanel() {
        if (pendingBytes == null
                || pendingBytes.length == 0) {
            return;
        }
        Rect2 delta = new Rect2();
        game.setDirty(true);
        GameView.setTextBounds(
                GameView.fontRenderer, bounds);
        GameView.setTextFont(
                GameView.fontRenderer, 4);
        GameView.screenCanvas.fillRect(
                bounds, -14152703, true);
        delta.set(bounds.x, bounds.y - 6,
                bounds.width, 6);
        GameView.screenCanvas.fillRect(
                delta, -14152703, true);
        delta.set(bounds.x,
                bounds.y + bounds.height,
                bounds.width, 6);
        GameView.screenCanvas.fillRect(
                delta, -14152703, true);
        GameView.setTextFont(
                GameView.fontRenderer, 4);
        // Slide the text in first, then the decorative bars.
        if (panelTextX
                > (GameView.screenWidth - 190)
                        / 2) {
            panelTextX -=
                    GameView.screenWidth / 10;
            if (panelTextX < (
                    GameView.screenWidth - 190)
                            / 2) {
                panelTextX = (
                        GameView.screenWidth - 190)
                                / 2;
            }
        } else if (barStart > GameView.screenWidth / 6) {
            barStart -= GameView.screenWidth / 10;
            if (barStart <= GameView.screenWidth / 6) {
                barStart = GameView.screenWidth / 6;
            }
        }
        GameView.fontRenderer.drawText(
                GameView.screenCanvas, panelTextX, 0,
                pendingBytes, 0, 66);
        if (!game.match.hasEvent((short) 1)) {
            int team = game.match.batterIndex;
            if (game.match.hasFlag(4096)) {
                if (game.match.hasEvent(
                        (short) 2)) {
                    team = GameView.firstChoice;
                } else if (game.match.hasEvent(
                        (short) 4)) {
                    team = GameView.secondChoice;
                }
            }
            if (team == 0) {
                GameView.screenCanvas.drawBitmapRegion(
                        GameView.teamZeroFlag,
                        panelTextX
                                - (GameView.teamZeroFlag.width
                                        >> 2),
                        bounds.y
                                + (bounds.height
                                        - GameView.teamZeroFlag.height
                                        >> 1),
                        0, 0,
                        GameView.teamZeroFlag
                                .getWidth(),
                        GameView.teamZeroFlag
                                .getHeight(),
                        0, 1);
            } else if (team == 1) {
                GameView.screenCanvas.drawBitmapRegion(
                        GameView.teamOneFlag,
                        panelTextX
                                - (GameView.teamOneFlag.width
                                        >> 2),
                        bounds.y
                                + (bounds.height
                                        - GameView.teamOneFlag.height
                                        >> 1),
                        0, 0,
                        GameView.teamOneFlag
                                .getWidth(),
                        GameView.teamOneFlag
                                .getHeight(),
                        0, 1);
            }
        }
        delta.set(bounds.x, bounds.y - 2,
                GameView.screenWidth - barStart, 2);
        GameView.screenCanvas.fillRect(
                delta, -618212, true);
        delta.set(barStart,
                bounds.y + bounds.height,
                GameView.screenWidth - barStart,
                2);
        GameView.screenCanvas.fillRect(
                delta, -618212, true);
    }

    public void layoutTitle() {
        itemIndex = 0;
        Rect2 sz =
                label.getFrameBounds(itemIndex);
        labelPos.set(GameView.screenWidth
                - sz.width >> 1,
                GameView.menuState.titleY);
        if (label.isLoaded()) {
            label.start(
                    0, 0, labelPos.x, labelPos.y);
            label.setVisible(false);
        }
    }

    public void hideLabels() {
        if (frame.isLoaded()) {
            frame.setVisible(false);
            frame.setActive(false);
        }
    }

    public void slideTransition() {
        if (!isTransitioning) {
            return;
        }
        if (!isSliding) {
            int step = slidePanel.x >> 2;
            if (step < 10) {
                step = 10;
            }
            if (slidePanel.x >= step) {
                slidePanel.x -= step;
                if (slidePanel.x < 10) {
                    slidePanel.x = 0;
                }
            } else {
                slidePanel.copyFrom(
                        GameView.screenBounds);
                drawFadeOverlay();
                isSliding = true;
                if (pendingState != -1) {
                    changeState(pendingState);
                }
                state = 0;
            }
        } else {
            int yes =
                    slidePanel.x + slidePanel.width;
            int step = yes >> 2;
            if (step < 10) {
                step = 10;
            }
            if (yes >= step) {
                slidePanel.x -= step;
            } else {
                state = pendingState;
                resetTransition();
                GameView.bottomBar.setVisible(true);
                GameView.frameClock.reset();
            }
        }
    }

    public void resetTransition() {
        isTransitioning = false;
        isSliding = false;
        pendingState = -1;
        slidePanel.set(
                GameView.screenWidth, 0,
                GameView.screenWidth,
                GameView.screenHeight);
        fadePanel.copyFrom(
                GameView.screenBounds);
    }

    public void drawFadeOverlay() {
        if (game.match.hasFlag(2048)) {
            GameView.screenCanvas.fillRect(
                    slidePanel, -16777216, true);
        }
    }

    public void decrementCursor() {
        int limit;
        if (selectedIndex != 4) {
            limit = 11;
        } else if (game.match.hasFlag(2048)
                || game.match.hasFlag(4096)) {
            limit = countBowlersUsed();
        } else {
            limit = league.innings.bowlerTotal;
        }
        if (limit - pageRows <= 0
                || cursor <= 0) {
            return;
        }
        cursor--;
    }

    public void incrementCursor() {
        int limit;
        if (selectedIndex != 4) {
            limit = 11;
        } else if (game.match.hasFlag(2048)
                || game.match.hasFlag(4096)) {
            limit = countBowlersUsed();
        } else {
            limit = league.innings.bowlerTotal;
        }
        if (limit - pageRows <= 0
                || cursor >= limit
                        - pageRows) {
            return;
        }
        cursor++;
    }

    public void resetPowerplays() {
        game.firstPowerplay.reset();
        game.secondPowerplay.reset();
        game.thirdPowerplay.reset();
        game.firstPowerplay.set(GameView.overs);
        game.secondPowerplay.set(GameView.overs);
        game.thirdPowerplay.set(GameView.overs);
        if (GameView.matchMode == 0
                && GameView.gameMode == 1) {
            SceneSwitcher.select(4);
        } else {
            SceneSwitcher.select(
                    game.firstPowerplay.choice);
        }
        game.firstPowerplay.taken = true;
        game.fielding.setLayout(
                game.firstPowerplay.choice);
        game.advance();
    }

    /**
     * Called once per over. Each active powerplay counts its own elapsed overs and expires on the
     * over where elapsed reaches duration. With duration 30, the 30th call sets expired and
     * advances the game. Only the powerplay matching SceneSwitcher.activePowerplay is counted.
     */
    public void updateTimers() {
        if (GameView.gameMode == 1) {
            // In a T20, and in a quick match, only the first powerplay is timed. On timeout the
            // fallback choice 4 is selected, and the opponent is told before advancing.
            if (GameView.matchMode == 2) {
                switch (SceneSwitcher.activePowerplay) {
                    case 1:
                        game.firstPowerplay.elapsed++;
                        if (game.firstPowerplay.duration == game.firstPowerplay.elapsed) {
                            game.firstPowerplay.expired = true;
                            SceneSwitcher.select(4);
                            // The opponent hears of the fallback only when game.state is 0.
                            if (game.state == 0) {
                                game.opponent.notifyChoice(4);
                            }
                            game.advance();
                            break;
                        }
                        break;
                }
            }
            else if (GameView.matchMode == 1) {
                switch (SceneSwitcher.activePowerplay) {
                    case 1:
                        game.firstPowerplay.elapsed++;
                        if (game.firstPowerplay.duration == game.firstPowerplay.elapsed) {
                            game.firstPowerplay.expired = true;
                            endPowerplay();
                            break;
                        }
                        break;
                    case 2:
                        game.secondPowerplay.elapsed++;
                        if (game.secondPowerplay.duration == game.secondPowerplay.elapsed) {
                            game.secondPowerplay.expired = true;
                            endPowerplay();
                            break;
                        }
                        break;
                    case 3:
                        game.thirdPowerplay.elapsed++;
                        if (game.thirdPowerplay.duration == game.thirdPowerplay.elapsed) {
                            game.thirdPowerplay.expired = true;
                            endPowerplay();
                            break;
                        }
                        break;
                }
            }
        }
        else if (GameView.gameMode == 0) {
            switch (SceneSwitcher.activePowerplay) {
                case 1:
                    game.firstPowerplay.elapsed++;
                    if (game.firstPowerplay.duration == game.firstPowerplay.elapsed) {
                        game.firstPowerplay.expired = true;
                        SceneSwitcher.select(4);
                        if (game.state == 0) {
                            game.opponent.notifyChoice(4);
                        }
                        game.advance();
                        break;
                    }
                    break;
            }
        }
    }

    /** A one-day powerplay is over: none until selectPowerplay starts the next. */
    void endPowerplay() {
        SceneSwitcher.select(4);
        if (game.state == 0) {
            game.opponent.notifyChoice(4);
        }
        game.advance();
    }

    /**
     * Picks the powerplay for the over about to start (match.oversBowled). One that is taken sets
     * taken and actionDone and then advances. An over in no powerplay falls back to choice 4.
     */
    public void selectPowerplay() {
        if (GameView.gameMode == 1) {
            if (GameView.matchMode == 2) {
                // An over anywhere inside the first powerplay's window, [startOver, startOver +
                // duration), counts. With startOver 100 and duration 30, overs 100 to 129 take it
                // and any other over takes choice 4.
                if (game.match.oversBowled >= game.firstPowerplay.startOver && game.match.oversBowled < game.firstPowerplay.startOver + game.firstPowerplay.duration) {
                    SceneSwitcher.select(game.firstPowerplay.choice);
                    game.firstPowerplay.taken = true;
                    if (game.state == 0) {
                        game.opponent.notifyChoice(game.firstPowerplay.choice);
                    }
                    game.advance();
                    this.actionDone = true;
                }
                else {
                    SceneSwitcher.select(4);
                    // This branch tests whose turn it is, while the branch above tests game.state,
                    // so the opponent may be notified under different conditions here.
                    if (game.match.bowlerIndex == GameView.secondChoice) {
                        game.opponent.notifyChoice(4);
                    }
                    game.advance();
                }
            }
            else if (GameView.matchMode == 1) {
                // In this mode a powerplay is taken only on the exact over it starts. They are
                // tested in order: first, second, third.
                if (game.match.oversBowled == game.firstPowerplay.startOver) {
                    SceneSwitcher.select(game.firstPowerplay.choice);
                    game.firstPowerplay.taken = true;
                    if (game.state == 0) {
                        game.opponent.notifyChoice(game.firstPowerplay.choice);
                    }
                    game.advance();
                    this.actionDone = true;
                }
                else if (game.match.oversBowled == game.secondPowerplay.startOver) {
                    SceneSwitcher.select(game.secondPowerplay.choice);
                    game.secondPowerplay.taken = true;
                    if (game.state == 0) {
                        game.opponent.notifyChoice(game.secondPowerplay.choice);
                    }
                    game.advance();
                    this.actionDone = true;
                }
                else if (game.match.oversBowled == game.thirdPowerplay.startOver) {
                    // The third powerplay can be taken only once, and not after it has expired.
                    if (!game.thirdPowerplay.taken && !game.thirdPowerplay.expired) {
                        SceneSwitcher.select(game.thirdPowerplay.choice);
                        game.thirdPowerplay.taken = true;
                        if (game.state == 0) {
                            game.opponent.notifyChoice(game.thirdPowerplay.choice);
                        }
                        game.advance();
                        this.actionDone = true;
                    }
                }
                else if (game.match.oversBowled >= game.thirdPowerplay.startOver + game.thirdPowerplay.duration) {
                    SceneSwitcher.select(4);
                    if (game.state == 0) {
                        game.opponent.notifyChoice(4);
                    }
                    game.advance();
                }
            }
            else if (GameView.matchMode == 0) {
                SceneSwitcher.select(4);
                if (game.state == 0) {
                    game.opponent.notifyChoice(4);
                }
                game.advance();
            }
        }
        else if (GameView.gameMode == 0) {
            if (game.match.oversBowled >= game.firstPowerplay.startOver && game.match.oversBowled < game.firstPowerplay.startOver + game.firstPowerplay.duration) {
                SceneSwitcher.select(game.firstPowerplay.choice);
                game.firstPowerplay.taken = true;
                if (game.state == 0) {
                    game.opponent.notifyChoice(game.firstPowerplay.choice);
                }
                game.advance();
                this.actionDone = true;
            }
            else {
                SceneSwitcher.select(4);
                if (game.match.bowlerIndex == GameView.secondChoice) {
                    game.opponent.notifyChoice(4);
                }
                game.advance();
            }
        }
    }

    /**
     * Returns the label text plus the current selection as bytes in the platform default charset.
     * Returns null when the selection is the fallback 4, so callers must handle null.
     */
    public byte[] getStatusBytes() {
        if (SceneSwitcher.activePowerplay != 4) {
            return (GameView.gameTexts[161] + " " + SceneSwitcher.activePowerplay).getBytes();
        }
        return null;
    }

    /**
     * Rebuilds the touch buttons. The screen-specific layouts chosen by selectedIndex take
     * priority. menuClaimed records whether one of them claimed the screen; if none did, the layout chosen
     * by state is used.
     */
    public void layoutButtons() {
        int menuClaimed = 0;
        // Cases 9, 17, 20 and 32 leave menuClaimed at 0, so a matching state case below clears their
        // buttons and replaces them. ModeFlags.buttonCount must match the number of slots filled.
        switch (GameScreen.selectedIndex) {
            case 0:
                this.clearTouchRegions();
                break;
            case 2:
                ModeFlags.buttonCount = 3;
                this.clearTouchRegions();
                this.nextRegionSlot = 0;
                if (this.previousMenuId == 8) {
                    this.setTouchRegion(this.nextRegionSlot, GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                }
                else {
                    this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                }
                ++this.nextRegionSlot;
                // Dialog buttons sit one and a half button heights below the screen middle. With a
                // screenHeight of 320 and a button height of 40, that gives 160 + 40 + 20 = 220.
                this.setTouchRegion(this.nextRegionSlot, 160, (GameView.screenHeight >> 1) + OptionMenu.itemImage.height + (OptionMenu.itemImage.height >> 1), GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 1);
                ++this.nextRegionSlot;
                this.setTouchRegion(this.nextRegionSlot, 245, (GameView.screenHeight >> 1) + OptionMenu.itemImage.height + (OptionMenu.itemImage.height >> 1), GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 6);
                ++this.nextRegionSlot;
                menuClaimed = 1;
                break;
            case 3:
                ModeFlags.buttonCount = 3;
                this.clearTouchRegions();
                this.nextRegionSlot = 0;
                if (this.previousMenuId == 8) {
                    this.setTouchRegion(this.nextRegionSlot, GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                }
                else if (this.previousMenuId == 2) {
                    this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                }
                ++this.nextRegionSlot;
                this.setTouchRegion(this.nextRegionSlot, 160, (GameView.screenHeight >> 1) + OptionMenu.itemImage.height + (OptionMenu.itemImage.height >> 1), GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 1);
                ++this.nextRegionSlot;
                this.setTouchRegion(this.nextRegionSlot, 245, (GameView.screenHeight >> 1) + OptionMenu.itemImage.height + (OptionMenu.itemImage.height >> 1), GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 6);
                ++this.nextRegionSlot;
                menuClaimed = 1;
                break;
            case 4:
                ModeFlags.buttonCount = 3;
                this.clearTouchRegions();
                this.nextRegionSlot = 0;
                if (this.previousMenuId == 8) {
                    this.setTouchRegion(this.nextRegionSlot, GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                }
                else if (this.previousMenuId == 3) {
                    this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                }
                ++this.nextRegionSlot;
                this.setTouchRegion(this.nextRegionSlot, 160, (GameView.screenHeight >> 1) + OptionMenu.itemImage.height + (OptionMenu.itemImage.height >> 1), GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 1);
                ++this.nextRegionSlot;
                this.setTouchRegion(this.nextRegionSlot, 245, (GameView.screenHeight >> 1) + OptionMenu.itemImage.height + (OptionMenu.itemImage.height >> 1), GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 6);
                ++this.nextRegionSlot;
                menuClaimed = 1;
                break;
            case 5:
                ModeFlags.buttonCount = 4;
                this.clearTouchRegions();
                this.nextRegionSlot = 0;
                this.setTouchRegion(this.nextRegionSlot, GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                ++this.nextRegionSlot;
                this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                ++this.nextRegionSlot;
                this.setTouchRegion(this.nextRegionSlot, 110, 150, GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 2);
                ++this.nextRegionSlot;
                this.setTouchRegion(this.nextRegionSlot, 300, 150, GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 5);
                ++this.nextRegionSlot;
                menuClaimed = 1;
                break;
            case 9:
                ModeFlags.buttonCount = 1;
                this.clearTouchRegions();
                this.nextRegionSlot = 0;
                this.setTouchRegion(this.nextRegionSlot, GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                ++this.nextRegionSlot;
                break;
            default:
                break;
            case 11:
                ModeFlags.buttonCount = 3;
                this.clearTouchRegions();
                this.nextRegionSlot = 0;
                this.setTouchRegion(this.nextRegionSlot, GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                ++this.nextRegionSlot;
                this.setTouchRegion(this.nextRegionSlot, this.columnX, 245, GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 1);
                ++this.nextRegionSlot;
                this.setTouchRegion(this.nextRegionSlot, this.columnX + 90, 245, GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 6);
                ++this.nextRegionSlot;
                menuClaimed = 1;
                break;
            case 15:
                ModeFlags.buttonCount = 2;
                this.clearTouchRegions();
                this.nextRegionSlot = 0;
                // Width is the skin button image width minus 96. The two buttons are stacked 36
                // pixels apart.
                this.setTouchRegion(this.nextRegionSlot, 135, 216, OptionMenu.itemImage.width - 96, OptionMenu.itemImage.height, 27);
                ++this.nextRegionSlot;
                this.setTouchRegion(this.nextRegionSlot, 135, 252, OptionMenu.itemImage.width - 96, OptionMenu.itemImage.height, 27);
                ++this.nextRegionSlot;
                menuClaimed = 1;
                break;
            case 16:
                if (this.tossWon) {
                    ModeFlags.buttonCount = 2;
                    this.clearTouchRegions();
                    this.nextRegionSlot = 0;
                    this.setTouchRegion(this.nextRegionSlot, 135, 216, OptionMenu.itemImage.width - 96, OptionMenu.itemImage.height, 27);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, 135, 252, OptionMenu.itemImage.width - 96, OptionMenu.itemImage.height, 27);
                    ++this.nextRegionSlot;
                }
                else {
                    ModeFlags.buttonCount = 1;
                    this.clearTouchRegions();
                    this.nextRegionSlot = 0;
                    this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                    ++this.nextRegionSlot;
                }
                menuClaimed = 1;
                break;
            case 17:
                ModeFlags.buttonCount = 1;
                this.clearTouchRegions();
                this.nextRegionSlot = 0;
                this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                ++this.nextRegionSlot;
                break;
            case 20:
                ModeFlags.buttonCount = 2;
                this.clearTouchRegions();
                this.nextRegionSlot = 0;
                this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                ++this.nextRegionSlot;
                this.setTouchRegion(this.nextRegionSlot, GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                ++this.nextRegionSlot;
                break;
            case 23:
                ModeFlags.buttonCount = 1;
                this.clearTouchRegions();
                this.nextRegionSlot = 0;
                // Only one soft key is shown: the right one unless reopenSaveMenu is set, the left one
                // when it is.
                if (!this.reopenSaveMenu) {
                    this.setTouchRegion(this.nextRegionSlot, GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                }
                else {
                    this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                }
                ++this.nextRegionSlot;
                menuClaimed = 1;
                break;
            case 32:
                ModeFlags.buttonCount = 1;
                this.clearTouchRegions();
                this.nextRegionSlot = 0;
                this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                ++this.nextRegionSlot;
                break;
        }
        // Runs only when no selectedIndex layout above claimed the screen.
        if (menuClaimed == 0) {
            switch (GameScreen.state) {
                case 1: {
                    ModeFlags.buttonCount = 7;
                    this.clearTouchRegions();
                    this.nextRegionSlot = 0;
                    this.setTouchRegion(this.nextRegionSlot, GameScreen.upButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 1);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, GameScreen.downButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 6);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, GameScreen.leftButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 2);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, GameScreen.rightButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 5);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, GameScreen.hitButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 21);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                    ++this.nextRegionSlot;
                    break;
                }
                case 5: {
                    ModeFlags.buttonCount = this.cameraLocked ? 5 : 4;
                    this.clearTouchRegions();
                    this.nextRegionSlot = 0;
                    this.setTouchRegion(this.nextRegionSlot, GameScreen.downButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 6);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, GameScreen.leftButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 2);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, GameScreen.rightButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 5);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                    ++this.nextRegionSlot;
                    // The play button is added only while the camera is locked.
                    if (this.cameraLocked) {
                        this.setTouchRegion(this.nextRegionSlot, GameScreen.upButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 1);
                        ++this.nextRegionSlot;
                        break;
                    }
                    break;
                }
                case 6: {
                    ModeFlags.buttonCount = 6;
                    this.clearTouchRegions();
                    this.nextRegionSlot = 0;
                    if (this.cameraLocked) {
                        this.setTouchRegion(this.nextRegionSlot, GameScreen.hitButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 21);
                    }
                    else {
                        // When the camera is not locked, slot 0 becomes a full-width hit area
                        // minus twice the vertical offset, so a tap anywhere there triggers action
                        // 21.
                        this.setTouchRegion(this.nextRegionSlot, 0, 0, GameView.screenWidth, GameView.screenHeight - (GameScreen.buttonHeight << 1), 21);
                    }
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, GameScreen.upButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 1);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, GameScreen.downButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 6);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, GameScreen.leftButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 2);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, GameScreen.rightButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 5);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                    ++this.nextRegionSlot;
                    break;
                }
                case 8: {
                    ModeFlags.buttonCount = 2;
                    this.clearTouchRegions();
                    this.nextRegionSlot = 0;
                    this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                    ++this.nextRegionSlot;
                    break;
                }
                default: {
                    break;
                }
                case 10: {
                    ModeFlags.buttonCount = 2;
                    this.clearTouchRegions();
                    this.nextRegionSlot = 0;
                    this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                    ++this.nextRegionSlot;
                    break;
                }
                case 3: {
                    ModeFlags.buttonCount = 2;
                    this.clearTouchRegions();
                    this.nextRegionSlot = 0;
                    this.setTouchRegion(this.nextRegionSlot, GameScreen.hitButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 21);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                    ++this.nextRegionSlot;
                    break;
                }
                case 4: {
                    ModeFlags.buttonCount = 2;
                    this.clearTouchRegions();
                    this.nextRegionSlot = 0;
                    this.setTouchRegion(this.nextRegionSlot, GameScreen.hitButtonX, GameScreen.buttonRowY, GameScreen.buttonWidth, GameScreen.buttonHeight, 21);
                    ++this.nextRegionSlot;
                    this.setTouchRegion(this.nextRegionSlot, 0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                    ++this.nextRegionSlot;
                    break;
                }
            }
        }
    }

    /**
     * Loads the saved match of the mode (prepareMatch, prepareSeries) and its star players. The
     * message log is cleared and the match is synced first.
     */
    void loadSavedMatch() {
        MessageLog.entries.removeAllElements();
        this.sharedView.resumeSavedMatch = false;
        game.match.sync();
        switch (GameView.gameMode) {
            case 0: {
                GameView.gameSettings.prepareMatch(league.innings, game.match);
                break;
            }
            case 1: {
                GameView.gameSettings.prepareSeries(league.innings, game.match, GameView.seriesTable);
                break;
            }
        }
        // Slot 0 always holds the player's team and slot 1 the opponent's team.
        GameView.teamStore.setSelected(0, GameView.firstChoice);
        GameView.teamStore.setSelected(1, GameView.secondChoice);
        league.homeStarTeam = GameView.savedHomeStarTeam;
        league.homeStarPlayer = GameView.savedHomeStarPlayer;
        league.awayStarTeam = GameView.savedAwayStarTeam;
        league.awayStarPlayer = GameView.savedAwayStarPlayer;
        league.homeStarRuns = GameView.savedHomeStarRuns;
        league.homeStarWickets = GameView.savedHomeStarWickets;
        league.awayStarRuns = GameView.savedAwayStarRuns;
        league.awayStarWickets = GameView.savedAwayStarWickets;
        // The level is applied to the opponent and also kept in Game.savedLevel, so that
        // saveMatchProgress can put it back into GameView.currentLevel.
        game.opponent.applyLevel(GameView.currentLevel);
        Game.savedLevel = GameView.currentLevel;
    }

    /**
     * The counterpart of loadSavedMatch. It records the result into the league, flags which mode was
     * played, and then saves the settings. Resetting the sound comes before the save.
     */
    void saveMatchProgress() {
        Resources.progressDirty = true;
        GameView.currentLevel = Game.savedLevel;
        switch (GameView.gameMode) {
            case 0: {
                GameView.gameSettings.recordMatch(league.innings, game.match);
                Resources.quickMatchSaved = true;
                break;
            }
            case 1: {
                switch (GameView.matchMode) {
                    case 0: {
                        Resources.testSeriesSaved = true;
                        break;
                    }
                    case 1: {
                        Resources.oneDaySeriesSaved = true;
                        break;
                    }
                    case 2: {
                        Resources.t20SeriesSaved = true;
                        break;
                    }
                }
                // Series results are recorded for every series format. Only the saved flag
                // depends on matchMode.
                GameView.gameSettings.recordSeries(league.innings, game.match, GameView.seriesTable);
                Resources.seriesSaved = true;
                break;
            }
        }
        GameView.frameClock.reset();
        GameView.gameSettings.save();
    }

    /**
     * Starting values for the gauges: an empty fill and a normal speed scale of 1.0.
     */
    public void clearGauges() {
        GameScreen.gaugeFull = false;
        this.gaugeLevel = 0;
        this.barLevel = 0;
        GameScreen.speedScale = 1.0f;
    }

    /**
     * Draws the power gauge, and only while the camera is locked. For the player's batting side
     * (state 1 to 7) it draws a horizontal bar. For other sides (state 2 to 7, HUD shown) it draws
     * a vertical bar next to a marker.
     */
    void drawGauge() {
        if (this.cameraLocked) {
            if (game.match.batterIndex == GameView.firstChoice && GameScreen.state < 8 && GameScreen.state > 0) {
                // gauge for the player's own side
                int[] srcX = new int[3];
                int[] srcY = new int[3];
                srcY[1] = 64;
                srcY[2] = 45;
                int[] widths = {43, 51, 51};
                int[] heights = {45, 19, 19};
                // Frame placement is derived from the heights: x = 19 + 45 = 64 and y = 19 >> 1 =
                // 9 for the frame. The bar sits at (9, 19).
                GameView.screenCanvas.drawBitmapRegion(this.gaugeSheet, heights[1] + heights[0], heights[1] >> 1, srcX[0], srcY[0], widths[0], heights[0], 0, 1);
                GameView.screenCanvas.drawBitmapRegion(this.gaugeSheet, heights[1] >> 1, heights[1], srcX[2], srcY[2], widths[2], heights[2], 0, 1);
                // With a rival present, the bar is drawn full regardless of gaugeLevel.
                if (GameScreen.gaugeFull) {
                    GameView.screenCanvas.drawBitmapRegion(this.gaugeSheet, heights[1] >> 1, heights[1], srcX[1], srcY[1], widths[1], heights[1], 0, 1);
                }
                else {
                    // Each gauge level adds (51 + 3) / 3 = 18 pixels of width. Level 2 gives 36
                    // pixels, and level 3 gives 54, which is wider than the 51-pixel source.
                    int fillWidth = (widths[1] + 3) / 3 * this.gaugeLevel;
                    GameView.screenCanvas.drawBitmapRegion(this.gaugeSheet, heights[1] >> 1, heights[1], srcX[1], srcY[1], fillWidth, heights[1], 0, 1);
                }
            }
            else if (GameScreen.state < 8 && GameScreen.state > 1 && !GameView.hudHidden) {
                // vertical gauge beside the marker of the current state
                int[] srcX = {51, 80};
                int[] srcY = new int[2];
                // The step per bar level shrinks as the rival's strength grows, using integer
                // division. Strength 1 gives 82 / 16 = 5 pixels per level; strength 4 gives 82 /
                // 28 = 2. A strength of -3 would divide by zero.
                int fillHeight = 82 / ((game.opponent.getStrength() + 3) * 4) * this.barLevel;
                // By default the gauge follows marker 2. States 2 and 3 move it to markers 0 and
                // 1. It is offset 14 pixels left of and 22 pixels below the marker.
                int gaugeX = this.meterAnim.positionOf(2).x - 14;
                int gaugeY = this.meterAnim.positionOf(2).y + 22;
                if (GameScreen.state == 2) {
                    gaugeX = this.meterAnim.positionOf(0).x - 14;
                    gaugeY = this.meterAnim.positionOf(0).y + 22;
                }
                if (GameScreen.state == 3) {
                    gaugeX = this.meterAnim.positionOf(1).x - 14;
                    gaugeY = this.meterAnim.positionOf(1).y + 22;
                }
                // The fill is anchored at the bottom of the 82-pixel bar, so it grows upward. Its
                // source region starts at the same offset within the sheet.
                int fillY = gaugeY + 82 - fillHeight;
                // The gauge is skipped unless its marker lies below the top edge (marker y > 0).
                if (gaugeY > 22) {
                    GameView.screenCanvas.drawBitmapRegion(this.gaugeSheet, gaugeX, gaugeY, srcX[1], srcY[1], 29, 82, 0, 1);
                    if (GameScreen.gaugeFull) {
                        GameView.screenCanvas.drawBitmapRegion(this.gaugeSheet, gaugeX, gaugeY, srcX[0], srcY[0], 29, 82, 0, 1);
                    }
                    else {
                        GameView.screenCanvas.drawBitmapRegion(this.gaugeSheet, gaugeX, fillY, srcX[0], srcY[0] + 82 - fillHeight, 29, fillHeight, 0, 1);
                    }
                }
            }
        }
    }

    public void enterPlayPhase() {
        game.match.phase = 1;
    }

    /**
     * Places frame 0 of the slide menu at the bottom right, half its width past the right edge. It
     * starts hidden and non-looping. Nothing is placed if the frame is missing or not yet loaded.
     */
    public void showSlideMenu() {
        this.slideFrame = 0;
        Frame frame = this.slideAnim.frameOf(this.slideFrame);
        if (frame != null && this.slideAnim.isLoaded()) {
            this.slideAnim.start(this.slideFrame, 0, GameView.screenWidth - (frame.frameWidth >> 1), GameView.screenHeight - frame.frameHeight);
            this.slideAnim.setLoop(false);
            this.slideAnim.setVisible(false);
        }
    }

    /**
     * Resets all three markers to frame 0 and unmutes. Marker 0 is then placed at x = 20, just
     * above the pitch: pitch y plus 1/16 of the pitch frame height, minus the marker height, minus
     * 5.
     */
    public void resetMeters() {
        this.reopenSaveMenu = false;
        this.meterAnim.setFrame(0, 0);
        this.meterAnim.setFrame(1, 0);
        this.meterAnim.setFrame(2, 0);
        GameScreen.lineMeterLoops = 0;
        Frame frame = this.meterAnim.frameAt(0, 0);
        this.offset.set(20, game.pitch.position.y + (game.pitch.image.frameHeight >> 4) - frame.frameHeight - 5);
        this.meterAnim.start(0, 0, this.offset.x, this.offset.y);
    }

    /**
     * Follows the ball only while it has a nonzero position and lies outside the dead zone x 270
     * to 430, y 204 to 384. That rectangle matches the overlap test (270, 204, 160, 180).
     */
    void updateCamera() {
        // Once clampedView is set by hitting an edge, the camera stops following until the flag is
        // cleared elsewhere, unless free camera is on.
        if (this.ballAnim.position.x != 0 && this.ballAnim.position.y != 0 && (!this.clampedView || CameraSettings.freeCamera)
                && (!Game.overlaps(this.ballAnim.position.x, this.ballAnim.position.y, 2, 2, 270, 204, 160, 180) || CameraSettings.freeCamera)) {
            // move the camera by how far the ball is outside the central area
            int leftShift = this.ballAnim.position.x < 270 ? this.ballAnim.position.x - 270 : 0;
            int shiftX = this.ballAnim.position.x > 430 ? this.ballAnim.position.x - 430 : leftShift;
            int topShift = this.ballAnim.position.y < 204 ? this.ballAnim.position.y - 204 : 0;
            int shiftY = this.ballAnim.position.y > 384 ? this.ballAnim.position.y - 384 : topShift;
            Game.camera.x = shiftX + GameView.menuState.cameraStartX;
            Game.camera.y = shiftY + GameView.menuState.cameraStartY;
            if (Game.camera.x < 0) {
                Game.camera.x = 0;
                this.clampedView = true;
            }
            if (Game.camera.y < 0) {
                Game.camera.y = 0;
                this.clampedView = true;
            }
            // The world is the backdrop stacked above the arena, so its height is the sum of the
            // two.
            int worldHeight = this.arena.height + GameScreen.backdrop.height;
            // The right and bottom clamps come after the left and top clamps. If the world is
            // smaller than the screen, the result can be negative again.
            if (Game.camera.x + GameView.screenWidth > this.arena.getWidth()) {
                Game.camera.x = this.arena.getWidth() - GameView.screenWidth;
                this.clampedView = true;
            }
            if (Game.camera.y + GameView.screenHeight > worldHeight) {
                Game.camera.y = worldHeight - GameView.screenHeight;
                this.clampedView = true;
            }
        }
    }

    void drawBackground() {
        if (GameScreen.state == 0 || GameScreen.state == 11) {
            // Centres the camera horizontally; the subtraction binds before the shift. An arena
            // 800 wide on a 480-wide screen gives (800 - 480) >> 1 = 160.
            Game.camera.x = this.arena.width - GameView.screenWidth >> 1;
        }
        GameView.screenCanvas.drawBitmapRegion(GameScreen.backdrop, -Game.camera.x, -Game.camera.y, 0, 0, GameScreen.backdrop.width, GameScreen.backdrop.height, 0, 0);
        // The arena is drawn directly below the backdrop, offset by the backdrop height, so both
        // scroll together with the camera.
        GameView.screenCanvas.drawBitmapRegion(this.arena, -Game.camera.x, -Game.camera.y + GameScreen.backdrop.height, 0, 0, this.arena.width, this.arena.height, 0, 0);
        this.renderLayers(Game.camera.x, Game.camera.y);
    }

    static {
        GameScreen.buttonWidth = 55;
        GameScreen.buttonHeight = 55;
        GameScreen.hitButtonX = GameView.menuState.originX + 215;
        // All bottom-row buttons share one y, two button heights (110) above the bottom. A
        // screenHeight of 360 gives 250.
        GameScreen.buttonRowY = GameView.screenHeight - (GameScreen.buttonHeight << 1);
        // The bottom row runs at x offsets 50, 130, 215, 300 and 380 from originX: up, down,
        // hit, left and right.
        GameScreen.leftButtonX = GameView.menuState.originX + 300;
        GameScreen.rightButtonX = GameView.menuState.originX + 380;
        GameScreen.upButtonX = GameView.menuState.originX + 50;
        GameScreen.downButtonX = GameView.menuState.originX + 130;
    }

    void drawSidePanels() {
        // Side panels are skipped while a dialog is open, and also while the horizontal scroll
        // lies within [-115, 580]. They are drawn only once the view has scrolled outside that
        // range.
        if (fadePlaying || Game.scroll.x >= -115 && Game.scroll.x <= 580) return;

        Rect2 clipRect = new Rect2();

        GameView.screenCanvas.drawBitmapRegion(arena, 0, 0, 287, 246 - backdrop.height, 63, 46, 0, 0);
        GameView.screenCanvas.drawBitmapRegion(arena, 63, 0, 287, 246 - backdrop.height, 63, 46, 2, 0);

        clipRect.set(0, 0, 126, 46);
        GameView.screenCanvas.fillRect(clipRect, -1, false);

        drawMarker(287, 246);

        for (int i = 0; i < 2; i++) {
            // Fielder positions are in arena coordinates. Subtracting the sprite's half size
            // centres it, and the fixed offsets 287 and 244 move it into the panel's local space.
            int fx = (int) (game.fielders[i].position.x - game.fielders[i].width / 2.0f - 287.0f);
            int fy = (int) (game.fielders[i].position.y - game.fielders[i].height / 2.0f - 244.0f);

            game.fielders[i].sprite.draw(game.fielders[i].frameIndex, fx, fy);

            // Each fielder is advanced right after it is drawn, so the frame drawn here is the one
            // from the previous update.
            game.fielders[i].update();
        }
    }

    public void drawHud(long elapsed) {
        int bx = (GameView.screenWidth - GameView.backdropImage.width) >> 1;
        int by = (GameView.screenHeight - GameView.backdropImage.height) >> 1;

        GameView.screenCanvas.drawBitmapRegion(GameView.backdropImage, bx, by, 0, 0, GameView.backdropImage.width, GameView.backdropImage.height, 0, 0);

        if (panelState != 3) {
            if (panelState == 1) {
                GameView.screenCanvas.drawBitmapRegion(panelImage, ((GameView.screenWidth - 126) >> 1) + 5, 10, 0, 0, 126, 26, 0, 1);
            }
            else if (panelState == 0) {
                GameView.screenCanvas.drawBitmapRegion(panelImage, ((GameView.screenWidth - 152) >> 1) + 42, 10, 0, 29, 152, 26, 0, 1);
            }

            int srcY = 2;
            int panelRowX = 20;

            // Only a Test series uses the alternate row and height. The compact flag
            // then picks between row 4 at y 12 and row 2 at y 27. Every other combination keeps
            // row 2 at y 20.
            if (GameView.matchMode == 0 && GameView.gameMode == 1) {
                if (compact) {
                    panelRowX = 12;
                    srcY = 4;
                } else {
                    srcY = 2;
                    panelRowX = 27;
                }
            }

            if (compact)
                GameView.screenCanvas.drawBitmapRegion(panelImage, panelRowX, 41, 0, srcY * 26 + 8, panelImage.width, 26, 0, 1);
            else
                GameView.screenCanvas.drawBitmapRegion(panelImage, panelRowX, 41, 0, srcY * 26 + 4, panelImage.width, 26, 0, 1);

            if (GameView.matchMode == 0 && GameView.gameMode == 1) {
                if (compact)
                    GameView.screenCanvas.drawBitmapRegion(panelImage, 172, 43, 77, 86, 88, 26, 0, 1);
                else
                    GameView.screenCanvas.drawBitmapRegion(panelImage, 158, 42, 77, 86, 88, 26, 0, 1);
            }
            else {
                GameView.screenCanvas.drawBitmapRegion(panelImage, 163, 43, 88, 86, 55, 26, 0, 1);
            }

            if (GameView.matchMode == 0 && GameView.gameMode == 1) {
                if (compact) {
                    GameView.screenCanvas.drawBitmapRegion(primaryBanner,
                            (GameView.screenWidth - primaryBanner.width) >> 1,
                            GameView.screenHeight - (primaryBanner.height + (GameView.ballIconHeight() >> 1)),
                            0, 0,
                            primaryBanner.getWidth(), primaryBanner.getHeight(),
                            0, 1);
                }
                else {
                    GameView.screenCanvas.drawBitmapRegion(primaryBanner,
                            (GameView.screenWidth - primaryBanner.width) >> 1,
                            GameView.screenHeight - (primaryBanner.height + GameView.ballIconHeight()),
                            0, 0,
                            primaryBanner.getWidth(), primaryBanner.getHeight(),
                            0, 1);
                }
            }
            else {
                GameView.screenCanvas.drawBitmapRegion(fallbackBanner,
                        (GameView.screenWidth - fallbackBanner.width) >> 1,
                        GameView.screenHeight - (fallbackBanner.height + GameView.ballIconHeight()),
                        0, 0,
                        fallbackBanner.getWidth(), fallbackBanner.getHeight(),
                        0, 1);
            }
        }
        else {
            if (GameView.gameMode == 1) {
                // Starts two rows of 26 pixels above the vertical centre, then steps down by 26 +
                // 17 for each following element, giving three evenly spaced rows.
                int offsetY = ((GameView.screenHeight - 26) >> 1) - (26 * 2);

                if (GameView.matchMode == 1) {
                    GameView.screenCanvas.drawBitmapRegion(panelImage, (GameView.screenWidth - 58) >> 1, offsetY, 0, 140, 44, 28, 0, 1);
                }
                else if (GameView.matchMode == 2) {
                    GameView.screenCanvas.drawBitmapRegion(panelImage, (GameView.screenWidth - (panelImage.width - 58)) >> 1, offsetY, 44, 140, 129, 28, 0, 1);
                }

                offsetY += (26 + 17);

                GameView.screenCanvas.drawBitmapRegion(panelImage, (GameView.screenWidth - 112) >> 1, offsetY, 0, 168, 92, 28, 0, 1);

                int x = (GameView.screenWidth - 120) >> 1;

                GameView.screenCanvas.drawBitmapRegion(panelImage, x, offsetY + (26 + 17), 98, 168, 98, 28, 0, 1);
            }
        }

        // Both this method and renderGame read menu.groups[selectedIndex], so selectedIndex must
        // be a valid group index before either is called.
        GameView.drawSoftKeyLabels(menu.groups[selectedIndex].leftKeyLabel, menu.groups[selectedIndex].rightKeyLabel, false, GameView.screenCanvas);
    }

    /**
     * The order matters. The second actor is attached to the first before the first enters the
     * stage and the second leaves it.
     */
    public void linkActors(Actor first, Actor second) {
        second.attach(first);
        first.enter(Game.stage);
        second.leave(Game.stage);
    }

    public void renderSelection(long elapsed) {
        game.pitch.update();

        if (!coinTossed) {
            playerAnim.selectSheet(GameView.secondChoice + GameView.sheetOffset);
            playerAnim.render(idleAnim);
            playerAnim.selectSheet(GameView.firstChoice + GameView.sheetOffset);
            playerAnim.render(0);
        }
        else {
            playerAnim.selectSheet(GameView.secondChoice + GameView.sheetOffset);
            playerAnim.render(readyAnim);
            playerAnim.selectSheet(GameView.firstChoice + GameView.sheetOffset);
            playerAnim.render(swingAnim);
        }

        game.match.sprite.render(0);
        game.batterActor.setAction(0);

        // Once the swing animation finishes, the outcome animation is chosen by tossWon: success
        // when it is set, failure otherwise.
        if (playerAnim.isFinished(swingAnim)) {
            if (tossWon)
                playerAnim.render(successAnim);
            else
                playerAnim.render(failAnim);
        }

        Rect2 bounds = menu.getPanelCopy();
        menu.drawGroupItems(selectedIndex, elapsed, false);

        int firstWidth = 0;
        Rect2 itemRect = new Rect2();

        int secondLabel;
        int firstLabel;
        int mode;

        // Only indices 15 and 16 have a label pair. Index 16 without tossWon sets mode -2, which
        // skips the whole panel. All other indices use mode -1 with no labels, so only the
        // background and team button are drawn.
        if (selectedIndex == 15) {
            secondLabel = 47;
            firstLabel = 46;
            mode = -1;
        }
        else if (selectedIndex == 16) {
            if (tossWon) {
                secondLabel = 49;
                firstLabel = 48;
                mode = -1;
            } else {
                secondLabel = -1;
                firstLabel = -1;
                mode = -2;
            }
        }
        else {
            secondLabel = -1;
            firstLabel = -1;
            mode = -1;
        }

        if (mode == -1) {
            int lineHeight = GameView.fontRenderer.lineHeight(OptionMenu.rowFontNumber);
            int firstY = (lineHeight >> 2) + bounds.y;
            int left = bounds.x;
            int quarterWidth = GameView.screenWidth >> 2;

            itemRect.x = bounds.x;
            itemRect.y = firstY;
            itemRect.width = OptionMenu.itemImage.width - 1;
            itemRect.height = OptionMenu.itemImage.height;

            GameView.screenCanvas.fillRect(bounds, 0xFF441400, true);

            if (firstLabel != -1) {
                byte[] text = GameView.gameTexts[firstLabel].getBytes();
                firstWidth = GameView.fontRenderer.stringWidth(text, OptionMenu.rowFontNumber);
                int textX = bounds.x + (GameView.teamZeroFlag.width >> 1) + ((OptionMenu.itemImage.width - firstWidth) >> 1);

                if (menu.getCursor(selectedIndex) == 0) {
                    GameView.screenCanvas.drawBitmapRegion(OptionMenu.rowHighlightImage, bounds.x, firstY, 0, 0, bounds.width, OptionMenu.rowHighlightImage.height, 0, 1);
                    GameView.setTextFont(GameView.fontRenderer, 8);
                }
                else {
                    GameView.screenCanvas.fillRect(itemRect, 0xFFA8540E, true);
                    GameView.setTextFont(GameView.fontRenderer, 4);
                }

                GameView.fontRenderer.drawText(GameView.screenCanvas, textX, firstY + ((OptionMenu.rowHighlightImage.height - GameView.fontRenderer.lineHeight()) >> 1), text, 0, 8);
            }

            if (secondLabel != -1) {
                byte[] text = GameView.gameTexts[secondLabel].getBytes();
                // This reuses firstWidth from the first label instead of measuring the second one,
                // so both labels share the same x offset.
                int textX = bounds.x + (GameView.teamZeroFlag.width >> 1) + ((OptionMenu.itemImage.width - firstWidth) >> 1);
                int secondY = bounds.y + (bounds.height >> 1) + (lineHeight >> 1) - 8;
                itemRect.y = secondY;

                if (menu.getCursor(selectedIndex) == 1) {
                    GameView.screenCanvas.drawBitmapRegion(OptionMenu.rowHighlightImage, bounds.x, secondY, 0, 0, bounds.width, OptionMenu.rowHighlightImage.height, 0, 1);
                    GameView.setTextFont(GameView.fontRenderer, 8);
                }
                else {
                    GameView.screenCanvas.fillRect(itemRect, 0xFFA8540E, true);
                    GameView.setTextFont(GameView.fontRenderer, 4);
                }

                GameView.fontRenderer.drawText(GameView.screenCanvas, textX, secondY + ((OptionMenu.rowHighlightImage.height - GameView.fontRenderer.lineHeight()) >> 1), text, 0, 8);
            }

            // The bounds rectangle returned by the menu is narrowed here to the width of two
            // buttons before it is refilled. That refill paints over the left part of the labels
            // area.
            bounds.width = GameView.teamZeroFlag.width * 2;
            GameView.screenCanvas.fillRect(bounds, 0xFF441400, true);

            if (GameView.firstChoice == 0) {
                GameView.screenCanvas.drawBitmapRegion(GameView.teamZeroFlag,
                        bounds.x + (GameView.teamZeroFlag.width >> 1), bounds.y + ((bounds.height - 47) >> 1),
                        0, 0,
                        GameView.teamZeroFlag.width, 47,
                        0, 1);
            }
            else if (GameView.firstChoice == 1) {
                GameView.screenCanvas.drawBitmapRegion(GameView.teamOneFlag,
                        bounds.x + (GameView.teamOneFlag.width >> 1), bounds.y + ((bounds.height - 47) >> 1),
                        0, 0,
                        GameView.teamOneFlag.width, 47,
                        0, 1);
            }
        }
    }

    void setMessage(byte[] message) {
        // A null message is ignored, so the current message keeps showing.
        if (message != null) {
            this.message = message;
            messageWidth = GameView.fontRenderer.stringWidth(this.message, fontIndex);
            // start just off the right edge so the message scrolls in
            messagePos.x = GameView.screenWidth + messageWidth;
            pauseTime = 0L;
            displayTime = 0L;
        }
    }

    public void trackRuns(int runs, boolean reset) {
        // Selection indices 27, 28, 29 and 31 reset the gauges immediately, whatever the runs
        // are.
        if (selectedIndex != 29 && selectedIndex != 27 && selectedIndex != 28 && selectedIndex != 31) {
            if (game.match.batterIndex == GameView.firstChoice) {
                // For the batting user, a dot ball, or a single while flag 64 is set, counts
                // toward the gauge. A scoring shot resets the gauge unless flag 128 is set. Three
                // such balls in a row set gaugeFull.
                if (runs != 0 && (runs != 1 || !game.match.hasFlag(64))) {
                    if (runs > 0 && !game.match.hasFlag(128)) {
                        gaugeLevel = 0;
                    }
                }
                else {
                    gaugeLevel++;
                }

                if (gaugeLevel >= 3) {
                    gaugeFull = true;
                }
            }
            else if (game.match.bowlerIndex == GameView.firstChoice) {
                if (gaugeFull && runs == 0) {
                    clearGauges();
                }
                else {
                    // The fielding threshold grows with opponent strength. Strength 0 needs 12
                    // runs and strength 2 needs 20. A reset clears the bar after this ball's runs
                    // are added, so that ball cannot trigger the threshold.
                    int threshold = (game.opponent.getStrength() + 3) * 4;
                    barLevel += runs;
                    if (reset) {
                        barLevel = 0;
                    }
                    if (barLevel >= threshold) {
                        gaugeFull = true;
                    }
                }
            }
        }
        else {
            clearGauges();
        }
    }

    public void updateFade(long elapsed) {
        if (!paused) {
            fadeAnim.update(elapsed, fadeFrame);
            if (fadeAnim.isFinished(fadeFrame)) {
                fadeShown = true;
                fadePlaying = false;
            }
        }

        // fadeShown ends up true after every call, whether or not the fade finished. Only
        // fadePlaying depends on the animation finishing.
        fadeShown = true;
        fadeAnim.render(fadeFrame);
    }

    // Draws a number of up to three digits from the digit sheet, without leading zeros
    public void drawNumber(int value, int x, int y) {
        // Assumes the digit sheet holds ten equal-width glyphs side by side, so glyph n starts at
        // n * digitWidth. Only the hundreds, tens and units places are drawn, so values of 1000 or
        // more are not split into three single digits.
        int digitWidth = digitSheet.getWidth() / 10;
        int divisor = 100;
        int started = 0;

        for (int i = 0; i < 3; i++) {
            int digit = value / divisor;
            if (digit != 0) {
                started = 1;
            }
            // The units place is always drawn, so a value of 0 shows a single "0" instead of
            // nothing. For example, 7 draws one glyph in the third slot and 42 draws in slots two
            // and three, leaving the leading slots blank but keeping the positions fixed.
            if (started != 0 || i == 2) {
                GameView.screenCanvas.drawBitmapRegion(digitSheet, i * digitWidth + x, y, digit * digitWidth, 0, digitWidth, digitSheet.getHeight(), 0, 1);
            }
            // Strips the digit just drawn, then moves the divisor from 100 to 10 to 1. For 305
            // this yields 3, then 0 (drawn because a digit has already started), then 5.
            value %= divisor;
            divisor /= 10;
        }
    }

    void setMenuOption(int index, boolean enabled) {
        menuController.setOption(index, enabled);
    }

    public void updateSlide(long elapsed) {
        slideAnim.update(elapsed, slideFrame);

        // Phase 0 plays once and then hands its end position to phase 1. Phase 1 restarts from its
        // own end position until its frame's right edge passes x = 0, and then the slide is hidden
        // and stops looping.
        if (slideAnim.isFinished(0) && slideFrame == 0) {
            Point2 pos = slideAnim.positionOf(0);
            slideFrame = 1;
            slideAnim.start(slideFrame, 0, pos.x, pos.y);
        }
        else if (slideAnim.isFinished(1) && slideFrame == 1) {
            Point2 pos = slideAnim.positionOf(1);
            if (slideAnim.getFrameRect(1, slideAnim.currentFrameIndex(1)).width + pos.x > 0) {
                slideAnim.start(slideFrame, 0, pos.x, pos.y);
            }
            else {
                slideAnim.setLoop(false);
                slideAnim.setVisible(false);
            }
        }

        slideAnim.render(slideFrame);
    }

    void drawScoreboard(long elapsed) {
        GameView.drawChaseInfo();

        // The run-rate HUD is drawn every frame, but the scoreboard itself appears only after
        // scoreboardShown is set.
        if (!scoreboardShown) return;

        Rect2 r = new Rect2();

        GameView.setTextFont(GameView.fontRenderer, 4);

        int lineHeight = GameView.fontRenderer.lineHeight(fontIndex);

        r.set(0,
                ((scoreRect.y + scoreRect.height) - 20) - 10,
                GameView.screenWidth,
                20);

        if (GameView.showRunRate) {
            GameView.screenCanvas.fillRect(0, r.y - 1, GameView.screenWidth, 1, 0xff000000, true);
        }

        GameView.screenCanvas.fillRect(r, 0xFF280C01, true);
        GameView.screenCanvas.drawBitmapRegion(scoreBanner, 0, scoreRect.y, 0, 0, scoreBanner.getWidth(), scoreBanner.getHeight(), 0, 1);

        int baseX = scoreRect.x + 8;
        int baseY = (scoreRect.y + (scoreRect.height - lineHeight)) + (lineHeight >> 4);

        int nameWidth = GameView.fontRenderer.stringWidth("AUS".getBytes(), fontIndex);
        int scoreWidth = GameView.fontRenderer.stringWidth("999  ".getBytes(), fontIndex);
        int wicketWidth = GameView.fontRenderer.stringWidth("10".getBytes(), fontIndex);
        int oversWidth = GameView.fontRenderer.stringWidth("OVERS: 99.9".getBytes(), fontIndex);

        messagePos.y = baseY;

        byte[] teamCode = GameView.gameTexts[game.match.batterIndex + 221].getBytes();
        GameView.fontRenderer.drawText(GameView.screenCanvas, baseX + nameWidth - 4, baseY, teamCode, 0, 8);

        if (game.match.batterIndex == 0) {
            GameView.screenCanvas.drawBitmapRegion(GameView.teamZeroFlag,
                    0, (scoreRect.y + scoreRect.height) - GameView.teamZeroFlag.height,
                    0, 0,
                    GameView.teamZeroFlag.getWidth(), GameView.teamZeroFlag.getHeight(),
                    0, 1);
        }
        else
        if (game.match.batterIndex == 1) {
            GameView.screenCanvas.drawBitmapRegion(GameView.teamOneFlag,
                    0, (scoreRect.y + scoreRect.height) - GameView.teamOneFlag.height,
                    0, 0,
                    GameView.teamOneFlag.getWidth(), GameView.teamOneFlag.getHeight(),
                    0, 1);
        }

        GameView.setTextFont(GameView.fontRenderer, 8);

        byte[] scoreText;
        // Flag 4096 switches the score source from plain runs to a value lookup. In a Test series,
        // if no more than one side has batted, runs plus the earlier innings runs are shown instead.
        if ((game.match.flags & 4096) != 4096) {
            scoreText = ("" + game.match.getRuns()).getBytes();
        }
        else {
            scoreText = ("" + game.match.getRunsAt((Squad.size >> 1) - 1)).getBytes();

            if (GameView.matchMode == 0 && GameView.gameMode == 1 && game.match.innings <= 1) {
                scoreText = ("" + (game.match.getRuns() + game.match.getEarlierInningsRuns())).getBytes();
            }
        }

        int runsX = baseX + nameWidth + 16 + 8;
        Rect2 clip = new Rect2();
        // The score is drawn at (0, 0) inside a clip rectangle, so the clip alone decides where it
        // appears. The clip is reset to the full screen right after, so later text is not cut off.
        clip.set(runsX + 15, baseY, scoreWidth, lineHeight);
        GameView.setTextBounds(GameView.fontRenderer, clip);
        GameView.fontRenderer.drawText(GameView.screenCanvas, 0, 0, scoreText, 0, 16);
        GameView.setTextBounds(GameView.fontRenderer, GameView.screenBounds);

        byte[] wicketText;
        // At ten wickets the "/wickets" suffix is left out.
        if (game.match.getWickets() < 10) {
            wicketText = ("/" + game.match.getWickets()).getBytes();
        }
        else {
            wicketText = "".getBytes();
        }

        int wicketX = runsX + wicketWidth + 32 + 8 + 4;
        GameView.fontRenderer.drawText(GameView.screenCanvas, wicketX, baseY, wicketText, 0, 8);

        GameView.setTextFont(GameView.fontRenderer, 4);

        byte[] oversText;
        if (game.match.getBalls() > 0) {
            oversText = ("OVRS: " + game.match.getOvers() + "." + game.match.getBalls()).getBytes();
        }
        else {
            oversText = ("OVRS: " + game.match.getOvers()).getBytes();
        }

        int oversX = wicketX + scoreWidth + 8;
        GameView.fontRenderer.drawText(GameView.screenCanvas, oversX, baseY - 10, oversText, 0, 8);

        int labelX = oversX + oversWidth + 8 + 8;
        drawScoreLabel(labelX, baseY - 10);

        if (message != null) {
            // The scroll speed is one eighth of the message width per frame, so longer messages
            // move faster. Scrolling stops once the message's left edge reaches a quarter of its
            // width before the right-aligned position.
            int speed = messageWidth >> 3;

            GameView.setTextFont(GameView.fontRenderer, 4);

            displayTime += elapsed;
            // Messages last 5000 ms in total. After scrolling stops, the text is visible for the
            // first 500 ms of each 1000 ms cycle, then hidden until the cycle resets.
            if (displayTime <= 5000) {
                if (messagePos.x > GameView.screenWidth - messageWidth - (messageWidth >> 2)) {
                    messagePos.x -= speed;
                    GameView.fontRenderer.drawText(GameView.screenCanvas, messagePos.x, messagePos.y - 10, message, 0, 8);
                }
                else {
                    // blink the message once it has stopped scrolling
                    pauseTime += elapsed;
                    if (pauseTime <= 500) {
                        GameView.fontRenderer.drawText(GameView.screenCanvas, messagePos.x, messagePos.y - 10, message, 0, 8);
                    }
                    else if (pauseTime >= 1000L) {
                        pauseTime = 0;
                    }
                }
            }
            else {
                message = null;
            }
        }

        r.set(scoreRect.x,  scoreRect.y + scoreRect.height, scoreRect.width, GameView.screenHeight - (scoreRect.y + scoreRect.height));
        GameView.screenCanvas.fillRect(r, 0xFF000000, true);
    }

    public void renderGame(float delta, long elapsed) {
        menu.drawBackdrop(arena, backdrop);

        Point2 m = menu.copyCursor();

        Game.scroll.set(-m.x, -m.y);

        // The batter update begins only on the frame after the scroll first passes one sixteenth
        // of the arena width. The frame that sets scrolled does not update the batter.
        if (!scrolled && -m.x >= arena.getWidth() >> 4) {
            scrolled = true;
        }
        else {
            if (scrolled)
                game.updateBatter(delta, elapsed);
        }

        game.updateBall(delta, elapsed);

        game.updateFielders(delta, elapsed);

        game.updateScore();

        game.updateOverlay();

        GameView.setTextFont(GameView.fontRenderer, 7);

        if (GameView.gameMode != 2) {
            int ty = GameView.fontRenderer.lineHeight() * 2;
            int tx = (GameView.screenWidth - OptionMenu.bottomBarImage.width) >> 1;
            ty = ((GameView.screenHeight - ty) >> 1) - 32;

            GameView.screenCanvas.drawBitmapRegion(OptionMenu.bottomBarImage, tx, ty, 0, 0, OptionMenu.bottomBarImage.width, OptionMenu.bottomBarImage.height, 0, 1);

            Rect2 r = new Rect2();

            r.x = tx;
            r.y = ty + OptionMenu.bottomBarImage.height;
            r.width = OptionMenu.bottomBarImage.width;
            r.height = (rightIcon.height << 1) - 6;

            GameView.screenCanvas.fillRect(r, 0xFF280C01, true);

            r.width = (rightIcon.width << 1) - 9;
            r.y = ty + OptionMenu.bottomBarImage.height + 4;
            r.height = (rightIcon.height << 1) - 16;

            int buttonY = ((OptionMenu.bottomBarImage.height - GameView.teamZeroFlag.height) >> 1) + ty - 15;

            GameView.screenCanvas.drawBitmapRegion(GameView.teamZeroFlag,
                    r.x + OptionMenu.bottomBarImage.getWidth() - GameView.teamZeroFlag.getWidth(),
                    buttonY,
                    0, 0,
                    GameView.teamZeroFlag.width, GameView.teamZeroFlag.height,
                    0, 1);

            GameView.screenCanvas.drawBitmapRegion(GameView.teamOneFlag,
                    r.x,
                    ((OptionMenu.bottomBarImage.height - GameView.teamOneFlag.height) >> 1) + ty - 15,
                    0, 0,
                    GameView.teamOneFlag.width, GameView.teamOneFlag.height,
                    0, 1);

            byte[] introTitle = GameView.gameTexts[textOffset + 111].getBytes();

            if (GameView.gameMode == 1) {
                // The loop body does not depend on i, so the name is simply picked by
                // seriesTable.index for the current phase. The index must stay within that phase's
                // name array: 5 names for phase 0, 7 for phase 1 and 2 for phase 2.
                for (int i = 0; i < GameView.seriesTable.matchCount; i++) {
                    if (GameView.matchMode == 0)
                        introTitle = testNames[GameView.seriesTable.index].getBytes();
                    else if (GameView.matchMode == 1)
                        introTitle = oneDayNames[GameView.seriesTable.index].getBytes();
                    else if (GameView.matchMode == 2)
                        introTitle = t20Names[GameView.seriesTable.index].getBytes();
                }
            }

            int titleOffsetY = (OptionMenu.bottomBarImage.height - GameView.fontRenderer.lineHeight()) >> 1;
            GameView.fontRenderer.drawText(GameView.screenCanvas, r.x + GameView.teamOneFlag.width + 10, ty + titleOffsetY, introTitle, 0, 8);;

            GameView.setTextFont(GameView.fontRenderer, 4);

            byte[] text = GameView.gameTexts[indexBase + 182].getBytes();
            byte[] rightCaption = GameView.gameTexts[indexBase + 184].getBytes();

            for (int i = 0; i < 3; i++) {
                r.x = tx + (5 * (i + 1)) + (r.width * i);
                GameView.screenCanvas.fillRect(r, 0xFFA63D01, true);

                int ix = r.x + ((r.width - leftIcon.width) >> 1);
                int slotTop = r.y + ((r.height - leftIcon.height) >> 1) - 8;

                if (i == 0) {
                    GameView.screenCanvas.drawBitmapRegion(leftIcon, ix, slotTop, 0, 0, leftIcon.width, leftIcon.height, 0, 1);
                    ix = r.x + ((r.width - GameView.fontRenderer.stringWidth(text, 0)) >> 1);
                    GameView.fontRenderer.drawText(GameView.screenCanvas, ix, slotTop + leftIcon.height + 4, text, 0, 8);
                }
                if (i == 1) {
                    // Centres a slot four digits wide, while drawNumber draws at most three digits
                    // from numberX.
                    int numberX = r.x + ((r.width - ((digitSheet.width / 10) << 2)) >> 1);
                    drawNumber(displayValue, numberX, slotTop + (digitSheet.height >> 2));

                    ix = r.x + ((r.width - GameView.fontRenderer.stringWidth(GameView.gameTexts[181].getBytes(), 0)) >> 1);
                    GameView.fontRenderer.drawText(GameView.screenCanvas, ix, slotTop + leftIcon.height + 4, GameView.gameTexts[181].getBytes(), 0, 8);
                }
                if (i == 2) {
                    // The right icon reuses ix as it was last set in the previous iteration, which
                    // is the label-centred x from slot 1, not a position computed for this icon.
                    GameView.screenCanvas.drawBitmapRegion(rightIcon, ix, slotTop, 0, 0, rightIcon.width, rightIcon.height, 0, 1);

                    int labelX = r.x + ((r.width - GameView.fontRenderer.stringWidth(rightCaption, 0)) >> 1);
                    GameView.fontRenderer.drawText(GameView.screenCanvas, labelX, slotTop + leftIcon.height + 4, rightCaption, 0, 8);;
                }
            }
        }

        GameView.drawSoftKeyLabels(menu.groups[selectedIndex].leftKeyLabel, menu.groups[selectedIndex].rightKeyLabel, false, GameView.screenCanvas);
    }

    @Override
    public void onEnter(boolean resumeOnly) {
        // A failure while switching the menu controller is printed and swallowed, so the scene
        // change still goes ahead.
        try {
            menuController.onEnter(resumeOnly);
        }
        catch (Exception exception) {
            System.out.println("Error " + exception);
            exception.printStackTrace();
        }
    }

	public void drawPractice(float dt, long dtMs) {
		Rect2 textArea = new Rect2();

		// The sheet holds ten equal cells side by side; its full height is one cell.
		int cellWidth = tileSheet.getWidth() / 10;
		int cellHeight = tileSheet.getHeight();

		// The text area starts just right of the 3x3 pad (three cells plus 5 pixels) and is three
		// cells tall, resting on the ball icon row.
		textArea.set(cellWidth * 3 + 5, 0, 0, cellHeight * 3);
		textArea.y = GameView.screenHeight - GameView.ballIconHeight() - textArea.height;
		textArea.width = GameView.screenWidth - textArea.x;

		// Milliseconds since the last phase change or step; phases 4, 5 and 6 use it as their
		// timer and reset it themselves.
		elapsed = (int) (elapsed + dtMs);

		Rect2 barRect = new Rect2();
		barRect.set(0, 0, GameView.screenWidth, OptionMenu.bottomBarImage.height - 5);

		game.board.reset();
		game.effects.setVolume(0);

		String str = "";
		// Phases 0 to 3 use label 108 in the title and later phases use label 109; both are
		// followed by label 83.
		if (phase <= 3) {
			str = GameView.gameTexts[108] + " " + GameView.gameTexts[83];
		} else
			str = GameView.gameTexts[109] + " " + GameView.gameTexts[83];

		byte[] title = str.getBytes();

		GameView.setTextFont(GameView.fontRenderer, 7);

		// -16777216 is opaque black as a packed ARGB int; the bar is drawn over this fill.
		GameView.screenCanvas.fillRect(barRect, -16777216, true);

		// The bottom bar image is drawn at both screen edges, raised 5 pixels to match the fill
		// height above.
		GameView.screenCanvas.drawBitmapRegion(OptionMenu.bottomBarImage, 0, -5, 0, 0,
				OptionMenu.bottomBarImage.width, OptionMenu.bottomBarImage.height, 0, 1);

		GameView.screenCanvas.drawBitmapRegion(OptionMenu.bottomBarImage,
				GameView.screenWidth - OptionMenu.bottomBarImage.width, -5, 0, 0,
				OptionMenu.bottomBarImage.width, OptionMenu.bottomBarImage.height, 0, 1);

		GameView.fontRenderer.drawText(GameView.screenCanvas, 0, 0, title, 0, 32);

		switch (phase) {
		case 1:
		case 2:
		case 3:
		case 5:
		case 6:
			arcRenderer.update(dt);
			break;
		default:
			break;
		}

		// The pad backdrop spans the full width, three cells high, directly above the ball icons.
		barRect.set(0, 0, GameView.screenWidth, cellHeight * 3);
		barRect.y = GameView.screenHeight - GameView.ballIconHeight() - barRect.height;
		GameView.screenCanvas.fillRect(barRect, -14152703, true);

		// From here on the rect covers only the 3x3 pad, so the cell positions below start at its
		// left edge.
		barRect.width = cellWidth * 3;

		// positions of the 3x3 direction pad cells
		int[] cellX = { barRect.x, barRect.x + cellWidth, barRect.x + cellWidth + cellWidth,
				barRect.x, barRect.x + cellWidth, barRect.x + cellWidth + cellWidth,
				barRect.x, barRect.x + cellWidth, barRect.x + cellWidth + cellWidth };
		int[] cellY = { barRect.y, barRect.y, barRect.y,
				barRect.y + cellHeight, barRect.y + cellHeight, barRect.y + cellHeight,
				barRect.y + cellHeight + cellHeight, barRect.y + cellHeight + cellHeight,
				barRect.y + cellHeight + cellHeight };

		// Frame 1 draws every pad cell in its idle look; frame 0 below redraws only the cells the
		// phase uses. Cell i comes from source column i of the sheet.
		tileSheet.setFrame(1);
		int n = 8;
		int k = 0;
		while (n >= 0) {
			GameView.screenCanvas.drawBitmapRegion(tileSheet, cellX[8 - n], cellY[8 - n], k, 0, cellWidth, cellHeight, 0, 1);
			n--;
			k += cellWidth;
		}

		// Reset on every frame; queueScoreText sets hoverIndexA again when a message is queued.
		hoverIndexA = -1;
		hoverIndexB = 7;

		// hide the pad cells that are not used in the current tutorial phase
		switch (phase) {
		// In phase 0 only left and right (3, 5) are shown, or only the center (4) in a bonus
		// round.
		case 0:
			for (int m = 8; m >= 0; m--) {
				int cell = 8 - m;
				boolean shown = false;
				if (simpleBatting) {
					switch (cell) {
					case 4:
						shown = true;
						break;
					default:
						break;
					}
				} else {
					switch (cell) {
					case 3:
					case 5:
						shown = true;
						break;
					default:
						break;
					}
				}
				if (!shown) {
					cellX[cell] = -1;
					cellY[cell] = -1;
				}
			}
			break;
		case 1:
		// Phases 1 to 3 add up and down (1, 7), but simple batting still shows only the center.
		case 2:
		case 3:
			for (int m = 8; m >= 0; m--) {
				int cell = 8 - m;
				boolean shown = false;
				if (simpleBatting) {
					switch (cell) {
					case 4:
						shown = true;
						break;
					default:
						break;
					}
				} else {
					switch (cell) {
					case 1:
					case 3:
					case 5:
					case 7:
						shown = true;
						break;
					default:
						break;
					}
				}
				if (!shown) {
					cellX[cell] = -1;
					cellY[cell] = -1;
				}
			}
			break;
		// Phase 4 shows the four directions and the center whatever the round type.
		case 4:
			for (int m = 8; m >= 0; m--) {
				int cell = 8 - m;
				boolean shown = false;
				switch (cell) {
				case 1:
				case 3:
				case 4:
				case 5:
				case 7:
					shown = true;
					break;
				default:
					break;
				}
				if (!shown) {
					cellX[cell] = -1;
					cellY[cell] = -1;
				}
			}
			break;
		case 5:
		case 6:
			for (int m = 8; m >= 0; m--) {
				int cell = 8 - m;
				boolean shown = false;
				switch (cell) {
				case 4:
					shown = true;
					break;
				default:
					break;
				}
				if (!shown) {
					cellX[cell] = -1;
					cellY[cell] = -1;
				}
			}
			break;
		// Phase 7 hides the whole pad; -1 in both arrays marks a hidden cell.
		case 7:
			for (int m = 8; m >= 0; m--) {
				cellX[m] = -1;
				cellY[m] = -1;
			}
			break;
		default:
			break;
		}

		// After this loop srcX is 9 * cellWidth, which is the tenth column of the sheet; the
		// blinking highlight below is drawn from that column.
		tileSheet.setFrame(0);
		int m = 8;
		int srcX = 0;
		while (m >= 0) {
			int cell = 8 - m;
			if (cellX[cell] != -1 && cellY[cell] != -1) {
				GameView.screenCanvas.drawBitmapRegion(tileSheet, cellX[cell], cellY[cell], srcX, 0, cellWidth, cellHeight, 0, 1);
			}
			m--;
			srcX += cellWidth;
		}

		int dx = 0;
		int dy = 0;
		int nextState = -1;

		// Phases 4 to 7 move the ball by script or by timer; phases 0 to 3 only pick which cell to
		// highlight.
		if (phase != 0 && phase != 1 && phase != 2 && phase != 3) {
			if (phase == 4) {
				// Step codes map to pad cells: 1 up (cell 1, dy -5), 2 left (cell 3, dx -5), 5
				// right (cell 5, dx +5), 6 down (cell 7, dy +5), and 8 launches from the center
				// (cell 4).
				switch (tutorialSteps[tutorialStep]) {
				case -1:
					highlightCell = -1;
					break;
				case 1:
					highlightCell = 1;
					dy = -5;
					break;
				case 2:
					highlightCell = 3;
					dx = -5;
					break;
				case 5:
					highlightCell = 5;
					dx = 5;
					break;
				case 6:
					highlightCell = 7;
					dy = 5;
					break;
				case 8:
					// The launch animation plays only once. Its sprite is centred on aimHome plus
					// the ball offset; the halved bounds do the centring.
					if (!game.target.launched) {
						game.target.launched = true;
						Rect2 bounds = game.target.animation.getFrameRect(1, 0);
						game.target.animation.start(1, 0,
								game.board.aimHome.x + game.target.aimOffset.x - (bounds.width >> 1),
								game.board.aimHome.y + game.target.aimOffset.y - (bounds.height >> 1));
					}
					highlightCell = 4;
					break;
				default:
					break;
				}
			} else if (phase == 5) {
				highlightCell = -1;
				// Nothing is highlighted for 3 s. The center is then highlighted, and at 5 s the
				// next phase starts. elapsed is not cleared here: changeState(10) clears it at the
				// end of this frame.
				if (elapsed >= 3000) {
					meterAnim.setActive(false);
					highlightCell = 4;
					if (elapsed >= 5000) {
						tutorialStep = 0;
						phase = 6;
						meterAnim.start(2, 0, offset.x, offset.y);
						nextState = 10;
					}
				}
			} else if (phase == 6) {
				highlightCell = -1;
				if (elapsed >= 3000) {
					meterAnim.setActive(false);
					highlightCell = 4;
					if (elapsed >= 5000) {
						highlightCell = -1;
						tutorialStep = 0;
						phase = 7;
						nextState = 10;
					}
				}
			} else if (phase == 7 && arcRenderer.track.ball.y < arcRenderer.arrivalY) {
				idleTime = 0L;
				keysEnabled = false;
				nextState = 1;
			}
		} else {
			// Rack step codes map to the cell whose key the player should press. Simple batting
			// always points at the center unless the step is 0.
			switch (tutorialSteps[tutorialStep]) {
			case 0:
				highlightCell = -1;
				break;
			case 1:
			case 5:
			case 8:
			case 11:
				highlightCell = 5;
				break;
			case 2:
			case 4:
			case 9:
			case 10:
				highlightCell = 3;
				break;
			case 3:
			case 6:
				highlightCell = 7;
				break;
			case 7:
				highlightCell = 1;
				break;
			default:
				break;
			}
			if (simpleBatting && tutorialSteps[tutorialStep] != 0) {
				highlightCell = 4;
			}
		}

		// blink the highlight over the pad cell to press
		angle += dt;
		// The highlight appears on one frame in each 0.25 s, which makes it blink; highlightCell -1
		// or a hidden cell skips drawing.
		if (highlightCell < 9 && angle >= 0.25F) {
			angle = 0.0F;
			if (highlightCell != -1 && cellX[highlightCell] != -1 && cellY[highlightCell] != -1) {
				GameView.screenCanvas.drawBitmapRegion(tileSheet, cellX[highlightCell], cellY[highlightCell], srcX, 0,
						cellWidth, cellHeight, 0, 1);
			}
		}

		boolean textDrawn = false;

		if (phase == 0) {
			// Both phase 0 and phases 1 to 3 play the batterActor animation for the current step and
			// spawn the next one when it ends.
			game.batterActor.sprites.update(dtMs, tutorialSteps[tutorialStep]);
			game.batterActor.sprites.render(tutorialSteps[tutorialStep]);

			if (game.batterActor.sprites.isFinished(tutorialSteps[tutorialStep])) {
				Point2 spawnPoint;

				// Steps 10 and 11 continue from the batterActor's current point; every other step
				// restarts at the board start position.
				if (tutorialSteps[tutorialStep] != 11 && tutorialSteps[tutorialStep] != 10) {
					spawnPoint = new Point2();
					spawnPoint.copyFrom(Game.batterStart);
					spawnPoint.copyFrom(game.board.startPos);
				} else {
					spawnPoint = game.batterActor.position;
				}

				tutorialStep++;

				// tutorialStep is clamped to the last step first, so the spawn below never indexes
				// past the array, even when the phase does not change.
				if (tutorialStep >= tutorialSteps.length) {
					tutorialStep = tutorialSteps.length - 1;

					if (phase <= 0) {
						tutorialStep = 0;
						elapsed = 0;
						angle = 0.0F;
						phase++;
						nextState = 10;
					}
				}

				game.batterActor.spawn(0, spawnPoint, spawnPoint, 2, tutorialSteps[tutorialStep], 0);
			}
		} else if (phase == 1 || phase == 2 || phase == 3) {
			game.batterActor.sprites.update(dtMs, tutorialSteps[tutorialStep]);
			game.batterActor.sprites.render(tutorialSteps[tutorialStep]);

			if (game.batterActor.sprites.isFinished(tutorialSteps[tutorialStep])) {
				Point2 spawnPoint;

				if (tutorialSteps[tutorialStep] != 11 && tutorialSteps[tutorialStep] != 10) {
					spawnPoint = new Point2();
					spawnPoint.copyFrom(Game.batterStart);
					spawnPoint.copyFrom(game.board.startPos);
				} else {
					spawnPoint = game.batterActor.position;
				}

				tutorialStep++;

				if (tutorialStep >= tutorialSteps.length) {
					tutorialStep = tutorialSteps.length - 1;

					// Phases 1 and 2 move on to the next phase. Finishing phase 3 ends the
					// tutorial and goes to state 1.
					if (phase < 3) {
						tutorialStep = 0;
						elapsed = 0;
						angle = 0.0F;
						phase++;
						nextState = 10;
					} else {
						idleTime = 0L;
						keysEnabled = false;
						nextState = 1;
					}
				}

				game.batterActor.spawn(0, spawnPoint, spawnPoint, 2, tutorialSteps[tutorialStep], 0);
			}

			game.target.animation.update(dtMs, 1);
			game.target.animation.render(1);

			// lineMeterLoops wraps after 4, so if camera.horizontal is above 5 this branch never ends.
			if (lineMeterLoops < camera.horizontal) {
				meterAnim.update(dtMs, 1);

				if (meterAnim.isFinished(1)) {
					lineMeterLoops++;

					if (lineMeterLoops > 4)
						lineMeterLoops = 0;
				}
			} else {
				meterAnim.start(2, meterAnim.currentFrameIndex(2), offset.x, offset.y);

				// Animation 2 stops on frame camera.vertical and stays there.
				if (meterAnim.currentFrameIndex(2) < camera.vertical) {
					meterAnim.update(dtMs, 2);
				} else {
					meterAnim.setActive(false);
				}

				meterAnim.render(2);
				drawSpeedReadout();
			}

			if (tutorialSteps[tutorialStep] != 0) {
				GameView.overlayCanvas.requestScroll(0);

				// Hint labels are numbered from 266 upward by step code; step 0 has no hint.
				byte[] hint = GameView.gameTexts[tutorialSteps[tutorialStep] + 266].getBytes();

				GameView.setTextBounds(GameView.fontRenderer, textArea);

				GameView.setTextFontAndColor(GameView.fontRenderer, 4, -1);

				GameView.fontRenderer.drawText(GameView.screenCanvas, 0, 0, hint, 0, 34);

				textDrawn = true;
			}
		} else if (phase == 4) {
			// highlightCell starts each frame at 7 and is reassigned only by the step codes handled
			// above, so this test holds on every step.
			if (highlightCell < 9) {
				// The ball moves one 5-pixel step every 300 ms.
				if (elapsed >= 300) {
					game.target.aimOffset.x += dx;
					game.target.aimOffset.y += dy;
					elapsed = 0;
					tutorialStep++;
				}

				if (!game.target.launched) {
					Rect2 bounds = game.target.animation.getFrameRect(0, game.target.animation.currentFrameIndex(0));

					game.target.animation.setPosition(0,
							game.board.aimHome.x + game.target.aimOffset.x - (bounds.width >> 1),
							game.board.aimHome.y + game.target.aimOffset.y - (bounds.height >> 1));

					game.target.animation.update(dtMs, 0);
				} else {
					game.target.animation.update(dtMs, 1);
				}

				// Once the script is exhausted, phase 5 starts with animation 1. tutorialStep is
				// reset to 0 for the next phase.
				if (tutorialStep >= tutorialSteps.length) {
					tutorialStep = 0;
					phase = 5;
					meterAnim.start(1, 0, offset.x, offset.y);
					nextState = 10;
				}
			}

			game.target.reset();
		} else if (phase == 5) {
			meterAnim.update(dtMs, 1);

			if (meterAnim.isFinished(1)) {
				lineMeterLoops++;

				if (lineMeterLoops > 4)
					lineMeterLoops = 0;

				meterAnim.start(1, 0, offset.x, offset.y);
			}
		} else if (phase == 6) {
			meterAnim.update(dtMs, 2);
			meterAnim.render(2);
			drawSpeedReadout();

			if (meterAnim.isFinished(2)) {
				meterAnim.start(2, 0, offset.x, offset.y);
			}
		} else {
			if (phase == 7) {
				arcRenderer.track.update(dt);
				arcRenderer.track.draw(GameView.screenCanvas);
			}
		}

		// The overlay is blitted only when no hint text was drawn this frame.
		if (!textDrawn) {
			GameView.overlayCanvas.drawOverlay(GameView.screenCanvas);
		}

		// The state change runs after drawing so the frame just shown matches the phase that
		// produced it.
		if (nextState != -1) {
			changeState(nextState);
		}

		GameView.drawSoftKeyLabels(-1, 7, false, GameView.screenCanvas);
	}

	public void drawSparkles(long frame) {
		if (!paused) {
			Rect2 area = new Rect2();

			int i = 2;

			area.width = GameView.menuState.panelW;
			area.height = GameView.menuState.panelH;
			// Sparkles appear in a band a quarter panel below the header. Item 14 uses a band at
			// twice the label's y and draws every frame rather than every second frame.
			area.y = headerPoint.y + area.height + (area.height >> 2);

			if (selectedIndex == 14) {
				area.y = labelPos.y + labelPos.y;
				i = 1;
			}

			int j = GameView.randomBelow(3);
			int k = GameView.randomBelow(area.width);
			int m = area.y;
			int n = GameView.randomBelow(area.height) + m;

			if (frame % i == 0L) {
				// Each sparkle is a random 13x13 icon from the first three in the sheet, mirrored
				// near the right edge at the same height.
				GameView.screenCanvas.drawBitmapRegion(iconSheet, k, n, j * 13, 0, 13, 13, 0, 1);

				int mirroredX = GameView.screenWidth - area.width + GameView.randomBelow(area.width);

				GameView.screenCanvas.drawBitmapRegion(iconSheet, mirroredX, n, j * 13, 0, 13, 13, 0, 1);
			}
		}
	}

	@Override
	public void onLeave(boolean temporary) {
		// A temporary suspend only pauses input. A full suspend also frees the menu, backdrop and
		// sound, unless the canvas reports isBusy, in which case only the frame clock is reset.
		if (temporary) {
			appCanvas.paused = true;
		}

		if (appCanvas.isBusy() && !temporary) {
			GameView.frameClock.reset();
		} else {
			GameView.noop();

			if (sharedView != null && sharedView.clipPlayer != null) {
				sharedView.clipPlayer.stop();
			}

			if (!temporary) {
				menu.destroy();
				backdrop.destroy();
				playerAnim.release();
			}

			game.suspend(temporary);
		}
	}

	public void queueScoreText(boolean saveRequested) {
		resetState();

		game.message = "";

		this.saveRequested = saveRequested;

		byte[] text = buildScoreText();

		if (GameView.matchMode == 2 && GameView.gameMode == 1 && confirmPending) {
			text = (GameView.gameTexts[GameView.tieBreakWinner + 221] + GameView.gameTexts[138]).getBytes();
		}

		int length;
		if (text != null) {
			GameView.bottomBar.reset();
			// room for the text and its terminating zero
			length = text.length + 1;
		} else {
			length = 0;
		}

		// Null text gives length 0, so no message bar is set up.
		if (length > 0) {
			// The message starts off the right edge of the screen; barStart keeps that starting
			// point.
			panelTextX = GameView.screenWidth;
			barStart = panelTextX;

			pendingBytes = new byte[length];
			GameView.clearBytes(pendingBytes);

			if (text != null) {
				sharedView.copyBytes(pendingBytes, text, 0);
			}

			// Flags 1024, 2048 and 4096 choose hover index 2 over 7.
			if (!game.match.hasFlag(1024) && !game.match.hasFlag(2048) && !game.match.hasFlag(4096)) {
				hoverIndexA = 7;
			} else {
				hoverIndexA = 2;
			}

			hoverIndexB = -1;

			layoutText();
		}
	}

	@Override
	protected void onPress(int key, int value) {
		switch (key) {
		case 27:
			GameView.leftHighlight = true;
			break;
		case 29:
			GameView.rightHighlight = true;
			break;
		default:
			break;
		}

		// While a menu group is selected, key 27 changes that group's value. Group 5 instead
		// applies the item position less 241 as the pending position.
		if (selectedIndex != -1) {
			switch (key) {
			case 27:
				if (selectedIndex == 5) {
					Game.fieldSet = menu.items[menu.groups[selectedIndex].selectedItem].itemId - 241;

					game.fielding.setLayout(Game.fieldSet);

					game.advance();
					break;
				}
				menu.groups[selectedIndex].selectedItem = value;
				break;
			default:
				break;
			}
		} else {
			// Back is requested only with no menu, no pause and no message pending, and never in
			// states 0 or 10.
			if (selectedIndex == -1 && !appCanvas.paused && pendingBytes == null && key == 27) {
				switch (state) {
				case 0:
				case 10:
					break;
				default:
					backRequested = true;
					break;
				}
			}

			if (selectedIndex == -1) {
				// After the tutorial, keys 21 and 8 are ignored here. Key 29 replays it and
				// unlocks the current profile slot.
				if (!keysEnabled) {
					if (key == 21 || key == 8) {
						return;
					}

					if (key == 29) {
						keysEnabled = true;

						Game.current.slots[Game.current.selected].dirty = true;
						idleTime = 0L;
					}
				}

				buttonPressed = true;
				pressedKey = key;

				switch (state) {
				case 1:
					if (game.getState() == 0) {
						// Keys 8, 21 and 27 go to the game only in its state 0 and never with
						// simple batting.
						if (!simpleBatting && key != 8 && key != 21 && key != 27) {
							game.handleKey(key);
						}
					}

					if (game.getState() == 1) {
						if (keysEnabled) {
							game.target.handleKey(key);
						}
					}

					// Key 10 toggles the run-rate display in touch mode, except when mode is 0 and
					// variant is 1.
					if (key == 10) {
						if (GameView.matchMode == 0 && GameView.gameMode == 1) {
							break;
						}

						if (game.match.touchMode) {
							GameView.showRunRate = !GameView.showRunRate;
						}
					}

					layoutButtons();
					break;
				case 3:
					if (game.getState() == 0) {
						if (!simpleBatting && key != 8 && key != 21 && key != 27) {
							game.handleKey(key);
						}
					}

					switch (key) {
					case 8:
					case 21:
					case 27:
						if (game.getState() == 1) {
							if (!GameView.showRunRate) {
								changeState(4);
							}
						}
						break;
					default:
						break;
					}

					if (key == 10) {
						if (GameView.matchMode == 0 && GameView.gameMode == 1) {
							break;
						}

						if (game.match.touchMode) {
							GameView.showRunRate = !GameView.showRunRate;
						}
					}

					layoutButtons();
					break;
				case 4:
					if (game.getState() == 0) {
						if (!simpleBatting && key != 8 && key != 21 && key != 27) {
							game.handleKey(key);
						}
					}

					switch (key) {
					case 8:
					case 21:
					case 27:
						if (game.getState() == 1) {
							if (!GameView.showRunRate) {
								changeState(5);
							}
						}

						if (fadePlaying) {
							fadePlaying = false;
						}
						break;
					default:
						break;
					}

					if (key == 10) {
						if (GameView.matchMode == 0 && GameView.gameMode == 1) {
							break;
						}

						if (game.match.touchMode) {
							GameView.showRunRate = !GameView.showRunRate;
						}
					}

					layoutButtons();
					break;
				case 5:
					if (game.getState() == 0) {
						if (!simpleBatting) {
							game.handleKey(key);
						}
					}

					if (key == 10) {
						if (GameView.matchMode == 0 && GameView.gameMode == 1) {
							break;
						}

						if (game.match.touchMode) {
							GameView.showRunRate = !GameView.showRunRate;
						}
					}

					layoutButtons();
					break;
				case 6:
					if (!cameraLocked) {
						switch (key) {
						case 8:
						case 21:
							if (game.state == 0 && !cameraLocked && !GameView.showRunRate) {
								game.cancel();
								fadePlaying = false;
							}
							break;
						default:
							break;
						}
					}

					if (simpleBatting && (key == 21 || key == 8)) {
						if (!GameView.showRunRate) {
							game.handleAim(key);
						}
					} else if (!simpleBatting && !GameView.showRunRate) {
						game.handleAim(key);
					}

					if (key == 10) {
						if (GameView.matchMode == 0 && GameView.gameMode == 1) {
							break;
						}

						if (game.match.touchMode) {
							GameView.showRunRate = !GameView.showRunRate;
						}
					}

					layoutButtons();
					break;
				// State 10 is the between-phase screen: keys 1 and 18 or 6 and 24 pick the overlay
				// mode, and 29 skips to play.
				case 10:
					switch (key) {
					case 1:
					case 18:
						GameView.overlayCanvas.requestScroll(1);
						break;
					case 6:
					case 24:
						GameView.overlayCanvas.requestScroll(2);
						break;
					case 29:
						changeState(1);
						idleTime = 0L;
						keysEnabled = false;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}

				// Keys 17 and 19 set and clear leftHeld only while the menu is open in play
				// states.
				if (state <= 6 && GameView.cheatActive) {
					if (key == 17) {
						leftHeld = true;
					} else if (key == 19) {
						leftHeld = false;
					}
				}
			}
		}
	}

    @Override
    protected void onRelease(int keyAction, int value) {
        // Cleared on every key so a value set by an earlier key never carries into this one.
        buttonPressed = false;
        pressedKey = -1;

        // While the run-rate overlay is up, actions 21 and 8 are swallowed entirely, so the
        // highlight reset at the end is skipped too; action 29 closes the overlay and then falls
        // through to normal handling.
        if (GameView.showRunRate) {
            if (keyAction == 21 || keyAction == 8) {
                return;
            }
            if (keyAction == 29) {
                GameView.showRunRate = false;
            }
        }

        // Results screen with no menu open: actions 8, 21 and 27 all advance the flow.
        if (selectedIndex == -1 && state == 8) {
            switch (keyAction) {
                default:
                    break;
                case 8: // '\b'
                case 21: // '\025'
                case 27: // '\033'
                    resetState();
                    // Flag 4096 marks a finished match; the other branches continue play within
                    // it.
                    if (game.match.hasFlag(4096)) {
                        scoreboardShown = false;
                        if (GameView.gameMode == 2) {
                            if (game.match.outcome == 2) {
                                // Stage 19 is the last one: finishing it marks every stage done
                                // instead of advancing, so stage never goes past 19.
                                if (Options2.stage == 19) {
                                    Options2.lastStageWon = true;
                                    GameView.gameSettings.save();
                                    showMenu(36, true);
                                } else {
                                    // Raise the unlock level only when winning the highest stage
                                    // reached, so replaying an earlier stage never lowers it.
                                    if (Options2.stage >= Options2.lastUnlockedStage) {
                                        Options2.lastUnlockedStage = Options2.stage + 1;
                                    }
                                    if (Options2.stage < 19) {
                                        Options2.stage++;
                                    }
                                    GameView.gameSettings.save();
                                    showMenu(35, true);
                                }
                            } else {
                                showMenu(33, true);
                            }
                        } else if (!confirmPending && GameView.matchMode == 2 && GameView.gameMode == 1) {
                            if (game.match.hasEvent((short) 1)) {
                                confirmPending = true;
                                changeState(8);
                            } else {
                                confirmPending = false;
                                showMenu(2, true);
                            }
                        } else {
                            confirmPending = false;
                            showMenu(2, true);
                        }
                    } else if (!game.match.hasFlag(1024) && !game.match.hasFlag(2048)) {
                        changeState(0);
                    } else if (GameView.gameMode == 2) {
                        chooseNextBowler();
                        changeState(0);
                    } else {
                        resultRecorded = false;
                        // reopenSaveMenu marks that menu 20 is being shown because of this path; the
                        // generic back branch below uses it to reopen menu 20 once.
                        reopenSaveMenu = true;
                        if (previousMenuId == 27 || previousMenuId == 28 || previousMenuId == 29 || selectedIndex == 31) {
                            reopenSaveMenu = false;
                            showMenu(20, true);
                        } else if (skipNext) {
                            skipNext = false;
                            reopenSaveMenu = false;
                            showMenu(20, true);
                        } else {
                            if (game.getState() == 1) {
                                showMenu(23, true);
                            } else {
                                showMenu(20, true);
                            }
                        }
                    }
                    clearGauges();
                    break;
            }
        } else if (selectedIndex == -1 && !appCanvas.paused && pendingBytes == null && keyAction == 27) {
            switch (state) {
                case 0:
                case 10:
                    break;
                default:
                    backRequested = false;
                    showMenu(0, true);
                    // Only when an action was mid-way: re-arm keysEnabled and mark the current slot
                    // dirty so it is redrawn, and restart the idle timer.
                    if (!keysEnabled) {
                        keysEnabled = true;
                        Game.current.slots[Game.current.selected].dirty = true;
                        idleTime = 0L;
                    }
                    break;
            }
        } else if (selectedIndex != -1) {
            switch (keyAction) {
                case 1: // '\001'
                case 18: // '\022'
                    // When keysEnabled is false, navigation keys return at once, which also skips
                    // the highlight reset at the end.
                    if (keysEnabled) {
                        boolean blocked = false;
                        switch (selectedIndex) {
                            case 2:
                            case 3:
                            case 4:
                                decrementCursor();
                                break;
                            case 15:
                                // Menu 15 locks navigation while its animation runs, so the
                                // selection cannot change under it.
                                if (playerAnim.isActive()) {
                                    blocked = true;
                                }
                                break;
                            default:
                                break;
                        }
                        if (!blocked) {
                            menu.selectPrevious(selectedIndex);
                        }
                        // Stats are refreshed only when the menu has visible items.
                        if (!blocked && menu.getVisibleCount() > 0) {
                            readChosenItem(selectedIndex);
                        }
                        break;
                    }
                    return;
                case 2: // '\002'
                case 20: // '\024'
                    if (keysEnabled) {
                        if (!(selectedIndex == 15 && playerAnim.isActive())) {
                            menu.stepBack(selectedIndex);
                            if (selectedIndex == 5) {
                                // Field-set labels start at id 241, so label 241 maps to layout 0,
                                // 242 to layout 1, and so on. The preview updates live as the
                                // selection moves.
                                int layout = menu.items[menu.groups[selectedIndex].selectedItem].itemId - 241;
                                game.fielding.setLayout(layout);
                                game.advance();
                            }
                        }
                        break;
                    }
                    return;
                case 5: // '\005'
                case 22: // '\026'
                    if (keysEnabled) {
                        if (!(selectedIndex == 15 && playerAnim.isActive())) {
                            menu.stepForward(selectedIndex);
                            if (selectedIndex == 5) {
                                int layout = menu.items[menu.groups[selectedIndex].selectedItem].itemId - 241;
                                game.fielding.setLayout(layout);
                                game.advance();
                            }
                        }
                        break;
                    }
                    return;
                case 6: // '\006'
                case 24: // '\030'
                    if (keysEnabled) {
                        boolean blocked = false;
                        switch (selectedIndex) {
                            case 2:
                            case 3:
                            case 4:
                                incrementCursor();
                                break;
                            case 15:
                                if (playerAnim.isActive()) {
                                    blocked = true;
                                }
                                break;
                            default:
                                break;
                        }
                        if (!blocked) {
                            menu.selectNext(selectedIndex);
                        }
                        if (!blocked && menu.getVisibleCount() > 0) {
                            readChosenItem(selectedIndex);
                        }
                        break;
                    }
                    return;
                case 8: // '\b'
                case 21: // '\025'
                case 27: // '\033'
                    {
                        // when set, the menu's own navigation below is skipped
                        boolean handled;
                        if (selectedIndex == 0) {
                            // Label 28 swaps sides between 0 and 1; any other side value, such as
                            // the -1 set by reset, is left as it is. The match then restarts in
                            // state 1.
                            switch (menu.items[menu.groups[selectedIndex].selectedItem].itemId) {
                                case 28:
                                    switch (game.side) {
                                        case 0:
                                            game.side = 1;
                                            break;
                                        case 1:
                                            game.side = 0;
                                            break;
                                        default:
                                            break;
                                    }
                                    setPaused(false);
                                    GameView.frameClock.reset();
                                    previousMenuId = -1;
                                    selectedIndex = -1;
                                    game.match.restartPending = true;
                                    changeState(1);
                                    handled = true;
                                    break;
                                default:
                                    handled = false;
                                    break;
                            }
                        } else if (selectedIndex == 11) {
                            // keyAction is never 29 in this case branch, so this assignment is
                            // never reached from here.
                            if (keyAction == 29) {
                                GameView.helpTexts = null;
                            }
                            handled = false;
                        } else if (selectedIndex == 6) {
                            // toggles an option; some of them are saved right away
                            boolean save;
                            // Each label toggles to its partner label, so the menu shows the
                            // opposite choice next time. Only the display and special-mode toggles
                            // are saved.
                            switch (menu.items[menu.groups[selectedIndex].selectedItem].itemId) {
                                case 23:
                                    GameView.soundLabel = 24;
                                    Settings2.soundEnabled = false;
                                    if (sharedView != null && sharedView.clipPlayer != null) {
                                        sharedView.clipPlayer.stop();
                                    }
                                    save = false;
                                    break;
                                case 24:
                                    GameView.soundLabel = 23;
                                    Settings2.soundEnabled = true;
                                    if (sharedView != null && sharedView.clipPlayer != null) {
                                        sharedView.clipPlayer.start((byte) 3);
                                    }
                                    save = false;
                                    break;
                                case 25:
                                    GameView.displayModeLabel = 26;
                                    save = true;
                                    break;
                                case 26:
                                    GameView.displayModeLabel = 25;
                                    save = true;
                                    break;
                                case 52:
                                    simpleBatting = false;
                                    GameView.battingModeLabel = 53;
                                    save = false;
                                    break;
                                case 53:
                                    simpleBatting = true;
                                    GameView.battingModeLabel = 52;
                                    save = false;
                                    break;
                                case 55:
                                    appCanvas.specialMode = false;
                                    GameView.specialModeLabel = 56;
                                    save = true;
                                    break;
                                case 56:
                                    appCanvas.specialMode = true;
                                    GameView.specialModeLabel = 55;
                                    // Turning special mode on waits for that screen's loading
                                    // before the save.
                                    GameScreen2.getInstance().waitForLoad();
                                    save = true;
                                    break;
                                default:
                                    save = false;
                                    break;
                            }
                            if (save) {
                                GameView.gameSettings.save();
                            }
                            handled = false;
                        } else if (selectedIndex == 16 && tossWon) {
                            // Selection 0 makes the player's team bat and selection 1 makes it
                            // bowl; the sides are pushed to the match right after.
                            switch (menu.groups[selectedIndex].selectedItem) {
                                case 0:
                                    GameView.batterIndex = GameView.firstChoice;
                                    GameView.bowlerIndex = GameView.secondChoice;
                                    break;
                                case 1:
                                    GameView.batterIndex = GameView.secondChoice;
                                    GameView.bowlerIndex = GameView.firstChoice;
                                    break;
                                default:
                                    break;
                            }
                            game.match.setBattingSide(GameView.batterIndex);
                            game.match.setBowlingSide(GameView.bowlerIndex);
                            handled = false;
                        } else if (selectedIndex == 30) {
                            // In menu 30 only action 27 confirms the replay; actions 21 and 8 are
                            // treated as handled and do nothing.
                            handled = keyAction == 21 || keyAction == 8;
                            if (!handled) {
                                game.match.replayRequested = true;
                                game.match.replayConfirmed = true;
                            }
                        } else if (selectedIndex == 20) {
                            // In menu 20 only the first 27 press restores state; while
                            // resultRecorded stays true, later presses are absorbed.
                            handled = resultRecorded;
                            if (keyAction == 21 || keyAction == 8) {
                                handled = true;
                            }
                            if (!resultRecorded && !handled) {
                                resultRecorded = true;
                                saveMatchProgress();
                            }
                        } else if (selectedIndex == 1) {
                            pickNextBowler();
                            handled = false;
                        } else if (selectedIndex == 31) {
                            // The match counters change only in this match type and mode, and only
                            // when the match still has remaining balls.
                            if (GameView.matchMode == 0 && GameView.gameMode == 1 && game.match.getRemaining() > 0) {
                                GameView.pendingMatches--;
                                GameView.playedMatches++;
                            }
                            // Sets flag 2048 before finishing so the match is treated as ended;
                            // the league is updated before commit and records the totals after it.
                            game.match.flags |= 0x800;
                            game.match.finish();
                            game.match.setElapsed(0L);
                            league.update(game.match.matchId, game.match.runs, game.match.wickets, game.match.balls);
                            game.match.commit();
                            league.record(game.match.runs, game.match.wickets, game.match.balls);
                            handled = false;
                        } else if (selectedIndex == 15) {
                            tossCoin();
                            coinTossed = true;
                            playerAnim.setActive(true);
                            playerAnim.setVisible(true);
                            handled = true;
                        } else if (selectedIndex != 7 && selectedIndex != 31 && selectedIndex != 33 && selectedIndex != 35) {
                            if (reopenSaveMenu) {
                                reopenSaveMenu = false;
                                showMenu(20, true);
                                return;
                            }
                            handled = false;
                        } else {
                            handled = keyAction == 21 || keyAction == 8;
                        }
                        // The key-specific target is followed only when nothing above consumed the
                        // key; a target equal to the current menu is passed as unchanged.
                        if (!handled && menu.hasTargetScreen(selectedIndex, value)) {
                            int target = menu.getTargetScreen(selectedIndex, value);
                            boolean changed = target != selectedIndex;
                            layoutButtons();
                            showMenu(target, changed);
                        }
                        break;
                    }
                case 29:
                    {
                        boolean changed;
                        if (selectedIndex == 20) {
                            // Menu 20 counts as changed only if painting was not started yet.
                            changed = !resultRecorded;
                        } else if (selectedIndex == 30) {
                            game.match.replayRequested = false;
                            game.match.replayConfirmed = false;
                            changed = false;
                        } else {
                            // Cancelling the field menu reverts the live preview to the stored
                            // field set.
                            if (selectedIndex == 5) {
                                game.fielding.setLayout(Game.fieldSet);
                                game.advance();
                            }
                            changed = false;
                        }
                        if (menu.hasAction(selectedIndex)) {
                            showMenu(menu.getAction(selectedIndex), changed);
                        }
                        break;
                    }
                default:
                    break;
            }
        }

        switch (keyAction) {
            case 27:
                GameView.leftHighlight = false;
                break;
            case 29:
                GameView.rightHighlight = false;
                break;
            default:
                break;
        }
    }

    /**
     * Puts the screen into the state for a new match. The order matters: the league is reset
     * before the game attaches its data, and sets are reset before defaults are applied and a
     * scene is chosen.
     */
    void reset() {
        GameView.showRunRate = false;
        pendingSwap = false;
        fadePlaying = false;
        actionDone = false;
        holdUsed = false;
        resultRecorded = false;
        tossWon = false;
        levelLocked = false;
        scoreboardShown = true;
        game.match.restartPending = false;
        paused = false;
        selectedIndex = -1;
        previousMenuId = -1;
        lineCount = 0;
        levelCount = 0;
        frameCounter = 0;
        gameOver = false;
        cameraLocked = true;
        carryDistance = 35F;
        scrollOffset = 0.0F;
        pieceIndex = -1;
        lockDelay = 0.0F;
        // Center of the screen: a 240x320 screen gives 120,160.
        centerPoint.set(GameView.screenWidth >> 1, GameView.screenHeight >> 1);
        pointA.set(121F, 223F);
        endPoint.set(121F, 67F);
        ballAnim.reset();
        league.reset();
        game.attach(ballAnim, league.innings);
        soundPlayed = false;
        game.started = false;
        layoutTitle();
        resetTransition();
        resetState();
        resetMeters();
        viewCenter.set(GameView.screenWidth >> 1, GameView.screenHeight >> 1);
        fontIndex = 1;
        game.firstPowerplay.reset();
        game.secondPowerplay.reset();
        game.thirdPowerplay.reset();
        game.firstPowerplay.set(GameView.overs);
        game.secondPowerplay.set(GameView.overs);
        game.thirdPowerplay.set(GameView.overs);
        if (GameView.matchMode == 0 && GameView.gameMode == 1) {
            SceneSwitcher.select(4);
        } else {
            SceneSwitcher.select(game.firstPowerplay.choice);
        }
        game.firstPowerplay.taken = true;
        game.fielding.setLayout(game.firstPowerplay.choice);
        game.advance();
        GameView.prepareFont(GameView.fontRenderer);
        GameView.prepareOverlay(GameView.overlayCanvas);
        menu.setDelay(1);
        menu.setMode(0);
        menu.setFonts((byte) 1, (byte) 0, (byte) 0);
        // ARGB ints: -1 is opaque white, -16777216 is opaque black.
        menu.setColors(-2241903, -1, -1709845, -1, -16777216, -16777216);
        state = -1;
        previousState = -1;
        game.side = -1;
        // Bottom bar spans the full width along the bottom edge, with the ball-icon height.
        GameView.bottomBar.setBounds(0, GameView.screenHeight - GameView.ballIconHeight(), GameView.screenWidth, GameView.ballIconHeight());
        GameView.bottomBar.setColor(-16777216);
        GameView.bottomBar.setTextStyle((byte) 4, -1);
        // The score banner sits directly above the bottom bar padding.
        scoreRect.set(0, GameView.screenHeight - scoreBanner.getHeight() - GameView.bottomBar.bandBounds.height, GameView.screenWidth, scoreBanner.getHeight());
        hideLabels();
        phase = 0;
        elapsed = 0;
        GameView.paused = false;
        BallView.clear();
    }

    /**
     * Reset runs before the sharedView check, so a resumed match then overrides the fresh state.
     */
    void setup() {
        clearGauges();
        menu.init(23, 37);
        reset();
        if (GameView.cheatActive) {
            requestRedraw();
        }
        // resumeSavedMatch means a saved match is being resumed. With flag 2048 it resumes at phase 4
        // if the player is batting and phase 0 otherwise.
        if (sharedView.resumeSavedMatch) {
            loadSavedMatch();
            if (game.match.hasFlag(2048)) {
                if (game.match.batterIndex == GameView.firstChoice) {
                    phase = 4;
                } else {
                    phase = 0;
                }
                elapsed = 0;
                changeState(10);
            } else {
                changeState(1);
                if (game.match.bowlerIndex == GameView.firstChoice) {
                    pendingSwap = true;
                    showMenu(1, true);
                }
            }
        } else {
            if (GameView.gameMode == 1) {
                GameView.secondChoice = GameView.seriesTable.nextOpponent();
                Fixture fixture = GameView.seriesTable.currentFixture();
                // If the next fixture does not involve the player, the game view is paused.
                if (fixture.homeSide != GameView.firstChoice && fixture.awaySide != GameView.firstChoice) {
                    GameView.paused = true;
                }
                GameView.teamStore.setSelected(1, GameView.secondChoice);
            }
            if (GameView.gameMode == 2) {
                GameView.tickerView.prepare();
                GameView.tickerView.show();
                showMenu(17, true);
            } else if (GameView.gameMode == 0) {
                showMenu(15, true);
            } else {
                showMenu(32, true);
            }
        }
    }

    /**
     * Opens in-game menu menuId (-1 closes the menu); reset starts its cursor afresh. The
     * counterpart of MenuScreen.setScreen: MenuController builds the menus.
     */
    void showMenu(int menuId, boolean reset) {
        menuController.showMenu(menuId, reset);
    }

    /**
     * Tosses the coin for menu 15: the call (cursor 0 heads, 1 tails) wins when it matches, and
     * the user then chooses on menu 16. When the call loses, the opponent chooses to bat or bowl.
     */
    void tossCoin() {
        tossWon = GameView.randomBelow(2) == menu.groups[15].selectedItem;
        if (!tossWon) {
            if (GameView.randomBelow(2) == 0) {
                GameView.batterIndex = GameView.secondChoice;
                GameView.bowlerIndex = GameView.firstChoice;
            } else {
                GameView.batterIndex = GameView.firstChoice;
                GameView.bowlerIndex = GameView.secondChoice;
            }
            game.match.setBattingSide(GameView.batterIndex);
            game.match.setBowlingSide(GameView.bowlerIndex);
        }
    }

    /** Draws what lies on the field above the arena: the delivery arc, the shadow and the hit ball. */
    void renderLayers(int camX, int camY) {
        arcRenderer.draw();
        ballView.draw(camX, camY);
        ballAnim.draw(camX, camY);
    }

    public void drawCurrentField(int i, int j) {
        GameView.setTextFont(GameView.fontRenderer, 4);
        int k = GameView.fontRenderer.lineHeight(4);
        byte prefix[] = {
                -77, 32, 32, 32, 32, 32
        };
        byte suffix[] = {
                32, 32, 32, 32, 32, -76
        };
        // Builds a line of the form prefix bytes, five spaces, label, five spaces, suffix bytes
        // around the selected option label.
        byte label[] = GameView.gameTexts[menu.items[menu.groups[selectedIndex].selectedItem].itemId].getBytes();
        byte line[] = new byte[prefix.length + label.length + suffix.length];
        sharedView.copyBytes(line, prefix, 0);
        int l = prefix.length + 0;
        sharedView.copyBytes(line, label, l);
        l += label.length;
        sharedView.copyBytes(line, suffix, l);
        l += suffix.length;
        Rect2 rect = new Rect2();
        rect.x = 0;
        rect.width = GameView.screenWidth;
        rect.height = k;
        if (GameView.gameMode == 2) {
            // Mode 2 places the line a quarter font height below the top bar plus j; other modes
            // place it half a font height plus 15 below.
            rect.y = game.topBar.getHeight() + j + (GameView.fontRenderer.lineHeight() >> 2);
        } else {
            rect.y = game.topBar.getHeight() + j + (GameView.fontRenderer.lineHeight() >> 1) + 15;
        }
        GameView.fontRenderer.drawText(GameView.screenCanvas, 0, rect.y, line, 0, 32);
        game.drawFieldPreview(i, j);
        GameView.setTextFont(GameView.fontRenderer, 4);
        String s = "CURRENT FIELD SET: " + GameView.gameTexts[Game.fieldSet + 241];
        if (GameView.gameMode == 2) {
            GameView.fontRenderer.drawText(GameView.screenCanvas, 0, rect.y + GameView.fontRenderer.lineHeight() + 1, s.getBytes(), 0, 32);
        } else {
            GameView.fontRenderer.drawText(GameView.screenCanvas, 0, rect.y + (k >> 1) + GameView.fontRenderer.lineHeight() + 1, s.getBytes(), 0, 32);
        }
    }

    void drawMarker(int i, int j) {
        Rect2 markerRect = new Rect2();
        // Draws a 1x9 marker, then a second one mirrored about the arena's vertical center. With
        // width 240 and marker x 100, the second lands at x 380 minus i.
        markerRect.set((int) (Game.marker.x - i), (int) (Game.marker.y - j), 1, 9);
        GameView.screenCanvas.fillRect(markerRect, -10092544, true);
        // The two offset adjustments by i cancel out, so the net shift is twice the distance from
        // the marker to the arena width.
        markerRect.x += ((int) (arena.getWidth() - Game.marker.x) << 1) + i;
        markerRect.x -= i;
        GameView.screenCanvas.fillRect(markerRect, -10092544, true);
    }

    public void drawScoreLabel(int i, int j) {
        GameView.setTextFont(GameView.fontRenderer, 4);
        // Target text is shown only after the second-to-last innings has finished and no message
        // is on screen. The target is the opponent score plus one minus the runs still to get.
        if (game.match.innings > 0 && game.match.inningsFinished[MatchRules.inningsCount - 2] && message == null) {
            String s;
            if ((game.match.flags & 0x1000) != 4096) {
                s = "TAR: " + (game.match.getOpponentScore() + 1 - game.match.getRuns());
            } else if (GameView.matchMode == 0 && GameView.gameMode == 1) {
                s = "";
                if (game.match.innings == MatchRules.inningsCount - 1) {
                    // In this mode the target counts against first-innings runs, and only during
                    // the last innings.
                    s = "TAR: " + (game.match.getOpponentScore() + 1 - game.match.getInningsScore(0));
                }
            } else {
                s = "TAR: " + (game.match.getOpponentScore() + 1);
            }
            byte text[] = s.getBytes();
            GameView.fontRenderer.drawText(GameView.screenCanvas, i, j, text, 0, 8);
        } else if (GameView.matchMode == 0 && GameView.gameMode == 1 && game.match.innings > 0 && message == null) {
            int k;
            // Until flag 2048 is set, bonus runs count toward the comparison total.
            if ((game.match.flags & 0x800) != 2048) {
                k = game.match.getEarlierInningsRuns() + game.match.getRuns();
            } else {
                k = game.match.getRuns();
            }
            String marginText;
            if (game.match.getOpponentScore() == k) {
                marginText = "SCORES LEVEL";
            } else if (game.match.getOpponentScore() > k) {
                marginText = "TRAIL BY: " + (game.match.getOpponentScore() - k);
            } else {
                marginText = "LEAD BY: " + (k - game.match.getOpponentScore());
            }
            byte text[] = marginText.getBytes();
            GameView.fontRenderer.drawText(GameView.screenCanvas, i, j, text, 0, 8);
        }
    }
}
