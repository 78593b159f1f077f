/*
 * Runs a turn-based tank battle on a full-screen canvas. The constructor starts a background
 * thread whose loop waits for the first paint and then, about every 200 ms, either calls
 * updateGame or steps one of the hit, cannon-trail or impact animations, chosen by
 * cv_animationMode. Key presses and updates share a set of integer fields: cv_currentMode selects
 * a menu or text page (0 means in game), and cv_gameScreen selects the current game step, and each
 * handler draws its feedback and then moves to the next step. Player tanks sit at indices 0–4 of
 * v_battleTanks and computer tanks at 5–9. A machine-gun shot moves the firing tank in steps
 * through simulateShot and checkShotHit, and a struck tank is pushed on through pushHitTank, while
 * a cannon shot is decided by a table of distance band, dial angle and power. Most drawing goes
 * directly to the Graphics object kept from paint, and high scores are read and written through
 * SaveManager in loadData.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas for BattleField: draws the menus and the battlefield, handles
 * key input and runs the animation loop.
 */
class BattleCanvas extends FullCanvas implements Runnable {

    /**
     * Stores the owner, starts on the splash screen, loads the shared images once, reads the high
     * scores and then starts the animation thread. A single try covers both image loading and
     * loadData, so the first failure leaves the later images null and skips loadData, and the
     * exception is swallowed. The thread is started in every case.
     */
    public BattleCanvas(BattleField battleField) {
        cv_battleField = battleField;
        cv_gameScreen = cv_SPLASH; // The splash screen shows first.
        try {            
            // cv_resourcesLoaded is set only after the last image loads, so a failed load leaves
            // it false.
            if (!cv_resourcesLoaded) {
                cv_menuImage = Image.createImage("/menu.png");
                cv_boardImage = Image.createImage("/board.png");
                cv_m1Image = Image.createImage("/mes1.png");
                cv_m2Image = Image.createImage("/mes2.png");
                cv_m3Image = Image.createImage("/mes3.png");
                cv_m4Image = Image.createImage("/mes4.png");
                cv_m5Image = Image.createImage("/mes5.png");
                cv_m6Image = Image.createImage("/mes6.png");
                cv_m7Image = Image.createImage("/mes7.png");

                cv_cb1Image = Image.createImage("/cb1.png");
                cv_cb2Image = Image.createImage("/cb2.png");

                cv_menuArrow = Image.createImage("/arrow.png");
                cv_menuArrowUp = Image.createImage("/arrow_up.png");

                cv_p1Image = Image.createImage("/p1.png");
                cv_p2Image = Image.createImage("/p2.png");
                cv_p3Image = Image.createImage("/p3.png");
                cv_p4Image = Image.createImage("/p4.png");
                cv_tcannonImage = Image.createImage("/tcannon.png");
                cv_tscoreImage = Image.createImage("/tscore.png");

                cv_pauseImage = Image.createImage("/paused.png");
                cv_burst1Image = Image.createImage("/b1.png");
                cv_burst2Image = Image.createImage("/b2.png");
                cv_op1Image = Image.createImage("/op1.png");
                cv_op2Image = Image.createImage("/op2.png");
                cv_op3Image = Image.createImage("/op3.png");
                cv_op4Image = Image.createImage("/op4.png");
                cv_powerImage = Image.createImage("/power.png");
                cv_numImage = Image.createImage("/num.png");
                cv_pressImage = Image.createImage("/press.png");
                cv_anyKeyImage = Image.createImage("/anykey.png");

                cv_resourcesLoaded = true;
            }

            // Load high score data.
            loadData(1);
        } catch (Exception e) {
        }
        // The new thread starts looping at once but does no work until paint sets cv_drawReady.
        // This ensures cv_gameGraphics holds a Graphics before any drawing method runs on that
        // thread.
        cv_thread = new Thread(this);
        cv_thread.start();
    }

    /**
     * Reads/Writes the high scores in the RMS.
     *
     * @param mode - 1 = create the store if it is empty, 2 = save the scores.
     * The values are loaded again in both cases.
     * @throws Exception
     */
    private void loadData(int mode) throws Exception {
        // Opens the "BField" store, creates or saves records depending on mode, reads the values
        // back, closes the store and drops the reference, so each call works on a newly opened
        // manager. If the first open throws, the constructor is tried once more with its last
        // argument flipped.
        String storeName = "BField";
        v_storeManager = null;

        try {
            v_storeManager = new SaveManager(this, storeName, false);
        } catch (Exception e) {
            v_storeManager = null;

            try {
                // Retry with the other open mode.
                v_storeManager = new SaveManager(this, storeName, true);
            } catch (Exception err) {
            }
        }

        // Mode 1 is used at startup and appends a first record set only when the store is empty,
        // so earlier scores survive a restart. Mode 2 comes from saveHighScore and writes before
        // reading back. Any other mode only reads.
        if (mode == 1) {
            // If no data exists then create it.
            if (v_storeManager.isEmpty()) {
                v_storeManager.appendValues();
            }
        } else if (mode == 2) {
            v_storeManager.saveValues();
        }

        v_storeManager.loadValues();
        v_storeManager.close();
        v_storeManager = null;
    }

    /**
     * paint itself draws only the menus, text pages and the title screen. Game frames are drawn by
     * other methods onto cv_gameGraphics, and in game mode paint mostly refreshes that reference.
     */
    public void paint(Graphics graphics) {
        // The saved reference is used by every drawing method outside paint, including calls from
        // the animation thread and from keyPressed.
        cv_gameGraphics = graphics;

        switch (cv_currentMode) {
            // Mode 0 covers every game screen. The title is drawn only when cv_redrawTitle is set,
            // and drawTitleScreen clears the flag so the title tune is not replayed on later
            // paints.
            case 0:  // Game screens; the title screen is drawn when flagged.
                if (cv_gameScreen == 0 && cv_redrawTitle) {
                    drawTitleScreen();
                }
                break;
            case cv_MainMenu:  // Shows the main menu.
                // The last argument is the number of visible rows. drawListMenu reduces it for
                // shorter lists, which is why the six-entry main and pause menus scroll and the
                // two-entry settings menu does not.
                drawListMenu("BattleField", cv_mainMenu, cv_menuItem, cv_menuCursor, 5);
                break;
            case cv_PauseMenu:  // Shows the 'pause game' menu
                drawListMenu("BattleField", cv_pauseMenu, cv_menuItem, cv_menuCursor, 5);
                break;
            case cv_SettingsMenu:  // Shows the 'settings' menu
                drawListMenu("Settings", cv_settingsMenu, cv_menuItem, cv_menuCursor, 2);
                break;
            case cv_CommandsPage:  // Shows the instructions screen.
                // The third argument picks the layout in drawScrollPage: 2 is the scrolling
                // nine-line instructions page, 1 the centred credits and 3 (any other value) the
                // numbered high scores.
                drawScrollPage("Instructions", cv_helpCommands, 2);
                break;
            case cv_AboutPage:  // Shows the credits page.
                drawScrollPage("Credits", cv_aboutGame, 1);
                break;
            case cv_HighscoresPage: // Shows the high scores screen.

                drawScrollPage("High scores", cv_highScoresText, 3);
                break;
        }

        // The first paint releases the run loop. showPauseScreen clears the flag again, and the
        // next paint sets it back, so the loop pauses only until that repaint is processed.
        if (!cv_drawReady) {
            cv_drawReady = true;
        }
    }

    /**
     * Draws all the menu screen for both the main and pause menu.
     *
     * @param menuName title of the menu
     * @param menuItems entries of the menu
     * @param itemNo selected entry
     * @param cursorPos row of the highlight bar
     * @param menuLength number of visible rows
     */
    void drawListMenu(String menuName, String[] menuItems, int itemNo, int cursorPos, int menuLength) {
        // Draws a white page with the title centred between double blue rules, the 1-based item
        // number at the top right, a scroll thumb on the right edge and a window of menuLength
        // rows that starts cursorPos rows above the selected item and wraps around the list.
        // Example: six items, itemNo 5, cursorPos 4 shows list rows 1 to 5, with item 5 on the
        // highlighted fifth row.
        int listTop = 11;
        int itemIndex = 0;
        int barSize, largeFontSize;
        Font titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        cv_gameGraphics.setColor(0xffffff);
        cv_gameGraphics.fillRect(0, 0, cv_Width, cv_Height);
        cv_gameGraphics.setColor(0);
        cv_gameGraphics.setFont(titleFont);
        // Half the title width. The rules stop two pixels short of the centred title on each side.
        // The same variable is reused below for the row height.
        largeFontSize = titleFont.stringWidth(menuName) >> 1;
        cv_gameGraphics.setColor(0x0000CC);
        cv_gameGraphics.drawLine(0, 3, (cv_Width >> 1) - largeFontSize - 2, 3);
        cv_gameGraphics.drawLine((cv_Width >> 1) + largeFontSize + 2, 3, cv_Width - 8, 3);
        cv_gameGraphics.drawLine(0, 5, (cv_Width >> 1) - largeFontSize - 2, 5);
        cv_gameGraphics.drawLine((cv_Width >> 1) + largeFontSize + 2, 5, cv_Width - 8, 5);
        cv_gameGraphics.setColor(0);

        // In MIDP Graphics, anchor 17 is HCENTER|TOP and 24 is TOP|RIGHT, so the title is centred
        // on the screen and the item number sits against the right edge.
        cv_gameGraphics.drawString(menuName, cv_Width >> 1, 0, 17);
        cv_gameGraphics.drawString("" + (itemNo + 1), cv_Width - 1, 0, 24);
        // The thumb height is 40 pixels divided among the items with integer division. Six items
        // give 6 pixels each, so for item 5 the thumb starts at y 14 + 30 = 44.
        barSize = 40 / menuItems.length;
        Font smallerFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        cv_gameGraphics.setFont(smallerFont);
        // largeFontSize now holds the medium font height plus 2, and rows are spaced a further 2
        // pixels apart, so each row takes font height + 4.
        largeFontSize = smallerFont.getHeight();
        largeFontSize += 2;
        cv_gameGraphics.setColor(0x0000CC);
        cv_gameGraphics.drawLine(cv_Width - 2, 12, cv_Width - 2, cv_Height - 11);
        cv_gameGraphics.drawRect(cv_Width - 3, 14 + barSize * itemNo, 2, barSize);
        cv_gameGraphics.setColor(0xFFFFFF);
        // A white line down the middle column of the thumb leaves it drawn as a hollow outline.
        cv_gameGraphics.drawLine(cv_Width - 2, 14 + barSize * itemNo, cv_Width - 2, 14 + (itemNo + 1) * barSize);
        cv_gameGraphics.setColor(0);

        // No more rows are drawn than there are items, so the window never repeats an entry.
        if (menuItems.length < menuLength) {
            menuLength = menuItems.length;
        }

        cv_gameGraphics.setColor(0x0000CC);
        // The highlight bar is filled before the text so the selected label can be drawn in white
        // on top of it.
        cv_gameGraphics.fillRect(0, listTop - 1 + cursorPos * (largeFontSize + 2), cv_Width - 5, largeFontSize + 1);
        cv_gameGraphics.setColor(0);

        // Window positions may fall before 0 or past the end of the list, and each one is mapped
        // back to a real index so the list wraps. Example with six items: row -1 becomes 5, and
        // row 6 becomes 6 % 6 = 0.
        for (int row = itemNo - cursorPos; row < (itemNo - cursorPos) + menuLength; row++) {
            if (row < 0) {
                itemIndex = row + menuItems.length;
            } else if (row < menuItems.length - 1) {
                itemIndex = row;
            } else {
                itemIndex = row % menuItems.length;
            }

            if (itemIndex == itemNo) {
                // Display selected option in white.
                cv_gameGraphics.setColor(0xffffff);
                // Anchor 20 is TOP|LEFT. The row offset row - itemNo + cursorPos equals cursorPos
                // for the selected item, so its text lands on the highlight bar.
                cv_gameGraphics.drawString(menuItems[itemIndex], 1, listTop + (row - itemNo + cursorPos) * (largeFontSize + 2), 20);
                cv_gameGraphics.setColor(0);
            } else {
                cv_gameGraphics.drawString(menuItems[itemIndex], 1, listTop + (row - itemNo + cursorPos) * (largeFontSize + 2), 20);
            }
        }

        Font backMenu = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        cv_gameGraphics.setFont(backMenu);
        cv_gameGraphics.setColor(0);
        // Soft-key labels run along the bottom. Only the settings menu shows Back, which matches
        // the only menu of the three that handles the right soft key in keyPressed.
        cv_gameGraphics.drawString("Select", 0, cv_Height - backMenu.getHeight(), 20);

        if (menuName.equals("Settings")) {
            cv_gameGraphics.drawString("Back", cv_Width - 1, cv_Height - backMenu.getHeight(), 24);
        }
    }

    /**
     * Displays pages of text; the instructions page scrolls up/down with
     * arrows as an indication that scrolling is available.
     *
     * @param title - title of the page
     * @param lines - text lines to display
     * @param pageType - 2 = instructions, 1 = credits, else high scores
     */
    void drawScrollPage(String title, String[] lines, int pageType) {
        // Draws the shared page frame (white fill, title between blue rules, Back label at the
        // bottom right) and one of three bodies chosen by pageType, each starting at line
        // v_scrollPos.
        int halfWidth = 0;
        Font titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        halfWidth = titleFont.stringWidth(title) >> 1;
        cv_gameGraphics.setColor(0xffffff);
        cv_gameGraphics.fillRect(0, 0, cv_Width, cv_Height);
        cv_gameGraphics.setColor(0x0000CC);
        cv_gameGraphics.drawLine(0, 3, (cv_Width >> 1) - halfWidth - 2, 3);
        cv_gameGraphics.drawLine((cv_Width >> 1) + halfWidth + 2, 3, cv_Width - 1, 3);
        cv_gameGraphics.drawLine(0, 5, (cv_Width >> 1) - halfWidth - 2, 5);
        cv_gameGraphics.drawLine((cv_Width >> 1) + halfWidth + 2, 5, cv_Width - 1, 5);

        cv_gameGraphics.setFont(titleFont);
        cv_gameGraphics.setColor(0);
        cv_gameGraphics.drawString(title, cv_Width >> 1, 0, 17);

        // Instructions pane
        if (pageType == 2) {
            // Shows nine lines at 11-pixel spacing from y 11. v_scrollPos must stay between 0 and
            // lines.length - 9, the limit the key-down handler keeps, so line index v_scrollPos +
            // 8 stays inside the array.
            for (int line = v_scrollPos; line < v_scrollPos + 9; line++) {
                cv_gameGraphics.drawString(lines[line], 0, 11 + (line - v_scrollPos) * 11, 20);
            }

            // The arrow hints depend on position: only the down arrow at the top, both arrows in
            // between, and only the up arrow once the last nine lines show. Their coordinates are
            // fixed and do not depend on cv_Width.
            if (v_scrollPos == 0) {
                cv_gameGraphics.drawImage(cv_menuArrow, 120, 107, 0);
            } else if (v_scrollPos < lines.length - 9) {
                cv_gameGraphics.drawImage(cv_menuArrowUp, 120, 10, 0);
                cv_gameGraphics.drawImage(cv_menuArrow, 120, 107, 0);
            } else {
                cv_gameGraphics.drawImage(cv_menuArrowUp, 120, 10, 0);
            }
        } // Credits pane
        else if (pageType == 1) {
            // Credits are centred (anchor 17) at 11-pixel spacing from y 12. v_scrollPos is reset
            // to 0 when this page opens from the main menu, and no key on the page changes it, so
            // the six lines start at the top.
            for (int line = v_scrollPos; line < v_scrollPos + 6; line++) {
                cv_gameGraphics.drawString(lines[line], cv_Width >> 1, 12 + line * 11, 17);
            }
        } // Highscores pane
        else {
            // High scores use the medium font and 14-pixel rows. Each row has the rank "1." to
            // "3." at x 10 and the score text right-aligned 11 pixels in from the right edge.
            Font listFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            cv_gameGraphics.setFont(listFont);

            for (int line = v_scrollPos; line < v_scrollPos + 3; line++) {
                cv_gameGraphics.drawString("" + (line + 1) + ".     ", 10, 12 + line * 14, 0);
                cv_gameGraphics.drawString(lines[line], cv_Width - 11, 12 + line * 14, 24);
            }
        }

        Font backMenu = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        cv_gameGraphics.setFont(backMenu);
        cv_gameGraphics.drawString("Back", cv_Width - 1, cv_Height - backMenu.getHeight(), 24);
    }

