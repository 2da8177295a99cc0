/*
 * Drives an Oscillo applet, started by AppletHost in a 780 by 560 frame before each test and
 * closed after it, through its own mouse, key and button listeners, then checks the fields those
 * listeners set and the green pixels of its off-screen workspace. Events go in on the event
 * thread, as the host delivers a user's input; pixel checks poll with waitFor because the applet
 * repaints on its own. The later tests call Af, Axes, Molette and the knob geometry methods
 * directly to pin down the rules the listeners rest on.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Oscillo's jobs, driven through its own listeners after the host-style start, then the rules they rest on. */
public class OscilloTest {
    Oscillo osc;
    AppletHost host;

    @Before
    public void start() throws Exception {
        osc = new Oscillo();
        host = AppletHost.start(osc, 780, 560);
    }

    @After
    public void close() {
        host.close(osc);
    }

    void mouse(int id, int x, int y) throws Exception {
        AppletHost.onEdt(() -> osc.dispatchEvent(new MouseEvent(osc, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    void key(int code) throws Exception {
        // The first key listener is called directly, so the test does not depend on the applet
        // having keyboard focus.
        AppletHost.onEdt(() -> osc.getKeyListeners()[0].keyPressed(new KeyEvent(osc, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    void press(Button b) throws Exception {
        // The label goes in as the action command, as a real button click would carry it.
        AppletHost.onEdt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
    }

    /** Share of the screen's columns that show the green trace, between its two labels. */
    double trace() throws Exception {
        // The window's columns sit 20 pixels inside Rm on both sides and its rows 27 pixels inside
        // above and below; a column counts once a single pure green pixel (0x00FF00) lies in it.
        return AppletHost.columns(AppletHost.snapshot(osc.workspace), osc.Rm + 20, osc.Xe - osc.Rm - 20,
                osc.Y0 + osc.Rm + 27, osc.Y0 + osc.Ye - osc.Rm - 27, 0x00FF00);
    }

    @Test
    public void discsFollowAPressAndADrag() throws Exception {
        // Disc 3 runs 0 to 10 V over rows 250 to 511, so a press at row 400 selects it and sets
        // val[3] to its position; dragging past either end clamps at 10 or 0.
        mouse(MouseEvent.MOUSE_PRESSED, 614, 400); // a1
        assertEquals(3, osc.numDisc);
        assertEquals(osc.disc[3].getPos(), osc.val[3], 0);
        mouse(MouseEvent.MOUSE_DRAGGED, 614, 100);
        assertEquals(10, osc.val[3], 0);
        mouse(MouseEvent.MOUSE_DRAGGED, 614, 900);
        assertEquals(0, osc.val[3], 0);
        mouse(MouseEvent.MOUSE_RELEASED, 614, 900);
        // Far below the bottom of disc 0's column the press takes its minimum of 1.
        mouse(MouseEvent.MOUSE_PRESSED, 756, 900); // f
        assertEquals(0, osc.numDisc);
        assertEquals(1, osc.val[0], 0);
    }

    @Test
    public void keysStepAndClampTheSelectedDisc() throws Exception {
        // UP steps the selected value by 0.1, from 5 to 5.1; SPACE moves the selection, here from
        // disc 0 to disc 3, and two more presses reach disc 1.
        key(KeyEvent.VK_UP);
        assertEquals(5.1, osc.val[0], 1e-9);
        key(KeyEvent.VK_SPACE);
        assertEquals(3, osc.numDisc);
        // 70 steps of 0.1 would pass 10, so val[3] stops there.
        for (int i = 0; i < 70; i++) key(KeyEvent.VK_UP);
        assertEquals(10, osc.val[3], 0);
        key(KeyEvent.VK_DOWN);
        assertEquals(9.9, osc.val[3], 1e-9);
        key(KeyEvent.VK_SPACE);
        key(KeyEvent.VK_SPACE);
        assertEquals(1, osc.numDisc);
        // Disc 1 stops at 0 going down and then steps to 1 going up.
        key(KeyEvent.VK_DOWN);
        assertEquals(0, osc.val[1], 0);
        key(KeyEvent.VK_UP);
        assertEquals(1, osc.val[1], 1e-9);
    }

    @Test
    public void plusAndMinusSetTheSecondFrequency() throws Exception {
        // nf runs from 1 to 4; each button is disabled at its end of the range and presses past it
        // change nothing.
        for (int i = 0; i < 3; i++) press(osc.mult);
        assertEquals(4, osc.nf);
        assertTrue(osc.mult.isEnabled());
        press(osc.mult);
        assertEquals(4, osc.nf);
        assertFalse(osc.mult.isEnabled());
        for (int i = 0; i < 4; i++) press(osc.div);
        assertEquals(1, osc.nf);
        assertFalse(osc.div.isEnabled());
        assertTrue(osc.mult.isEnabled());
    }

    @Test
    public void attenuatorsAndShapes() throws Exception {
        // mV1 toggles the channel 1 attenuation p1 between 10 and 1.
        press(osc.mV1);
        assertEquals(10, osc.p1);
        press(osc.mV1);
        assertEquals(1, osc.p1);
        press(osc.sign1);
        // sign1 cycles the shape: triangle, then square, then a third press brings ns1 back to 0.
        assertEquals(0.5, osc.y1sgn[12], 1e-9); // triangle: an eighth of a period is half the peak
        press(osc.sign1);
        assertEquals(1, osc.y1sgn[12], 0); // square
        press(osc.sign1);
        assertEquals(0, osc.ns1);
        // The shape LEDs answer a mouse release: S1's at getX + 58 sets ns1 to 1 and S2's at getX
        // + 170 sets ns2 to 2, the square.
        mouse(MouseEvent.MOUSE_RELEASED, osc.getX + 58, 155); // S1's T led
        assertEquals(1, osc.ns1);
        mouse(MouseEvent.MOUSE_RELEASED, osc.getX + 170, 155); // S2's C led
        assertEquals(2, osc.ns2);
        assertEquals(1, osc.y2sgn[12], 0);
    }

    @Test
    public void displayModeButtons() throws Exception {
        // Each display button sets choix: b1 1, b2 2, bd 3, bxy 4; b2 also sets pref to 1 and b1
        // clears it.
        press(osc.b2);
        assertEquals(2, osc.choix);
        assertEquals(1, osc.pref);
        press(osc.bd);
        assertEquals(3, osc.choix);
        press(osc.bxy);
        assertEquals(4, osc.choix);
        press(osc.b1);
        assertEquals(1, osc.choix);
        assertEquals(0, osc.pref);
        // bg1 toggles g1 between 0 and 1.
        press(osc.bg1);
        assertEquals(0, osc.g1);
        press(osc.bg1);
        assertEquals(1, osc.g1);
        // The power button's label names the next action: switched off it reads "ON" and the trace
        // leaves the screen within 2 s, coming back over 90 % of the columns once on.
        press(osc.off);
        assertFalse(osc.allume);
        assertEquals("ON", osc.off.getLabel());
        assertTrue("no trace", AppletHost.waitFor(() -> trace() == 0, 2000));
        press(osc.off);
        assertEquals("OFF", osc.off.getLabel());
        assertTrue("trace back", AppletHost.waitFor(() -> trace() > 0.9, 2000));
    }

    @Test
    public void voltsAndTimeKnobsTakeTheDetentUnderThePointer() throws Exception {
        // A press 20 pixels left of the volts knob turns it to detent 1, valV[1] = 0.1 V;
        // releasing after a drag to its right side lands on detent 5, 2 V. At the time knob's top,
        // detent 3 gives valT[3] = 20e-6 s.
        mouse(MouseEvent.MOUSE_PRESSED, osc.Xb[0] - 20, osc.Yb[0]);
        assertEquals(1, osc.N[0]);
        assertEquals(0.1, osc.V[0], 1e-12);
        mouse(MouseEvent.MOUSE_DRAGGED, osc.Xb[0] + 20, osc.Yb[0]);
        mouse(MouseEvent.MOUSE_RELEASED, osc.Xb[0] + 20, osc.Yb[0]);
        assertEquals(5, osc.N[0]);
        assertEquals(2, osc.V[0], 1e-12);
        mouse(MouseEvent.MOUSE_PRESSED, osc.Xb[2], osc.Yb[2] - 20);
        mouse(MouseEvent.MOUSE_RELEASED, osc.Xb[2], osc.Yb[2] - 20);
        assertEquals(20e-6, osc.V[2], 1e-15);
    }

    @Test
    public void positionKnobsTurnWhileHeldOrFollowADrag() throws Exception {
        int x = osc.Xb[3], y = osc.Yb[3];
        // Held on the rim, the knob keeps turning until the release, so Db[0] rises past 1.1 and
        // then stays put.
        mouse(MouseEvent.MOUSE_PRESSED, x + 20, y); // right half of the rim turns up
        assertTrue("turns", AppletHost.waitFor(() -> osc.Db[0] > 1.1, 2000));
        mouse(MouseEvent.MOUSE_RELEASED, x + 20, y);
        double held = osc.Db[0];
        Thread.sleep(300);
        assertEquals(held, osc.Db[0], 0);
        osc.Db[0] = 1;
        // Db[0] is set back to 1 first; the centre press and 3-pixel clockwise drag then land on
        // 1.5 rather than 1.51.
        mouse(MouseEvent.MOUSE_PRESSED, x + 5, y - 5); // centre
        mouse(MouseEvent.MOUSE_DRAGGED, x + 8, y - 2); // clockwise, 0.51 division
        mouse(MouseEvent.MOUSE_RELEASED, x + 8, y - 2);
        assertEquals(1.5, osc.Db[0], 1e-12);
    }

    /** The green dots of the tube drawing. */
    List<Integer> beam() throws Exception {
        // Each dot is kept as x * 1000 + y, unique while rows stay below 1000; the scan covers the
        // tube drawing, left of getX and above Y0.
        List<Integer> dots = new ArrayList<>();
        BufferedImage img = AppletHost.snapshot(osc.workspace);
        for (int x = 5; x < osc.getX - 5; x++)
            for (int y = 45; y < osc.Y0 - 8; y++)
                if ((img.getRGB(x, y) & 0xFFFFFF) == 0x00FF00) dots.add(x * 1000 + y);
        return dots;
    }

    @Test
    public void tubeBeamIsAnimated() throws Exception {
        // The beam has to appear and then differ between two snapshots for the drawing to count as
        // animated.
        assertTrue("beam drawn", AppletHost.waitFor(() -> !beam().isEmpty(), 2000));
        List<Integer> before = beam();
        assertTrue("the beam moves", AppletHost.waitFor(() -> !beam().equals(before), 2000));
    }

    @Test
    public void authorButtonOpensTheAuthorsPage() throws Exception {
        Oscillo other = new Oscillo();
        // With the parameter choix set to L the applet shows a clickable text; its action asks the
        // context for a page in a new window, "_blank", which the host records in shown and
        // target.
        AppletHost otherHost = AppletHost.start(other, 780, 560, "choix", "L");
        try {
            AppletHost.onEdt(() -> other.text.dispatchEvent(new ActionEvent(other.text, ActionEvent.ACTION_PERFORMED, "J.Martin")));
            assertEquals("http://physique.example/java/accueil.htm", String.valueOf(otherHost.shown));
            assertEquals("_blank", otherHost.target);
        } finally {
            otherHost.close(other);
        }
        assertEquals(null, osc.text); // the default start shows the label
    }

    @Test
    public void afValRoundsToSignificantDigitsAndWritesExponents() {
        // afVal rounds to the given significant digits and drops trailing zeros: 99.96 at 3 digits
        // becomes 100 and -2.345 at 2 becomes -2.3. Larger and smaller values switch to "mantissa
        // e exponent", so 1234 at 3 digits gives "1.23 e3" while 0.01234 stays plain.
        assertEquals("5", Af.afVal(5, 3));
        assertEquals("100", Af.afVal(99.96, 3));
        assertEquals("-2.3", Af.afVal(-2.345, 2));
        assertEquals("0.012", Af.afVal(0.01234, 2));
        assertEquals("0", Af.afVal(0, 3));
        assertEquals("1.23 e3", Af.afVal(1234, 3));
        assertEquals("5 e-4", Af.afVal(0.0005, 2));
        assertEquals("1 e-3", Af.afVal(0.001, 3));
        assertEquals("3.5", Af.afVal(3.5, 10)); // more digits than an int holds
        assertEquals("3.5", Af.nbD(3.5, 10));
    }

    @Test
    public void axesMapDataOntoPixelsWhicheverWayTheBoundsCome() {
        Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();
        // The second Axes swaps both pairs of bounds and must map the same: x 0..10 over 50..450
        // puts 2.5 at 50 + 0.25 * 400 = 150, and y 0..5 over 320 up to 20 puts 1 at 320 - 300 / 5
        // = 260.
        for (Axes a : new Axes[] {new Axes(g, 50, 450, 20, 320, 0, 10, 0, 5), new Axes(g, 50, 450, 20, 320, 10, 0, 5, 0)}) {
            assertEquals(150, a.afX(2.5));
            assertEquals(260, a.afY(1));
            assertEquals(320, a.afY(0)); // ymin at the bottom edge
            // 0.01 lies 0.4 pixels from the left edge, so 50.4 is cut to 50.
            assertArrayEquals(new int[] {50, 20}, a.moveTo(0.01, 5)); // truncated
            assertEquals(5, a.getMy(20), 1e-12); // back from pixels
            assertEquals(1, a.getMy(260), 1e-12);
        }
    }

    @Test
    public void moletteClampsItsTravelOntoItsRange() {
        // Rows 511 - 250 = 261 pixels cover 10 V, so setPos(4) may land one pixel, 10 / 261 V,
        // away.
        Molette a1 = osc.disc[3]; // 0 to 10 V over y 250 to 511
        new Molette(0, 10, 20, 0, 5, 50, "x", true); // a shorter one leaves a1's travel alone
        a1.setY(100);
        assertEquals(250, a1.getY());
        assertEquals(10, a1.getPos(), 0);
        a1.setY(900);
        assertEquals(511, a1.getY());
        assertEquals(0, a1.getPos(), 0);
        a1.setPos(4);
        assertEquals(4, a1.getPos(), 10.0 / 261);
        a1.setPos(10);
        assertEquals(10, a1.getPos(), 0);
    }

    @Test
    public void indexBoutonDetentsAndClamps() {
        // Detents go round the dial: 0 below, 1 left, 3 above, 5 right and 6 below right, and a
        // point just right of the bottom still gives 6. On the time knob, with six values in valT,
        // that point gives 5, the last index.
        int x = osc.Xb[0], y = osc.Yb[0];
        assertEquals(1, osc.indexBouton(x - 20, y, 0));
        assertEquals(3, osc.indexBouton(x, y - 20, 0));
        assertEquals(5, osc.indexBouton(x + 20, y, 0));
        assertEquals(0, osc.indexBouton(x, y + 20, 0));
        assertEquals(6, osc.indexBouton(x + 20, y + 20, 0));
        assertEquals(6, osc.indexBouton(x + 5, y + 20, 0));
        assertEquals(5, osc.indexBouton(osc.Xb[2] + 5, osc.Yb[2] + 20, 2));
    }

    @Test
    public void decaleTurnsClockwiseDragsPositive() {
        osc.numB = 3;
        int x = osc.Xb[3], y = osc.Yb[3];
        // Each row is a short clockwise move within one quadrant around the knob centre; the loop
        // checks it and its reverse, which must come out negative.
        int[][] clockwise = {{x + 5, y - 10, x + 8, y - 7}, {x + 10, y + 5, x + 7, y + 8},
                             {x - 5, y + 10, x - 8, y + 7}, {x - 10, y - 5, x - 7, y - 8}};
        for (int[] m : clockwise) {
            osc.xa = m[0];
            osc.ya = m[1];
            assertTrue(osc.decale(m[2], m[3]) > 0);
            osc.xa = m[2];
            osc.ya = m[3];
            assertTrue(osc.decale(m[0], m[1]) < 0);
        }
        // A move along the knob's horizontal line through its centre counts as no turn.
        osc.xa = x + 5;
        osc.ya = y;
        assertEquals(0, osc.decale(x + 9, y), 0); // on the knob's horizontal line
    }

    @Test
    public void initialiseBuildsThe125Tables() {
        // Both tables follow the 1-2-5 sequence, volts upward and seconds downward; each knob's
        // value V is its table entry at its detent N.
        assertArrayEquals(new double[] {0.05, 0.1, 0.2, 0.5, 1, 2, 5, 10}, osc.valV, 1e-12);
        assertArrayEquals(new double[] {200e-6, 100e-6, 50e-6, 20e-6, 10e-6, 5e-6}, osc.valT, 1e-15);
        assertEquals(osc.valV[osc.N[0]], osc.V[0], 0);
        assertEquals(osc.valT[osc.N[2]], osc.V[2], 0);
    }
}
