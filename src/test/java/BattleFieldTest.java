import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives BattleField as the phone runs it: the MIDlet is started headless in
 * MicroEmulator, keys go into BattleCanvas.keyPressed and the results are read
 * from the canvas, its tanks and the record store "BField".
 */
public class BattleFieldTest {

    /**
     * Negative codes are the soft and direction keys as the emulator delivers them; the positive
     * ones are the character codes of the digits '1', '2', '4', '5' and '6', which MIDP uses for
     * the number keys.
     */
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, SELECT = -5;
    static final int KEY_1 = 49, KEY_2 = 50, KEY_4 = 52, KEY_5 = 53, KEY_6 = 54;

    BattleField midlet;
    BattleCanvas game;
    // What the stand-ins for the phone's tone player and vibrator were asked to do
    ByteArrayOutputStream device = new ByteArrayOutputStream();
    /**
     * Keeps the real stream so stopGame can restore it; without that, later output from JUnit and
     * other tests would vanish into the buffer.
     */
    PrintStream console = System.out;

    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Polls every 10 ms for up to 15 s; fail throws, so a condition that never holds ends the test
     * instead of spinning, and an exception from the condition passes straight through.
     */
    static void waitFor(String what, Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    @Before
    public void captureDevice() {
        System.setOut(new PrintStream(device, true));
    }

    @After
    public void stopGame() throws Exception {
        System.setOut(console);
        if (game != null) {
            // Only the canvas held in game is stopped here; a test that makes another canvas
            // interrupts that one's thread itself. The join is capped at 5 s so a thread that
            // ignores the interrupt cannot hang the suite.
            game.cv_animationMode = 0;
            game.cv_thread.interrupt();
            game.cv_thread.join(5000);
        }
    }

    /** The phone starts BattleField; returns as soon as its canvas is shown. */
    void launch() throws Exception {
        // Each test calls Headless.main again, so the MIDlet left from an earlier test is recorded
        // to tell it apart from the new one.
        final Object before = MIDletBridge.getCurrentMIDlet();
        // The system class loader makes the emulator load the same BattleField and BattleCanvas
        // classes the test casts to, so the instanceof checks and casts below can succeed; the
        // device is 128 by 128 pixels.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "128", "128", "BattleField"});
        waitFor("the BattleCanvas", () -> {
            Object current = MIDletBridge.getCurrentMIDlet();
            return current != before && current instanceof BattleField
                    && Display.getDisplay((MIDlet) current).getCurrent() instanceof BattleCanvas;
        });
        midlet = (BattleField) MIDletBridge.getCurrentMIDlet();
        game = (BattleCanvas) Display.getDisplay(midlet).getCurrent();
    }

    void titleScreen() throws Exception {
        launch();
        // Screen 0 alone is not enough: the wait also needs cv_redrawTitle cleared before keys are
        // sent.
        waitFor("the title screen", () -> game.cv_gameScreen == 0 && !game.cv_redrawTitle);
    }

    /** Opens the main menu entry at the given row. */
    void mainMenu(int entry) throws Exception {
        titleScreen();
        // The left soft key opens the main menu from the title; each DOWN moves the cursor one row
        // from the top, so mainMenu(2) gives two DOWNs and opens the high scores page. Rows used
        // here: 0 new game, 1 instructions, 2 high scores, 3 settings, 4 credits.
        game.keyPressed(SOFT_LEFT);
        for (int row = 0; row < entry; row++) {
            game.keyPressed(DOWN);
        }
        game.keyPressed(SOFT_LEFT);
    }

    /** The right soft key leaves a page for the main menu. */
    void backToMainMenu() {
        game.keyPressed(SOFT_RIGHT);
        assertEquals(BattleCanvas.cv_MainMenu, game.cv_currentMode);
    }

    void newGame() throws Exception {
        mainMenu(0);
        // Key 5 confirms the tank chosen on the selection screen, which leaves the game at the
        // shooting screen.
        game.keyPressed(KEY_5);
    }

    /** Fixes the shot's direction, waits for the dial to reach the power and fires. */
    void fire(final int power) throws Exception {
        // The first 5 fixes the direction and starts the power dial on screen 11; the game thread
        // turns the dial, so the second 5 is sent only when it shows the wanted power. A power the
        // dial never shows makes the wait fail after 15 s.
        game.keyPressed(KEY_5);
        assertEquals(11, game.cv_gameScreen);
        waitFor("the power dial at " + power, () -> game.v_shotPower == power);
        game.keyPressed(KEY_5);
    }

    /** With no ammo left in the computer's tanks, the player's next shot ends the stage. */
    void clearStage() throws Exception {
        // Tanks 5 to 9 are the computer's; the player's fire uses the machine gun (key 1) at power
        // 1.
        for (int tank = 5; tank < 10; tank++) {
            game.v_battleTanks[tank].setAmmo(0);
        }
        game.keyPressed(KEY_1);
        fire(1);
    }

    String[] storedScores() throws Exception {
        // With false, openRecordStore throws if the store was never made. Record IDs start at 1,
        // so id - 1 indexes the array.
        RecordStore store = RecordStore.openRecordStore("BField", false);
        String[] scores = new String[store.getNumRecords()];
        for (int id = 1; id <= scores.length; id++) {
            scores[id - 1] = new String(store.getRecord(id));
        }
        store.closeRecordStore();
        return scores;
    }

    // ---- The jobs ----

    @Test
    public void startShowsSplashThenTitleWithTuneAndCreatesTheScoreStore() throws Exception {
        launch();
        // Screen 18 is the splash; launch returns as soon as the canvas is current, before the
        // game moves on to the title.
        assertEquals(18, game.cv_gameScreen);
        waitFor("the title screen", () -> game.cv_gameScreen == 0 && !game.cv_redrawTitle);
        assertTrue(device.toString().contains("Sound.play(1): 34 tune bytes"));
        // Three records of "0" show the store was created and filled on the first start.
        assertArrayEquals(new String[] {"0", "0", "0"}, storedScores());
        assertArrayEquals(new String[] {"0", "0", "0"}, game.cv_highScoresText);

        // A canvas that the phone has not painted yet waits for it before the splash.
        final BattleCanvas unpainted = new BattleCanvas(midlet);
        // The 400 ms pass with the canvas never painted; only after the single paint onto an
        // offscreen image is it expected to reach the title. Its thread is interrupted here
        // because stopGame stops only game.
        Thread.sleep(400);
        unpainted.paint(Image.createImage(128, 128).getGraphics());
        waitFor("the unpainted canvas's title screen", () -> unpainted.cv_gameScreen == 0);
        unpainted.cv_thread.interrupt();
    }

    @Test
    public void mainMenuMovesWrapsAndOpensTheEntryUnderTheCursor() throws Exception {
        titleScreen();
        game.keyPressed(SOFT_LEFT);
        assertEquals(BattleCanvas.cv_MainMenu, game.cv_currentMode);
        // UP from row 0 wraps to row 5 and DOWN from 5 back to 0; two more DOWNs then reach row 2,
        // the high scores page.
        game.keyPressed(UP);
        assertEquals(5, game.cv_menuItem);
        game.keyPressed(DOWN);
        assertEquals(0, game.cv_menuItem);
        game.keyPressed(DOWN);
        game.keyPressed(DOWN);
        game.keyPressed(SOFT_LEFT);
        assertEquals(BattleCanvas.cv_HighscoresPage, game.cv_currentMode);
    }

    @Test
    public void newGameChoosesATankAndPlacesLevelOne() throws Exception {
        mainMenu(0);
        assertEquals(20, game.cv_gameScreen);
        // Two presses of 6 bring the choice to 3, a third wraps it to 1, and 4 from 1 wraps back
        // to 3, so the player starts with tank 3.
        game.keyPressed(KEY_6);
        game.keyPressed(KEY_6);
        assertEquals(3, game.v_tankSelectPos);
        game.keyPressed(KEY_6);
        assertEquals(1, game.v_tankSelectPos);
        game.keyPressed(KEY_4);
        assertEquals(3, game.v_tankSelectPos);
        game.keyPressed(KEY_5);

        assertEquals(BattleCanvas.cv_SHOOT, game.cv_gameScreen);
        assertEquals(3, game.v_playerNo);
        assertEquals(0, game.v_gameScore);
        for (int tank = 0; tank < 10; tank++) {
            assertEquals(9, game.v_battleTanks[tank].getAmmo());
            assertEquals(1, game.v_battleTanks[tank].getLives());
            // The player's tanks below, the computer's above
            assertEquals(tank < 5, game.v_battleTanks[tank].getY() > 60);
        }
        // Level 1 puts the player's tank 0 at (21, 68).
        assertEquals(21, game.v_battleTanks[0].getX());
        assertEquals(68, game.v_battleTanks[0].getY());
    }

    @Test
    public void machineGunShotHitsAComputerTankAndPushesItOn() throws Exception {
        newGame();
        PlayerStats[] tanks = game.v_battleTanks;
        // Tank 2 is out and tank 8 stands in front of tank 3. Key 4 from tank 0 wraps to 4 and
        // steps down to 3, then to 1 past tank 2; key 6 from 1 also skips 2.
        tanks[2].setLives(0);
        tanks[8].setY(64); // just in front of tank 3 at (78, 73)
        game.keyPressed(KEY_4);
        assertEquals(4, game.v_selectedTank);
        game.keyPressed(KEY_4);
        game.keyPressed(KEY_4);
        assertEquals(1, game.v_selectedTank); // destroyed tank 2 skipped
        game.keyPressed(KEY_6);
        assertEquals(3, game.v_selectedTank);

        // Key 1 picks the machine gun and opens direction screen 6; 6 turns the direction to 15
        // and 4 turns it back to 0, straight up.
        game.keyPressed(KEY_1);
        assertEquals(6, game.cv_gameScreen);
        game.keyPressed(KEY_6);
        assertEquals(15, game.v_tankDirection);
        game.keyPressed(KEY_4);
        assertEquals(0, game.v_tankDirection);
        // Clears the buffer so the tune check below sees only sounds made by this shot.
        device.reset();
        fire(4);

        // Toward offsetY(73, 0°, 4) = 45 in steps of 4: the first step meets tank 8.
        assertEquals(78, tanks[3].getX());
        // Tank 3 stops after one step of 4, from 73 to 69, where it meets tank 8.
        assertEquals(69, tanks[3].getY());
        assertEquals(9 - 3, tanks[8].getAmmo()); // the charge left after one step
        assertEquals(55, tanks[8].getY()); // pushed on up the field
        assertEquals(3 * 3, game.v_gameScore);
        assertTrue(device.toString().contains("Sound.play(1): 17 tune bytes"));
        // After the shot the game hands over to the computer on screen 12.
        assertEquals(12, game.cv_gameScreen); // the computer's turn
    }

    @Test
    public void cannonShotMatchingBandAngleAndPowerHitsTheTarget() throws Exception {
        newGame();
        PlayerStats[] tanks = game.v_battleTanks;
        // Key 2 picks the cannon and opens target screen 7 at tank 5. Key 4 wraps to 9; key 6
        // wraps from 9 to 5, then goes to 7 past the out tank 6.
        tanks[6].setLives(0);
        game.keyPressed(KEY_2);
        assertEquals(7, game.cv_gameScreen);
        assertEquals(5, game.v_hitPlayer);
        game.keyPressed(KEY_4);
        assertEquals(9, game.v_hitPlayer);
        game.keyPressed(KEY_6);
        game.keyPressed(KEY_6);
        assertEquals(7, game.v_hitPlayer); // destroyed tank 6 skipped

        game.keyPressed(KEY_5);
        assertEquals(8, game.cv_gameScreen);
        // Squared distance 38² + 58² = 1444 + 3364 = 4808, inside band 3's range of 3001 to 5498
        // shown in distanceBandsAndTheirEdges.
        assertEquals(3, game.v_targetBand); // (21, 68) to (59, 10): band 3
        assertEquals(15, game.cv_angleIndex);
        // The angle starts at 15 and each 2 adds 15, so two presses give 45; band 3 with angle 45
        // needs dial 4, one of the hits in the cannon table.
        game.keyPressed(KEY_2);
        game.keyPressed(KEY_2);
        assertEquals(45, game.cv_angleIndex);
        game.keyPressed(KEY_5);
        assertEquals(9, game.cv_gameScreen);
        waitFor("the power dial at 4", () -> game.v_cannonPower == 4);
        game.keyPressed(KEY_5);

        // A cannon hit takes 5 ammo, against 1 or 3 from the machine gun in the other tests.
        assertEquals(9 - 5, tanks[7].getAmmo());
        assertEquals(12, game.v_gameScore);
        waitFor("the impact", () -> game.cv_animationMode == 4);
        assertEquals(12, game.v_trailCount);
        waitFor("the computer's turn", () -> game.v_turnNumber == 1);
    }

    @Test
    public void computerTankInTheScannedRowsShootsAtThePlayersTank() throws Exception {
        newGame();
        PlayerStats[] tanks = game.v_battleTanks;
        // Moving tank 0 to row 40 puts it in the computer's line of fire; turn 1 and screen 12
        // make the game run the computer's turn as if the player had just shot.
        tanks[0].setY(40);
        game.v_turnNumber = 1; // the player has shot
        game.cv_gameScreen = 12;
        waitFor("the player's turn", () -> game.cv_gameScreen == BattleCanvas.cv_SHOOT);

        // Tank 5 covers row 28, the fourth scanned; it runs down with power 4
        // (28 / 6 = 4 rows a step) and meets tank 0 on the third step.
        assertEquals(32, tanks[5].getY());
        // The hit costs tank 0 one ammo and pushes it down from 40 to 49.
        assertEquals(9 - 1, tanks[0].getAmmo());
        assertEquals(49, tanks[0].getY());
        assertTrue(device.toString().contains("DeviceControl.startVibra(10, 80)"));
        // After the computer's turn, the player's selection goes back to tank 0.
        assertEquals(0, game.v_selectedTank);
    }

    @Test
    public void clearedStagesLeadToTheNextLevelsAndTheWin() throws Exception {
        newGame();
        // A set score makes it easy to find in the store after the stage.
        game.v_gameScore = 30;
        clearStage();
        waitFor("level 2 after the computer's first shot",
                () -> game.cv_levelNo == 2 && game.cv_gameScreen == BattleCanvas.cv_SHOOT);
        assertArrayEquals(new String[] {"30", "0", "0"}, storedScores());
        // Turn 2 counts the player's shot and the computer's first shot on the new level.
        assertEquals(2, game.v_turnNumber);
        assertEquals(59, game.v_battleTanks[2].getX()); // level 2's layout
        assertEquals(68, game.v_battleTanks[2].getY());
        assertEquals(44, game.v_battleTanks[7].getY()); // shot from row 20 with power 5

        // Jumping straight to level 3 keeps the test short; clearing that stage wins the game.
        game.cv_levelNo = 3;
        game.v_gameScore = 50;
        clearStage();
        waitFor("the game won", () -> game.cv_gameScreen == BattleCanvas.cv_GAMEWON);
        // The same game's score takes one place, not one for each stage.
        assertArrayEquals(new String[] {"50", "0", "0"}, storedScores());
        // Key 1 on the win screen goes back to the title.
        game.keyPressed(KEY_1);
        assertEquals(0, game.cv_gameScreen);
    }

    @Test
    public void gameOverStoresTheScoreWhichTheNextStartReadsBack() throws Exception {
        newGame();
        game.v_gameScore = 40;
        // Tanks 1 to 4 are the player's; with no ammo and tank 0 down to one shot, the computer's
        // hit on tank 0 leaves the player nothing.
        for (int tank = 1; tank < 5; tank++) {
            game.v_battleTanks[tank].setAmmo(0);
        }
        game.v_battleTanks[0].setAmmo(1);
        game.v_battleTanks[0].setY(40); // in tank 5's line of fire
        game.v_turnNumber = 1;
        game.cv_gameScreen = 12;
        waitFor("game over", () -> game.cv_gameScreen == 15);
        // 4 for the eliminated tank
        assertArrayEquals(new String[] {"44", "0", "0"}, storedScores());
        // SELECT on the game-over screen returns to the title.
        game.keyPressed(SELECT);
        waitFor("the title screen", () -> game.cv_gameScreen == 0 && !game.cv_redrawTitle);

        BattleCanvas first = game;
        // A second startApp is expected to make a fresh canvas; the old one's thread is
        // interrupted because stopGame will only stop the new one.
        midlet.startApp();
        waitFor("the new canvas", () -> Display.getDisplay(midlet).getCurrent() != first);
        first.cv_thread.interrupt();
        game = (BattleCanvas) Display.getDisplay(midlet).getCurrent();
        assertArrayEquals(new String[] {"44", "0", "0"}, game.cv_highScoresText);
        assertEquals(44, game.cv_highScores[0]);
    }

    @Test
    public void pauseMenuPausesResumesSwitchesRestartsAndLeaves() throws Exception {
        newGame();
        // During play either soft key opens the pause menu with the cursor on row 0. Rows: 0
        // Pause, 1 Resume, 2 Restart, 3 Sound, 4 Vibrate, 5 Back to menu.
        game.keyPressed(SOFT_RIGHT);
        assertEquals(BattleCanvas.cv_PauseMenu, game.cv_currentMode);
        game.keyPressed(DOWN);
        game.keyPressed(SOFT_LEFT); // Resume
        assertEquals(BattleCanvas.cv_SHOOT, game.cv_gameScreen);
        assertFalse(game.v_pauseFlag); // the update loop runs again

        game.keyPressed(SOFT_LEFT);
        game.keyPressed(SOFT_LEFT); // Pause
        assertEquals(BattleCanvas.cv_PAUSE, game.cv_gameScreen);
        // Pausing closes the menu (mode 0) and shows the pause screen.
        assertEquals(0, game.cv_currentMode);
        game.keyPressed(SOFT_LEFT);
        game.keyPressed(DOWN);
        game.keyPressed(SOFT_LEFT); // Resume
        assertEquals(BattleCanvas.cv_SHOOT, game.cv_gameScreen);

        game.keyPressed(SOFT_LEFT);
        for (int row = 0; row < 3; row++) {
            game.keyPressed(DOWN);
        }
        // The cursor stays on the toggled row, which is why one DOWN reaches Vibrate and two UPs
        // reach Restart.
        game.keyPressed(SOFT_LEFT); // Sound on
        assertFalse(game.v_soundEnabled);
        assertEquals("Sound off", game.cv_settingsMenu[0]);
        game.keyPressed(DOWN);
        game.keyPressed(SOFT_LEFT); // Vibrate on
        assertFalse(game.v_vibraEnabled);
        assertEquals("Vibrate off", game.cv_settingsMenu[1]);

        // The score, level and tank are changed first so the restart is seen to reset all three.
        game.v_gameScore = 50;
        game.cv_levelNo = 2;
        game.v_battleTanks[0].setY(30);
        game.keyPressed(UP);
        game.keyPressed(UP);
        game.keyPressed(SOFT_LEFT); // Restart
        assertEquals(0, game.v_gameScore);
        assertEquals(1, game.cv_levelNo);
        assertEquals(68, game.v_battleTanks[0].getY());
        assertEquals(BattleCanvas.cv_SHOOT, game.cv_gameScreen);

        game.keyPressed(SOFT_LEFT);
        for (int row = 0; row < 5; row++) {
            game.keyPressed(DOWN);
        }
        game.keyPressed(SOFT_LEFT); // Back to menu
        assertEquals(0, game.cv_currentMode);
        waitFor("the title screen", () -> game.cv_gameScreen == 0 && !game.cv_redrawTitle);
    }

    @Test
    public void instructionsScrollNineLinesAtATimeBetweenBothEnds() throws Exception {
        mainMenu(1);
        assertEquals(BattleCanvas.cv_CommandsPage, game.cv_currentMode);
        // UP at the top leaves the position at 0.
        game.keyPressed(UP);
        assertEquals(0, game.v_scrollPos);
        for (int line = 0; line < 40; line++) {
            game.keyPressed(DOWN);
        }
        // 43 lines with 9 shown: after 40 DOWNs the position stops at 34, where the last 9 lines
        // fill the page.
        assertEquals(43 - 9, game.v_scrollPos);
        backToMainMenu();
    }

    @Test
    public void highScoresPageShowsTheStoredScores() throws Exception {
        mainMenu(2);
        assertEquals(BattleCanvas.cv_HighscoresPage, game.cv_currentMode);
        assertArrayEquals(storedScores(), game.cv_highScoresText);
        backToMainMenu();
    }

    @Test
    public void settingsSwitchOffTheTunesAndTheVibrator() throws Exception {
        mainMenu(3);
        assertEquals(BattleCanvas.cv_SettingsMenu, game.cv_currentMode);
        // Each setting lives in two menus: the settings menu and rows 3 and 4 of the pause menu
        // change together.
        game.keyPressed(SOFT_LEFT);
        assertEquals("Sound off", game.cv_settingsMenu[0]);
        assertEquals("Sound off", game.cv_pauseMenu[3]);
        game.keyPressed(DOWN);
        game.keyPressed(SOFT_LEFT);
        assertEquals("Vibrate off", game.cv_settingsMenu[1]);
        assertEquals("Vibrate off", game.cv_pauseMenu[4]);
        backToMainMenu();

        game.keyPressed(SOFT_LEFT); // New game
        game.keyPressed(KEY_5);
        // Tank 1 at (21, 62) stands right in front of tank 0 at (21, 68), so the power-2 shot hits
        // the player's own tank; that shot would normally sound and vibrate.
        game.v_battleTanks[1].setX(21);
        game.v_battleTanks[1].setY(62); // the player's own tank in the line of fire
        device.reset();
        game.keyPressed(KEY_1);
        fire(2);
        assertEquals(9 - 1, game.v_battleTanks[1].getAmmo());
        // Searching for "Sound" also catches the constructor's output, so no tune is even made.
        assertFalse(device.toString().contains("Sound"));
        assertFalse(device.toString().contains("startVibra"));
    }

    @Test
    public void creditsPageOpensAndGoesBack() throws Exception {
        mainMenu(4);
        assertEquals(BattleCanvas.cv_AboutPage, game.cv_currentMode);
        backToMainMenu();
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        titleScreen();
        game.keyPressed(SOFT_LEFT);
        // UP wraps from row 0 to row 5, exit.
        game.keyPressed(UP);
        // As the phone's keypad does: the canvas repaints after the MIDlet has ended
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(SOFT_LEFT);
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    // ---- The rules the jobs rest on ----

    @Test
    public void distanceBandsAndTheirEdges() {
        ShotTables tables = new ShotTables();
        // The band comes from the squared distance between the two points: up to 1000 is band 1,
        // 1009 to 2997 band 2, 3001 to 5498 band 3, from 5501 band 4. Equal points give 0, band 1.
        assertEquals(1, tables.distanceBand(50, 50, 50, 50));
        assertEquals(1, tables.distanceBand(50, 50, 80, 40)); // 1000
        assertEquals(2, tables.distanceBand(50, 50, 22, 35)); // 1009, to the upper left
        assertEquals(2, tables.distanceBand(50, 50, 104, 59)); // 2997
        assertEquals(3, tables.distanceBand(50, 50, 101, 70)); // 3001
        assertEquals(3, tables.distanceBand(50, 50, 123, 63)); // 5498
        assertEquals(4, tables.distanceBand(50, 50, -24, 45)); // 5501
    }

    @Test
    public void offsetsPointIntoEachQuarterAndKeepTheAxisAtRightAngles() {
        ShotTables tables = new ShotTables();
        // Each row gives an angle in degrees and the expected signs of x and y movement: 0 points
        // up toward smaller y, 90 right, 180 down, 270 left, and on those four the other axis must
        // not move at all.
        int[][] signs = {{0, 0, -1}, {45, 1, -1}, {90, 1, 0}, {135, 1, 1},
                         {180, 0, 1}, {225, -1, 1}, {270, -1, 0}, {315, -1, -1}};
        for (int[] sign : signs) {
            int dx = tables.offsetX(50, 50, sign[0], 3) - 50;
            int dy = tables.offsetY(50, 50, sign[0], 3) - 50;
            assertEquals("x at " + sign[0], sign[1], Integer.signum(dx));
            assertEquals("y at " + sign[0], sign[2], Integer.signum(dy));
        }
    }

    @Test
    public void shotHitsATankOverlappingOnAnySideButNotIgnoredOnes() throws Exception {
        titleScreen();
        // Tank 7 at (50, 50) is hit from 4 away on either axis in any direction, and missed from 9
        // away.
        game.placeTanks();
        game.v_battleTanks[7].setX(50);
        game.v_battleTanks[7].setY(50);
        int[][] hits = {{54, 54}, {54, 44}, {46, 46}, {46, 56}};
        for (int[] at : hits) {
            game.v_hitPlayer = 0;
            assertTrue(at[0] + "," + at[1], game.checkShotHit(1, at[0], at[1]));
            assertEquals(7, game.v_hitPlayer);
        }
        assertFalse(game.checkShotHit(1, 59, 50));
        assertFalse(game.checkShotHit(1, 50, 59));
        // The first argument is the tank that fired, and the selected tank and a tank with no
        // lives are passed over as well.
        assertFalse(game.checkShotHit(7, 54, 54)); // the moving tank itself
        game.v_selectedTank = 7;
        assertFalse(game.checkShotHit(1, 54, 54));
        game.v_selectedTank = 0;
        game.v_battleTanks[7].setLives(0);
        assertFalse(game.checkShotHit(1, 54, 54));
    }

    @Test
    public void highScoresKeepTheThreeBestInOrder() throws Exception {
        titleScreen();
        int[][] scoreAndTable = {{50, 50, 0, 0}, {30, 50, 30, 0}, {40, 50, 40, 30},
                                 {60, 60, 50, 40}, {45, 60, 50, 45}, {10, 60, 50, 45}};
        for (int[] row : scoreAndTable) {
            // Slot 3 marks a score from a new game, so it is inserted: 30 under 50, 40 between
            // them, 60 on top pushing 30 out, 45 over 40, 10 too low.
            game.v_scoreSlot = 3; // each score from a game of its own
            game.v_gameScore = row[0];
            game.saveHighScore();
            assertArrayEquals("after " + row[0], new int[] {row[1], row[2], row[3]}, game.cv_highScores);
        }
        assertArrayEquals(new String[] {"60", "50", "45"}, storedScores());
        assertArrayEquals(new String[] {"60", "50", "45"}, game.cv_highScoresText);

        // One game stores at each stage: its later score takes the earlier one's place.
        game.v_scoreSlot = 3;
        game.v_gameScore = 52;
        game.saveHighScore();
        game.v_gameScore = 58;
        game.saveHighScore();
        assertArrayEquals(new int[] {60, 58, 50}, game.cv_highScores);
    }

    @Test
    public void cannonHitsOnlyWhenAngleAndPowerSuitTheBand() throws Exception {
        titleScreen();
        game.placeTanks();
        game.v_pauseFlag = true; // holds the power dial still
        // band, angle, dial, hit
        int[][] shots = {{1, 15, 2, 1}, {1, 75, 1, 1}, {1, 45, 2, 0},
                         {2, 30, 3, 1}, {2, 45, 2, 1}, {2, 60, 3, 1}, {2, 30, 2, 0},
                         {3, 15, 4, 1}, {3, 45, 4, 1}, {3, 75, 5, 1}, {3, 60, 4, 0},
                         {4, 30, 5, 1}, {4, 45, 5, 1}, {4, 75, 5, 0}};
        for (int[] shot : shots) {
            game.v_hitPlayer = 5;
            game.v_battleTanks[5].setAmmo(9);
            game.v_trailIndex = 0;
            game.v_targetBand = shot[0];
            game.cv_angleIndex = shot[1];
            game.v_cannonPower = shot[2];
            game.cv_gameScreen = 9;
            // Pressing 5 on power screen 9 fires; a hit leaves target 5 with 4 ammo and a miss
            // with 9. Each band's rows give its hits and one miss beside them.
            game.keyPressed(KEY_5);
            game.cv_animationMode = 1; // no trail
            assertEquals("band " + shot[0] + " angle " + shot[1] + " dial " + shot[2],
                    shot[3] == 1 ? 4 : 9, game.v_battleTanks[5].getAmmo());
        }
    }

    @Test
    public void tankIsOutWithNoAmmoOrOffTheField() throws Exception {
        newGame();
        PlayerStats[] tanks = game.v_battleTanks;
        // Column 10 and 110 are on the field, 9 and 111 off; row -2 and 84 are on, -3 and 85 off;
        // tank 5 is out for lack of ammo. The check comes after the player's shot.
        tanks[1].setX(9);
        tanks[2].setX(111);
        tanks[3].setX(110);
        tanks[4].setX(10);
        tanks[5].setAmmo(0);
        tanks[6].setY(-3);
        tanks[7].setY(-2);
        tanks[8].setY(85);
        tanks[9].setY(84);
        game.keyPressed(KEY_1);
        fire(1);
        int[] lives = {1, 0, 0, 1, 1, 0, 0, 1, 0, 1};
        for (int tank = 0; tank < 10; tank++) {
            assertEquals("tank " + tank, lives[tank], tanks[tank].getLives());
        }
    }

    @Test
    public void pauseAndSettingsMenusWrapAtBothEnds() throws Exception {
        mainMenu(3);
        // The settings menu has two rows: UP from 0 wraps to 1, and two DOWNs come back to 0.
        game.keyPressed(UP);
        assertEquals(1, game.cv_menuItem);
        game.keyPressed(DOWN);
        assertEquals(0, game.cv_menuItem);
        game.keyPressed(DOWN);
        game.keyPressed(DOWN);
        assertEquals(0, game.cv_menuItem);

        // The pause menu is set directly with the cursor still on row 0, so UP wraps to its last
        // row, 5.
        game.cv_currentMode = BattleCanvas.cv_PauseMenu;
        game.keyPressed(UP);
        assertEquals(5, game.cv_menuItem);
        game.keyPressed(DOWN);
        assertEquals(0, game.cv_menuItem);
    }
}
