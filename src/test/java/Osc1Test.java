/*
 * Drives an osc1 applet, started by AppletHost in a 600 by 420 frame before each test and closed
 * after it, through the same item and mouse events a user would send, then reads its fields and
 * off-screen image. Interactive tests change settings on the event thread and call settle, so the
 * applet's run thread has painted them before any label or pixel is read. The last three tests use
 * fresh, unstarted applets to check formatting, plate colouring and sample filling directly. Each
 * test gets its own applet, so no setting carries from one test into the next.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** osc1's jobs, driven through its own listeners after the host-style start, then the rules they rest on. */
public class Osc1Test {
    /**
     * RED and DARK are the two plate colours: the side the spot leans to shows RED and the
     * opposite side DARK, while a centred spot leaves both grey (see colours).
     */
    static final Color RED = new Color(204, 0, 0), DARK = new Color(39, 39, 39);
    osc1 osc;
    AppletHost host;

    @Before
    public void start() throws Exception {
        osc = new osc1();
        host = AppletHost.start(osc, 600, 420);
    }

    @After
    public void close() {
        host.close(osc);
    }

    /**
     * Setting the state alone fires no listener, so the SELECTED item event is dispatched by hand
     * afterwards, both on the event thread.
     */
    void choose(Checkbox box) throws Exception {
        AppletHost.onEdt(() -> {
            box.setState(true);
            box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
        });
    }