    /**
     * Draws the startup 'Splash Screen' on startup.
     */
    public void showSplash() {
        // Called by updateGame on the animation thread while cv_gameScreen is cv_SPLASH, the value
        // set by the constructor. It draws the splash, asks for a repaint, blocks this thread for
        // 2000 ms and then moves to the title screen, so the splash shows once per canvas.
        Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        cv_gameGraphics.setFont(smallFont);
        cv_gameGraphics.setColor(0xffffff);
        cv_gameGraphics.fillRect(0, 0, 96, 65);

        try {
            // The logo is loaded on each call. A missing resource only leaves the logo out.
            Image logo = Image.createImage("/ldc.png");
            cv_gameGraphics.drawImage(logo, 33, 15, 0);
        } catch (Exception e) {
        }

        cv_gameGraphics.setColor(0, 0, 0);
        cv_gameGraphics.drawString("Powered By", 64, 75, 17);
        cv_gameGraphics.drawString("Redwood Games", 64, 90, 17);
        cv_gameGraphics.setColor(0xffffff);
        // repaint only schedules a paint. The sleep below keeps the splash visible, and no other
        // update runs on this thread meanwhile.
        repaint();
        try {
            Thread.sleep(2000);
        } catch (Exception e) {
        }

        // Go to the title screen
        cv_gameScreen = 0;
    }

    /**
     * Show pause game screen.
     */
    public void showPauseScreen() {
        // Draws the pause banner centred at x 64 over the current frame, plus the soft-key arrow.
        // It then clears cv_drawReady so run stops dispatching until the next paint, and marks the
        // game paused. On cv_PAUSE either soft key reopens the pause menu, and cv_notPaused false
        // makes screen 19 redraw this banner.
        cv_gameGraphics.drawImage(cv_pauseImage, 64, 40, 17);
        // Add soft key arrow
        cv_gameGraphics.drawImage(cv_menuArrow, 0, 120, 0);
        cv_drawReady = false; // stop the animation loop while paused
        cv_notPaused = false;
        cv_gameScreen = cv_PAUSE; // set pause flag
    }

    /**
     * Redraws the field and then a white box with a 2-pixel black frame (80x50 outside), the score
     * title image, and the stage and score right-aligned at x 98. It is used for game over and for
     * a cleared stage.
     */
    public void drawScoreOverlay() {
        drawBattlefield();
        cv_gameGraphics.setColor(0, 0, 0);
        cv_gameGraphics.fillRect(24, 23, 80, 50);
        cv_gameGraphics.setColor(0xffffff);
        cv_gameGraphics.fillRect(26, 25, 76, 46);
        cv_gameGraphics.setColor(0, 0, 0);
        cv_gameGraphics.drawImage(cv_tscoreImage, 30, 28, 0);
        cv_gameGraphics.drawString("Stage: ", 32, 41, 20);
        cv_gameGraphics.drawString("Score: ", 32, 56, 20);
        cv_gameGraphics.drawString("" + cv_gameStage, 98, 41, 24);
        cv_gameGraphics.drawString("" + v_gameScore, 98, 56, 24);
    }

    /**
     * 'drawLogo()' draws the game logo at the top of the screen.
     */
    public void drawLogo() {
        // Loads the logo on every call and draws it at (4, 10). A load failure is ignored.
        try {
            Image logo = Image.createImage("/logo.png");
            cv_gameGraphics.drawImage(logo, 4, 10, 0);
        } catch (Exception e) {
        }
    }

    /**
     * 'drawTitleScreen()' clears the screen, draws the logo and the menu soft
     * key and plays the title tune.
     */
    public void drawTitleScreen() {
        // Called only from paint while cv_gameScreen is 0 and cv_redrawTitle is set. Clearing that
        // flag stops the tune from replaying on every paint, and clearing v_pauseFlag lets
        // updateGame start blinking the menu soft key.
        cv_gameGraphics.setColor(0xffffff);
        cv_gameGraphics.fillRect(0, 0, cv_Width, cv_Height);
        drawLogo();
        cv_gameGraphics.drawImage(cv_menuImage, 0, 119, 0);
        playSound(0);
        cv_redrawTitle = false;
        v_pauseFlag = false;
    }

    /**
     * v_pauseFlag stays set during the whole tank choice, so updateGame does nothing until
     * handleSelectKey clears it on confirm. keyPressed sets cv_gameScreen to 20 right after this
     * call returns.
     */
    private void drawCharacterSelect() {
        v_pauseFlag = true;
        cv_gameGraphics.setColor(0xffffff);
        cv_gameGraphics.fillRect(0, 0, cv_Width, cv_Height);
        cv_gameGraphics.setColor(0, 0, 0);
        drawLogo();
        // Nested frames: black, then a yellow border, then a white 104x82 panel that holds the
        // three tank images 32 pixels apart at x 19, 51 and 83.
        cv_gameGraphics.fillRect(8, 15, 112, 90);
        cv_gameGraphics.setColor(0xffff00);
        cv_gameGraphics.fillRect(9, 16, 110, 88);
        cv_gameGraphics.fillRect(11, 18, 106, 84);
        cv_gameGraphics.setColor(0xffffff);
        cv_gameGraphics.fillRect(12, 19, 104, 82);

        try {
            // Load characters
            Image char1 = Image.createImage("/cha1.png");
            Image char2 = Image.createImage("/cha2.png");
            Image char3 = Image.createImage("/cha3.png");
            Image name1 = Image.createImage("/c1n.png");
            Image name2 = Image.createImage("/c2n.png");
            Image name3 = Image.createImage("/c3n.png");
            Image altImage = Image.createImage("/alt.png");

            cv_gameGraphics.drawImage(altImage, 34, 18, 0);
            cv_gameGraphics.drawImage(char1, 19, 44, 0);
            cv_gameGraphics.drawImage(char2, 51, 44, 0);
            cv_gameGraphics.drawImage(char3, 83, 44, 0);
            cv_gameGraphics.drawImage(name1, 19, 72, 0);
            cv_gameGraphics.drawImage(name2, 51, 72, 0);
            cv_gameGraphics.drawImage(name3, 83, 72, 0);
            cv_gameGraphics.drawImage(cv_m1Image, 64, 82, 17);
            cv_gameGraphics.drawImage(cv_pressImage, 64, 92, 17);
        } catch (Exception e) {
        }

        // Draws the marker at v_tankSelectPos, which keeps its value from the previous game.
        drawTankSelector();
    }

    public void drawTankSelector() {
        // Positions 1 to 3 map to marker x 23, 55 and 87, which are 32 pixels apart like the tank
        // images. The strip from x 12 is blanked first so the old marker disappears.
        int x = (v_tankSelectPos * 32) - 9;
        cv_gameGraphics.setColor(0xffffff);
        cv_gameGraphics.fillRect(12, 36, 100, 7);
        cv_gameGraphics.setColor(0, 0, 0);
        cv_gameGraphics.drawRect(x, 36, 16, 6);
        cv_gameGraphics.setColor(242, 101, 34);
        cv_gameGraphics.fillRect(x + 1, 38, 14, 3);
    }

    /**
     * Selects characters for battle.
     */
    public void handleSelectKey(int keyCode) {
        // Left and right cycle v_tankSelectPos through 1 to 3 with wrap-around. Select starts a
        // game with that tank image at level 1, enemy shot power 4, stage 1, score 0 and no
        // high-score place, on the shoot screen.
        switch (keyCode) {
            case -4:  // right
            case KEY_NUM6:
                if (v_tankSelectPos != 3) {
                    v_tankSelectPos++;
                } else {
                    v_tankSelectPos = 1;
                }

                drawTankSelector();
                break;
            case -3:  // left
            case KEY_NUM4:
                if (v_tankSelectPos != 1) {
                    v_tankSelectPos--;
                } else {
                    v_tankSelectPos = 3;
                }

                drawTankSelector();
                break;
            case -5:  // select
            case KEY_NUM5:
                // v_playerNo chooses which of the player tank images getTankImage returns.
                v_playerNo = v_tankSelectPos;
                cv_levelNo = 1;
                cv_enemyShotPower = 4;
                cv_gameStage = 1;
                placeTanks();
                v_gameScore = 0;
                // 3 means this game has no place in the high score table yet. saveHighScore uses
                // this value to know which entry to free before re-inserting.
                v_scoreSlot = 3;
                v_selectedTank = 0;
                cv_gameScreen = cv_SHOOT;
                // This takes effect only after the game returns to screen 0, because paint checks
                // both the flag and the screen.
                cv_redrawTitle = true;
                drawBattlefield();
                cv_currentMode = 0;
                repaint();
                // Clearing the flag last lets updateGame start blinking the selected tank once the
                // field is on screen.
                v_pauseFlag = false;
                break;
        }
    }

    /**
     * Initilizes the tanks position on the screen for the start of each level.
     */
    public void placeTanks() {
        // Builds a new array of ten tanks for cv_levelNo, so the positions and per-tank state of
        // the last level are discarded. Computer tanks 5–9 form the upper row and player tanks 0–4
        // the lower row, 19 pixels apart from x 21 to 97. Level 1 bows the rows apart in the
        // middle, level 2 bows them together, and level 3 uses straight rows at y 10 and 71.
        // cv_levelNo must be 1 to 3, or every entry stays null.
        v_battleTanks = null;
        v_battleTanks = new PlayerStats[10];

        if (cv_levelNo == 1) {
            v_battleTanks[5] = new PlayerStats(21, 20);
            v_battleTanks[6] = new PlayerStats(40, 15);
            v_battleTanks[7] = new PlayerStats(59, 10);
            v_battleTanks[8] = new PlayerStats(78, 15);
            v_battleTanks[9] = new PlayerStats(97, 20);
            v_battleTanks[0] = new PlayerStats(21, 68);
            v_battleTanks[1] = new PlayerStats(40, 73);
            v_battleTanks[2] = new PlayerStats(59, 78);
            v_battleTanks[3] = new PlayerStats(78, 73);
            v_battleTanks[4] = new PlayerStats(97, 68);
        } else if (cv_levelNo == 2) {
            v_battleTanks[5] = new PlayerStats(21, 10);
            v_battleTanks[6] = new PlayerStats(40, 15);
            v_battleTanks[7] = new PlayerStats(59, 20);
            v_battleTanks[8] = new PlayerStats(78, 15);
            v_battleTanks[9] = new PlayerStats(97, 10);
            v_battleTanks[0] = new PlayerStats(21, 78);
            v_battleTanks[1] = new PlayerStats(40, 73);
            v_battleTanks[2] = new PlayerStats(59, 68);
            v_battleTanks[3] = new PlayerStats(78, 73);
            v_battleTanks[4] = new PlayerStats(97, 78);
        } else if (cv_levelNo == 3) {
            v_battleTanks[5] = new PlayerStats(21, 10);
            v_battleTanks[6] = new PlayerStats(40, 10);
            v_battleTanks[7] = new PlayerStats(59, 10);
            v_battleTanks[8] = new PlayerStats(78, 10);
            v_battleTanks[9] = new PlayerStats(97, 10);
            v_battleTanks[0] = new PlayerStats(21, 71);
            v_battleTanks[1] = new PlayerStats(40, 71);
            v_battleTanks[2] = new PlayerStats(59, 71);
            v_battleTanks[3] = new PlayerStats(78, 71);
            v_battleTanks[4] = new PlayerStats(97, 71);
        }
    }

    private void drawBattlefield() {
        // Draws the board image and then each tank whose getLives() is 1, using the player image
        // for indices 0–4 and the computer image for the rest. Beside each tank is a red ammo bar
        // at x + 9, one 2x1 pixel per ammo point, stacking upward from y + 8: ammo 3 fills y + 6
        // to y + 8. Last come the selected tank's ammo and the score.
        int tank;
        Image playerImage;
        cv_gameGraphics.drawImage(cv_boardImage, 0, 0, 0);
        cv_gameGraphics.drawImage(cv_menuArrow, 0, 120, 0);
        // getTankImage(0) gives the same image for every player index, so it is fetched once for
        // the loop.
        playerImage = getTankImage(0);

        for (tank = 0; tank < 10; tank++) {
            if (v_battleTanks[tank].getLives() == 1) {
                if (tank >= 0 && tank < 5) {
                    cv_gameGraphics.drawImage(playerImage, v_battleTanks[tank].getX(), v_battleTanks[tank].getY(), 0);
                } else {
                    cv_gameGraphics.drawImage(cv_p4Image, v_battleTanks[tank].getX(), v_battleTanks[tank].getY(), 0);
                }

                // Ammo bar beside the tank
                int ammo = v_battleTanks[tank].getAmmo();
                int vx = 9;
                int vy = 8;
                cv_gameGraphics.setColor(237, 28, 36);

                for (int lp = ammo - 1; lp >= 0; lp--) {
                    cv_gameGraphics.fillRect(v_battleTanks[tank].getX() + (vx), v_battleTanks[tank].getY() + (vy - lp), 2, 1);
                }
            }
        }

        // Display ammo of the selected tank and the score
        drawNumber(v_battleTanks[v_selectedTank].getAmmo(), 114, 102);
        drawNumber(v_gameScore, 114, 117);
    }

    /**
     * Draw the number display for ammo and score
     */
    private void drawNumber(int value, int x, int y) {
        // Draws value from its last digit leftward using one strip image read as 6-pixel cells
        // indexed by digit value. A 6x7 clip at the digit's slot exposes one cell, and the strip
        // is shifted left by 6 × digit. Slots step 5 pixels, so neighbours overlap by one.
        // Example: 42 at x 114 clips at 114 with the strip at 102 for "2", then clips at 109 with
        // the strip at 85 for "4".
        int nw = 6;
        int nh = 7;

        String str = Integer.toString(value);
        int nlen = str.length();
        int n;

        for (int c = 0; c < nlen; c++) {
            n = Character.digit(str.charAt(nlen - c - 1), 10);
            cv_gameGraphics.setClip(x - (nw - 1) * c, y, nw, nh);
            cv_gameGraphics.drawImage(cv_numImage, x - (nw - 1) * c - nw * n, y, 0);
        }

        // Resets the clip to a fixed 128x142 area so later drawing is not confined to the last
        // digit cell.
        cv_gameGraphics.setClip(0, 0, 128, 142);
    }

    public Image getTankImage(int index) {

        // Indices 0–4 get the player image chosen on the select screen, with v_playerNo 1 to 3,
        // and every other index gets the computer image. With v_playerNo outside 1 to 3, player
        // indices get null.
        Image image = null;

        if (index >= 0 && index < 5) {
            if (v_playerNo == 1) {
                image = cv_p1Image;
            } else if (v_playerNo == 2) {
                image = cv_p2Image;
            } else if (v_playerNo == 3) {
                image = cv_p3Image;
            }
        } else {
            image = cv_p4Image;
        }

        return image;
    }

