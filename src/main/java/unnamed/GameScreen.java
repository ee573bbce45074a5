package unnamed;

// Match screen: shot icons, scorecard, bowler choice, saving and the over hint.
public class GameScreen extends Scene 
{
	public static boolean paused;
	public static OptionMenu menu;
	static GameProgress game;
	public static Game menuRenderer;
	public static Bitmap backdrop;
	static Bitmap scoreBanner;
	public static boolean leftHeld;
	public static boolean bonusRound;
	public static float speedScale;
	public static boolean hasRival;
	public static boolean menuReady;
	public static int gameMode;
	static Rect2 scoreRect;
	public static Bitmap iconWicket;
	public static Bitmap iconRun;
	public static Bitmap iconSix;
	public static Bitmap iconFour;
	public static Bitmap iconHighlight;
	public static int selectedIndex;
	public static int lastAction;
	public static Bitmap iconDot;
	public static int state;
	public static boolean hintEnabled = true;
	public static boolean hintShown = false;
	public static boolean hasSelection = false;
	public static int selectionMin = 0;
	public static int selectionMax = 1;
	public static boolean showHighlight = false;
	public static int highlightSlot = -1;

	// Shot icon positions
	static int marginTop = 55;
	static int marginLeft = 55;
	/**
	 * Slot x positions are offsets from the menu area's left edge. All icons share one row, two
	 * margins (110 px) above the bottom of the screen.
	 */
	static int slotXFour = GameView.menuState.left + 215;
	static int slotY = GameView.screenHeight - (marginLeft << 1);
	static int slotXTwo = GameView.menuState.left + 300;
	static int slotYTwo = slotY;
	static int slotXSix = GameView.menuState.left + 380;
	static int slotYSix = slotY;
	static int slotXOne = GameView.menuState.left + 50;
	static int slotYOne = slotY;
	static int slotXWicket = GameView.menuState.left + 130;
	static int slotYWicket = slotY;

	public static int hintDelay = 150;
	public static int rowPadding = 15;
	public static int rowOffset = -2;
	public static int pageSize = 2;
	public static int pageStep = 2;
	public static int rowHeight = 4;
	public static int rowGap = 10;
	public static int headerHeight = 20;
	public static int footerHeight = 30;

