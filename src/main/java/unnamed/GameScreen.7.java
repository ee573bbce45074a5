package unnamed;

public class GameScreen extends Scene {

	public static boolean paused;

	public static OptionMenu menu;

	public static Game game;

	public static Bitmap backdrop;

	public static boolean leftHeld;

	public static boolean bonusRound;

	public static boolean showCursor;

	public static int frameCounter2;

	public static int selectedIndex;

	public static int state;

	public static boolean firstPlay = true;

	public static boolean confirmPending = false;

	public static boolean actionHandled = false;

	public static int aimIndex = -1;

	static int layoutOffset = GameView.menuState.panelTop + 380;

	boolean backRequested;

	boolean dialogOpen;

	int[] pathSteps;

	int pathIndex;

	int pathTarget;

	int phase;

	int elapsed;

	byte[] pendingBytes;

	float angle;

	boolean cameraLocked;

	boolean saveRequested;

	long idleTime;

	short hoverIndexA = -1;

	short hoverIndexB = -1;

	int barX = 0;

	int barStart = 0;

	GameScreen2 input;

	GameView gameView;

	Stage arcRenderer;

	Bitmap tileSheet;

	Bitmap iconSheet;

	Animation soundPlayer;

	Point2 labelPos;

	Point2 headerPoint;

	Animation animator;

	Point2 offset;

	LevelInfo camera;

	public void drawScene(float dt, long dtMs) {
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
			str = GameView.optionLabels[108] + " " + GameView.optionLabels[83];
		} else
			str = GameView.optionLabels[109] + " " + GameView.optionLabels[83];

		byte[] title = str.getBytes();

		GameView.drawBallOverlay(GameView.fontRenderer, 7);

		// -16777216 is opaque black as a packed ARGB int; the bar is drawn over this fill.
		GameView.screenCanvas.fillRect(barRect, -16777216, true);

		// The bottom bar image is drawn at both screen edges, raised 5 pixels to match the fill
		// height above.
		GameView.screenCanvas.drawRegion(OptionMenu.bottomBarImage, 0, -5, 0, 0,
				OptionMenu.bottomBarImage.width, OptionMenu.bottomBarImage.height, 0, 1);

		GameView.screenCanvas.drawRegion(OptionMenu.bottomBarImage,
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
			GameView.screenCanvas.drawRegion(tileSheet, cellX[8 - n], cellY[8 - n], k, 0, cellWidth, cellHeight, 0, 1);
			n--;
			k += cellWidth;
		}