    /**
     * Moves a tank in six steps toward the target point, handling hits on
     * other tanks. Mode 1 is a shot, mode 2 a tank pushed on by a hit.
     */
    private void simulateShot(int mode, int playerRef, int targetX, int targetY) {
        // Moves tank playerRef toward (targetX, targetY) in at most six equal steps, repainting
        // each one with a 200 ms pause and using up one unit of v_shotCharge per step. After each
        // step checkShotHit looks for contact. A contact takes v_shotCharge ammo from the struck
        // tank and scores, and then either destroys it or calls pushHitTank, which calls back here
        // in mode 2. Except in mode 2, the method then marks who is out, ends the game or stage,
        // or picks who shoots next.
        int playerDead = 0;
        int computerDead = 0;

        int step = 0;
        cv_shotOriginX = v_battleTanks[playerRef].getX();
        cv_shotOriginY = v_battleTanks[playerRef].getY();
        // The step is one sixth of the distance with truncation toward zero. A 20-pixel distance
        // gives 3-pixel steps, so the tank stops 2 pixels short, and a distance under 6 gives no
        // movement on that axis.
        cv_shotIncX = ((targetX - cv_shotOriginX) / 6);
        cv_shotIncY = ((targetY - cv_shotOriginY) / 6);

        try {
            for (;;) {
                // Move the tank one step toward the target
                v_battleTanks[playerRef].setX(
                        v_battleTanks[playerRef].getX() + cv_shotIncX);
                v_battleTanks[playerRef].setY(
                        v_battleTanks[playerRef].getY() + cv_shotIncY);
                // In mode 1 the charge is held at 1 once used up, so a contact late in a shot
                // still costs the target one ammo. In mode 2 a pushed tank stops as soon as its
                // charge reaches 0.
                v_shotCharge -= 1;

                if (v_shotCharge < 1) {
                    // Charge used up
                    if (mode == 1) {
                        v_shotCharge = 1;
                    } else {
                        return;
                    }
                }

                // The moving tank's new position is the probe. checkShotHit skips both the moving
                // tank and v_selectedTank, and it stores the struck tank in v_hitPlayer.
                if (this.checkShotHit(
                        playerRef,
                        v_battleTanks[playerRef].getX(),
                        v_battleTanks[playerRef].getY())) {
                    v_shotTarget = 1;
                    v_battleTanks[v_hitPlayer].setAmmo(
                            v_battleTanks[v_hitPlayer].getAmmo() - v_shotCharge);

                    // Destroyed target: a computer tank (index above 4) adds charge × 3 and plays
                    // the hit tune, and a player tank vibrates the phone if enabled. Every
                    // destruction also adds 4 points. Example: charge 3 against a computer tank
                    // scores 9 + 4 = 13. Mode 2 passes the burst to the run loop, and the loop
                    // ends without a push.
                    if (v_battleTanks[v_hitPlayer].getAmmo() <= 0) {
                        cv_blinkCount = 0;

                        if (v_hitPlayer > 4) {
                            v_gameScore += v_shotCharge * 3;
                            playSound(1);
                        } else if (v_vibraEnabled) {
                            // DeviceControl.startVibra takes a frequency and a duration in
                            // milliseconds.
                            DeviceControl.startVibra(10, 80);
                        }

                        v_gameScore += 4;
                        cv_animationMode = 2; // tank eliminated
                        break;
                    } else {
                        // The target survives: scoring and vibration work as above but without the
                        // flat 4 points. serviceRepaints waits until the damage is on screen
                        // before the push starts.
                        if (v_hitPlayer > 4) {
                            v_gameScore += v_shotCharge * 3;
                        } else if (v_hitPlayer < 5 && v_vibraEnabled) {
                            DeviceControl.startVibra(10, 80);
                        }

                        drawBattlefield();
                        repaint();
                        serviceRepaints();
                    }

                    // Push the hit tank on from the point of impact.
                    pushHitTank(playerRef, cv_shotOriginX, cv_shotOriginY);
                    // The shooter stops where it made contact. By now the nested mode-2 call has
                    // finished its own movement and hit checks, so the push is complete before the
                    // status check below runs.
                    break;
                } else {
                    // With no contact, this step is shown and the thread sleeps 200 ms. Six steps
                    // therefore block the caller for about 1.2 seconds, plus any push.
                    drawBattlefield();
                    repaint();
                    serviceRepaints();
                    // Show animation of shot at the current position
                    Thread.sleep(200);
                }

                step++;

                // At most six steps, so the tank covers at most six times the truncated step.
                if (step >= 6) {
                    break;
                }
            }
        } catch (Exception ez) {
        }

        // Now see if all players are still running in the game. A tank is
        // out of the game if its ammo is 0 or less, or its position has
        // left the battlefield.
        if (mode != 2) {
            // First re draw to remove the last shot tail.
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.fillRect(cv_shotOriginX - 1, cv_shotOriginY - 1, 10, 10);
            cv_gameGraphics.fillRect(cv_shotOriginX + cv_shotIncX - 1, cv_shotOriginY + cv_shotIncY - 1, 10, 10);

            // A tank is out when its ammo is 0 or less or its position leaves x 10..110 or y
            // -2..84. Lives 0 hides it in drawBattlefield and excludes it from hit tests and
            // target choice. Tanks already out still meet these tests, so each count covers all
            // out tanks of that side and reaches 5 only when the whole side is gone.
            for (int v = 0; v < 10; v++) {
                if (v_battleTanks[v].getAmmo() <= 0 ||
                        v_battleTanks[v].getX() < 10 ||
                        v_battleTanks[v].getX() > 110 ||
                        v_battleTanks[v].getY() < -2 ||
                        v_battleTanks[v].getY() > 84) {
                    v_battleTanks[v].setLives(0);

                    if (v < 5) {
                        playerDead++;
                    } else {
                        computerDead++;
                    }
                }
            }

            drawBattlefield();
            // The next five updates are skipped, which keeps the result on screen for about a
            // second before the game moves on.
            cv_waitFrames = 5;
            v_tankIterator = 0;

            // A count above 4 means all five tanks of one side are out. The player's loss is
            // tested first, so if both sides are wiped out in one shot the game is lost.
            if (playerDead > 4 || computerDead > 4) {

                // Screen 15 blinks the continue prompt in updateGame until a key returns to the
                // title. Screen 13, set below, lets updateGame save the score and advance the
                // level.
                if (playerDead > 4) {
                    // Computer wins , game over !
                    cv_gameScreen = 15;
                    // Save game record
                    saveHighScore();

                    // Now show game over screen
                    drawScoreOverlay();

                    playSound(5); // game over melody
                } else if (computerDead > 4) {
                    // All computer tanks gone: stage cleared
                    cv_gameScreen = 13;
                }
            } else {
                // Odd turn: the player shoots next
                if (v_turnNumber % 2 != 0) {

                    // Select the first live player tank.
                    while (v_tankIterator < 5) {
                        // Selects the lowest-index live player tank. v_tankIterator was reset to 0
                        // above for this scan and is left on the chosen tank, so left and right in
                        // handleAimKey step from there.
                        if (v_battleTanks[v_tankIterator].getLives() != 0) {
                            v_selectedTank = v_tankIterator;
                            break;
                        }

                        v_tankIterator++;
                    }

                    cv_gameScreen = cv_SHOOT; // Player turn to shoot.
                    drawBattlefield();
                } else {
                    // Computer's turn to shoot
                    cv_gameScreen = 12;
                }
            }

            // Clearing v_pauseFlag lets updateGame run again. The parity test above runs before
            // this increment, so a shot taken while the count is even hands over to the computer
            // and one taken while it is odd hands over to the player.
            v_pauseFlag = false;
            v_turnNumber++;
        }
    }