	int columnX;
	float scrollOffset;
	int layoutType;
	boolean altLayout;
	boolean levelLocked;
	boolean keyReleased;
	boolean ready;
	boolean holdUsed;
	Bitmap leftIcon;
	Bitmap rightIcon;
	Bitmap digitSheet;
	Bitmap overlaySprite;
	Bitmap bannerSprite;
	boolean showHighlight2;
	boolean saveRequested;
	public int barLevel;
	public int gaugeLevel;
	int frameCounter;
	int nextPiece;
	int pieceIndex;
	byte inputKey;
	boolean gameOver;
	boolean cameraLocked;
	int phase;
	int elapsed;
	float dropInterval;
	float lockDelay;
	int pathIndex;
	int[] xOffsets;
	int[] yOffsets;
	int pathTarget;
	int spriteIndex;
	int itemIndex;
	int lineCount;
	byte[] pendingBytes;
	byte[] messageBytes;
	int levelCount;
	long pauseTime;
	long displayTime;
	long idleTime;
	int listTop;
	int listHeight;
	int baseIndex;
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
	long lastTick;
	int rowIndex;
	int[] pathSteps; 
	int[] pathSteps2; 
	int[] startDelays;
	int[] endOffsets;
	int[] lengthTable;
	int scrollX;
	int scrollY;
	boolean pendingSwap = false;
	short hoverIndexC = -1;
	short hoverIndexD = -1;
	int lastWicket = -1;
	int hoverIndexA = -1;
	int hoverIndexB = -1;
	int shotNone = 0;
	int shotDefend = 1;
	int shotDrive = 2;
	int shotPull = 3;
	int shotCut = 4;
	int shotSweep = 5;
	boolean levelSelected = false;
	boolean needsRotate = false;
	boolean listOpen = false;
	int screenHeight = GameView.screenHeight;
	int cursorX = GameView.screenWidth;
	/**
	 * Calls getNextOver during field setup, before the constructor body has run.
	 */
	int hintFrame = getNextOver();
	public int hintStep = 15;
	int hintWidthPx = 58;
	int hintGap = 17;
	String[] testNames = {"Feroz Shah", "Wankhede", "Eden Gardens", "S Mansingh", "Sardar Patel" };
	String[] oneDayNames = {"S Mansingh","Chidambaram", "Sardar Patel", "Wankhede", "Feroz Shah", "DY Patil", "Chinnaswamy" };
	String[] t20Names = {"Wankhede", "Feroz Shah" };
	int headerOffset = 0;
	int textOffset = 0;
	int layoutA = GameView.menuState.unitX;
	int layoutB = GameView.menuState.unitY;
	int layoutC = GameView.menuState.unit;
	public int selectedTeam = 0;
	int scrollStart = 0;
	int scrollEnd = 0;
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
	GameScreen2 colorPalette;
	MenuController menuController;
	GameView connection;
	Rect2 rectA;
	Rect2 rectB;
	Geometry geometry;
	Stage arcRenderer;
	LayoutHelper layoutHelper;
	Point point;
	Point endPoint;
	Point centerPoint;
	Rect2 rectC;
	Bitmap arena;
	Bitmap tileSheet;
	Bitmap panelImage;
	Bitmap iconSheet;
	Bitmap sprBallE;
	Bitmap arrowSprite;
	Bitmap hintSprite;
	Bitmap sprBallG;
	Point2 fieldA;
	Point2 fieldB;
	Animation text;
	Animation soundPlayer;
	Animation slideMenu;
	Rect2 rectD;
	Animation textBox;
	Point2 menuPoint;
	Animation frame;
	Bitmap gaugeSheet;
	Animation label;
	Point2 labelPos;
	Point2 headerPoint;
	Animation animator;
	Point2 offset;
	LevelInfo camera;
	Rect2 rectE;
	boolean isTransitioning;
	int[] roundCounts;
	public BallView ballView;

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
		colorPalette = GameScreen2.getInstance();
		menuController = new MenuController(this);
		ModeFlags.enabled = true;
		connection = (GameView) getView();
		ModeFlags.frameDelay = 30L;
		menu = new OptionMenu();
		game = new GameProgress(this);
		rectA = new Rect2();
		rectB = new Rect2();
		geometry = new Geometry();
		arcRenderer = new Stage(this);
		layoutHelper = new LayoutHelper();
		point = new Point();
		endPoint = new Point();
		centerPoint = new Point();
		rectC = new Rect2();
		arena = new Bitmap();
		arena.load(27648, null);
		backdrop = new Bitmap();
		tileSheet = new Bitmap();
		tileSheet.load(32768, null);
		scoreBanner = new Bitmap();
		scoreBanner.load(33792, null);
		panelImage = new Bitmap();
		panelImage.load(49152, null);
		iconSheet = new Bitmap();
		iconSheet.load(29696, null);
		sprBallE = new Bitmap();
		sprBallE.load(16388, null);
		arrowSprite = new Bitmap();
		arrowSprite.load(16386, null);
		hintSprite = new Bitmap();
		hintSprite.load(37888, null);
		sprBallG = new Bitmap();
		sprBallG.load(49153, null);
		fieldA = new Point2();
		scoreRect = new Rect2();
		fieldB = new Point2();
		text = new Animation(connection);
		text.setFrames(14336, 14337);
		soundPlayer = new Animation(connection);
		slideMenu = new Animation(connection);
		slideMenu.setFrames(44032, 44033);
		rectD = new Rect2();
		textBox = new Animation(connection);
		textBox.setFrames(7168, 7169);
		menuPoint = new Point2();
		frame = new Animation(connection);
		frame.setFrames(31744, 31745);
		gaugeSheet = new Bitmap();
		gaugeSheet.load(3074, null);
		label = new Animation(connection);
		labelPos = new Point2();
		headerPoint = new Point2();
		label.setFrames(16384, 16386);
		animator = new Animation(connection);
		offset = new Point2();
		animator.setFrames(3072, 3073);
		camera = new LevelInfo();
		menuRenderer = new Game(connection);
		rectC.set(36, 40, 173, 77);
		// The view height excludes one font line so the bottom text row stays outside the game
		// area.
		connection.resize(GameView.screenWidth, GameView.screenHeight - GameView.fontRenderer.getLineHeight());
		rectE = new Rect2();
		isTransitioning = false;
		roundCounts = new int[2];
		ballView = new BallView(this);
		iconDot = new Bitmap();
		iconWicket = new Bitmap();
		iconRun = new Bitmap();
		iconSix = new Bitmap();
		iconFour = new Bitmap();
		iconHighlight = new Bitmap();
		iconDot.load(57349, null);
		iconWicket.load(57344, null);
		iconRun.load(57345, null);
		iconSix.load(57346, null);
		iconFour.load(57348, null);
		iconHighlight.load(57347, null);
		ModeFlags.frameRate = 24;
		lastAction = -1;
	}

	/**
	 * Does nothing while paused. runNum 0 draws only the four icon, with a highlight when
	 * highlightSlot is 21. Any other value draws the dot, wicket, run and six icons.
	 */
	public static void drawBatterIcons(int runNum) 
	{
		if(paused)
		return;
		if (runNum == 0)
		{
			GameView.screenCanvas.drawRegion(iconFour, slotXFour, slotY, 0, 0, iconFour.getWidth(), iconFour.getHeight(), 0, 2);
			 if(showHighlight && highlightSlot == 21)
			GameView.screenCanvas.drawRegion(iconHighlight, slotXFour, slotY, 0, 0, iconHighlight.getWidth(), iconHighlight.getHeight(), 0, 2);
		}
		else
		{
			GameView.screenCanvas.drawRegion(iconDot, slotXOne, slotYOne, 0, 0, iconDot.getWidth(), iconDot.getHeight(), 0, 2);
			GameView.screenCanvas.drawRegion(iconWicket, slotXWicket, slotYWicket, 0, 0, iconWicket.getWidth(), iconWicket.getHeight(), 0, 2);
			GameView.screenCanvas.drawRegion(iconRun, slotXTwo, slotYTwo, 0, 0, iconRun.getWidth(), iconRun.getHeight(), 0, 2);
			GameView.screenCanvas.drawRegion(iconSix, slotXSix, slotYSix, 0, 0, iconSix.getWidth(), iconSix.getHeight(), 0, 2);
			
			// Only slots 1, 2, 5 and 6 have a highlight position. Any other highlightSlot value
			// draws no highlight.
			if(showHighlight &&  highlightSlot != -1 )
			{
				switch(highlightSlot)
				{
				case 1:
				GameView.screenCanvas.drawRegion(iconHighlight, slotXOne, slotYOne, 0, 0, iconHighlight.getWidth(), iconHighlight.getHeight(), 0, 2);
					break;
				case 2:
					GameView.screenCanvas.drawRegion(iconHighlight, slotXTwo, slotYTwo, 0, 0, iconHighlight.getWidth(), iconHighlight.getHeight(), 0, 2);
					break;
				case 5:
					GameView.screenCanvas.drawRegion(iconHighlight, slotXSix, slotYSix, 0, 0, iconHighlight.getWidth(), iconHighlight.getHeight(), 0, 2);
					break;
				case 6:
					GameView.screenCanvas.drawRegion(iconHighlight, slotXWicket, slotYWicket, 0, 0, iconHighlight.getWidth(), iconHighlight.getHeight(), 0, 2);
					break;
				default:
					break;
				}
			}
		}
	}

	 final void pickNextBatter()
	 {
		 // Each bowler's over limit is a fifth of the match overs: 20 overs gives (20 << 1) / 10 =
		 // 4, 50 overs gives 10. Mode 0 with format 1 uses half of challengeOvers instead.
		 int runNum = (GameView.totalOvers << 1)/10  ;
		 if(GameView.matchType == 0&&GameView.matchFormat == 1)
				 runNum = GameView.challengeOvers>>1;
		 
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
					 // Until oversBowled exceeds a quarter of totalOvers (5 for a 20-over match),
					 // the choice alternates between players 0 and 1 rather than being drawn at
					 // random.
					 int runsScored = (GameView.totalOvers >>2);
					 boolean isOver60 = (runsScored > menuRenderer.innings.oversBowled );
					 if (isOver60)
					 {
						 candidate = (game.match.currentBowler == 0) ? 1: 0;
					 }
					 else 
					 candidate = GameView.pickRandom(0, game.match.playerCount-1 );
				// A candidate must not be marked -1, must not be the bowler who just bowled, and
				// must still have overs left under runNum.
				if(game.match.players[candidate].status != -1
						&& candidate != game.match.currentBowler
						&& game.match.players[candidate].balls/menuRenderer.innings.ballsPerOver < runNum
						 )
				 {
						isfound = true;
						playerNum = candidate;
				 }
				 // On a rejected draw the loop goes straight back to the top, so the tries cap
				 // below is never checked here; this path ends only when an eligible candidate is
				 // drawn.
				 continue;
				 }
				 else
				 {
					// Counts upward over eligible players, g = 0, 1, 2, ..., and takes the one
					// whose position in that list matches the menu choice for selectedIndex.
					int i = game.match.playerCount-1;
					int count = 0;
					for( ; i >= 0 ; i--)
					{
						int g = game.match.playerCount-1 - i;
						if(game.match.players[g].status == -1) 
							continue;
						if(g == game.match.currentBowler) 
							continue;
						if(game.match.players[g].balls/menuRenderer.innings.ballsPerOver >= runNum)
						continue;
						
						if(count ==  menu.groups[selectedIndex].choice)
						{isfound = true;
						 playerNum = g;
							 break;
						}
						count++;
					}
				 }
				 // Stops after playerCount passes even if nothing was found, in which case
				 // playerNum stays 0.
				 if(tries >= 	game.match.playerCount)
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
		 for(int i = game.orderSize()-1 ;  i >= 0 ; i--)
		 {
			 int g = game.orderSize()-1-i;
			 int j = game.match.order[g];
			 if(pos == -1 && (game.match.players[j].balls == 0 ||
				  j ==  playerNum )
					 && j != game.match.currentBowler 
					 && game.match.players[j].balls/menuRenderer.innings.ballsPerOver < runNum)
			 pos = g;
			 if(index == -1  && j
					 == playerNum 
					 )
			 index = g;
			 if(pos != -1 && index != -1)
				 break;
		 }
			// If either scan finds nothing, pos or index is still -1 when passed to swap.
			connection.swap(game.match.order, pos, index);
		
		menuRenderer.innings.setBowler(playerNum);
		// A pending swap resets the renderer with 1 and flags the change of bowler before the
		// lineup is applied.
		if(pendingSwap)
		{
			menuRenderer.reset(1);
			menuRenderer.innings.bowlerChanged = true;
			pendingSwap = false;
		}
		
		// Runs last, so the lineup sees the bowler that setBowler has just installed.
		game.applyLineup(
				menuRenderer.innings.battingTeam,
				menuRenderer.innings.bowlingTeam,
				menuRenderer.innings.currentBowler);
	 }

	 /**
	  * The innings is finished, reset and committed before storing, so the saved snapshot holds
	  * the closed-out state. AI play is turned off first.
	  */
	 public static void saveMatch()
	 {
		 AiPlayer.active = false;
		 menuRenderer.innings.finish();
		 menuRenderer.innings.reset();
		 menuRenderer.innings.commit();
		 GameView.gameSettings.store(game.match, menuRenderer.innings);
		 GameView.soundPlayer.reset();
		 GameView.gameSettings.save();
	 }

	 public static void setPaused( boolean paused)
	 {
		 GameScreen.paused = paused;
		menuRenderer.setPaused( paused) ;
	 }

	 /**
	  * Mode 0 with format 1 switches to shot mode 2. Everything else uses mode 0.
	  * GameView.shotMode is written as a side effect.
	  */
	 public static void playShot( int power, int direction )
		{
			GameView.shotMode = 0;
		    if(GameView.matchType == 0 && GameView.matchFormat == 1)
		    {
		    	GameView.shotMode = 2;
		    }
		   menuRenderer.shoot(direction, power, GameView.shotMode);
		}

	@Override
	public void update()
	{
		menuController.tick();
	}

	/**
	 * Reads the chosen item's value but does nothing with it. Index -1 means no group is selected.
	 */
	void readSelection( int index)
	{
		if (index != -1)
		{
			int value = menu.items[menu.groups[index].choice].value;
		}
	}

	public void drawScorecard(int team, String title)
	{
		// Team names are stored in the shared text table starting at index 207, so team 0 or 1
		// picks entry 207 or 208.
		String teamName = GameView.texts[team + 207];
		GameView.selectFont(GameView.fontRenderer, 7);
		int top = GameView.menuState.top + (OptionMenu.panel.height >> 1);
		GameView.screenCanvas.drawRegion(OptionMenu.panel, (GameView.screenWidth - OptionMenu.panel.width) / 2, top, 0, 0, OptionMenu.panel.width, OptionMenu.panel.height, 0, 1);
		int titleY = (OptionMenu.header.height - GameView.fontRenderer.getHeight(OptionMenu.titleFont) >> 1) + top - 3;
		int left = (GameView.screenWidth - OptionMenu.panel.getWidth()) / 2;
		GameView.fontRenderer.drawText(GameView.screenCanvas, GameView.firstTeamFlag.height + left, titleY, title.getBytes(), 0, 8);
		int flagWidth = GameView.firstTeamFlag.width;
		if (team == 1)
			flagWidth = GameView.secondTeamFlag.width;
		Rect2 body = new Rect2();
		body.x = (GameView.screenWidth - OptionMenu.panel.getWidth()) / 2;
		body.width = OptionMenu.panel.getWidth();
		body.y = OptionMenu.panel.height + top;
		body.height = GameView.screenHeight - body.y - 45;
		Rect2 nameBar = new Rect2();
		nameBar.x = body.x;
		nameBar.y = body.y - 1;
		nameBar.width = body.width;
		nameBar.height = GameView.fontRenderer.getHeight(OptionMenu.bodyFont) + 2;
		GameView.selectFont(GameView.fontRenderer, 10);
		GameView.screenCanvas.fillRect(nameBar, -16777216, true);
		GameView.screenCanvas.drawRect(nameBar.x, nameBar.y + nameBar.height, nameBar.width, 1, -618212, false);
		textOffset = nameBar.y + (nameBar.height - GameView.fontRenderer.getHeight(OptionMenu.bodyFont) >> 1);
		GameView.fontRenderer.drawText(GameView.screenCanvas, left + 47, textOffset, teamName.getBytes(), 0, 8);
		int flagY = (OptionMenu.panel.height >> 1) + top - 23;
		if (team == 0)
			GameView.screenCanvas.drawRegion(GameView.firstTeamFlag, body.x, flagY, 0, 0, flagWidth, 47, 0, 1);
		else if (team == 1)
			GameView.screenCanvas.drawRegion(GameView.secondTeamFlag, body.x, flagY, 0, 0, flagWidth, 47, 0, 1);
		GameView.selectFont(GameView.fontRenderer, 4);
		Rect2 footer = new Rect2();
		footer.x = (GameView.screenWidth - OptionMenu.panel.getWidth()) / 2;
		footer.height = GameView.fontRenderer.getHeight((byte) 0) * 2 + 6;
		footer.width = OptionMenu.panel.getWidth();
		footer.y = body.y + body.height - footer.height;
		Rect2 list = new Rect2();
		list.x = (GameView.screenWidth - OptionMenu.panel.getWidth()) / 2;
		list.y = nameBar.y + nameBar.height + 1;
		list.width = body.width;
		list.height = footer.y - footer.height;
		GameView.screenCanvas.fillRect(list, -5882623, true);
		GameView.screenCanvas.fillRect(footer, -16777216, true);
		String overs = menuRenderer.innings.getBalls() > 0
				? " OVERS: " + menuRenderer.innings.getOvers() + "." + menuRenderer.innings.getBalls()
				: " OVERS: " + menuRenderer.innings.getOvers();
		GameView.fontRenderer.drawText(GameView.screenCanvas, body.x, footer.y + 2, overs.getBytes(), 0, 8);
		int extrasY = footer.y + 4 + GameView.fontRenderer.getHeight(OptionMenu.bodyFont);
		String extras = " EXTRAS: " + game.match.extras;
		GameView.fontRenderer.drawText(GameView.screenCanvas, body.x, extrasY, extras.getBytes(), 0, 8);
		String total;
		// The mask and the compare agree (0x1000 == 4096), so this tests flag 4096. When the flag
		// is set, the total comes from getRunsAt at index (Squad.size / 2) - 1, and mode 0 with
		// format 1 in innings 0 or 1 uses runs plus extra runs instead.
		if ((menuRenderer.innings.flags & 0x1000) != 4096)
		{
			total = "TOTAL: " + menuRenderer.innings.getRuns();
		}
		else
		{
			total = "TOTAL: " + menuRenderer.innings.getRunsAt((Squad.size >> 1) - 1);
			if (GameView.matchType == 0 && GameView.matchFormat == 1 && menuRenderer.innings.inningsNumber <= 1)
				total = "TOTAL: " + (menuRenderer.innings.getRuns() + menuRenderer.innings.getExtraRuns());
		}
		// A full ten wickets shows the total without the "/wickets" suffix, so an all-out innings
		// reads as runs only.
		String totalLine = menuRenderer.innings.getWickets() != 10
				? total + "/" + menuRenderer.innings.getWickets() + " "
				: total + " ";
		int totalY = footer.y + (footer.height - GameView.fontRenderer.getHeight(OptionMenu.bodyFont) >> 1);
		GameView.fontRenderer.drawText(GameView.screenCanvas, -body.x, totalY, totalLine.getBytes(), 0, 16);
		if (!menuRenderer.innings.hasFlag(2048) && !menuRenderer.innings.hasFlag(4096))
			GameView.drawSoftKeys(-1, 6, false, GameView.screenCanvas);
		else
			GameView.drawSoftKeys(2, -1, false, GameView.screenCanvas);
		// Selection 4 lists every player during play but only the count from countDismissed once
		// flag 2048 or 4096 is set. Other selections always list 11 rows.
		int rows;
		if (selectedIndex == 4)
		{
			if (!menuRenderer.innings.hasFlag(2048) && !menuRenderer.innings.hasFlag(4096))
				rows = game.match.playerCount;
			else
				rows = countDismissed();
		}
		else
			rows = 11;
		listHeight = footer.y - nameBar.y - nameBar.height;
		// The page holds as many rows as fit in the list area, each row image plus 2 px, capped at
		// the row count.
		baseIndex = listHeight / (OptionMenu.row.height + 2);
		if (baseIndex > rows)
			baseIndex = rows;
		int rowImageHeight = OptionMenu.row.height;
		listTop = nameBar.y + nameBar.height + 2;
		byte[] prevMarker = {-79, 32};
		byte[] nextMarker = {32, 32, 32, 32, -78};
		GameView.selectFont(GameView.fontRenderer, 4);
		// markers shown when more rows lie above or below the visible page
		if (cursor > 0)
			GameView.fontRenderer.drawText(GameView.screenCanvas, -(layoutC << 4), footer.y - GameView.fontRenderer.getHeight((byte) 0) + layoutC - 2, prevMarker, 0, 32);
		if (cursor + baseIndex < rows)
			GameView.fontRenderer.drawText(GameView.screenCanvas, layoutC << 3, footer.y - GameView.fontRenderer.getHeight((byte) 0) + layoutC - 2, nextMarker, 0, 32);
	}

	/**
	 * The transition is reset before the new area is copied. A null area keeps the previous rectB
	 * but still records the flip state.
	 */
	public void setScrollArea( Rect2 scrollArea,int flip)
	{
		resetTransition();
		if(scrollArea != null)
		rectB.copyFrom(scrollArea);
		
		pendingState = flip;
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
		GameView.overlayCanvas.paint.readState(GameView.drawState);
		GameView.drawState.align = 4;
		GameView.drawState.color = 0xFFffffff;
		GameView.drawState.tint = menu.dimColor;
		GameView.overlayCanvas.paint.writeState(GameView.drawState);
		GameView.overlayCanvas.readFont(GameView.overlayFont);
		
		GameView.overlayFont.width = maxWidth;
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
		GameView.overlayCanvas.writeFont(GameView.overlayFont);
		GameView.overlayCanvas.drawMessage(message     , null);
	}

	/**
	 * Fills at most baseIndex entries starting at cursor. Players with any balls, runs or wickets
	 * come first, then the current bowler, then the others. The caller's array must hold baseIndex
	 * entries, and slots beyond the count are left as they were.
	 */
	int[] collectVisibleIndices(int[] visibleIndices) {
  		int itemsDrawn = 0;
  		
  		// players who have bowled, plus the current bowler
  		for (int g = cursor; g < game.match.playerCount && itemsDrawn < baseIndex; g++) {                 
  				if ((game.match.players[g].balls +
                         game.match.players[g].runs +
                         game.match.players[g].wickets) > 0) 
  				{
  					visibleIndices[itemsDrawn++] = g;
  				}
  			else if (g == Game.match.currentBowler ) {                 
  				visibleIndices[itemsDrawn++] = g;
   			}
  		}

  		// then the remaining players
  		for (int g = cursor; g < game.match.playerCount && itemsDrawn < baseIndex; g++) {           
  			if ((game.match.players[g].balls +
                    game.match.players[g].runs +
                    game.match.players[g].wickets) <= 0) {
  				if (g == Game.match.currentBowler  ) {         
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
	public void fadeHint()
	{
		if(GameView.screenWidth  >= 569)
		hintStep = 10;
		else if(GameView.screenWidth  >= 533)
			hintStep = 8;
			
		if(GameView.matchType == 0&&GameView.matchFormat == 1
			)
			{
			if(GameView.selectedOvers == GameView.totalOvers
				)
				{
				 // The check is true only when getBalls() is exactly 0, that is, at the start of
				 // an over.
				 if(menuRenderer.innings.getBalls() >= 0
						 && menuRenderer.innings.getBalls() <= 0
						)
				{
					 if(!hintShown)
					 {
			// A next-over value of 0 shows no hint and leaves hintShown false, so the check
			// repeats on the next call.
			hintFrame = this.getNextOver();
			
			if(hintFrame == 0)
				return;
			 if(!paused)
			if(hintEnabled){
				// The hint slides left by hintStep each unpaused frame until its right edge, the
				// sprite width plus the gap, is fully off screen.
				if(this.cursorX + hintWidthPx +hintGap> 0)
			{	this.cursorX -= hintStep; //move hint left
			GameView.screenCanvas.drawRegion(hintSprite, cursorX, ((GameView.screenHeight - hintSprite.height)>> 1) - hintSprite.height, 0, 0, hintWidthPx, hintSprite.height, 0, 1);
			
      		// The second draw takes a hintGap-wide strip from the sprite sheet at hintWidthPx +
      		// hintGap * (hintFrame - 1). With frame 3 that is 58 + 17 * 2 = 92 px.
      		GameView.screenCanvas.drawRegion(
      				hintSprite
            		,  (cursorX + hintWidthPx + (hintGap>>2)), ((GameView.screenHeight- hintSprite.height)>> 1 )- hintSprite.height, hintWidthPx+hintGap*(hintFrame-1),0, hintGap, hintSprite.height, 0, 1);}
		
			// Latches as soon as the left edge reaches 0, so the hint runs once per over start.
			if(cursorX <= 0)
			{
				hintShown = true;
			}
		    }
					 }
			}
			}
		}
	}
}
