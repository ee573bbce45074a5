/*
 * Holds the game's shared screen state as static fields: canvases, the font renderer and its paint
 * state, bitmaps, menu labels and match settings, plus the helpers that draw with them. initState
 * must run first, since it builds the canvases, fontRenderer, textState, the Random and the ball
 * icon that the drawing and random helpers use. Text styling always goes through textState between
 * fontRenderer.beginPaint and endPaint, so each setter changes one aspect and leaves the rest as
 * the last call set it. The text-resource parsers read bytes from ResourceLoader up to a '#' or
 * '$' terminator and turn them into string arrays or integer grids.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.util.Objects;
import java.util.Random;

public class GameView {

	/**
	 * Shared paint settings for fontRenderer; every set* helper below changes fields of this one
	 * object, so styles persist between draws until changed again.
	 */
	public static PaintState textState;
	public static TextBank seriesTable;
	public static int savedHomeStarTeam;
	public static int savedHomeStarPlayer;
	public static boolean paused;
	public static int savedAwayStarTeam;
	public static int savedAwayStarPlayer;
	public static int savedHomeStarRuns;
	public static int savedHomeStarWickets;
	public static int batterIndex;
	public static int bowlerIndex;
	public static int savedAwayStarRuns;
	public static int savedAwayStarWickets;
	public static MenuState menuState;
	public static Graphics frameGraphics;
	public static ScreenCanvas screenCanvas;
	public static SoundPlayer frameClock;
	public static ByteUtil fontRenderer;
	public static OverlayCanvas overlayCanvas;
	public static OverlayFont overlayFont;
	public static boolean showRunRate;
	public static Options2 tickerView;
	public static TextBank[] scoreBanks;
	public static int scoreY;
	public static int panelY;
	public static int titleX;
	public static int titleY;
	public static int labelX;
	public static int labelY;
	public static int timerY;
	public static int iconY;
	public static int flags;
	public static Rect2 screenBounds;
	/**
	 * Created in initState; pickRandom and randomBelow fail before that call.
	 */
	static Random random;
	public static Resources gameSettings;
	public static String[] gameTexts;
	public static String[] aboutLines;
	public static String[] helpTexts;
	public static String[] playerLines;
	public static int ballIndexA;
	public static int ballIndexB;
	public static int gameMode;
	public static int lastDelivery;
	public static boolean cheatActive;
	public static TouchListener teamStore;
	public static BottomBar bottomBar;
	public static int matchMode;
	/**
	 * Loaded lazily by initIcons and drawn centred by drawBackdrop.
	 */
	public static Bitmap backdropImage;
	public static Bitmap teamOneFlag;
	public static Bitmap teamZeroFlag;
	public static Bitmap teamZeroFlagBank2;
	public static Bitmap teamOneFlagBank2;
	public static Bitmap teamZeroFlagBank1;
	public static Bitmap teamOneFlagBank1;
	public static Bitmap teamZeroFlagBank0;
	public static Bitmap teamOneFlagBank0;
	/**
	 * Its height sets the height of the soft-key strip and of bottomBar, so it is loaded in
	 * initState before bottomBar is placed.
	 */
	public static Bitmap ballIcon;
	/**
	 * One entry per player of a team, sized from Team.PLAYER_COUNT.
	 */
	public static int[] lineupOrder;
	public static int deliveryType;
	public static int maxDelivery;
	/**
	 * Overs per innings; drawChaseInfo uses it to count balls remaining, and initState sets it to
	 * 5.
	 */
	public static int overs;
	public static int extraStep;
	public static int testOvers;
	// user's and opponent's team ids (0..11), kept in teamStore slots 0 and 1
	public static int firstChoice;
	public static int secondChoice;
	// Test: overs left in the day, overs bowled so far in the match
	public static int dayOversLeft;
	public static int testOversBowled;
	public static int tieBreakWinner;
	public static int sheetOffset;
	public static int currentLevel;
	public static int pendingMatches;
	public static int playedMatches;
	public static int linkMode;
	public static int shotMode;
	public static boolean hudHidden;
	public static int loadingFrame = -1;
	public static boolean showBanner = false;
	/**
	 * Copied from GameScreen2 when the class loads and copied again in the constructor.
	 */
	public static int screenWidth = GameScreen2.screenWidth;
	public static int screenHeight = GameScreen2.screenHeight;
	/**
	 * Chooses font 10 instead of 4 for that side's label in drawSoftKeyLabels.
	 */
	public static boolean leftHighlight = false;
	public static boolean rightHighlight = false;
	// Option labels shown in the menus, each the label of the current choice: sound 23/24,
	// display 25/26 (-1 until set), batting mode 52/53, special mode 55/56.
	public static int soundLabel;
	public static int displayModeLabel = -1;
	public static int battingModeLabel;
	public static int specialModeLabel;
	// Menu state: main-menu cursor to restore, the random pick made on match settings, the cursor
	// of the group drawn last, and the list style and position the splash resets.
	public static int mainMenuCursor;
	public static int randomFlag;
	public static int cursorValue;
	public static int menuStyle;
	public static int menuSelection;
	public static int menuScroll;
	public Settings2 clipPlayer;
	public LayoutManager layoutManager; // layout manager
	public boolean resumeSavedMatch;
	public Bitmap iconLeft;
	public Bitmap iconRight;
	public String midletName;
	public String midletVersion;
	public String midletVendor;
	public int viewWidth;
	public int viewHeight;
	Rect2 cursorRect;
	public int primaryMode = 1;
	public int secondaryMode = 2;

	public GameView() {
		screenWidth = GameScreen2.screenWidth;

		screenHeight = GameScreen2.screenHeight;

		menuState = new MenuState();
	}

	/**
	 * Returns a value in the inclusive range between the two bounds, in either order:
	 * pickRandom(5, 2) swaps them to lo 2, hi 5, range 4, and returns 2 to 5.
	 */
	public static int pickRandom(int min, int max) {
		if (max != min) {
			int lo;
			int hi;
			if (max < min) {
				lo = max;
				hi = min;
			} else {
				lo = min;
				hi = max;
			}

			int range = hi - lo + 1;

			int value = Math.abs(random.nextInt()) % range;
			return value + lo;
		} else {
			return min;
		}
	}

	/**
	 * -1 in givenColor means "not set" and keeps base; any other value, colour included, shifts base by
	 * 4.
	 */
	static int offsetIfSet(int base, int givenColor) {
		if (givenColor != -1) {
			return base + 4;
		} else {
			return base;
		}
	}

	/**
	 * With null or empty data the new Rect2 is returned unchanged; otherwise the box is as wide as
	 * the bottom bar image, centred horizontally at y 0, and as tall as one line plus the styled
	 * height of the first length bytes.
	 */
	public static Rect2 createTextBounds(byte[] data, byte textFontId, int length) {
		Rect2 rect = new Rect2();
		if (data != null) {
			if (data.length != 0) {
				int lineHeight = fontRenderer.lineHeight(textFontId);
				int height = fontRenderer.measureStyled(textFontId, data, length);
				rect.x = (screenWidth - OptionMenu.bottomBarImage.getWidth()) / 2;
				rect.width = OptionMenu.bottomBarImage.getWidth();
				rect.height = lineHeight + height;
				rect.y = 0;
			}
		}
		return rect;
	}

	/**
	 * Draws the left and right option labels along the bottom edge, each on a filled box beside
	 * the ball icon. An index of -1 skips that side, and both sides read gameTexts.
	 */
	public static void drawSoftKeyLabels(int leftLabelId, int rightLabelId, boolean shouldDraw, ScreenCanvas canvas) {
		// Resets the clip to the full screen so an earlier clip cannot cut off the labels.
		setTextBounds(fontRenderer, screenBounds);

		int ballIconHeight = ballIcon.getHeight();

		Rect2 leftBounds = new Rect2();
		Rect2 rightBounds = new Rect2();

		if (leftLabelId != -1) {
			if (gameTexts[leftLabelId] != null) {
				if (leftHighlight) {
					setTextFontAndColor(fontRenderer, 10, -1);
				} else {
					setTextFontAndColor(fontRenderer, 4, -1);
				}

				// Centres the text vertically in the icon-high strip, as + binds before >>: a
				// 12-pixel line and 20-pixel icon give a y 16 pixels above the bottom.
				int textY = screenHeight - (fontRenderer.lineHeight() + ballIconHeight >> 1);

				String label = gameTexts[leftLabelId];
				int boxY = screenHeight - ballIconHeight;
				// Box width is the text width plus 4 pixels of padding; the box starts at x 0 and
				// the ball icon is drawn just right of it.
				int labelWidth = fontRenderer.measureText(label.getBytes(), 0, label.length()) + 4;

				leftBounds.height = ballIconHeight;
				leftBounds.set(0, boxY, labelWidth, ballIconHeight);

				screenCanvas.fillRect(leftBounds, -5210879, true);
				screenCanvas.drawBitmapRegion(ballIcon, leftBounds.x + leftBounds.width, screenHeight - ballIcon.getHeight(), 0, 0, ballIcon.getWidth(), ballIcon.getHeight(), 0, 1);
				fontRenderer.drawText(canvas, 4, textY, label.getBytes(), 0, 8);
			}
		}

		if (rightLabelId != -1) {
			if (gameTexts[rightLabelId] != null) {
				if (rightHighlight) {
					setTextFontAndColor(fontRenderer, 10, -1);
				} else {
					setTextFontAndColor(fontRenderer, 4, -1);
				}

				int drawY = screenHeight - (fontRenderer.lineHeight() + ballIconHeight >> 1);

				String value = gameTexts[rightLabelId];
				// Right-aligns the text to the screen edge; the box starts 4 pixels left of it and
				// the icon is drawn left of the box, flipped by transform 2.
				int valueX = screenWidth - fontRenderer.measureText(value.getBytes(), 0, value.length());
				int clipY = screenHeight - ballIconHeight;
				int rightBoxWidth = fontRenderer.measureText(value.getBytes(), 0, value.length()) + 4;

				leftBounds.height = ballIconHeight;

				rightBounds.set(valueX - 4, clipY, rightBoxWidth, ballIconHeight);

				screenCanvas.fillRect(rightBounds, -5210879, true);
				screenCanvas.drawBitmapRegion(ballIcon, valueX - ballIcon.getWidth() - 4, screenHeight - ballIcon.getHeight(), 0, 0, ballIcon.getWidth(), ballIcon.getHeight(), 2, 1);
				fontRenderer.drawText(canvas, -4, drawY, value.getBytes(), 0, 16);
			}
		}
	}

	/**
	 * Configures overlayFont from the current fontRenderer metrics, only between bindFont and
	 * unbindFont; prepareFont runs first so the line height is measured with font 0.
	 */
	public static void prepareOverlay(OverlayCanvas canvas) {
		if (canvas != null) {
			if (overlayFont != null) {
				prepareFont(canvas.textRenderer);
				canvas.reset();
				canvas.bindFont(overlayFont);

				overlayFont.leftArrowGlyph = -77;
				overlayFont.rightArrowGlyph = -76;
				overlayFont.upArrowGlyph = -79;
				overlayFont.downArrowGlyph = -78;

				overlayFont.bold = false;
				overlayFont.italic = false;
				overlayFont.activeArrowColor = 0xFFFF0000;
				overlayFont.arrowColor = 0xFFFFFFFF;
				overlayFont.scrollSpeed = 4;

				int lineHeight = fontRenderer.lineHeight();
				// One pixel taller than the renderer's line.
				overlayFont.lineHeight = lineHeight + 1;

				overlayFont.padding = 8;

				canvas.unbindFont(overlayFont);
			}
		}
	}

	/**
	 * Every textState change is wrapped in beginPaint/endPaint, and the helpers below follow the
	 * same pattern. The clip is reset to the full screen.
	 */
	public static void prepareFont(ByteUtil font) {
		if (font != null) {
			if (textState != null) {
				font.beginPaint(textState);
				textState.mode = 1;
				textState.align = 2;
				textState.style = 0;
				textState.color = -1; // the font's own colour
				textState.fontNumber = 0;
				textState.clipRect.copyFrom(screenBounds);
				font.endPaint(textState);
			}
		}
	}

	public static void setTextFont(ByteUtil font, int position) {
		if (font != null) {
			font.beginPaint(textState);
			textState.fontNumber = position;
			font.endPaint(textState);
		}
	}

	/**
	 * A real colour moves the font number up by 4 through offsetIfSet: y 4 with colour -1 stays
	 * font 4, y 4 with colour 0xFF000000 becomes font 8.
	 */
	public static void setTextFontAndColor(ByteUtil font, int y, int color) {
		if (font != null) {
			int offset = offsetIfSet(y, color);
			font.beginPaint(textState);
			textState.fontNumber = offset;
			textState.color = color;
			font.endPaint(textState);
		}
	}

	public static void setTextFontColorAlign(ByteUtil font, int y, int color, byte align) {
		if (font != null) {
			int offset = offsetIfSet(y, color);
			font.beginPaint(textState);
			textState.fontNumber = offset;
			textState.color = color;
			textState.align = align;
			font.endPaint(textState);
		}
	}

	public static void setTextBounds(ByteUtil font, Rect2 rect) {
		if (font != null) {
			font.beginPaint(textState);
			textState.clipRect.copyFrom(rect);
			font.endPaint(textState);
		}
	}

	/**
	 * Edges count as touching, since only strict gaps reject: a at x 0 width 10 and b at x 10
	 * overlap.
	 */
	public static boolean overlaps(Rect2 a, Rect2 b) {
		return !(b.x + b.width < a.x) && !(b.y + b.height < a.y) && !(a.x + a.width < b.x) && !(a.y + a.height < b.y);
	}

	public static void setTextColor(ByteUtil font, int color) {
		if (font != null) {
			font.beginPaint(textState);
			textState.color = color;
			font.endPaint(textState);
		}
	}

	/**
	 * limit must be positive; a zero limit throws ArithmeticException from the modulo.
	 */
	public static int randomBelow(int limit) {
		return Math.abs(random.nextInt()) % limit;
	}

	/**
	 * Only banks 0 to 2 change the flags; any other value keeps the current ones, and the loader
	 * cache is released either way.
	 */
	public static void selectFlagBank(int bank) {
		noop();
		switch (bank) {
			case 0:
				teamOneFlag = teamOneFlagBank0;
				teamZeroFlag = teamZeroFlagBank0;
				break;
			case 1:
				teamOneFlag = teamOneFlagBank1;
				teamZeroFlag = teamZeroFlagBank1;
				break;
			case 2:
				teamOneFlag = teamOneFlagBank2;
				teamZeroFlag = teamZeroFlagBank2;
				break;
			default:
				break;
		}

		ResourceLoader.releaseCache();
	}

	public static int bottomBarHeight() {
		return bottomBar.getHeight();
	}

	public static int ballIconHeight() {
		return ballIcon.getHeight();
	}

	/**
	 * The frames must be loaded before selectFlagBank is called, since it only reassigns these
	 * references.
	 */
	public static void loadTeamFlags() {
		teamZeroFlagBank2 = new Bitmap();
		teamZeroFlagBank2.load(34817, null);
		teamOneFlagBank2 = new Bitmap();
		teamOneFlagBank2.load(34819, null);
		teamZeroFlagBank1 = new Bitmap();
		teamZeroFlagBank1.load(34816, null);
		teamOneFlagBank1 = new Bitmap();
		teamOneFlagBank1.load(34818, null);
		teamZeroFlagBank0 = new Bitmap();
		teamZeroFlagBank0.load(30720, null);
		teamOneFlagBank0 = new Bitmap();
		teamOneFlagBank0.load(30722, null);
		// These start as empty bitmaps until selectFlagBank points them at a loaded bank.
		teamZeroFlag = new Bitmap();
		teamOneFlag = new Bitmap();
	}

	public static void noop() {
	}

	/**
	 * Draws the chase summary box above the score area, only while showRunRate is set.
	 */
	public static void drawChaseInfo() {
		if (showRunRate) {
			// One run more than the opponent's total: opponent 150 and runs 120 give 31.
			int runsRequired = GameScreen.game.match.getOpponentScore() + 1 - GameScreen.game.match.getRuns();
			String runsLine = "RUNS REQUIRED: " + runsRequired;
			// Equals ballsPerOver times the overs left minus balls already bowled in this over:
			// 6-ball overs, overs 5, oversBowled 3, ballsThisOver 2 give 6 + 6 - 2 = 10.
			int ballsRemaining = GameScreen.game.match.ballsPerOver * (overs - GameScreen.game.match.oversBowled - 1) + GameScreen.game.match.ballsPerOver - GameScreen.game.match.ballsThisOver;
			String ballsLine = "BALLS REMAINING: " + ballsRemaining;
			String wicketsLine = "WICKETS IN HAND: " + (10 - GameScreen.game.match.getWickets());
			int runs = GameScreen.game.match.getRuns();
			// Balls bowled so far in the innings; with no ball yet the rate is shown as 0.00
			// instead of dividing by zero.
			int ballsBowled = GameScreen.game.match.oversBowled * GameScreen.game.match.ballsPerOver + GameScreen.game.match.ballsThisOver;
			int currentWhole;
			int currentFraction;
			if (ballsBowled > 0) {
				// Runs per over are kept in hundredths: 405 prints as "4.05".
				int rate = runs * 100 * GameScreen.game.match.ballsPerOver / ballsBowled;
				currentWhole = rate / 100;
				currentFraction = rate % 100;
			} else {
				currentFraction = 0;
				currentWhole = 0;
			}
			// Single-digit hundredths get a leading zero: 31 runs in 20 balls gives 930, printed
			// as 9.30.
			String currentLine = "CURRENT RUN RATE: " + currentWhole + "." + (currentFraction < 10 ? "0" : "") + currentFraction;
			int requiredWhole;
			int requiredFraction;
			// Once no balls remain, the division is skipped and the rate shows 0.00.
			if (ballsRemaining > 0) {
				int rate = runsRequired * 100 * GameScreen.game.match.ballsPerOver / ballsRemaining;
				requiredWhole = rate / 100;
				requiredFraction = rate % 100;
			} else {
				requiredFraction = 0;
				requiredWhole = 0;
			}
			String[] lines = {runsLine, ballsLine, wicketsLine, currentLine, "REQUIRED RUN RATE: " + requiredWhole + "." + (requiredFraction < 10 ? "0" : "") + requiredFraction};
			// Five rows of text plus a 2-pixel gap above, between and below them, six gaps in all.
			int boxHeight = fontRenderer.lineHeight(OptionMenu.rowFontNumber) * lines.length + (lines.length + 1) * 2;
			// Places the box so that the bar image and the box together end just above the score
			// rectangle, nudged by half a row line and 3 pixels.
			int top = GameScreen.scoreRect.y - boxHeight - OptionMenu.bottomBarImage.height - (fontRenderer.lineHeight(OptionMenu.rowFontNumber) >> 1) + 3;
			// The bar image is drawn at both left and right edges, with the TO WIN title on the
			// left one and the filled box directly below.
			screenCanvas.drawBitmapRegion(OptionMenu.bottomBarImage, 0, top, 0, 0, OptionMenu.bottomBarImage.width, OptionMenu.bottomBarImage.height, 0, 1);
			screenCanvas.drawBitmapRegion(OptionMenu.bottomBarImage, screenWidth - OptionMenu.bottomBarImage.width, top, 0, 0, OptionMenu.bottomBarImage.width, OptionMenu.bottomBarImage.height, 0, 1);
			setTextFontAndColor(fontRenderer, OptionMenu.titleFontNumber, -1);
			fontRenderer.drawText(screenCanvas, OptionMenu.bottomBarImage.height, OptionMenu.bottomBarImage.height + top - fontRenderer.lineHeight(OptionMenu.titleFontNumber) - 1, "TO WIN".getBytes(), 0, 8);
			screenCanvas.fillRect(0, top + OptionMenu.bottomBarImage.height, screenWidth, boxHeight + 2, -12315648, true);
			setTextFontAndColor(fontRenderer, OptionMenu.rowFontNumber, -1);
			int rowHeight = fontRenderer.lineHeight(OptionMenu.rowFontNumber) + 2;
			for (int row = 0; row < lines.length; row++) {
				int rowY = OptionMenu.bottomBarImage.height + top + 2 + rowHeight * row;
				fontRenderer.drawText(screenCanvas, 5, rowY, lines[row].getBytes(), 0, 8);
			}
		}
	}

	/**
	 * Keys 1 and 3 give 1 when defaultIndex is 0, key 2 gives 1 when defaultIndex is 1, otherwise
	 * 0; any other key gives -1.
	 */
	public int resolveOption(int key, int defaultIndex) {
		int result = -1;
		boolean matches;

		switch (key) {
			case 1:
			case 3:
				matches = defaultIndex == 0;
				if (matches) {
					result = 1;
				} else {
					result = 0;
				}
				break;
			case 2:
				matches = defaultIndex == 1;
				if (matches) {
					result = 1;
				} else {
					result = 0;
				}
				break;
			default:
				break;
		}

		return result;
	}

	public void initCursor(int x, int y) {
		cursorRect = new Rect2();
		cursorRect.x = x;
		cursorRect.y = y;
		cursorRect.width = 1;// 使用一个像素
		// Uses the line height of the font currently set in textState.
		cursorRect.height = fontRenderer.lineHeight();
	}

	/** Size of the play area, which leaves the bottom text line to the ticker. */
	public void resize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	/**
	 * Slot of teamStore holding the side asked for: role 2 the batting side, 1 the bowling
	 * side. In state 0 the user's team (slot 0) bats, otherwise it bowls.
	 */
	public int resolveTeam(int role, int state) {
		return (role == 2) == (state == 0) ? 0 : 1;
	}

	/**
	 * Each entry runs to a CR or LF and a '~' inside it becomes a newline; reading stops at a '#'
	 * that begins an entry, so the data needs that marker and lines needs one slot per entry.
	 */
	public void readLines(int resourceId, String[] lines) {
		int index = 0;
		byte[] data = ResourceLoader.getBytes(resourceId);
		ByteArrayInputStream stream = new ByteArrayInputStream(data);

		char ch = (char) stream.read();

		while (ch != '#') {
			lines[index] = "";

			for (; ch != '\n' && ch != '\r'; ch = (char) stream.read()) {
				// '~' marks a line break inside an entry
				if (ch == '~') {
					lines[index] = new StringBuffer(String.valueOf(lines[index])).append('\n').toString();
				} else {
					lines[index] = new StringBuffer(String.valueOf(lines[index])).append(ch).toString();
				}
			}

			// A CR LF pair ends one entry, so a second line-end character right after the first is
			// skipped.
			ch = (char) stream.read();
			if (ch == '\n' || ch == '\r') {
				ch = (char) stream.read();
			}

			++index;
		}
	}

	/**
	 * Copies startPos into src starting at destOffset, but only when the whole copy fits; otherwise
	 * src is left untouched.
	 */
	public void copyBytes(byte[] src, byte[] startPos, int destOffset) {
		if (src != null) {
			if (startPos != null) {
				if (src.length >= startPos.length) {
					if (startPos.length + destOffset <= src.length) {
						for (int i = 0; i < startPos.length; ++i) {
							src[destOffset + i] = startPos[i];
						}
					}
				}
			}
		}
	}

	public void swapElements(int[] array, int index1, int index2) {
		if (array != null) {
			if (index1 < array.length) {
				if (index2 < array.length) {
					if (index1 != index2) {
						if (index1 + index2 > 0) {
							int i = array[index1];
							array[index1] = array[index2];
							array[index2] = i;
						}
					}
				}
			}
		}
	}

	/**
	 * Counts LF characters and '~' markers before the '#' terminator, so it counts display lines
	 * rather than entries: "A~B\nC\n#" gives 3.
	 */
	public int countLines(int resourceIndex) {
		byte[] data = ResourceLoader.getBytes(resourceIndex);
		ByteArrayInputStream stream = new ByteArrayInputStream(data);

		int ch = stream.read();
		int index = 0;

		for (; (char) ch != '#'; ch = stream.read()) {
			index = (char) ch != '\n' && (char) ch != '~' ? index : index + 1;
		}
		return index;
	}

	/**
	 * The order matters here: fontRenderer must exist before textState, and overlayCanvas before
	 * overlayFont. prepareFont and prepareOverlay need all four, plus screenBounds.
	 */
	public void initState() {
		screenCanvas = new ScreenCanvas(screenWidth, screenHeight);
		frameClock = new SoundPlayer();
		// Sized to one slot per player of a team.
		lineupOrder = new int[Team.PLAYER_COUNT];
		screenBounds = new Rect2();
		screenBounds.set(0, 0, screenWidth, screenHeight);
		this.layoutManager = null;
		this.layoutManager = new LayoutManager();
		teamStore = new TouchListener(this);
		bottomBar = new BottomBar(this);
		this.clipPlayer = new Settings2();

		fontRenderer = new ByteUtil(screenBounds);
		textState = new PaintState(Objects.requireNonNull(fontRenderer));
		overlayCanvas = new OverlayCanvas(screenBounds);
		overlayFont = new OverlayFont(Objects.requireNonNull(overlayCanvas));

		random = new Random();
		seriesTable = new TextBank();
		scoreBanks = new TextBank[3];
		for (int i = 0; i < 3; ++i) {
			scoreBanks[i] = new TextBank();
		}

		tickerView = new Options2(this);
		ballIcon = new Bitmap();
		// The ball icon must be loaded before bottomBar.setBounds below, which takes its height.
		ballIcon.load(63488, null);
		SpriteRegistry registry = SpriteRegistry.get();
		Sprite sound4 = new Sprite();
		sound4.load(19463, null);
		// Sounds 4 and 10 are registered here; initSounds registers the rest.
		registry.register(4, sound4);
		Sprite sound10 = new Sprite();
		sound10.load(19462, null);
		registry.register(10, sound10);
		// Runs after fontRenderer, textState, overlayCanvas and overlayFont all exist and
		// screenBounds is set.
		prepareFont(fontRenderer);
		prepareOverlay(overlayCanvas);
		ballIndexA = 0;
		ballIndexB = 0;
		gameMode = -1;
		matchMode = -1;
		deliveryType = 0;
		maxDelivery = 1;
		batterIndex = 0;
		bowlerIndex = 1;
		titleX = 24;
		titleY = 25;
		labelX = 55;
		labelY = 52;
		timerY = 279;
		iconY = 45;

		overs = 5;
		// matchMode and gameMode were set just above to -1, so this branch cannot run here and
		// testOvers keeps its earlier value.
		if (matchMode == 0 && gameMode == 1) {
			testOvers = overs * 5;
		}
		flags = 0;
		GameScreen.simpleBatting = true;
		resumeSavedMatch = false;
		paused = false;
		// Places the bar as a full-width strip along the bottom edge, one ball icon tall.
		bottomBar.setBounds(0, screenHeight - ballIconHeight(), screenWidth, ballIconHeight());
		bottomBar.setColor(0xFF000000);
		bottomBar.setTextStyle((byte) 4, -1);
	}

	/**
	 * Registers sound slots 0 to 3 and 5 to 9; together with the two registered by initState this
	 * fills slots 0 to 10.
	 */
	public void initSounds() {
		SpriteRegistry registry = SpriteRegistry.get();
		Sprite sound0 = new Sprite();
		sound0.load(19459, null);
		registry.register(0, sound0);
		Sprite sound1 = new Sprite();
		sound1.load(19456, null);
		registry.register(1, sound1);
		Sprite sound2 = new Sprite();
		sound2.load(19466, null);
		registry.register(2, sound2);
		Sprite sound3 = new Sprite();
		sound3.load(19464, null);
		registry.register(3, sound3);
		Sprite sound8 = new Sprite();
		sound8.load(19460, null);
		registry.register(8, sound8);
		Sprite sound5 = new Sprite();
		sound5.load(19465, null);
		registry.register(5, sound5);
		Sprite sound6 = new Sprite();
		sound6.load(19458, null);
		registry.register(6, sound6);
		Sprite sound7 = new Sprite();
		sound7.load(19457, null);
		registry.register(7, sound7);
		Sprite sound9 = new Sprite();
		sound9.load(19461, null);
		registry.register(9, sound9);
	}

	/**
	 * Loads each bitmap only if it is still null, so repeated calls do not reload, then releases
	 * the loader cache.
	 */
	public void initIcons() {
		if (backdropImage == null) {
			backdropImage = new Bitmap();
			backdropImage.load(47104, null);
		}

		if (iconLeft == null) {
			iconLeft = new Bitmap();
			iconLeft.load(47105, null);
		}

		if (iconRight == null) {
			iconRight = new Bitmap();
			iconRight.load(47106, null);
		}

		ResourceLoader.releaseCache();
	}

	/**
	 * Reads comma-terminated numbers up to '$' into rows of the given column count; onlyRow -1
	 * fills every row, otherwise only that row's characters are kept.
	 */
	public int[][] readGrid(int textResource, int columns, int onlyRow) {
		//数组第一个维度是行数，第二个维度是列数
		StringBuffer buffer = new StringBuffer();
		byte[] gridBytes = ResourceLoader.getBytes(textResource);
		ByteArrayInputStream gridStream = new ByteArrayInputStream(gridBytes);

		char ch = (char) gridStream.read();
		int commaCount = 0;

		// First pass counts commas to size the grid, with the row count rounded down: "1,2,3,4,$"
		// with 2 columns gives 2 rows.
		for (; ch != '$'; ch = (char) gridStream.read()) {
			commaCount = ch == ',' ? commaCount + 1 : commaCount;
		}

		int[] dimensions = new int[]{commaCount / columns, columns};
		int[][] grid = (int[][]) Array.newInstance(int.class, dimensions);
		//读取字符串中的数字，形成对应的二维数组
		gridBytes = ResourceLoader.getBytes(textResource);
		gridStream = new ByteArrayInputStream(gridBytes);
		ch = (char) gridStream.read();
		int row = 0;
		int col = 0;

		for (; ch != '$'; ch = (char) gridStream.read()) {
			// Each comma ends a value; the buffer is cleared and the column wraps to 0 on the next
			// row after columns values.
			if (ch == ',') {
				grid[row][col] = GameCanvas.parseInt(buffer.toString().trim(), 0);
				buffer.delete(0, buffer.length());
				++col;
				if (col == columns) {
					++row;
					col = 0;
				}
			} else if (onlyRow == row || onlyRow == -1) {
				buffer.append(ch);
			}
		}

		return grid;
	}

	public static void drawBackdrop() {
		int x = (screenWidth - backdropImage.width) >> 1;
		int y = (screenHeight - backdropImage.height) >> 1;
		screenCanvas.drawBitmapRegion(backdropImage, x, y, 0, 0, backdropImage.width, backdropImage.height, 0, 0);
		// The title bar is skipped while scene slot 2 is active; otherwise it is centred at
		// menuState.headerY.
		if (GameScreen2.getInstance().sceneManager.getActiveSlot() != 2) {
			int topBarX = (screenWidth - OptionMenu.titleBarImage.width) >> 1;
			screenCanvas.drawBitmapRegion(OptionMenu.titleBarImage, topBarX, menuState.headerY, 0, 0, OptionMenu.titleBarImage.width, OptionMenu.titleBarImage.height, 0, 1);
		}

		// The banner needs both a loaded image and showBanner set, and is drawn at x 48, y 0.
		if (OptionMenu.bannerImage != null) {
			if (showBanner) {
				screenCanvas.drawBitmapRegion(OptionMenu.bannerImage, 48, 0, 0, 0, OptionMenu.bannerImage.width, OptionMenu.bannerImage.height, 0, 1);
			}
		}
	}

	/**
	 * Each byte becomes one char by a plain cast, with no charset decoding, so negative bytes give
	 * chars from 0xFF80 up.
	 */
	public static String bytesToString(byte[] data) {
		String text = "";
		for (int i = 0; i < data.length; ++i) {
			char c = (char) data[i];
			text += c;
		}

		return text;
	}

	/**
	 * Null or empty arrays are left alone; otherwise every byte is set to 0.
	 */
	public static void clearBytes(byte[] data) {
		if (data != null) {
			if (data.length > 0) {
				for (int i = 0; i < data.length; ++i) {
					data[i] = 0;
				}
			}
		}
	}
}