    /**
     * 'pushHitTank()' pushes the hit tank on from the point of impact. The
     * push direction is the current direction turned by 30 or 60 degrees,
     * depending on how far the hit tank lies off the shooter's path.
     */
    private void pushHitTank(int playerRef, int shotOriginX, int shotOriginY) {
        // Chooses where a struck tank is pushed. dxTank/dyTank is the shooter's travel from the
        // shot origin, and dxEnemy/dyEnemy is the vector from that origin to the struck tank. The
        // absolute 2-D cross product measures how far the target lies off the shooter's path.
        // Under 50 keeps v_tankDirection, 50 to 150 turns it by 30 degrees, and above 150 by 60.
        // The sign of the turn depends on the side of the path the target lies on and on the
        // quadrant the shooter moved in.
        int dxTank = 0;
        int dyTank = 0;
        int dxEnemy = 0;
        int targetX;
        int targetY;
        int enemyX = v_battleTanks[v_hitPlayer].getX();
        int enemyY = v_battleTanks[v_hitPlayer].getY();
        dxTank = v_battleTanks[playerRef].getX() - shotOriginX;
        dyTank = v_battleTanks[playerRef].getY() - shotOriginY;
        dxEnemy = enemyX - shotOriginX;
        int dyEnemy = enemyY - shotOriginY;
        // Example: the shooter moved (12, -12) and the target lies at (20, -10) from the origin.
        // Then cross = -12 × 20 - (-10 × 12) = -120, absolute value 120, which gives a 30-degree
        // turn. Because -240 is not greater than -120, the turn is +30.
        int cross = (dyTank * dxEnemy) - (dyEnemy * dxTank);

        // Absolute values
        if (cross < 0) {
            cross *= -1;
        }

        // A struck tank gets at least 2 charge, so its mode-2 move takes at least two steps before
        // the charge runs out.
        if (v_shotCharge < 2) {
            v_shotCharge += 2;
        }

        // The shooter moved right and up, since screen y grows downward. offsetX and offsetY turn
        // the struck tank's position, a direction and the charge into the end point handed to
        // simulateShot.
        if (dxTank > 0 && dyTank < 0) {
            if (cross < 50) {
                targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection, v_shotCharge);
                targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection, v_shotCharge);
                simulateShot(2, v_hitPlayer, targetX, targetY);
            } else if ((dyTank * dxEnemy) > (dyEnemy * dxTank)) {
                if (cross > 150) {
                    // Before a 60-degree left turn, a direction under 60 is raised to 60 so the
                    // angle passed on is not negative. This changes v_tankDirection itself.
                    if (v_tankDirection - 60 < 0) {
                        v_tankDirection = 60;
                    }

                    targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection - 60, v_shotCharge);
                    targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection - 60, v_shotCharge);
                    simulateShot(2, v_hitPlayer, targetX, targetY);
                } else {
                    targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection - 30, v_shotCharge);
                    targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection - 30, v_shotCharge);
                    simulateShot(2, v_hitPlayer, targetX, targetY);
                }
            } else {
                if (cross > 150) {
                    targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection + 60, v_shotCharge);
                    targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection + 60, v_shotCharge);
                    simulateShot(2, v_hitPlayer, targetX, targetY);
                } else {
                    targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection + 30, v_shotCharge);
                    targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection + 30, v_shotCharge);
                    simulateShot(2, v_hitPlayer, targetX, targetY);
                }
            }
        } else if (dxTank > 0 && dyTank > 0) {
            if (cross < 50) {
                targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection, v_shotCharge);
                targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection, v_shotCharge);
                simulateShot(2, v_hitPlayer, targetX, targetY);
            } else if ((dyTank * dxEnemy) > (dyEnemy * dxTank)) {
                if (cross > 150) {
                    targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection - 60, v_shotCharge);
                    targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection - 60, v_shotCharge);
                    simulateShot(2, v_hitPlayer, targetX, targetY);
                } else {
                    targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection - 30, v_shotCharge);
                    targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection - 30, v_shotCharge);
                    simulateShot(2, v_hitPlayer, targetX, targetY);
                }
            } else {
                if (cross > 150) {
                    targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection + 60, v_shotCharge);
                    targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection + 60, v_shotCharge);
                    simulateShot(2, v_hitPlayer, targetX, targetY);
                } else {
                    targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection + 30, v_shotCharge);
                    targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection + 30, v_shotCharge);
                    simulateShot(2, v_hitPlayer, targetX, targetY);
                }
            }
        } else if (dxTank < 0 && dyTank > 0) {
            if (cross < 50) {
                targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection, v_shotCharge);
                targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection, v_shotCharge);
                simulateShot(2, v_hitPlayer, targetX, targetY);
            } else if ((dyTank * dxEnemy) < (dyEnemy * dxTank)) {
                if (cross > 150) {
                    targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection + 60, v_shotCharge);
                    targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection + 60, v_shotCharge);
                    simulateShot(2, v_hitPlayer, targetX, targetY);
                } else {
                    targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection + 30, v_shotCharge);
                    targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection + 30, v_shotCharge);
                    simulateShot(2, v_hitPlayer, targetX, targetY);
                }
            } else {
                if (cross > 150) {
                    targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection - 60, v_shotCharge);
                    targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection - 60, v_shotCharge);
                    simulateShot(2, v_hitPlayer, targetX, targetY);
                } else {
                    targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection - 30, v_shotCharge);
                    targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection - 30, v_shotCharge);
                    simulateShot(2, v_hitPlayer, targetX, targetY);
                }
            }
        } else {
            // The shooter moved left and up.
            if (dxTank < 0 && dyTank < 0) {
                if (cross < 50) {
                    targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection, v_shotCharge);
                    targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection, v_shotCharge);
                    simulateShot(2, v_hitPlayer, targetX, targetY);
                } else if ((dyTank * dxEnemy) < (dyEnemy * dxTank)) {
                    if (cross > 150) {
                        // Before a 60-degree right turn, a direction above 285 is lowered to 285
                        // so the angle passed on stays at most 345, the largest direction
                        // rotateAim uses.
                        if (v_tankDirection + 60 > 345) {
                            v_tankDirection = 285;
                        }

                        targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection + 60, v_shotCharge);
                        targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection + 60, v_shotCharge);
                        simulateShot(2, v_hitPlayer, targetX, targetY);
                    } else {
                        targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection + 30, v_shotCharge);
                        targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection + 30, v_shotCharge);
                        simulateShot(2, v_hitPlayer, targetX, targetY);
                    }
                } else {
                    if (cross > 150) {
                        targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection - 60, v_shotCharge);
                        targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection - 60, v_shotCharge);
                        simulateShot(2, v_hitPlayer, targetX, targetY);
                    } else {
                        targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection - 30, v_shotCharge);
                        targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection - 30, v_shotCharge);
                        simulateShot(2, v_hitPlayer, targetX, targetY);
                    }
                }
            } else {
                // A move with a zero component (purely horizontal, purely vertical or none) keeps
                // the current direction.
                targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection, v_shotCharge);
                targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection, v_shotCharge);
                simulateShot(2, v_hitPlayer, targetX, targetY);
            }
        }
    }

    /**
     * All control keys are handled in this method. It follows a matrix like
     * switch system because some keys perform a different action depending on
     * what is being shown on the display.
     */
    public void keyPressed(int keyCode) {
        // If in game
        if (cv_currentMode == 0) {
            // 'Pause menu key' has been pressed
            if ((keyCode == -6 || keyCode == -7) && (cv_gameScreen == cv_SHOOT || cv_gameScreen == cv_PAUSE)) {
                // Either soft key on the shoot or paused screen opens the pause menu at its first
                // entry. v_pauseFlag keeps updateGame from drawing over the menu while it is open.
                v_pauseFlag = true;
                cv_menuItem = 0;
                cv_menuCursor = 0;
                v_scrollPos = 0;
                cv_currentMode = cv_PauseMenu;
                repaint();
                return;
            } else {
                // Other in-game keys are routed by cv_gameScreen. Each handler draws its own
                // feedback and sets the next screen, which updateGame then animates.
                switch (cv_gameScreen) {
                    // On the title screen only the left soft key acts, opening the main menu.
                    // v_pauseFlag stops the title soft-key blink from drawing over it.
                    case 0: // Title screen
                        if (keyCode == -6) {
                            v_pauseFlag = true;
                            cv_currentMode = cv_MainMenu;
                        }
                        break;

                    // Any key on game over or game won returns to the title, and paint redraws the
                    // title because cv_redrawTitle is set.
                    case 15: // Game over screen
                    case cv_GAMEWON: // Game won screen

                        cv_redrawTitle = true;
                        cv_gameScreen = 0;
                        break;

                    case cv_SHOOT: // Shoot screen

                        // The turret direction restarts at 0 (straight up) on every key here, so
                        // key 1 always starts aiming upward.
                        v_tankDirection = 0;
                        handleAimKey(keyCode);
                        break;

                        // Weapon choice screen
                    case 5:
                        handleCommandKey(keyCode);
                        break;
                    case 6:
                        handleDirectionKey(keyCode);
                        break;
                    case 7:
                        handleTargetKey(keyCode);
                        break;
                    case 8:
                        handleAngleKey(keyCode);
                        break;
                    case 11:
                        // Key 5 on the shot gauge fires. The target point lies from the selected
                        // tank in v_tankDirection at the gauge reading, and that reading also
                        // becomes the charge. cv_gameScreen is set to 20 first, and simulateShot
                        // replaces it with the next turn's screen when it returns.
                        if (keyCode == KEY_NUM5) {
                            cv_gameScreen = 20;

                            int targetX = v_tankTrajectory.offsetX(
                                    v_battleTanks[v_selectedTank].getX(),
                                    v_battleTanks[v_selectedTank].getY(),
                                    v_tankDirection,
                                    v_shotPower);

                            int targetY = v_tankTrajectory.offsetY(
                                    v_battleTanks[v_selectedTank].getX(),
                                    v_battleTanks[v_selectedTank].getY(),
                                    v_tankDirection,
                                    v_shotPower);

                            v_shotCharge = v_shotPower;
                            // Play shoot sound
                            playSound(2);
                            // Block the update loop while the shot runs.
                            v_pauseFlag = true;
                            simulateShot(1, v_selectedTank, targetX, targetY);
                        }

                        break;

                    // Key 5 on the cannon gauge: the reading minus 2, floored at 0, becomes the
                    // trail row. The dial angle gives a band, and the target band, angle band and
                    // power table decides a hit, which costs the target 5 ammo and scores 12.
                    // Example: target band 2 at angle 45 needs power 0, which is a gauge reading
                    // of 1 or 2.
                    case 9:
                        if (keyCode == KEY_NUM5) {
                            // Cannon power confirmed: work out whether the
                            // shot hits the target.
                            boolean tankShot = false;
                            v_cannonPower -= 2;

                            // Bounds check
                            if (v_cannonPower < 0) {
                                v_cannonPower = 0;
                            }

                            // The dial only takes 15, 30, 45, 60 and 75. 15 and 30 give band 1, 45
                            // gives band 2, and 60 and 75 give band 3.
                            if (cv_angleIndex < 40) {
                                cv_angleBand = 1;
                            } else if (cv_angleIndex == 45) {
                                cv_angleBand = 2;
                            } else if (cv_angleIndex > 50) {
                                cv_angleBand = 3;
                            }

                            if (v_targetBand == 1) {
                                if ((cv_angleBand == 1 && v_cannonPower == 0) ||
                                        (cv_angleBand == 3 && v_cannonPower == 0)) {
                                    tankShot = true;
                                }
                            } else if (v_targetBand == 2) {
                                if ((cv_angleBand == 1 && v_cannonPower == 1) ||
                                        (cv_angleBand == 2 && v_cannonPower == 0) ||
                                        (cv_angleBand == 3 && v_cannonPower == 1)) {
                                    tankShot = true;
                                }
                            } else if (v_targetBand == 3) {
                                if ((cv_angleBand == 1 && v_cannonPower == 2) ||
                                        (cv_angleBand == 2 && v_cannonPower == 2) ||
                                        (cv_angleBand == 3 && v_cannonPower == 3)) {
                                    tankShot = true;
                                }
                            } else if (v_targetBand == 4) {
                                if ((cv_angleBand == 1 && v_cannonPower == 3) ||
                                        (cv_angleBand == 2 && v_cannonPower == 3)) {
                                    tankShot = true;
                                }
                            }

                            if (tankShot) {
                                v_battleTanks[v_hitPlayer].setAmmo(v_battleTanks[v_hitPlayer].getAmmo() - 5);
                                v_gameScore = v_gameScore + 12;
                            }

                            // Played when player enters a key
                            playSound(2);
                            // show shot result
                            cv_gameScreen = 10;
                            // Mode 3 hands the run loop to animateCannonTrail, which draws the
                            // shell path and then decides the outcome itself.
                            cv_animationMode = 3;
                        }

                        break;

                    case 19:
                        // Screen 19 goes back to the screen saved when the pause was entered. It
                        // redraws the field for the shoot or command screen and shows the pause
                        // banner again while cv_notPaused is false.
                        cv_gameScreen = cv_SaveGameScreen;

                        if (cv_gameScreen == cv_SHOOT) {
                            drawBattlefield();
                            v_pauseFlag = false;
                        } else if (cv_gameScreen == 5) {
                            drawBattlefield();
                        }

                        if (!cv_notPaused) {
                            showPauseScreen();
                        }

                        break;

                    // Screen 20 is the tank choice drawn by drawCharacterSelect.
                    case 20: // Character select screen
                        handleSelectKey(keyCode);
                        break;
                }
            } // Menu navigation screens
        } else {
            switch (cv_currentMode) {
                case cv_MainMenu: // Main menu screen.

                    switch (keyCode) {
                        // Key up to move through menu.
                        case -1:
                            // Up and down move cv_menuItem with wrap-around. cv_menuCursor, the
                            // highlight row, moves only within 0..4, so the five-row window
                            // scrolls once the cursor is at an edge. Example: down from item 4 on
                            // row 4 gives item 5 still on row 4, and the window shows items 1 to
                            // 5.
                            cv_menuItem--;

                            if (cv_menuItem < 0) {
                                cv_menuItem = cv_mainMenu.length - 1;
                            }

                            if (cv_menuCursor > 0) {
                                cv_menuCursor--;
                            }

                            break;
                        case -2: // Key down to move through menu.
                            cv_menuItem++;

                            if (cv_menuItem > cv_mainMenu.length - 1) {
                                cv_menuItem = 0;
                            }

                            if (cv_menuCursor < 4) {
                                cv_menuCursor++;
                            }

                            break;
                        case -6: // Left soft key makes the menu selection.
                            // Selection compares label text, so renaming an entry also means
                            // changing the matching string here.
                            String menuItem = cv_mainMenu[cv_menuItem];

                            if (menuItem.equals("New game")) {
                                // The selection screen is drawn at once. cv_currentMode 0 then
                                // leaves paint with nothing to draw over it.
                                drawCharacterSelect();
                                cv_gameScreen = 20;
                                cv_currentMode = 0;
                            } else if (menuItem.equals("Instructions")) {
                                cv_menuItem = 0;
                                cv_menuCursor = 0;
                                v_scrollPos = 0;
                                cv_currentMode = cv_CommandsPage;
                            } else if (menuItem.equals("High scores")) {
                                cv_menuItem = 0;
                                cv_menuCursor = 0;
                                v_scrollPos = 0;
                                cv_currentMode = cv_HighscoresPage;
                            } else if (menuItem.equals("Settings")) {
                                cv_menuItem = 0;
                                cv_menuCursor = 0;
                                cv_currentMode = cv_SettingsMenu;
                            } else if (menuItem.equals("Credits")) {
                                cv_menuItem = 0;
                                cv_menuCursor = 0;
                                v_scrollPos = 0;
                                cv_currentMode = cv_AboutPage;
                            } else if (menuItem.equals("Exit")) {
                                cv_battleField.quit();
                            }

                            break;
                    }

                    break;
                case cv_PauseMenu: // Pause game menu

                    // The pause menu moves the same way as the main menu, over its six entries.
                    switch (keyCode) {
                        case -1: // Key up to move through menu.
                            cv_menuItem--;

                            if (cv_menuItem < 0) {
                                cv_menuItem = cv_pauseMenu.length - 1;
                            }

                            if (cv_menuCursor > 0) {
                                cv_menuCursor--;
                            }

                            break;
                        case -2: // Key down to move through menu.
                            cv_menuItem++;

                            if (cv_menuItem > cv_pauseMenu.length - 1) {
                                cv_menuItem = 0;
                            }

                            if (cv_menuCursor < 4) {
                                cv_menuCursor++;
                            }

                            break;
                        case -6: // Left soft key makes the menu selection.
                            String menuItem = cv_pauseMenu[cv_menuItem];

                            // Pause saves the screen to return to, unless the game is already
                            // paused. It redraws the field for the shoot or command screen, shows
                            // the banner and returns to game mode. On the shoot screen v_pauseFlag
                            // is cleared again, but cv_gameScreen is now cv_PAUSE, which has no
                            // branch in updateGame, so updates only repaint.
                            if (menuItem.equals("Pause")) {
                                if (cv_gameScreen != cv_PAUSE) {
                                    cv_SaveGameScreen = cv_gameScreen;
                                }

                                // Re-draw characters and game elements.
                                if (cv_SaveGameScreen == cv_SHOOT) {
                                    drawBattlefield();
                                } else if (cv_SaveGameScreen == 5) {
                                    drawBattlefield();
                                }

                                showPauseScreen();
                                cv_currentMode = 0;
                                repaint(); // Must use repaint to show display changes at this point

                                if (cv_SaveGameScreen == cv_SHOOT) {
                                    v_pauseFlag = false;
                                }
                            } else if (menuItem.equals("Resume")) {
                                // Resume restores the saved screen unless it is 0, 2 or 3, in
                                // which case cv_gameScreen is left as it is. It also clears the
                                // paused state recorded by showPauseScreen.
                                if (cv_SaveGameScreen != 0 &&
                                        cv_SaveGameScreen != 2 &&
                                        cv_SaveGameScreen != 3) {
                                    cv_notPaused = true;
                                    cv_gameScreen = cv_SaveGameScreen; // restore game mode
                                }

                                // re-draw characters and game elements of battleField
                                if (cv_gameScreen == cv_SHOOT) {
                                    drawBattlefield();
                                } else if (cv_gameScreen == 5) {
                                    drawBattlefield();
                                }

                                cv_currentMode = 0;
                                repaint();

                                // Only the shoot screen releases v_pauseFlag here. For any other
                                // screen it stays set from opening the menu, and updateGame stays
                                // idle.
                                if (cv_gameScreen == cv_SHOOT) {
                                    v_pauseFlag = false;
                                }
                            } else if (menuItem.equals("Restart")) {
                                // Restart resets the level, enemy power, tanks, score, high-score
                                // place and selected tank the same way handleSelectKey does.
                                // v_playerNo is untouched, so the tank image chosen before is
                                // kept.
                                cv_levelNo = 1;
                                cv_enemyShotPower = 4;
                                placeTanks();
                                v_gameScore = 0;
                                v_scoreSlot = 3;
                                v_selectedTank = 0;
                                cv_gameScreen = cv_SHOOT;
                                drawBattlefield();
                                cv_currentMode = 0;
                                repaint();
                                v_pauseFlag = false;
                            } else if (menuItem.equals("Sound on")) {
                                // Each label shows the current state, so choosing "Sound on"
                                // switches sound off. The entry in both menus is relabelled to
                                // keep them in step.
                                v_soundEnabled = false;
                                cv_pauseMenu[cv_menuItem] = "Sound off";
                                cv_settingsMenu[0] = "Sound off";
                            } else if (menuItem.equals("Sound off")) {
                                v_soundEnabled = true;
                                cv_pauseMenu[cv_menuItem] = "Sound on";
                                cv_settingsMenu[0] = "Sound on";
                            } else if (menuItem.equals("Vibrate on")) {
                                v_vibraEnabled = false;
                                cv_pauseMenu[cv_menuItem] = "Vibrate off";
                                cv_settingsMenu[1] = "Vibrate off";
                            } else if (menuItem.equals("Vibrate off")) {
                                v_vibraEnabled = true;
                                cv_pauseMenu[cv_menuItem] = "Vibrate on";
                                cv_settingsMenu[1] = "Vibrate on";
                            } else if (menuItem.equals("Back to menu")) {
                                // Leave the game and go back to the title screen
                                cv_gameScreen = 0;
                                cv_currentMode = 0;
                                cv_menuItem = 0;
                                cv_menuCursor = 0;
                                cv_redrawTitle = true;
                            }

                            break;
                    }

                    break;
                case cv_SettingsMenu: // 'Settings' page

                    switch (keyCode) {
                        case -1: // Key up to move through menu.
                            cv_menuItem--;

                            if (cv_menuItem < 0) {
                                cv_menuItem = cv_settingsMenu.length - 1;
                            }

                            if (cv_menuCursor > 0) {
                                cv_menuCursor--;
                            }

                            break;
                        case -2: // Key down to move through menu.
                            cv_menuItem++;

                            if (cv_menuItem > cv_settingsMenu.length - 1) {
                                cv_menuItem = 0;
                            }

                            // The settings list has two rows, so the cursor row is limited to 0
                            // and 1.
                            if (cv_menuCursor < 1) {
                                cv_menuCursor++;
                            }

                            break;
                        case -6: // Left soft key makes the menu selection.
                            String menuItem = cv_settingsMenu[cv_menuItem];

                            if (menuItem.equals("Sound on")) {
                                v_soundEnabled = false;
                                cv_settingsMenu[cv_menuItem] = "Sound off";
                                // The pause menu is written by index, so entries 3 and 4 of
                                // cv_pauseMenu must stay the sound and vibrate entries.
                                cv_pauseMenu[3] = "Sound off";
                            } else if (menuItem.equals("Sound off")) {
                                v_soundEnabled = true;
                                cv_settingsMenu[cv_menuItem] = "Sound on";
                                cv_pauseMenu[3] = "Sound on";
                            } else if (menuItem.equals("Vibrate on")) {
                                v_vibraEnabled = false;
                                cv_settingsMenu[cv_menuItem] = "Vibrate off";
                                cv_pauseMenu[4] = "Vibrate off";
                            } else if (menuItem.equals("Vibrate off")) {
                                v_vibraEnabled = true;
                                cv_settingsMenu[cv_menuItem] = "Vibrate on";
                                cv_pauseMenu[4] = "Vibrate on";
                            }

                            break;
                        case -7: // Right soft key returns to the main menu.
                            // Back whites out a 96x65 corner and redraws the logo, then switches
                            // to the main menu. drawListMenu covers the whole screen when the
                            // repaint at the end of keyPressed is processed.
                            cv_gameGraphics.setColor(0xffffff);
                            cv_gameGraphics.fillRect(0, 0, 96, 65);
                            drawLogo();
                            cv_menuItem = 0;
                            cv_menuCursor = 0;
                            cv_currentMode = cv_MainMenu;

                            break;
                    }

                    break;
                case cv_CommandsPage: // 'Instruction' screen.

                    switch (keyCode) {
                        case -1: // Key up scrolls the page
                            if (v_scrollPos > 0) {
                                v_scrollPos--;
                            }

                            break;
                        case -2: // Key down scrolls the page

                            // Scrolling stops once the last nine lines are visible, the same
                            // position at which drawScrollPage stops showing the down arrow. The
                            // 43 help lines give a maximum of 34.
                            if (v_scrollPos < cv_helpCommands.length - 9) {
                                v_scrollPos++;
                            }

                            break;
                        case -7: // Right soft key returns to the main menu.
                            cv_gameGraphics.setColor(0xffffff);
                            cv_gameGraphics.fillRect(0, 0, 96, 65);
                            drawLogo();
                            cv_menuItem = 0;
                            cv_menuCursor = 0;
                            cv_currentMode = cv_MainMenu;

                            break;
                    }

                    break;
                // Credits falls through to the high scores case, and both pages react only to the
                // right soft key.
                case cv_AboutPage: // 'Credits' Screen.

                case cv_HighscoresPage: // 'High scores' screen.

                    switch (keyCode) {
                        case -7: // Right soft key returns to the main menu.
                            cv_gameGraphics.setColor(0xffffff);
                            cv_gameGraphics.fillRect(0, 0, 96, 65);
                            drawLogo();
                            cv_menuItem = 0;
                            cv_menuCursor = 0;
                            cv_currentMode = cv_MainMenu;

                            break;
                    }

                    break;
            }
        }

        // Every key that reaches this point is followed by a paint that finishes before keyPressed
        // returns, so menu and page changes show at once. The pause-menu branch at the top returns
        // before this.
        repaint(); // schedule to be repainted
        serviceRepaints(); // force that repaint be done now
    }

    /**
     * This method is called whenever the game needs to update it information
     * such as changing the screen or animation.
     */
    public void updateGame() {
        // Wait a few frames after a shot or a new stage.
        if (cv_waitFrames-- > 0) {
            // run calls this about every 200 ms while cv_animationMode is 1. cv_waitFrames falls
            // by one per call, so setting it to 5 skips the next five updates. After that it keeps
            // falling below zero, and the > 0 test still lets updates through.
            return;
        }

        // Prevent repeat animations until current one is finished.
        if (v_pauseFlag) {
            // v_pauseFlag is set while a menu, the tank choice or a shot is in progress. Nothing
            // below runs then, including the repaint.
            return;
        }

        if (cv_gameScreen == 0) // Title screen.
        {
            // Use delay to ease system strain.
            try {
                // The extra 200 ms sleep doubles the time between title frames to about 400 ms,
                // which slows the soft-key blink.
                Thread.sleep(200);
            } catch (Exception e) {
            }

            animateMainMenu();
        } else if (cv_gameScreen == 5) {
            // Game screens by number: 5 command choice, 6 shot direction, 7 cannon target, 8
            // cannon angle, 9 cannon power, 11 shot power, 12 computer turn, 13 stage cleared, 14
            // next level, 15 game over, 19 resume, 20 tank choice.
            animateWeaponChoice();
        } else if (cv_gameScreen == 6) {
            animateFireSelect();
        } else if (cv_gameScreen == 8) {
            animateAimDone();
        } else if (cv_gameScreen == cv_SPLASH) {
            // splash screen
            showSplash();
        } else if (cv_gameScreen == cv_SHOOT) {
            animateTankCursor();
        } else if (cv_gameScreen == 7) {
            animateSelectedTarget();
        } else if (cv_gameScreen == 11) {
            // Each update moves the gauge by one step. The reading at the moment key 5 is pressed
            // becomes the power.
            drawPowerGauge(1);
            animateShotPower();
        } else if (cv_gameScreen == 9) {
            drawPowerGauge(2);
            animateShotPower();
        } else if (cv_gameScreen == 12) {
            // Computer shoot mode
            runEnemyTurn();
        } else if (cv_gameScreen == 13) {
            // Show game stage won screen
            // First save players highscore
            saveHighScore();
            // The score overlay stays on screen while the next level waits, because screen 14 is
            // delayed by eight updates below.
            drawScoreOverlay();

            // Move to the next level if necessary.
            cv_levelNo++;

            // There are three levels. After the third, cv_GAMEWON waits for a key, and the level
            // is reset to 1 for the next game. Otherwise enemy shot power rises by one, so level 2
            // fires with 5 and level 3 with 6.
            if (cv_levelNo == 4) {
                // All three levels cleared.
                cv_gameScreen = cv_GAMEWON;
                playSound(4);
                cv_levelNo = 1; // Reset level back to 1
            } else {
                // Go to next level; the computer shoots harder
                cv_gameScreen = 14;
                cv_enemyShotPower++;
                cv_gameStage++;
                v_selectedTank = 0;
                playSound(3);
                cv_waitFrames = 8;
            }
        } else if (cv_gameScreen == 14) {
            // Place new level tanks on new battlefield
            placeTanks();
            // placeTanks reads cv_levelNo, which has already been raised on screen 13.
            drawBattlefield();
            // The computer shoots first on a new level.
            cv_gameScreen = 12;
        } else if (cv_gameScreen == 15 || cv_gameScreen == cv_GAMEWON || cv_gameScreen == 19) {
            // Game over, game won and screen 19 all blink the "any key" prompt until a key is
            // pressed.
            animateToContinue();
        } else if (cv_gameScreen == 20) {
            // character select screen
            animateScrollPage();
        }

        // serviceRepaints waits until the requested paint has been processed before the next
        // frame.
        repaint();
        serviceRepaints();
    }

    /**
     * This method is called when a game ends or a stage is cleared. It stores
     * the current score if it is greater than one of the 3 high scores.
     */
    void saveHighScore() {
        // This game's score from an earlier stage gives up its place first.
        for (int i = v_scoreSlot; i < 3; i++) {
            // Runs at every cleared stage and at game over, so the entry this game placed earlier
            // (v_scoreSlot) is removed first: lower entries shift up and the last becomes 0. The
            // score then goes in above the first entry it strictly beats, pushing the rest down.
            // Example: table 50, 30, 10 with the game at slot 1 now scoring 40 gives 50, 10, 0
            // after removal and 50, 40, 10 after insertion, with slot 1.
            cv_highScores[i] = i < 2 ? cv_highScores[i + 1] : 0;
        }

        // Save current players highscores
        if (cv_highScores[0] < v_gameScore) {
            cv_highScores[2] = cv_highScores[1];
            cv_highScores[1] = cv_highScores[0];
            cv_highScores[0] = v_gameScore;
            v_scoreSlot = 0;
        } else if (cv_highScores[1] < v_gameScore) {
            cv_highScores[2] = cv_highScores[1];
            cv_highScores[1] = v_gameScore;
            v_scoreSlot = 1;
        } else if (cv_highScores[2] < v_gameScore) {
            cv_highScores[2] = v_gameScore;
            v_scoreSlot = 2;
        }

        // Writes through the store and reads back. Errors are ignored so the game carries on.
        try {
            // Save high scores
            loadData(2);
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Handles the key presses when the angle tool is visible on the screen.
     */
    private void handleAngleKey(int keyCode) {
        // Left or 2 raise the dial angle by 15 and right or 8 lower it, and adjustAngle keeps the
        // angle within 15 to 75. Key 5 swaps the prompt, resets the cannon gauge, trail counters
        // and impact counter, and moves to screen 9, where updateGame runs the gauge.
        switch (keyCode) {
            case -3:// Left
            case KEY_NUM2:
                adjustAngle(15);
                break;

            case -4: // Right
            case KEY_NUM8:
                adjustAngle(-15);
                break;

            case KEY_NUM5: // Centre
                cv_gameGraphics.setColor(0xffffff);
                cv_gameGraphics.fillRect(14, 103, 62, 20);
                // Show 'Done' message
                cv_gameGraphics.drawImage(cv_m7Image, 30, 103, 0);
                cv_gameGraphics.drawImage(cv_pressImage, 30, 113, 0);
                v_cannonPower = 0;
                v_trailIndex = 0;
                cv_blinkCount = 0;
                v_trailCount = 0;
                cv_gameScreen = 9;
                break;
        }
    }

    /**
     * 'adjustAngle()' Handles the rotation of the 'dial' when changing the
     * angle to fire.
     *
     * @param step , either 15 degrees for a right turn or -15 degrees for
     * left turn.
     */
    public void adjustAngle(int step) {
        // Clamps cv_angleIndex to 15..75 and redraws the dial pointer from (15, 82). For each
        // angle, the pointer lines of the two neighbouring angles are drawn in white and the
        // current one in black, so one pointer stays visible whichever way the dial turned. At an
        // end the clamp keeps the angle, and the same pointer is simply redrawn.
        cv_angleIndex += step;

        // Bounds check
        if (cv_angleIndex > 75) {
            cv_angleIndex = 75;
        } else if (cv_angleIndex < 15) {
            cv_angleIndex = 15;
        }

        switch (cv_angleIndex) {
            case 15:
                cv_gameGraphics.setColor(0xffffff); // erase last pointer position
                cv_gameGraphics.drawLine(15, 82, 23, 78);
                cv_gameGraphics.setColor(15, 0, 0);
                cv_gameGraphics.drawLine(15, 82, 24, 80);
                break;

            case 30:
                cv_gameGraphics.setColor(0xffffff); // erase last pointer position
                cv_gameGraphics.drawLine(15, 82, 24, 80);
                cv_gameGraphics.drawLine(15, 82, 21, 76);
                // Set active pointer position
                cv_gameGraphics.setColor(0, 0, 0);
                cv_gameGraphics.drawLine(15, 82, 23, 78);
                break;

            case 45:
                cv_gameGraphics.setColor(0xffffff); // erase last pointer position
                cv_gameGraphics.drawLine(15, 82, 23, 78);
                cv_gameGraphics.drawLine(15, 82, 19, 74);
                // Set active pointer position
                cv_gameGraphics.setColor(0, 0, 0);
                cv_gameGraphics.drawLine(15, 82, 21, 76);
                break;

            case 60:
                cv_gameGraphics.setColor(0xffffff); // erase last pointer position
                cv_gameGraphics.drawLine(15, 82, 21, 76);
                cv_gameGraphics.drawLine(15, 82, 17, 73);
                // Set active pointer position
                cv_gameGraphics.setColor(0, 0, 0);
                cv_gameGraphics.drawLine(15, 82, 19, 74);
                break;

            case 75:
                cv_gameGraphics.setColor(0xffffff); // erase last pointer position
                cv_gameGraphics.drawLine(15, 82, 19, 74);
                // Set active pointer position
                cv_gameGraphics.setColor(0, 0, 0);
                cv_gameGraphics.drawLine(15, 82, 17, 73);
                break;
        }
    }

    /**
     * 'handleTargetKey()' moves the cursor over the computer tanks when
     * choosing a cannon target and opens the shooting range on select.
     */
    private void handleTargetKey(int keyCode) {
        // Left and right move v_tankIterator through the computer tanks 5 to 9 with wrap-around,
        // skipping any with lives 0, and store the choice in v_hitPlayer. If the iterator lands
        // outside that range, it restarts at 9 for left or 5 for right. Example: from 5, left
        // gives 4, so the search restarts at 9 and walks down to the first live tank. The search
        // ends only when it finds a live tank.
        switch (keyCode) {
            case -3:// Left
            case KEY_NUM4:
                // Step the pointer one tank along
                v_tankIterator--;

                // Find the next live computer tank, wrapping around
                if (v_tankIterator >= 5 && v_tankIterator < 10) {
                    while (v_tankIterator >= 5) {
                        if (v_battleTanks[v_tankIterator].getLives() != 0) {
                            v_hitPlayer = v_tankIterator;
                            break;
                        }

                        v_tankIterator--;

                        if (v_tankIterator < 5) {
                            v_tankIterator = 9;
                        }
                    }
                } else {
                    v_tankIterator = 9;

                    while (v_tankIterator >= 5) {
                        if (v_battleTanks[v_tankIterator].getLives() != 0) {
                            v_hitPlayer = v_tankIterator;
                            break;
                        }

                        v_tankIterator--;

                        if (v_tankIterator < 5) {
                            v_tankIterator = 9;
                        }
                    }
                }

                drawBattlefield();
                break;
            case -4:// Right
            case KEY_NUM6:
                // Step the pointer one tank along
                v_tankIterator++;

                if (v_tankIterator > 4 && v_tankIterator < 10) {
                    while (v_tankIterator < 10) {
                        if (v_battleTanks[v_tankIterator].getLives() != 0) {
                            v_hitPlayer = v_tankIterator;
                            break;
                        }

                        v_tankIterator++;

                        if (v_tankIterator == 10) {
                            v_tankIterator = 5;
                        }
                    }
                } else {
                    v_tankIterator = 5;

                    while (v_tankIterator < 10) {
                        if (v_battleTanks[v_tankIterator].getLives() != 0) {
                            v_hitPlayer = v_tankIterator;
                            break;
                        }

                        v_tankIterator++;

                        if (v_tankIterator == 10) {
                            v_tankIterator = 5;
                        }
                    }
                }

                drawBattlefield();
                break;
            case KEY_NUM5: // Centre
                // Key 5 replaces the field with the cannon range: framed panel, cannon image, grid
                // and floor outline, dial axes, prompt, range marker and first dial pointer. The
                // game then moves to screen 8 for the angle.
                cv_gameGraphics.setColor(0, 0, 0);
                cv_gameGraphics.fillRect(5, 0, 119, 91);
                cv_gameGraphics.setColor(0, 0x47, 0xff);
                cv_gameGraphics.fillRect(6, 1, 117, 89);
                cv_gameGraphics.setColor(0, 0, 0);
                cv_gameGraphics.fillRect(8, 3, 113, 85);
                cv_gameGraphics.setColor(0xffffff);
                cv_gameGraphics.fillRect(9, 4, 111, 83);
                // Show aim 'cannon' image
                cv_gameGraphics.drawImage(cv_tcannonImage, 8, 7, 0);
                // Grid of the shooting range.
                cv_gameGraphics.setColor(0, 0, 0);
                cv_gameGraphics.drawLine(22, 45, 55, 75);
                cv_gameGraphics.drawLine(31, 43, 64, 72);
                cv_gameGraphics.drawLine(40, 41, 72, 68);
                cv_gameGraphics.drawLine(48, 39, 80, 66);
                cv_gameGraphics.drawLine(56, 37, 87, 63);
                cv_gameGraphics.drawLine(64, 36, 94, 60);
                cv_gameGraphics.drawLine(70, 34, 100, 58);
                cv_gameGraphics.drawLine(77, 33, 106, 56);
                cv_gameGraphics.drawLine(82, 31, 112, 54);
                cv_gameGraphics.drawLine(19, 54, 93, 33);
                cv_gameGraphics.drawLine(25, 60, 98, 37);
                cv_gameGraphics.drawLine(33, 67, 105, 42);
                cv_gameGraphics.drawLine(39, 73, 110, 47);

                // Outline of the range floor
                cv_gameGraphics.drawLine(12, 47, 88, 29);
                cv_gameGraphics.drawLine(88, 29, 117, 52);
                cv_gameGraphics.drawLine(12, 47, 45, 79);
                cv_gameGraphics.drawLine(45, 79, 117, 52);
                cv_gameGraphics.drawLine(12, 50, 45, 82);
                cv_gameGraphics.drawLine(45, 82, 117, 55);
                cv_gameGraphics.drawLine(12, 47, 12, 50);
                cv_gameGraphics.drawLine(45, 79, 45, 82);
                cv_gameGraphics.drawLine(117, 52, 117, 55);

                // Axes of the angle dial
                cv_gameGraphics.setColor(0xff, 0, 0);
                cv_gameGraphics.fillRect(13, 73, 2, 12);
                cv_gameGraphics.fillRect(13, 83, 12, 2);

                // Show the prompt
                cv_gameGraphics.setColor(0xffffff);
                cv_gameGraphics.fillRect(14, 103, 62, 20);
                cv_gameGraphics.drawImage(cv_m5Image, 28, 103, 0);
                cv_gameGraphics.drawImage(cv_pressImage, 30, 113, 0);
                // Mark the target's distance and draw the first dial pointer.
                drawRangeMarker();
                // The first pointer is drawn by adding 15 to the kept angle. In the first game
                // cv_angleIndex starts at 0, so it becomes 15. Later it starts 15 above the last
                // cannon angle, capped at 75.
                adjustAngle(15);
                cv_gameScreen = 8;
                break;
        }
    }

    /**
     * Draws the range scale and a marker for the distance band between the selected player tank
     * and the target in v_hitPlayer. The band is kept in v_targetBand for the cannon hit table.
     * Bands 1 to 4 place the marker progressively further up the range, from (55, 61) to (84, 33),
     * and any other value draws no marker.
     */
    private void drawRangeMarker() {
        // Range scale
        cv_gameGraphics.drawImage(cv_op1Image, 44, 71, 0);
        // Mark the distance band from the selected tank to the target.
        int targetingPlayerX = v_battleTanks[v_selectedTank].getX();
        int targetingPlayerY = v_battleTanks[v_selectedTank].getY();
        int targetedPlayerX = v_battleTanks[v_hitPlayer].getX();
        int targetedPlayerY = v_battleTanks[v_hitPlayer].getY();
        v_targetBand = v_tankTrajectory.distanceBand(targetingPlayerX, targetingPlayerY, targetedPlayerX, targetedPlayerY);

        if (v_targetBand == 1) {
            cv_gameGraphics.drawImage(cv_op2Image, 55, 61, 0);
        } else if (v_targetBand == 2) {
            cv_gameGraphics.drawImage(cv_op2Image, 64, 52, 0);
        } else if (v_targetBand == 3) {
            cv_gameGraphics.drawImage(cv_op2Image, 74, 42, 0);
        } else if (v_targetBand == 4) {
            cv_gameGraphics.drawImage(cv_op2Image, 84, 33, 0);
        }
    }

    /**
     * 'blinkTargetHit()' Is the animation that occurs when a tank has been
     * eliminated: two burst images alternate over the tank.
     */
    private void blinkTargetHit() {
        // Runs once per run-loop frame while cv_animationMode is 2. cv_blinkCount, reset to 0 by
        // simulateShot when a tank is destroyed, alternates the two burst images. After six
        // frames, about 1.2 s, the field is redrawn and the loop returns to normal updates.
        if (cv_blinkCount % 2 == 0) {
            // Show burst colour 1
            cv_gameGraphics.drawImage(cv_burst1Image, v_battleTanks[v_hitPlayer].getX() - 1, v_battleTanks[v_hitPlayer].getY() - 1, 0);
        } else {
            // Show burst colour 2
            cv_gameGraphics.drawImage(cv_burst2Image, v_battleTanks[v_hitPlayer].getX() - 1, v_battleTanks[v_hitPlayer].getY() - 1, 0);
        }

        cv_blinkCount++;

        if (cv_blinkCount == 6) {
            // Animation is over; back to the normal update loop.
            drawBattlefield();
            cv_animationMode = 1;
        }
    }

    /**
     * 'animateMainMenu()' blinks the 'menu' soft key on the title screen.
     */
    private void animateMainMenu() {
        // cv_blinkHilight flips between odd and even on each call, so the blink routines alternate
        // a drawn frame and an erased frame. All of them share the counter, so the phase carries
        // over from one screen to the next.
        if (cv_blinkHilight % 2 == 0) {
            cv_gameGraphics.drawImage(cv_menuImage, 0, 119, 0);
            cv_blinkHilight++;
        } else {
            cv_gameGraphics.setColor(0xffffff);
            // The white box is 22x9 at (0, 119), the position where the menu soft-key image is
            // drawn.
            cv_gameGraphics.fillRect(0, 119, 22, 9);
            cv_blinkHilight--;
        }
    }

    /**
     * 'animateScrollPage()' blinks the soft key arrow in the bottom left-hand
     * corner of the screen.
     */
    private void animateScrollPage() {
        // updateGame uses this for screen 20. It blinks the 7x6 soft-key arrow at (0, 120).
        if (cv_blinkHilight % 2 == 0) {
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.fillRect(0, 120, 7, 6);
            cv_blinkHilight++;
        } else {
            cv_gameGraphics.drawImage(cv_menuArrow, 0, 120, 0);
            cv_blinkHilight--;
        }
    }

    /**
     * 'animateToContinue()' Animation performed for the 'press any key to
     * continue' screen.
     */
    private void animateToContinue() {
        // Blinks the "any key" image centred at x 64, y 70 by clearing a 96x6 strip over it on
        // alternate frames.
        if (cv_blinkHilight % 2 == 0) {
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.fillRect(16, 70, 96, 6);
            cv_blinkHilight++;
        } else {
            cv_gameGraphics.drawImage(cv_anyKeyImage, 64, 70, 17);
            cv_blinkHilight--;
        }
    }

    /**
     * 'animateWeaponChoice()' blinks the weapon choice prompt.
     */
    private void animateWeaponChoice() {
        // Shows the prompt image at (20, 60). On the next frame it clears two 7x5 patches at x 35
        // and 74, so only those parts blink.
        if (cv_blinkHilight % 2 == 0) {
            cv_gameGraphics.drawImage(cv_m4Image, 20, 60, 0);
            cv_blinkHilight++;
        } else {
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.fillRect(35, 60, 7, 5);
            cv_gameGraphics.fillRect(74, 60, 7, 5);
            cv_blinkHilight--;
        }
    }

    /**
     * 'animateTankCursor()' blinks the selected player tank and the prompt
     * below the battlefield.
     */
    private void animateTankCursor() {
        // On even phases this draws the selected tank and two prompt lines. On odd phases it
        // whites out the tank's 8x8 box and small patches of the prompt, so the chosen tank and
        // those patches flash.
        if (cv_blinkHilight % 2 == 0) {
            // Show players tank. This is the tanks current location.
            Image tankImage = getTankImage(0);
            cv_gameGraphics.drawImage(tankImage, v_battleTanks[v_selectedTank].getX(), v_battleTanks[v_selectedTank].getY(), 0);
            cv_gameGraphics.drawImage(cv_m1Image, 28, 103, 0);
            cv_gameGraphics.drawImage(cv_m4Image, 14, 113, 0);
            cv_blinkHilight++;
        } else {
            // Erase the tank and parts of the prompt.
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.fillRect(v_battleTanks[v_selectedTank].getX(), v_battleTanks[v_selectedTank].getY(), 8, 8);
            cv_gameGraphics.fillRect(31, 114, 8, 8);
            cv_gameGraphics.fillRect(67, 114, 8, 8);
            cv_gameGraphics.fillRect(28, 104, 5, 8);
            cv_gameGraphics.fillRect(56, 104, 5, 8);
            cv_blinkHilight--;
        }
    }

    /**
     * 'animateFireSelect()' blinks the prompt while the shot direction is
     * being chosen.
     */
    private void animateFireSelect() {
        // Blinks patches of the shot-direction prompt while the turret is being aimed on screen 6.
        if (cv_blinkHilight % 2 == 0) {
            cv_gameGraphics.drawImage(cv_m1Image, 28, 103, 0);
            cv_gameGraphics.drawImage(cv_m2Image, 32, 103, 0);
            cv_gameGraphics.drawImage(cv_pressImage, 30, 113, 0);
            cv_blinkHilight++;
        } else {
            // Erase parts of the prompt.
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.fillRect(55, 114, 6, 8);
            cv_gameGraphics.fillRect(28, 104, 5, 8);
            cv_gameGraphics.fillRect(56, 104, 5, 8);
            cv_blinkHilight--;
        }
    }

    /**
     * 'animateShotPower()' blinks the 'press' prompt while the power dial is
     * moving.
     */
    private void animateShotPower() {
        // Blinks one patch of the "press" prompt while a power gauge moves.
        if (cv_blinkHilight % 2 == 0) {
            cv_gameGraphics.drawImage(cv_pressImage, 30, 113, 0);
            cv_blinkHilight++;
        } else {
            // Erase part of the prompt.
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.fillRect(55, 114, 6, 8);
            cv_blinkHilight--;
        }
    }

    /**
     * 'animateAimDone()' blinks the prompt while the cannon angle is being
     * chosen.
     */
    private void animateAimDone() {
        // Blinks patches of the cannon-angle prompt on screen 8.
        if (cv_blinkHilight % 2 == 0) {
            cv_gameGraphics.drawImage(cv_m5Image, 28, 103, 0);
            cv_gameGraphics.drawImage(cv_pressImage, 30, 113, 0);
            cv_blinkHilight++;
        } else {
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.fillRect(55, 114, 6, 8);
            cv_gameGraphics.fillRect(28, 104, 5, 8);
            cv_gameGraphics.fillRect(56, 104, 5, 8);
            cv_blinkHilight--;
        }
    }

    /**
     * Flashes the target in v_hitPlayer with the computer tank image, together with the target
     * prompt. handleTargetKey redraws the field on each move, so the previous target does not stay
     * blank.
     */
    private void animateSelectedTarget() {
        if (cv_blinkHilight % 2 == 0) {
            // Show the target tank and the prompt
            cv_gameGraphics.drawImage(cv_p4Image, v_battleTanks[v_hitPlayer].getX(), v_battleTanks[v_hitPlayer].getY(), 0);
            cv_gameGraphics.drawImage(cv_m1Image, 28, 103, 0);
            cv_gameGraphics.drawImage(cv_m6Image, 32, 103, 0);
            cv_gameGraphics.drawImage(cv_pressImage, 30, 113, 0);
            cv_blinkHilight++;
        } else {
            // Erase the target tank and parts of the prompt.
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.fillRect(v_battleTanks[v_hitPlayer].getX(), v_battleTanks[v_hitPlayer].getY(), 8, 8);
            cv_gameGraphics.fillRect(55, 114, 6, 8);
            cv_gameGraphics.fillRect(28, 104, 5, 8);
            cv_gameGraphics.fillRect(56, 104, 5, 8);
            cv_blinkHilight--;
        }
    }

    /**
     * Plays the computer's turn. It picks a player tank to aim at, finds a live computer tank
     * level with it, chooses one of eight directions toward it and fires with cv_enemyShotPower
     * through simulateShot. That call blocks while the shot is shown and then sets the next
     * screen.
     */
    private void runEnemyTurn() {
        int enemyY = 0;
        int playerY = v_battleTanks[v_selectedTank].getY();
        int playerX = v_battleTanks[v_selectedTank].getX();
        int j = 0;
        int enemyX = 0;

        // If the selected player tank is gone, take the first live one.
        if (v_battleTanks[v_selectedTank].getLives() == 0) {
            for (j = 0; j < 5; j++) {
                if (v_battleTanks[j].getLives() != 0) {
                    v_selectedTank = j++;
                    playerY = v_battleTanks[v_selectedTank].getY();
                    playerX = v_battleTanks[v_selectedTank].getX();
                    break;
                }
            }
        }

        int scanY = playerY;
        int motion = 1;

        // Get all computer tank coordinates for later reference.
        for (int h = 5; h < 10; h++) {
            // The computer tanks' x values go into cv_playerCoord[5..9] and their y values into
            // [10..14], which findEnemyAt reads.
            cv_playerCoord[h] = v_battleTanks[h].getX();
            cv_playerCoord[h + 5] = v_battleTanks[h].getY();
        }

        // Scan rows alternately above and below the player tank until a
        // computer tank is found; that tank shoots.
        for (j = 0; j < 24; j++) {
            if ((j % 2) == 0) {
                motion = +1;
            } else {
                motion = -1;
            }

            // Each pass adds j × 6 with alternating sign, so the rows tried spread out by 6 on
            // each side of the player's row. Example: from y 68 the rows are 68, 62, 74, 56, 80
            // and so on, reaching 72 pixels either way after 24 tries.
            scanY = scanY + (motion * j * 6);

            if (findEnemyAt(scanY)) {
                break;
            }
        }

        // If no row matched in 24 tries, v_enemyShooter keeps the value it had before this turn.
        enemyX = v_battleTanks[v_enemyShooter].getX();
        enemyY = v_battleTanks[v_enemyShooter].getY();

        // Pick the direction from the shooter to the player tank.
        if (enemyX - 5 < playerX && enemyX + 5 > playerX && enemyY > playerY) {
            v_tankDirection = 0;
        } else if (enemyX - 5 < playerX && enemyX + 5 > playerX && enemyY < playerY) {
            v_tankDirection = 180;
        } else if (enemyY - 5 < playerY && enemyY + 5 > playerY && enemyX < playerX) {
            v_tankDirection = 90;
        } else if (enemyY - 5 < playerY && enemyY + 5 > playerY && enemyX > playerX) {
            v_tankDirection = 270;
        } // Diagonal directions
        else if (playerX > enemyX && enemyY > playerY) {
            v_tankDirection = 45;
        } else if (playerX > enemyX && enemyY < playerY) {
            v_tankDirection = 135;
        } else if (playerX < enemyX && enemyY < playerY) {
            v_tankDirection = 225;
        } else if (playerX < enemyX && enemyY > playerY) {
            v_tankDirection = 315;
        }

        int targetX = v_tankTrajectory.offsetX(enemyX, enemyY, v_tankDirection, cv_enemyShotPower);
        int targetY = v_tankTrajectory.offsetY(enemyX, enemyY, v_tankDirection, cv_enemyShotPower);
        // The shooter becomes v_selectedTank so checkShotHit does not report it. The player's
        // selection is picked again from the live tanks when the player's turn begins.
        v_selectedTank = v_enemyShooter;
        v_shotCharge = cv_enemyShotPower;
        simulateShot(1, v_enemyShooter, targetX, targetY);

        // Two updates are skipped before the next step.
        cv_waitFrames = 2;
    }

    /**
     * 'findEnemyAt()' checks the y coords of the live computer tanks for one
     * covering the given row. If so it remembers that tank as the shooter.
     *
     * @param y row to test
     */
    public boolean findEnemyAt(int y) {

        // Checks the live computer tanks 5 to 9 in index order against the cached y values. A tank
        // covers rows y through y + 8 inclusive, and the lowest index that matches becomes the
        // shooter.
        boolean found = false;
        for (int h = 5; h < 10; h++) {
            if (v_battleTanks[h].getLives() != 0) {
                if (cv_playerCoord[h + 5] <= y && cv_playerCoord[h + 5] + 8 >= y) {
                    found = true;
                    v_enemyShooter = h;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * 'checkShotHit()' tests whether the 8x8 box of the moving tank at (x, y)
     * overlaps another live tank, ignoring the selected tank and the moving
     * one. The tank hit is stored in v_hitPlayer.
     */
    public boolean checkShotHit(int movingTank, int x, int y) {
        // Refreshes the coordinate cache (x at 0..9, y at 10..19) and then tests every other live
        // tank, skipping the moving one and v_selectedTank. Four corner tests on 8x8 boxes are
        // used: the probe's top-left or bottom-left corner inside the tank, or the tank's top-left
        // or bottom-left corner inside the probe. Example: probe (40, 20) and tank (45, 24) match
        // the third test. During a push v_selectedTank is the shooter, so the pushed tank cannot
        // strike it.
        boolean hit = false;
        int t = 0;

        // First get all tank coordinates for later reference.
        for (t = 0; t < 10; t++) {
            cv_coordList[t] = v_battleTanks[t].getX();
            cv_coordList[t + 10] = v_battleTanks[t].getY();
        }

        for (t = 0; t < 10; t++) {
            if (t != v_selectedTank) {
                if (t != movingTank) {
                    if (v_battleTanks[t].getLives() != 0) {
                        if (cv_coordList[t] <= x &&
                                cv_coordList[t] + 8 >= x &&
                                cv_coordList[t + 10] <= y &&
                                cv_coordList[t + 10] + 8 >= y) {
                            hit = true;
                            v_hitPlayer = t;
                            break;
                        } else if (cv_coordList[t] <= x &&
                                (cv_coordList[t] + 8 >= x) &&
                                (cv_coordList[t + 10] <= y + 8) &&
                                (cv_coordList[t + 10] + 8 >= y + 8)) {
                            hit = true;
                            v_hitPlayer = t;
                            break;
                        } else if ((cv_coordList[t] >= x) &&
                                (cv_coordList[t] <= x + 8) &&
                                (cv_coordList[t + 10] >= y) &&
                                cv_coordList[t + 10] <= y + 8) {
                            hit = true;
                            v_hitPlayer = t;
                            break;
                        } else if ((cv_coordList[t] >= x) &&
                                (cv_coordList[t] <= x + 8) &&
                                (cv_coordList[t + 10] + 8 >= y) &&
                                (cv_coordList[t + 10] + 8 <= y + 8)) {
                            hit = true;
                            v_hitPlayer = t;
                            break;
                        }
                    }
                }
            }
        }

        return hit;
    }

    /**
     * Animation thread. While cv_drawReady is set, every 200 ms it runs one step of the current
     * mode: 1 game update, 2 destroyed-tank burst, 3 cannon trail, 4 cannon impact. It does no
     * work while the flag is clear, and it ends only when an exception escapes the loop.
     */
    public void run() {
        // Animation loop; ends on any exception.
        try {
            for (;;) {
                if (cv_drawReady) {
                    // Timing value indicates how long between animation frames.
                    Thread.sleep(200);

                    if (cv_animationMode == 1) {
                        updateGame();
                    } else if (cv_animationMode == 2) {
                        blinkTargetHit();
                        // Show tail travel animation
                    } else if (cv_animationMode == 3) {
                        animateCannonTrail();
                    } else if (cv_animationMode == 4) {
                        animateCannonImpact();
                    }

                    // updateGame already repaints at its end, so only the other modes repaint
                    // here.
                    if (cv_animationMode != 1) {
                        repaint();
                        serviceRepaints();
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Alternates the two impact images at the last trail point for ten frames, about 2 s, counting
     * with cv_blinkCount, which handleAngleKey reset. It then clears the spot, advances the turn
     * count and hands over to the computer on screen 12 in normal update mode.
     */
    private void animateCannonImpact() {
        if ((cv_blinkCount % 2) == 0) {
            // Impact frames at the end of the cannon trail.
            cv_gameGraphics.drawImage(cv_cb1Image, cv_trailX, cv_trailY - 5, 0);
        } else {
            cv_gameGraphics.drawImage(cv_cb2Image, (cv_trailX + 1), cv_trailY - 5, 0);
        }

        cv_blinkCount++;

        if (cv_blinkCount == 10) {
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.fillRect(cv_trailX - 4, cv_trailY - 1, 9, 5);
            v_turnNumber++;
            // Computer shoot mode
            cv_gameScreen = 12;
            cv_animationMode = 1;
            drawBattlefield();
        }
    }

    /**
     * 'animateCannonTrail()' draws the cannon shot trail point by point on the
     * shooting range; after 12 points it decides whether the shot hit.
     */
    private void animateCannonTrail() {
        // Each frame reads the next trail point from the table for the current angle band, indexed
        // by cannon power and v_trailIndex, and plots a 2x2 dot offset by (4, -10). Each table row
        // needs at least twelve points, because v_trailIndex reaches 11.
        if (cv_angleBand == 1) {
            cv_trailX = v_tankTrajectory.lowAngleTrailX[v_cannonPower][v_trailIndex];
            cv_trailY = v_tankTrajectory.lowAngleTrailY[v_cannonPower][v_trailIndex];
        } else if (cv_angleBand == 2) {
            cv_trailX = v_tankTrajectory.midAngleTrailX[v_cannonPower][v_trailIndex];
            cv_trailY = v_tankTrajectory.midAngleTrailY[v_cannonPower][v_trailIndex];
        } else if (cv_angleBand == 3) {
            cv_trailX = v_tankTrajectory.highAngleTrailX[v_cannonPower][v_trailIndex];
            cv_trailY = v_tankTrajectory.highAngleTrailY[v_cannonPower][v_trailIndex];
        }

        // Draw the current trail point.
        cv_gameGraphics.setColor(0x000000);
        cv_gameGraphics.fillRect(cv_trailX + 4, cv_trailY - 10, 2, 2);
        // Advance tail.
        v_trailIndex++;
        v_trailCount++;

        // Check if shot has hit target once the trail is complete
        if (v_trailCount == 12) {
            // After twelve points the same target band, angle band and power table used for key 5
            // on screen 9 decides the outcome. A hit plays the hit tune and starts the impact
            // animation, and a miss gives the turn straight to the computer.
            boolean tankShot = false;
            if (v_targetBand == 1) {
                if ((cv_angleBand == 1 && v_cannonPower == 0) ||
                        (cv_angleBand == 3 && v_cannonPower == 0)) {
                    tankShot = true;
                }
            } else if (v_targetBand == 2) {
                if ((cv_angleBand == 1 && v_cannonPower == 1) ||
                        (cv_angleBand == 2 && v_cannonPower == 0) ||
                        (cv_angleBand == 3 && v_cannonPower == 1)) {
                    tankShot = true;
                }
            } else if (v_targetBand == 3) {
                if ((cv_angleBand == 1 && v_cannonPower == 2) ||
                        (cv_angleBand == 2 && v_cannonPower == 2) ||
                        (cv_angleBand == 3 && v_cannonPower == 3)) {
                    tankShot = true;
                }
            } else if (v_targetBand == 4) {
                if ((cv_angleBand == 1 && v_cannonPower == 3) ||
                        (cv_angleBand == 2 && v_cannonPower == 3)) {
                    tankShot = true;
                }
            }

            if (tankShot) {
                playSound(1);
                cv_animationMode = 4; // Show the impact
            } else {
                // Computer shoot mode again !
                v_turnNumber++;
                cv_gameScreen = 12;
                cv_animationMode = 1;
                drawBattlefield();
            }
        }
    }

    /**
     * 'handleAimKey()' This method controls the direction in which the cursor
     * moves when walking though the player tanks, and the weapon choice with
     * keys 1 and 2.
     */
    public void handleAimKey(int keyCode) {
        // On the shoot screen, left and right cycle v_tankIterator over player tanks 0 to 4 with
        // wrap-around, skipping tanks with lives 0, and set v_selectedTank. Example: with tanks 1
        // and 2 out, right from 0 passes 1 and 2 and selects 3. Key 1 starts a machine-gun shot on
        // screen 6, and key 2 starts the cannon on screen 7.
        switch (keyCode) {
            case -3: // Left
            case KEY_NUM4:
                // Step the pointer one tank along
                v_tankIterator--;

                if (v_tankIterator >= 0) {
                    while (v_tankIterator >= 0) {
                        if (v_battleTanks[v_tankIterator].getLives() != 0) {
                            v_selectedTank = v_tankIterator;
                            break;
                        }

                        v_tankIterator--;

                        if (v_tankIterator < 0) {
                            v_tankIterator = 4;
                        }
                    }
                } else {
                    v_tankIterator = 4;

                    while (v_tankIterator >= 0) {
                        if (v_battleTanks[v_tankIterator].getLives() != 0) {
                            v_selectedTank = v_tankIterator;
                            break;
                        }

                        v_tankIterator--;

                        if (v_tankIterator < 0) {
                            v_tankIterator = 4;
                        }
                    }
                }

                drawBattlefield();
                break;

            case -4: // Right
            case KEY_NUM6:
                // Step the pointer one tank along
                v_tankIterator++;

                if (v_tankIterator < 5) {
                    while (v_tankIterator < 5) {
                        if (v_battleTanks[v_tankIterator].getLives() != 0) {
                            v_selectedTank = v_tankIterator;
                            break;
                        }

                        v_tankIterator++;

                        if (v_tankIterator == 5) {
                            v_tankIterator = 0;
                        }
                    }
                } else {
                    v_tankIterator = 0;

                    while (v_tankIterator < 5) {
                        if (v_battleTanks[v_tankIterator].getLives() != 0) {
                            v_selectedTank = v_tankIterator;
                            break;
                        }

                        v_tankIterator++;

                        if (v_tankIterator == 5) {
                            v_tankIterator = 0;
                        }
                    }
                }

                drawBattlefield();
                break;

            case KEY_NUM1: // '1' key
                // Shot: choose the direction next.
                drawBattlefield();
                cv_gameGraphics.drawImage(cv_m1Image, 28, 103, 0);
                cv_gameGraphics.drawImage(cv_m2Image, 32, 103, 0);
                cv_gameGraphics.drawImage(cv_pressImage, 30, 113, 0);
                // Step 0 only draws the turret pointer for the current direction, which keyPressed
                // has just reset to 0.
                rotateAim(v_selectedTank, 0);
                cv_gameScreen = 6;
                break;

            case KEY_NUM2: // '2' key
                // Cannon: select the first live computer tank as target.
                for (int h = 5; h < 10; h++) {
                    // The lowest-index live computer tank becomes the first target, and the
                    // iterator starts there so left and right in handleTargetKey step from it.
                    if (v_battleTanks[h].getLives() != 0) {
                        v_hitPlayer = h;
                        v_tankIterator = h;
                        break;
                    }
                }

                drawBattlefield();
                // Continue in target select mode ...
                cv_gameScreen = 7;
                return;
        }
    }

    /**
     * Handles the same choices as handleAimKey for screen 5, without moving between tanks and
     * without redrawing the key 1 prompt. The turret direction is not reset on this screen, so it
     * keeps its last value.
     */
    public void handleCommandKey(int keyCode) {
        switch (keyCode) {
            case KEY_NUM1: // '1' key
                // Shot: choose the direction next.
                drawBattlefield();
                rotateAim(v_selectedTank, 0);
                cv_gameScreen = 6;
                break;

            case KEY_NUM2: // '2' key
                // Cannon: select the first live computer tank as target.
                for (int h = 5; h < 10; h++) {
                    if (v_battleTanks[h].getLives() != 0) {
                        v_hitPlayer = h;
                        v_tankIterator = h;
                        break;
                    }
                }

                drawBattlefield();
                // Continue in target select mode ...
                cv_gameScreen = 7;
                return;
        }
    }

    /**
     * Screen 6: left and right turn the turret 15 degrees through rotateAim. Key 5 swaps the
     * prompt, sets the shot gauge to 0 and moves to screen 11, where updateGame moves the gauge
     * until key 5 fires.
     */
    public void handleDirectionKey(int keyCode) {
        switch (keyCode) {
            case -3: // Left
            case KEY_NUM4:
                rotateAim(v_selectedTank, -15);
                break;

            case -4: // Right
            case KEY_NUM6:
                rotateAim(v_selectedTank, 15);
                break;

            case KEY_NUM5: // Centre
                cv_gameGraphics.setColor(0xffffff);
                cv_gameGraphics.fillRect(14, 103, 62, 20);
                cv_gameGraphics.drawImage(cv_m3Image, 36, 103, 0);
                cv_gameGraphics.drawImage(cv_pressImage, 30, 113, 0);
                v_shotPower = 0;
                cv_gameScreen = 11;
                break;
        }
    }

    /**
     * 'drawPowerGauge()' moves the power value up and down between its limits
     * and draws it as a coloured bar. Mode 1 moves the shot power, mode 2 the
     * cannon power.
     */
    public void drawPowerGauge(int mode) {
        // The gauge bounces: below 2 it climbs and above 5 it falls, so from 0 it reads 1, 2, 3,
        // 4, 5, 6, 5, 4, 3, 2, 1, 2 and so on. Both gauges share one v_gaugeDirection. The bar is
        // 3 pixels per unit, drawn upward from y 122 in a colour running from yellow at 1 to red
        // at 6.
        int power = 0;

        if (mode == 1) {
            if (v_shotPower < 2) {
                v_gaugeDirection = 1;
            } else if (v_shotPower > 5) {
                v_gaugeDirection = -1;
            }

            v_shotPower += v_gaugeDirection;
            power = v_shotPower;
        } else if (mode == 2) {
            if (v_cannonPower < 2) {
                v_gaugeDirection = 1;
            } else if (v_cannonPower > 5) {
                v_gaugeDirection = -1;
            }

            v_cannonPower += v_gaugeDirection;
            power = v_cannonPower;
        }

        cv_gameGraphics.setColor(0xffffff); // erase last position
        cv_gameGraphics.fillRect(84, 104, 9, 18);

        switch (power) {
            case 1:
                cv_gameGraphics.setColor(0xff, 0xff, 0);
                break;
            case 2:
                cv_gameGraphics.setColor(0xff, 0xb7, 0);
                break;
            case 3:
                cv_gameGraphics.setColor(0xff, 0x90, 0);
                break;
            case 4:
                cv_gameGraphics.setColor(0xff, 0x68, 0);
                break;
            case 5:
                cv_gameGraphics.setColor(0xff, 0x47, 0);
                break;
            case 6:
                cv_gameGraphics.setColor(0xff, 0, 0);
                break;
        }

        cv_gameGraphics.fillRect(84, 122 - (3 * power), 9, 3 * power);
    }

    /**
     * Turns v_tankDirection by angleStep and draws the turret pointer from the tank centre (x + 4,
     * y + 4). Each direction shares its line shape with the one 180 degrees opposite, and signX
     * and signY mirror it: 0..180 points right of the pivot and 90..270 downward. The neighbouring
     * pointer lines are drawn in white to erase the previous pointer, and the tank image is then
     * redrawn over the pivot.
     */
    public void rotateAim(int tankIndex, int angleStep) {
        int signX = 1;
        int signY = 1;
        v_tankDirection += angleStep;

        // Pivot of the turret pointer
        int pivotX = v_battleTanks[tankIndex].getX() + 4;
        int pivotY = v_battleTanks[tankIndex].getY() + 4;

        // Maximum direction angle defined here.
        if (v_tankDirection > 345) {
            // Wrapping in both directions keeps the direction within 0 to 345. Example: 345 + 15 =
            // 360 becomes 0, and 0 - 15 becomes 345. A value that is not a multiple of 15 matches
            // no case below, and only the tank is redrawn.
            v_tankDirection = 0;
        }

        if (v_tankDirection < 0) {
            v_tankDirection = 345;
        }

        // Signs of the pointer offsets for the current direction.
        if ((v_tankDirection >= 0) & (v_tankDirection <= 180)) {
            signX = 1;
        } else if ((v_tankDirection > 180) & (v_tankDirection < 360)) {
            signX = -1;
        }

        if ((v_tankDirection >= 90) & (v_tankDirection <= 270)) {
            signY = 1;
        } else {
            signY = -1;
        }

        if (v_tankDirection == 0 || v_tankDirection == 180) {
            // 0
            // Erase turret pointer backgound
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.fillRect(pivotX - 3, pivotY - 10, 3, 10);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX - (3 * signX), pivotY + (10 * signY));
            cv_gameGraphics.setColor(0, 0, 0);
            // Draw turret pointer
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX, pivotY + (11 * signY));
            // Erase the neighbouring pointer position
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (3 * signX), pivotY + (10 * signY));
        } else if (v_tankDirection == 15 || v_tankDirection == 195) {
            // 15
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX, pivotY + (11 * signY));
            cv_gameGraphics.setColor(0, 0, 0);
            // Draw turret pointer
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (3 * signX), pivotY + (10 * signY));
            // Erase the neighbouring pointer position
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (5 * signX), pivotY + (9 * signY));
        } else if (v_tankDirection == 30 || v_tankDirection == 210) {
            // 30
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (3 * signX), pivotY + (10 * signY));
            cv_gameGraphics.setColor(0, 0, 0);
            // Draw turret pointer
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (5 * signX), pivotY + (9 * signY));
            // Erase the neighbouring pointer position
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (8 * signX), pivotY + (8 * signY));
        } else if (v_tankDirection == 45 || v_tankDirection == 225) {
            // 45
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (5 * signX), pivotY + (9 * signY));
            cv_gameGraphics.setColor(0, 0, 0);
            // Draw turret pointer
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (8 * signX), pivotY + (8 * signY));
            // Erase the neighbouring pointer position
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (9 * signX), pivotY + (5 * signY));
        } else if (v_tankDirection == 60 || v_tankDirection == 240) {
            // 60
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (8 * signX), pivotY + (8 * signY));
            cv_gameGraphics.setColor(0, 0, 0);
            // Draw turret pointer
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (9 * signX), pivotY + (5 * signY));
            // Erase the neighbouring pointer position
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (10 * signX), pivotY + (3 * signY));
        } else if (v_tankDirection == 75 || v_tankDirection == 255) {
            // 75
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (9 * signX), pivotY + (5 * signY));
            cv_gameGraphics.setColor(0, 0, 0);
            // Draw turret pointer
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (10 * signX), pivotY + (3 * signY));
            // Erase the neighbouring pointer position
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (11 * signX), pivotY);
        } else if (v_tankDirection == 90 || v_tankDirection == 270) {
            // 90
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (10 * signX), pivotY - (3 * signY));
            cv_gameGraphics.setColor(0, 0, 0);
            // Draw turret pointer
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (11 * signX), pivotY * signY);
            // Erase the neighbouring pointer position
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (10 * signX), pivotY + (3 * signY));
        } else if (v_tankDirection == 105 || v_tankDirection == 285) {
            // 105
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (11 * signX), pivotY);
            cv_gameGraphics.setColor(0, 0, 0);
            // Draw turret pointer
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (10 * signX), pivotY + (3 * signY));
            // Erase the neighbouring pointer position
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (9 * signX), pivotY + (5 * signY));
        } else if (v_tankDirection == 120 || v_tankDirection == 300) {
            // 120
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (10 * signX), pivotY + (3 * signY));
            cv_gameGraphics.setColor(0, 0, 0);
            // Draw turret pointer
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (9 * signX), pivotY + (5 * signY));
            // Erase the neighbouring pointer position
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (8 * signX), pivotY + (8 * signY));
        } else if (v_tankDirection == 135 || v_tankDirection == 315) {
            // 135
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (9 * signX), pivotY + (5 * signY));
            cv_gameGraphics.setColor(0, 0, 0);
            // Draw turret pointer
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (8 * signX), pivotY + (8 * signY));
            // Erase the neighbouring pointer position
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (5 * signX), pivotY + (9 * signY));
        } else if (v_tankDirection == 150 || v_tankDirection == 330) {
            // 150
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (8 * signX), pivotY + (8 * signY));
            cv_gameGraphics.setColor(0, 0, 0);
            // Draw turret pointer
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (5 * signX), pivotY + (9 * signY));
            // Erase the neighbouring pointer position
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (3 * signX), pivotY + (10 * signY));
        } else if (v_tankDirection == 165 || v_tankDirection == 345) {
            // 165
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (5 * signX), pivotY + (9 * signY));
            cv_gameGraphics.setColor(0, 0, 0);
            // Draw turret pointer
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX + (3 * signX), pivotY + (10 * signY));
            // Erase the neighbouring pointer position
            cv_gameGraphics.setColor(0xffffff);
            cv_gameGraphics.drawLine(pivotX, pivotY, pivotX, pivotY + (11 * signY));
        }

        Image tankImage = getTankImage(0);
        // Re-draw current player's tank over aim direction area.
        cv_gameGraphics.drawImage(tankImage, v_battleTanks[tankIndex].getX(), v_battleTanks[tankIndex].getY(), 0);
    }

    /**
     * Plays a tune when sound is switched on.
     */
    private void playSound(int sfxNumber) {
        // Plays resource "<n>.ott" once, using the byte count listed for it. By caller, 0 is the
        // title, 1 a destroyed tank or cannon hit, 2 a shot or key confirm, 3 the next level, 4
        // game won and 5 game over. Numbers outside 0 to 5 keep length 0.
        if (v_soundEnabled) {
            // Byte length of each tune resource
            int sfxLength = 0;

            switch (sfxNumber) {
                case 0:
                    sfxLength = 34;
                    break;
                case 1:
                    sfxLength = 24;
                    break;
                case 2:
                    sfxLength = 17;
                    break;
                case 3:
                    sfxLength = 31;
                    break;
                case 4:
                    sfxLength = 42;
                    break;
                case 5:
                    sfxLength = 37;
                    break;
            }

            // Play game related sounds.
            Sound sound = new Sound(readSoundData(sfxNumber + ".ott", sfxLength), 1);
            sound.play(1);
        }
    }

    /**
     * readSoundData() reads the first bytes of a resource file.
     */
    private byte[] readSoundData(String name, int length) {
        // Returns a new array of exactly length bytes read from the resource. If the resource is
        // missing, getResourceAsStream returns null, read then throws, and the all-zero array is
        // returned.
        InputStream iStream;
        byte[] data = null;

        try {
            iStream = this.getClass().getResourceAsStream("/" + name);
            data = new byte[length];
            iStream.read(data, 0, length);
            iStream.close();
        } catch (Exception e) {
        }

        return data;
    }
    /**
     * Values of cv_currentMode other than 0; each selects a menu or text page for paint and
     * keyPressed.
     */
    static final int cv_MainMenu = 1;
    static final int cv_PauseMenu = 2;
    static final int cv_SettingsMenu = 3;
    static final int cv_AboutPage = 6;
    static final int cv_CommandsPage = 5;
    static final int cv_HighscoresPage = 7;
    /**
     * Named values of cv_gameScreen. The other game screens use bare numbers, listed in
     * updateGame.
     */
    final static int cv_SHOOT = 17;
    final static int cv_PAUSE = 22;
    final static int cv_GAMEWON = 16;
    final static int cv_SPLASH = 18;
    // Game variables
    BattleField cv_battleField;
    /**
     * The Graphics saved in paint and used by all drawing methods, including calls from the
     * animation thread and from key handling.
     */
    Graphics cv_gameGraphics;
    Thread cv_thread;
    // Frames to wait before the next update
    int cv_waitFrames;
    /**
     * Current game step while cv_currentMode is 0. Key handlers, simulateShot and updateGame all
     * set it.
     */
    int cv_gameScreen;
    // Shot power of the computer tanks
    int cv_enemyShotPower = 4;
    int cv_levelNo = 1;
    int cv_lastKey;
    int v_soundEffect;
    /**
     * Charge of the move in progress. It starts at the gauge reading or the enemy power, falls by
     * one per step in simulateShot, and is the ammo taken from a struck tank.
     */
    int v_shotCharge;
    int cv_refreshPass;
    /**
     * Frame counter for the burst animation (six frames) and the impact animation (ten frames),
     * reset before each one.
     */
    int cv_blinkCount;
    /**
     * Highlight row within the visible menu window: 0 to 4, or 0 to 1 in settings. It is separate
     * from cv_menuItem, the selected entry.
     */
    int cv_menuCursor;
    /**
     * Screen size, read when the fields are initialised. Menus and pages use it, while game
     * drawing uses fixed coordinates.
     */
    int cv_Width = getWidth();
    int cv_Height = getHeight();
    /**
     * Cannon angle band 1, 2 or 3. It selects the trail table and the hit rule.
     */
    int cv_angleBand;
    /**
     * Stage number shown on the score overlay. It rises with each cleared stage.
     */
    int cv_gameStage;
    int cv_menuItem;
    /**
     * Run-loop mode: 1 updateGame, 2 burst, 3 cannon trail, 4 impact.
     */
    int cv_animationMode = 1;
    /**
     * Cannon dial angle in degrees, 15 to 75 in steps of 15 once set, and 0 before the first
     * cannon use.
     */
    int cv_angleIndex;
    int cv_currentMode = 0;
    /**
     * Blink phase shared by every blink routine. Its parity chooses between showing and hiding.
     */
    int cv_blinkHilight = 1;
    /**
     * Per-step movement of the current simulateShot call. It is also used to blank the path
     * afterward.
     */
    int cv_shotIncX;
    int cv_shotIncY;
    int v_shotIncXX;
    int v_shotIncYY;
    /**
     * Start point of the current move. pushHitTank receives the shooter's origin before the nested
     * call replaces it.
     */
    int cv_shotOriginX;
    int cv_shotOriginY;
    int cv_keyPressed;
    int cv_ssend;
    /**
     * Scratch copy for checkShotHit: the x of tank t at index t and its y at t + 10.
     */
    int cv_coordList[] = new int[20];
    /**
     * Scratch copy for runEnemyTurn: computer tank x at 5 to 9 and y at 10 to 14.
     */
    int cv_playerCoord[] = new int[20];
    int cv_trailX;
    int cv_trailY;
    /**
     * The top three scores, highest first, maintained by saveHighScore and stored through
     * loadData.
     */
    int cv_highScores[] = new int[3];
    /**
     * Lines shown on the high scores page. drawScrollPage reads entries 0 to 2.
     */
    String[] cv_highScoresText = new String[3];
    /**
     * Labels are matched by text in keyPressed, and the sound and vibrate labels are rewritten in
     * place when toggled.
     */
    String[] cv_pauseMenu = {
        "Pause",
        "Resume",
        "Restart",
        "Sound on",
        "Vibrate on",
        "Back to menu"
    };
    /**
     * The six credit lines, exactly as many as the credits page draws.
     */
    String[] cv_aboutGame = {
        "Developer",
        "www.redwood-games.example",
        "",
        "Distributor",
        "www.bluefield-dist.example",
        "(Europe only)"
    };
    /**
     * Six entries shown five at a time. Selection matches by label text.
     */
    String[] cv_mainMenu = {
        "New game",
        "Instructions",
        "High scores",
        "Settings",
        "Credits",
        "Exit"
    };
    /**
     * Index 0 is the sound entry and index 1 the vibrate entry, the indexes the pause menu handler
     * writes.
     */
    String[] cv_settingsMenu = {
        "Sound on",
        "Vibrate on"
    };
    /**
     * 43 help lines shown nine at a time, so the page scrolls to position 34 at most.
     */
    String[] cv_helpCommands = {
        "First select which tank",
        "to use fighting your",
        "opponent at the top of",
        "the screen (left/right",
        "with keys 4 and 6,",
        "confirm with key 5).",
        "Then choose to use the",
        "machine gun (\"shot\")",
        "or the \"cannon\" by",
        "pushing keys 1 or 2.",
        "Finally decide which of",
        "the opponent's tanks",
        "you want to try to",
        "destroy (left/right with",
        "keys 4 and 6, confirm",
        "with key 5). If you",
        "choose the machine",
        "gun(\"Shot\"), you must",
        "then select the angle",
        "and power via the dials",
        "shown in the bottom",
        "right-hand corner of",
        "the screen.",
        "If successful you will",
        "push your opponent",
        "off the screen. If firing",
        "with the \"cannon\", a 3D",
        "shooting range will",
        "open. Adjust the angle",
        "(up/down with keys",
        "2 and 8, confirm with",
        "key 5).",
        "To choose power",
        "(shown on the moving",
        "dial to the right) press",
        "key 5. Once this is",
        "done you will be back",
        "at the battlefield again",
        "to see the result and",
        "the battle continues",
        "till one of you has",
        "complete control",
        "of the screen!"
    };
    /**
     * Supplies shot end points, distance bands and cannon trail tables.
     */
    ShotTables v_tankTrajectory = new ShotTables();

    // Tank management
    PlayerStats v_battleTanks[];

    // To update or get data from storage
    SaveManager v_storeManager;

    /**
     * Images loaded once in the constructor. getTankImage uses cv_p1Image to cv_p3Image for the
     * chosen player tank and cv_p4Image for computer tanks.
     */
    Image cv_menuImage;
    Image cv_boardImage;
    Image cv_p1Image;
    Image cv_p2Image;
    Image cv_p3Image;
    Image cv_p4Image;
    Image cv_burst1Image;
    Image cv_burst2Image;
    Image cv_tcannonImage;
    Image cv_tscoreImage;
    Image cv_m1Image;
    Image cv_m2Image;
    Image cv_m3Image;
    Image cv_m4Image;
    Image cv_m5Image;
    Image cv_m6Image;
    Image cv_m7Image;
    Image cv_menuArrowUp;
    Image cv_anyKeyImage;
    Image cv_op1Image;
    Image cv_op2Image;
    Image cv_op3Image;
    Image cv_op4Image;
    Image cv_cb1Image;
    Image cv_cb2Image;
    Image cv_menuArrow;
    Image cv_powerImage;
    Image cv_numImage;
    Image cv_pressImage;
    Image cv_pauseImage;
    boolean cv_anyKeyCheck = false;
    /**
     * Set once every image in the constructor has loaded.
     */
    boolean cv_resourcesLoaded = false;
    // Blocks the update loop while an action runs
    boolean v_pauseFlag;
    // The animation loop waits for paint, which sets the graphics.
    volatile boolean cv_drawReady = false;
    /**
     * Cleared by showPauseScreen and set again by Resume.
     */
    boolean cv_notPaused = true;
    // Title screen needs to be drawn
    boolean cv_redrawTitle = true;
    /**
     * Toggled from the pause and settings menus, and checked before vibrating or playing a tune.
     */
    boolean v_vibraEnabled = true;
    boolean v_soundEnabled = true;

    // Used for dial movement routines
    int v_shotPower = 1;
    /**
     * Cannon gauge reading. After key 5 it becomes the trail row, 0 to 4.
     */
    int v_cannonPower = 1;
    /**
     * Bounce direction shared by both gauges.
     */
    int v_gaugeDirection = 1;
    /**
     * Turret direction in degrees: 0 up, 90 right, 180 down, 270 left, in steps of 15.
     */
    int v_tankDirection;
    /**
     * Position in the cannon trail table and number of points drawn. handleAngleKey resets both.
     */
    int v_trailIndex;
    int v_trailCount;
    /**
     * Tank acting this turn: the player's chosen tank or, on the computer's turn, its shooter.
     * checkShotHit never reports it.
     */
    int v_selectedTank;
    /**
     * Tank struck by the last contact, or the chosen cannon target.
     */
    int v_hitPlayer;
    /**
     * Computer tank picked by findEnemyAt to shoot this turn.
     */
    int v_enemyShooter;
    /**
     * Cursor for stepping through tanks: 0 to 4 on the player side, 5 to 9 on the computer side.
     */
    int v_tankIterator;
    /**
     * Counts shots. Its parity decides who fires after a machine-gun shot.
     */
    int v_turnNumber;

    // Distance band to the cannon target
    int v_targetBand;
    /**
     * Chosen tank image, 1 to 3.
     */
    int v_playerNo;
    // Used to indicate which screen to resume when game paused
    int cv_SaveGameScreen;
    /**
     * First line shown on a text page.
     */
    int v_scrollPos;
    int v_shotTarget;
    /**
     * Score of the current game, shown on the field and the overlay.
     */
    int v_gameScore;
    // This game's place in the high scores; 3 when it has none
    int v_scoreSlot = 3;
    /**
     * Marker position 1 to 3 on the tank choice screen, kept from one game to the next.
     */
    int v_tankSelectPos = 1;
}