		// Reset on every frame; saveGame sets hoverIndexA again when a message is queued.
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
				if (bonusRound) {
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
		// Phases 1 to 3 add up and down (1, 7), but a bonus round still shows only the center.
		case 2:
		case 3:
			for (int m = 8; m >= 0; m--) {
				int cell = 8 - m;
				boolean shown = false;
				if (bonusRound) {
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
				GameView.screenCanvas.drawRegion(tileSheet, cellX[cell], cellY[cell], srcX, 0, cellWidth, cellHeight, 0, 1);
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
				switch (pathSteps[pathIndex]) {
				case -1:
					pathTarget = -1;
					break;
				case 1:
					pathTarget = 1;
					dy = -5;
					break;
				case 2:
					pathTarget = 3;
					dx = -5;
					break;
				case 5:
					pathTarget = 5;
					dx = 5;
					break;
				case 6:
					pathTarget = 7;
					dy = 5;
					break;
				case 8:
					// The launch animation plays only once. Its sprite is centred on spawnA plus
					// the ball offset; the halved bounds do the centring.
					if (!game.ball.launched) {
						game.ball.launched = true;
						Rect2 bounds = game.ball.sprites.getBounds(1, 0);
						game.ball.sprites.play(1, 0,
								game.board.spawnA.x + game.ball.ballPos.x - (bounds.width >> 1),
								game.board.spawnA.y + game.ball.ballPos.y - (bounds.height >> 1));
					}
					pathTarget = 4;
					break;
				default:
					break;
				}
			} else if (phase == 5) {
				pathTarget = -1;
				// Nothing is highlighted for 3 s. The center is then highlighted, and at 5 s the
				// next phase starts. elapsed is not cleared here, so the next phase's timer starts
				// past 5000.
				if (elapsed >= 3000) {
					animator.setActive(false);
					pathTarget = 4;
					if (elapsed >= 5000) {
						pathIndex = 0;
						phase = 6;
						animator.play(2, 0, offset.x, offset.y);
						nextState = 10;
					}
				}
			} else if (phase == 6) {
				pathTarget = -1;
				if (elapsed >= 3000) {
					animator.setActive(false);
					pathTarget = 4;
					if (elapsed >= 5000) {
						pathTarget = -1;
						pathIndex = 0;
						phase = 7;
						nextState = 10;
					}
				}
			} else if (phase == 7 && arcRenderer.track.ball.y < arcRenderer.limit) {
				idleTime = 0L;
				firstPlay = false;
				nextState = 1;
			}
		} else {
			// Rack step codes map to the cell whose key the player should press. A bonus round
			// always points at the center unless the step is 0.
			switch (pathSteps[pathIndex]) {
			case 0:
				pathTarget = -1;
				break;
			case 1:
			case 5:
			case 8:
			case 11:
				pathTarget = 5;
				break;
			case 2:
			case 4:
			case 9:
			case 10:
				pathTarget = 3;
				break;
			case 3:
			case 6:
				pathTarget = 7;
				break;
			case 7:
				pathTarget = 1;
				break;
			default:
				break;
			}
			if (bonusRound && pathSteps[pathIndex] != 0) {
				pathTarget = 4;
			}
		}

		// blink the highlight over the pad cell to press
		angle += dt;
		// The highlight appears on one frame in each 0.25 s, which makes it blink; pathTarget -1
		// or a hidden cell skips drawing.
		if (pathTarget < 9 && angle >= 0.25F) {
			angle = 0.0F;
			if (pathTarget != -1 && cellX[pathTarget] != -1 && cellY[pathTarget] != -1) {
				GameView.screenCanvas.drawRegion(tileSheet, cellX[pathTarget], cellY[pathTarget], srcX, 0,
						cellWidth, cellHeight, 0, 1);
			}
		}

		boolean textDrawn = false;

		if (phase == 0) {
			// Both phase 0 and phases 1 to 3 play the rack animation for the current step and
			// spawn the next one when it ends.
			game.rack.sprites.update(dtMs, pathSteps[pathIndex]);
			game.rack.sprites.reset(pathSteps[pathIndex]);

			if (game.rack.sprites.isFinished(pathSteps[pathIndex])) {
				Point2 spawnPoint;

				// Steps 10 and 11 continue from the rack's current point; every other step
				// restarts at the board start position.
				if (pathSteps[pathIndex] != 11 && pathSteps[pathIndex] != 10) {
					spawnPoint = new Point2();
					spawnPoint.set(Game.START);
					spawnPoint.copy(game.board.startPos);
				} else {
					spawnPoint = game.rack.current();
				}

				pathIndex++;

				// pathIndex is clamped to the last step first, so the spawn below never indexes
				// past the array, even when the phase does not change.
				if (pathIndex >= pathSteps.length) {
					pathIndex = pathSteps.length - 1;

					if (phase <= 0) {
						pathIndex = 0;
						elapsed = 0;
						angle = 0.0F;
						phase++;
						nextState = 10;
					}
				}

				game.rack.spawn(0, spawnPoint, spawnPoint, 2, pathSteps[pathIndex], 0);
			}
		} else if (phase == 1 || phase == 2 || phase == 3) {
			game.rack.sprites.update(dtMs, pathSteps[pathIndex]);
			game.rack.sprites.reset(pathSteps[pathIndex]);

			if (game.rack.sprites.isFinished(pathSteps[pathIndex])) {
				Point2 spawnPoint;

				if (pathSteps[pathIndex] != 11 && pathSteps[pathIndex] != 10) {
					spawnPoint = new Point2();
					spawnPoint.set(Game.START);
					spawnPoint.copy(game.board.startPos);
				} else {
					spawnPoint = game.rack.current();
				}

				pathIndex++;

				if (pathIndex >= pathSteps.length) {
					pathIndex = pathSteps.length - 1;

					// Phases 1 and 2 move on to the next phase. Finishing phase 3 ends the
					// tutorial and goes to state 1.
					if (phase < 3) {
						pathIndex = 0;
						elapsed = 0;
						angle = 0.0F;
						phase++;
						nextState = 10;
					} else {
						idleTime = 0L;
						firstPlay = false;
						nextState = 1;
					}
				}

				game.rack.spawn(0, spawnPoint, spawnPoint, 2, pathSteps[pathIndex], 0);
			}

			game.ball.sprites.update(dtMs, 1);
			game.ball.sprites.reset(1);

			// frameCounter2 wraps after 4, so if loopCount is above 5 this branch never ends.
			if (frameCounter2 < camera.loopCount) {
				animator.update(dtMs, 1);

				if (animator.isFinished(1)) {
					frameCounter2++;

					if (frameCounter2 > 4)
						frameCounter2 = 0;
				}
			} else {
				animator.play(2, animator.getFrame(2), offset.x, offset.y);

				// Animation 2 stops on frame frameLimit and stays there.
				if (animator.getFrame(2) < camera.frameLimit) {
					animator.update(dtMs, 2);
				} else {
					animator.setActive(false);
				}

				animator.reset(2);
				drawSpeedReadout();
			}

			if (pathSteps[pathIndex] != 0) {
				GameView.overlayCanvas.setMode(0);

				// Hint labels are numbered from 266 upward by step code; step 0 has no hint.
				byte[] hint = GameView.optionLabels[pathSteps[pathIndex] + 266].getBytes();

				GameView.setTextArea(GameView.fontRenderer, textArea);

				GameView.setTextAlign(GameView.fontRenderer, 4, -1);

				GameView.fontRenderer.drawText(GameView.screenCanvas, 0, 0, hint, 0, 34);

				textDrawn = true;
			}
		} else if (phase == 4) {
			// pathTarget starts each frame at 7 and is reassigned only by the step codes handled
			// above, so this test holds on every step.
			if (pathTarget < 9) {
				// The ball moves one 5-pixel step every 300 ms.
				if (elapsed >= 300) {
					game.ball.ballPos.x += dx;
					game.ball.ballPos.y += dy;
					elapsed = 0;
					pathIndex++;
				}

				if (!game.ball.launched) {
					Rect2 bounds = game.ball.sprites.getBounds(0, game.ball.sprites.getFrame(0));

					game.ball.sprites.setPosition(0,
							game.board.spawnB.x + game.ball.ballPos.x - (bounds.width >> 1),
							game.board.spawnB.y + game.ball.ballPos.y - (bounds.height >> 1));

					game.ball.sprites.update(dtMs, 0);
				} else {
					game.ball.sprites.update(dtMs, 1);
				}

				// Once the script is exhausted, phase 5 starts with animation 1. pathIndex is
				// reset to 0 for the next phase.
				if (pathIndex >= pathSteps.length) {
					pathIndex = 0;
					phase = 5;
					animator.play(1, 0, offset.x, offset.y);
					nextState = 10;
				}
			}

			game.ball.reset();
		} else if (phase == 5) {
			animator.update(dtMs, 1);

			if (animator.isFinished(1)) {
				frameCounter2++;

				if (frameCounter2 > 4)
					frameCounter2 = 0;

				animator.play(1, 0, offset.x, offset.y);
			}
		} else if (phase == 6) {
			animator.update(dtMs, 2);
			animator.reset(2);
			drawSpeedReadout();

			if (animator.isFinished(2)) {
				animator.play(2, 0, offset.x, offset.y);
			}
		} else {
			if (phase == 7) {
				arcRenderer.track.update(dt);
				arcRenderer.track.draw(GameView.screenCanvas);
			}
		}

		// The overlay is blitted only when no hint text was drawn this frame.
		if (!textDrawn) {
			GameView.overlayCanvas.blit(GameView.screenCanvas);
		}

		// The state change runs after drawing so the frame just shown matches the phase that
		// produced it.
		if (nextState != -1) {
			changeState(nextState);
		}

		GameView.drawSoftKeys(-1, 7, false, GameView.screenCanvas);
	}