    /**
     * A button-1 event is sent to the applet itself, where the knobs are drawn; the press point
     * decides which knob, if any, the following drags move.
     */
    void mouse(int id, int x, int y) throws Exception {
        AppletHost.onEdt(() -> osc.dispatchEvent(new MouseEvent(osc, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    /** Lets run() take the latest settings and paint them. */
    void settle() throws Exception {
        // 150 ms gives the run thread time to read the new settings; the empty event-thread step
        // then waits out any label change or repaint it queued.
        Thread.sleep(150);
        AppletHost.onEdt(() -> { });
    }

    /** Where the red time cursor stands on the graphs, or -1. */
    int cursor() throws Exception {
        BufferedImage img = AppletHost.snapshot(osc.ima);
        // Row 200, columns 40 to 241, is scanned for 0xCC0000, which is RED (204, 0, 0) without
        // alpha; the first hit is taken as the cursor.
        for (int x = 40; x <= 241; x++)
            if ((img.getRGB(x, 200) & 0xFFFFFF) == 0xCC0000) return x;
        return -1;
    }

    @Test
    public void signalTypesSetOneModePerChannel() throws Exception {
        // X voltages map at 25 pixels per volt and Y at 28, as the amplitudes show: 2 V gives X[2]
        // = 50 and Y[2] = 56.
        choose(osc.choixX2);
        assertTrue(osc.sinusX && !osc.contX && !osc.rampe);
        assertEquals(50, osc.X[2], 0);
        assertEquals(2, osc.vX, 0);
        choose(osc.choixX3);
        assertTrue(osc.rampe && !osc.contX && !osc.sinusX);
        // A ramp hides the X label, and choosing continuous again shows it.
        assertFalse(osc.labX.isVisible());
        choose(osc.choixX1);
        assertTrue(osc.contX && !osc.sinusX && !osc.rampe);
        assertTrue(osc.labX.isVisible());
        choose(osc.choixY3);
        assertTrue(osc.triangY && !osc.contY && !osc.sinusY);
        assertEquals(56, osc.Y[2], 0);
        choose(osc.choixY2);
        assertTrue(osc.sinusY && !osc.contY && !osc.triangY);
        settle();
        // Labels use a comma as the decimal mark: vX and vY at 2 V both read "+ 2,0  V".
        assertEquals("Amplitude de la tension en Y : + 2,0  V", osc.labY.getText());
        assertEquals("Tension continue en X : + 2,0  V", osc.labX.getText());
        choose(osc.choixY1);
        assertTrue(osc.contY && !osc.sinusY && !osc.triangY);
    }

    @Test
    public void xKnobSetsTheVoltageWithinItsClamps() throws Exception {
        // A press on the X knob's centre selects it (choix 0). A 30-pixel drag right gives 30 / 25
        // = 1.2 V and puts the spot at Xo + 30; dragging far left clamps at -5 V, which is Xo -
        // 125.
        mouse(MouseEvent.MOUSE_PRESSED, osc.Xo, (int) osc.X[1]);
        assertEquals(0, osc.choix);
        mouse(MouseEvent.MOUSE_DRAGGED, osc.Xo + 30, 380);
        settle();
        assertEquals(1.2, osc.vX, 1e-12);
        assertEquals("Tension continue en X : + 1,2  V", osc.labX.getText());
        assertEquals(osc.Xo + 30, osc.Xsp);
        assertEquals(RED, osc.cX1Col);
        assertEquals(DARK, osc.cX2Col);
        mouse(MouseEvent.MOUSE_DRAGGED, 100, 380);
        settle();
        assertEquals(-5, osc.vX, 0);
        assertEquals(osc.Xo - 125, osc.Xsp);
        assertEquals("Tension continue en X : - 5,0  V", osc.labX.getText());
        assertEquals(RED, osc.cX2Col);
        // Once the button is released, later drags no longer move the knob.
        mouse(MouseEvent.MOUSE_RELEASED, 100, 380);
        mouse(MouseEvent.MOUSE_DRAGGED, osc.Xo, 380);
        assertEquals(-5, osc.vX, 0); // dropped
        choose(osc.choixX2);
        // As a sine amplitude, vX is clamped to 1..5 V instead of -5..5 V.
        mouse(MouseEvent.MOUSE_PRESSED, osc.Xo + 50, (int) osc.X[1]);
        mouse(MouseEvent.MOUSE_DRAGGED, osc.Xo - 60, 380);
        assertEquals(1, osc.vX, 0); // an amplitude is at least 1 V
        mouse(MouseEvent.MOUSE_DRAGGED, osc.Xo + 200, 380);
        assertEquals(5, osc.vX, 0);
    }

    @Test
    public void yKnobSetsTheVoltageWithinItsClamps() throws Exception {
        // A press away from every knob leaves the following drag without effect.
        mouse(MouseEvent.MOUSE_PRESSED, 10, 10); // nothing there
        mouse(MouseEvent.MOUSE_DRAGGED, 304, 200);
        assertEquals(0, osc.vY, 0);
        mouse(MouseEvent.MOUSE_RELEASED, 304, 200);
        mouse(MouseEvent.MOUSE_PRESSED, (int) osc.Y[0], osc.Yo + 25);
        assertEquals(1, osc.choix);
        // The drag to row 175 gives Y[2] = 100 pixels, 100 / 28 ≈ 3.57 V, shown as "+ 3,6". The
        // travel stops at 112 upward and -113 downward, and -113 / 28 ≈ -4.04 reads "- 4,0".
        mouse(MouseEvent.MOUSE_DRAGGED, 304, 175);
        settle();
        assertEquals(100, osc.Y[2], 0);
        assertEquals("Tension continue en Y : + 3,6  V", osc.labY.getText());
        assertEquals(osc.Yo - 100, osc.Ysp);
        assertEquals(RED, osc.cY1Col);
        mouse(MouseEvent.MOUSE_DRAGGED, 304, 0);
        assertEquals(112, osc.Y[2], 0);
        mouse(MouseEvent.MOUSE_DRAGGED, 304, 500);
        settle();
        assertEquals(-113, osc.Y[2], 0);
        assertEquals("Tension continue en Y : - 4,0  V", osc.labY.getText());
        assertEquals(RED, osc.cY2Col);
        mouse(MouseEvent.MOUSE_RELEASED, 304, 500);
        choose(osc.choixY3);
        // The press point is 56 pixels higher, matching the triangle's 2 V amplitude Y[2] = 56; a
        // drag far down then stops at the 1 V minimum amplitude.
        mouse(MouseEvent.MOUSE_PRESSED, (int) osc.Y[0], osc.Yo + 25 - 56);
        mouse(MouseEvent.MOUSE_DRAGGED, 304, 400);
        assertEquals(1, osc.vY, 0);
    }

    @Test
    public void pauseTogglesTheSweep() throws Exception {
        settle();
        // With both channels continuous the pause button is disabled and the sweep index ind does
        // not advance.
        assertFalse("both continuous", osc.chx.isEnabled());
        int still = osc.ind;
        Thread.sleep(200);
        assertEquals(still, osc.ind);
        choose(osc.choixY2);
        assertTrue(AppletHost.waitFor(() -> osc.chx.isEnabled(), 1000));
        // The first action pauses the sweep, freezing ind; the second resumes it.
        AppletHost.onEdt(() -> osc.chx.dispatchEvent(new ActionEvent(osc.chx, ActionEvent.ACTION_PERFORMED, "")));
        settle();
        int paused = osc.ind;
        Thread.sleep(200);
        assertEquals(paused, osc.ind);
        AppletHost.onEdt(() -> osc.chx.dispatchEvent(new ActionEvent(osc.chx, ActionEvent.ACTION_PERFORMED, "")));
        assertTrue(AppletHost.waitFor(() -> osc.ind != paused, 1000));
    }

    @Test
    public void stopEndsTheSweepAndStartResumesIt() throws Exception {
        Thread first = osc.thr;
        choose(osc.choixY2);
        AppletHost.onEdt(() -> osc.chx.dispatchEvent(new ActionEvent(osc.chx, ActionEvent.ACTION_PERFORMED, "")));
        // stop and start while paused must end the first thread within a second, and the unpause
        // must then reach a live sweep that moves ind.
        AppletHost.onEdt(() -> { osc.stop(); osc.start(); }); // left and revisited while paused
        first.join(1000);
        assertFalse(first.isAlive());
        int paused = osc.ind;
        AppletHost.onEdt(() -> osc.chx.dispatchEvent(new ActionEvent(osc.chx, ActionEvent.ACTION_PERFORMED, "")));
        assertTrue(AppletHost.waitFor(() -> osc.ind != paused, 1000));
    }

    @Test
    public void animationMovesTheSpotAndTheTimeCursor() throws Exception {
        // A ramp on X with a sine on Y both moves the spot's column Xsp and sends the red time
        // cursor along the graphs.
        choose(osc.choixX3);
        choose(osc.choixY2);
        settle();
        int x = cursor(), spot = osc.Xsp;
        assertTrue(x >= 40);
        assertTrue("the cursor moves", AppletHost.waitFor(() -> cursor() != x, 1000));
        assertTrue("the spot moves", AppletHost.waitFor(() -> osc.Xsp != spot, 1000));
    }

    @Test
    public void doubleToStringSignsCommasAndZero() {
        // Values carry a sign, a space and a comma; zero, and anything that rounds to it such as
        // -0.04 at one digit, gives the padded "   0.0 " with a point instead.
        assertEquals("+ 2,0", osc.doubleToString(2, 1));
        assertEquals("- 1,2", osc.doubleToString(-1.2, 1));
        assertEquals("+ 3,6", osc.doubleToString(100 / 28.0, 1));
        assertEquals("+ 1,50", osc.doubleToString(1.5, 2));
        assertEquals("   0.0 ", osc.doubleToString(0, 1));
        assertEquals("   0.0 ", osc.doubleToString(-0.04, 1));
    }

    @Test
    public void coulPlaquesThresholdsAndSigns() {
        osc1 o = new osc1(); // not started, so no thread moves the spot
        // X is coloured from a 5-pixel offset on and Y from 3 pixels; in the last case, where both
        // offsets are past their thresholds, only X is coloured.
        int[][] cases = { // Xsp-Xo, Yo-Ysp, then the sign of X and of Y
            {4, 0, 0, 0}, {5, 0, 1, 0}, {-5, 0, -1, 0}, {0, 2, 0, 0}, {0, 3, 0, 1}, {0, -3, 0, -1}, {100, 20, 1, 0}};
        for (int[] c : cases) {
            o.Xsp = o.Xo + c[0];
            o.Ysp = o.Yo - c[1];
            o.coulPlaques();
            assertArrayEquals(colours(c[2]), new Color[] {o.cX1Col, o.cX2Col});
            assertArrayEquals(colours(c[3]), new Color[] {o.cY1Col, o.cY2Col});
        }
    }

    static Color[] colours(int sign) {
        return sign > 0 ? new Color[] {RED, DARK} : sign < 0 ? new Color[] {DARK, RED} : new Color[] {Color.gray, Color.gray};
    }

    @Test
    public void remplFillsEachShape() {
        osc1 o = new osc1();
        o.vX = 2;
        o.vY = 2;
        // With continuous shapes the samples hold the voltage: 2 V gives 50 on X at both ends and
        // 56 on Y in the middle.
        o.rempl(200);
        assertEquals(50, o.x[0], 0);
        assertEquals(50, o.x[200], 0);
        assertEquals(56, o.y[100], 0);
        o.razX();
        o.sinusX = true;
        o.razY();
        o.triangY = true;
        // Over 200 samples the sine peaks at sample 50 and bottoms at 150, a quarter and three
        // quarters of its period; the triangle reaches half its peak, 28, at sample 25 and the
        // peak, 56, at 50.
        o.rempl(200);
        assertEquals(50, o.x[50], 1e-9);
        assertEquals(-50, o.x[150], 1e-9);
        assertEquals(28, o.y[25], 1e-9);
        assertEquals(56, o.y[50], 1e-9);
        assertEquals(-56, o.y[150], 1e-9);
        o.razX();
        o.rampe = true;
        o.razY();
        o.sinusY = true;
        // rempl2 fills x1 with the ramp from -125 to 125 over 250 steps, the full ±5 V at 25
        // pixels per volt, even though vX is 2.
        o.rempl2(250);
        assertEquals(-125, o.x1[0], 0);
        assertEquals(125, o.x1[250], 0);
    }
}