	public void drawCursor(long frame) {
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
				GameView.screenCanvas.drawRegion(iconSheet, k, n, j * 13, 0, 13, 13, 0, 1);

				int i1 = GameView.screenWidth - area.width + GameView.randomBelow(area.width);

				GameView.screenCanvas.drawRegion(iconSheet, i1, n, j * 13, 0, 13, 13, 0, 1);
			}
		}
	}

	@Override
	public void suspend(boolean temporary) {
		// A temporary suspend only pauses input. A full suspend also frees the menu, backdrop and
		// sound, unless input is busy, in which case only the keys are reset.
		if (temporary) {
			input.paused = true;
		}

		if (input.isBusy() && !temporary) {
			GameView.keyState.reset();
		} else {
			GameView.noop();

			if (gameView != null && gameView.pointerState != null) {
				gameView.pointerState.clear();
			}

			if (!temporary) {
				menu.destroy();
				backdrop.destroy();
				soundPlayer.release();
			}

			game.suspend(temporary);
		}
	}

	public void saveGame(boolean saveRequested) {
		resetState();

		game.message = "";

		this.saveRequested = saveRequested;

		byte[] text = buildScoreText();

		if (GameView.mode == 2 && GameView.variant == 1 && confirmPending) {
			text = (GameView.optionLabels[GameView.labelBase + 221] + GameView.optionLabels[138]).getBytes();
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
			barX = GameView.screenWidth;
			barStart = barX;

			pendingBytes = new byte[length];
			GameView.clearBytes(pendingBytes);

			if (text != null) {
				gameView.writeBytes(pendingBytes, text, 0);
			}

			// Flags 1024, 2048 and 4096 choose hover index 2 over 7.
			if (!game.settings.hasFlag(1024) && !game.settings.hasFlag(2048) && !game.settings.hasFlag(4096)) {
				hoverIndexA = 7;
			} else {
				hoverIndexA = 2;
			}

			hoverIndexB = -1;

			layoutText();
		}
	}

	@Override
	protected void keyPressed(int key, int value) {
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
					Game.pendingValue = menu.items[menu.groups[selectedIndex].value].position - 241;

					game.prefs.setPosition(Game.pendingValue);

					game.handleAction();
					break;
				}
				menu.groups[selectedIndex].value = value;
				break;
			default:
				break;
			}
		} else {
			// Back is requested only with no menu, no pause and no message pending, and never in
			// states 0 or 10.
			if (selectedIndex == -1 && !input.paused && pendingBytes == null && key == 27) {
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
				if (!firstPlay) {
					if (key == 21 || key == 8) {
						return;
					}

					if (key == 29) {
						firstPlay = true;

						Game.profile.slots[Game.profile.slotIndex].unlocked = true;
						idleTime = 0L;
					}
				}

				actionHandled = true;
				aimIndex = key;

				switch (state) {
				case 1:
					if (game.getState() == 0) {
						// Keys 8, 21 and 27 go to the game only in its state 0 and never in a
						// bonus round.
						if (!bonusRound && key != 8 && key != 21 && key != 27) {
							game.handleKey(key);
						}
					}

					if (game.getState() == 1) {
						if (firstPlay) {
							game.ball.handleKey(key);
						}
					}

					// Key 10 toggles the run-rate display in touch mode, except when mode is 0 and
					// variant is 1.
					if (key == 10) {
						if (GameView.mode == 0 && GameView.variant == 1) {
							break;
						}

						if (game.settings.touchMode) {
							GameView.showRunRate = !GameView.showRunRate;
						}
					}

					drawMenuButtons();
					break;
				case 3:
					if (game.getState() == 0) {
						if (!bonusRound && key != 8 && key != 21 && key != 27) {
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
						if (GameView.mode == 0 && GameView.variant == 1) {
							break;
						}

						if (game.settings.touchMode) {
							GameView.showRunRate = !GameView.showRunRate;
						}
					}

					drawMenuButtons();
					break;
				case 4:
					if (game.getState() == 0) {
						if (!bonusRound && key != 8 && key != 21 && key != 27) {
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

						if (dialogOpen) {
							dialogOpen = false;
						}
						break;
					default:
						break;
					}

					if (key == 10) {
						if (GameView.mode == 0 && GameView.variant == 1) {
							break;
						}

						if (game.settings.touchMode) {
							GameView.showRunRate = !GameView.showRunRate;
						}
					}

					drawMenuButtons();
					break;
				case 5:
					if (game.getState() == 0) {
						if (!bonusRound) {
							game.handleKey(key);
						}
					}

					if (key == 10) {
						if (GameView.mode == 0 && GameView.variant == 1) {
							break;
						}

						if (game.settings.touchMode) {
							GameView.showRunRate = !GameView.showRunRate;
						}
					}

					drawMenuButtons();
					break;
				case 6:
					if (!cameraLocked) {
						switch (key) {
						case 8:
						case 21:
							if (game.state == 0 && !cameraLocked && !GameView.showRunRate) {
								game.cancel();
								dialogOpen = false;
							}
							break;
						default:
							break;
						}
					}

					if (bonusRound && (key == 21 || key == 8)) {
						if (!GameView.showRunRate) {
							game.handleAim(key);
						}
					} else if (!bonusRound && !GameView.showRunRate) {
						game.handleAim(key);
					}

					if (key == 10) {
						if (GameView.mode == 0 && GameView.variant == 1) {
							break;
						}

						if (game.settings.touchMode) {
							GameView.showRunRate = !GameView.showRunRate;
						}
					}

					drawMenuButtons();
					break;
				// State 10 is the between-phase screen: keys 1 and 18 or 6 and 24 pick the overlay
				// mode, and 29 skips to play.
				case 10:
					switch (key) {
					case 1:
					case 18:
						GameView.overlayCanvas.setMode(1);
						break;
					case 6:
					case 24:
						GameView.overlayCanvas.setMode(2);
						break;
					case 29:
						changeState(1);
						idleTime = 0L;
						firstPlay = false;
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
				if (state <= 6 && GameView.menuOpen) {
					if (key == 17) {
						leftHeld = true;
					} else if (key == 19) {
						leftHeld = false;
					}
				}
			}
		}
	}
}
