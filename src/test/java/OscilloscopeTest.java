/*
 * Tests an oscilloscope applet whose front panel is a picture overlaid with InvisibleButton
 * components: pressing a knob opens its panel with the settings inside it, and a press at (20, 20)
 * closes it. One applet serves the whole class and is waited on until the first paint is done and
 * 47 components are in place; before each test, reset closes any panel and puts the fields back to
 * a fixed state. Each test presses buttons at their centres through the applet's mouse handling,
 * checks fields at once, then polls the painted trace, its rows in y and blue marks in Memoire,
 * until they match.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * oscilloscope's panels, pressed where a user presses them after the host-style start and the
 * first paint, then the rules they rest on. One started applet serves the class: its first paint
 * waits 10 s.
 */
public class OscilloscopeTest {
    static oscilloscope osc;
    static AppletHost host;

    @BeforeClass
    public static void start() throws Exception {
        osc = new oscilloscope();
        host = AppletHost.start(osc, 700, 350);
        assertTrue(AppletHost.waitFor(() -> osc.first == 0 && osc.getComponentCount() == 47, 20000));
    }

    @AfterClass
    public static void close() {
        host.close(osc);
    }

    /** Back to the state of a load whose random offset came out 0, every panel closed. */
    @Before
    public void reset() throws Exception {
        // Pressing at (20, 20), outside every knob, closes any panel a previous test left open.
        pressAt(20, 20);
        AppletHost.onEdt(() -> {
            osc.stop();
            // This state is the 0.2 setting on both dials: volt02div sets ampl 0.5 and time02div a
            // span of 2 * maximum, which max = min + 2 * maximum restores. desyncro, asyncro and
            // dephas at 0 give a synchronised trace with no phase shift.
            osc.desyncro = osc.s = osc.positionvalue = osc.levelvalue = osc.sourcevalue = osc.triginvalue = osc.autovalue = 0;
            osc.DC = osc.asyncro = osc.dephas = 0;
            osc.gndvalue = 1;
            osc.ampl = 0.5;
            osc.voltvalue = osc.timevalue = 20;
            osc.max = osc.min + 2 * osc.maximum;
            osc.repaint();
        });
    }

    static void pressAt(int x, int y) throws Exception {
        AppletHost.onEdt(() -> {
            // The press carries BUTTON1_DOWN_MASK in its modifiers; the release follows at once at
            // the same point.
            osc.dispatchEvent(new MouseEvent(osc, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            osc.dispatchEvent(new MouseEvent(osc, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        });
    }

    static void press(InvisibleButton b) throws Exception {
        Rectangle r = b.getBounds();
        // The centre of the bounds lies inside the button whatever its size.
        pressAt(r.x + r.width / 2, r.y + r.height / 2);
    }

    static void painted(AppletHost.Check c) throws Exception {
        // Paints come from the applet, so each pixel or trace check is retried for up to 2 s.
        assertTrue(AppletHost.waitFor(c, 2000));
    }

    /** The trace's rows, without the three points that close its polygon. */
    static int[] trace() {
        return Arrays.copyOf(osc.y, osc.nbr_point);
    }

    /** How often the trace swings between the upper and the lower part of the screen's centre. */
    static int swings() {
        // Rows under 120 count as the upper side and rows over 146 as the lower, 13 pixels either
        // side of the centre row 133; rows in between keep the previous side, so jitter near the
        // centre is not counted as a swing.
        int n = 0, side = 0;
        for (int v : trace()) {
            int s = v < 120 ? 1 : v > 146 ? -1 : side;
            if (side != 0 && s != side) n++;
            side = s;
        }
        return n;
    }

    static boolean dot(int x, int y) throws Exception {
        // Marks are pure blue, 0x0000FF, and are read 2 pixels right of and below the given point.
        return (AppletHost.snapshot(osc.Memoire).getRGB(x + 2, y + 2) & 0xFFFFFF) == 0x0000FF;
    }

    @Test
    public void timeDivSetsTheSpan() throws Exception {
        // time turns 1 while the time panel is open; each setting makes max - min its factor times
        // maximum and moves the blue mark to its own spot.
        press(osc.invisibletime);
        assertEquals(1, osc.time);
        InvisibleButton[] b = {osc.time1div, osc.time05div, osc.time02div, osc.time01div, osc.time005div, osc.time002div, osc.time001div};
        double[] span = {10, 5, 2, 1, 0.5, 0.2, 0.1};
        int[][] dots = {{389, 64}, {405, 53}, {425, 46}, {449, 45}, {467, 50}, {491, 64}, {506, 82}};
        for (int i = 0; i < b.length; i++) {
            press(b[i]);
            assertEquals(span[i] * osc.maximum, osc.max - osc.min, 1e-9);
            int[] d = dots[i];
            painted(() -> dot(d[0], d[1]));
        }
        // At 0.1 the trace never crosses the centre band; 1 division spans 100 times more and
        // shows at least 13 swings.
        painted(() -> swings() == 0);
        press(osc.time1div);
        painted(() -> swings() >= 13);
    }

    @Test
    public void voltDivSetsTheAmplitudeAndTheTriggerPhase() throws Exception {
        // Level 2 makes dephas asin(2 / (95 * ampl)), the level over the trace's 95 * ampl pixel
        // amplitude: for ampl 0.1 that is asin(2 / 9.5) ≈ 0.21.
        osc.levelvalue = 2;
        press(osc.invisiblevolt);
        InvisibleButton[] b = {osc.volt1div, osc.volt05div, osc.volt02div, osc.volt01div, osc.volt005div, osc.volt002div, osc.volt001div};
        double[] ampl = {0.1, 0.2, 0.5, 1, 2, 5, 10};
        int[][] dots = {{360, 205}, {381, 175}, {422, 151}, {465, 151}, {498, 170}, {525, 213}, {527, 252}};
        for (int i = 0; i < b.length; i++) {
            press(b[i]);
            assertEquals(ampl[i], osc.ampl, 1e-12);
            assertEquals(Math.asin(2 / (95 * ampl[i])), osc.dephas, 1e-12);
            int[] d = dots[i];
            painted(() -> dot(d[0], d[1]));
        }
        press(osc.volt1div);
        // With ampl 0.1 the amplitude is 9.5 pixels, so the trace spans at most 2 * 9.5 = 19 rows.
        painted(() -> Arrays.stream(trace()).max().getAsInt() - Arrays.stream(trace()).min().getAsInt() <= 19);
    }

    @Test
    public void couplingAcGndDc() throws Exception {
        // The AC trace starts on the centre row 133, GND flattens every point onto it, and DC
        // lifts each point by DC = 30 rows, to 103 at the start, within a pixel of rounding.
        osc.DC = 30;
        press(osc.invisiblegnd);
        press(osc.ACselect);
        painted(() -> osc.y[0] == 133 && dot(480, 229));
        int[] ac = trace();
        press(osc.GNDselect);
        painted(() -> Arrays.stream(trace()).allMatch(v -> v == 133));
        press(osc.DCselect);
        painted(() -> osc.y[0] == 103);
        int[] dc = trace();
        for (int k = 0; k < dc.length; k++) assertEquals(ac[k] - 30, dc[k], 1);
    }

    @Test
    public void positionMovesTheTrace() throws Exception {
        press(osc.invisibleposition);
        // Each position step moves the trace one row: three up from 133 give 130, five down give
        // 135.
        for (int i = 0; i < 3; i++) press(osc.positionplus);
        painted(() -> osc.y[0] == 130);
        for (int i = 0; i < 5; i++) press(osc.positionmoins);
        painted(() -> osc.y[0] == 135);
    }

    @Test
    public void levelAndSlopeShiftThePhaseAndLevelsBeyondTheSwingJitter() throws Exception {
        // With ampl 0.5 the amplitude is 47.5 pixels, so one level press, worth 2 pixels, shifts
        // the phase by asin(2 / 47.5).
        double step = Math.asin(2 / 47.5);
        press(osc.invisiblelevel);
        press(osc.levelplus);
        assertEquals(step, osc.dephas, 1e-12);
        painted(() -> dot(642, 84));
        press(osc.levelmoins);
        press(osc.levelmoins);
        assertEquals(-2, osc.levelvalue);
        painted(() -> dot(603, 84));
        // The slope adds π to the phase; at level -2 the trace then starts at 133 + 2 = 135.
        press(osc.slope);
        assertEquals(1, osc.s);
        assertEquals(Math.PI + step, osc.dephas, 1e-12);
        painted(() -> osc.y[0] == 135 && dot(595, 170));
        while (osc.levelvalue < 74) press(osc.levelplus);
        // Level moves in steps of 2 and the limit is 148 * ampl = 74 here: 74 still synchronises,
        // while 76 desynchronises, starts the runner thread and makes asyncro drift; one step back
        // clears runner and asyncro.
        assertEquals(0, osc.desyncro);
        press(osc.levelplus); // 76, past 148 * 0.5
        assertEquals(1, osc.desyncro);
        assertTrue(osc.runner.isAlive());
        painted(() -> osc.asyncro != 0);
        press(osc.levelmoins);
        assertEquals(0, osc.desyncro);
        assertNull(osc.runner);
        assertEquals(0, osc.asyncro, 0);
    }

    @Test
    public void normalModeFlattensAnUnsynchronisedTrace() throws Exception {
        // Normal mode (autovalue 1) still draws a synchronised trace; once the LINE source
        // desynchronises it, every row sits at 230, the bottom clamp, and returning to auto brings
        // the swings back.
        press(osc.invisibleautonormal);
        press(osc.invisiblenormal);
        assertEquals(1, osc.autovalue);
        painted(() -> swings() > 0 && dot(610, 135));
        pressAt(20, 20);
        press(osc.invisiblesource);
        press(osc.invisibleline);
        painted(() -> Arrays.stream(trace()).allMatch(v -> v == 230));
        pressAt(20, 20);
        press(osc.invisibleautonormal);
        press(osc.invisibleauto);
        painted(() -> swings() > 0);
    }

    @Test
    public void sourceAndTriggerInput() throws Exception {
        // Among the sources LINE and EXT desynchronise and INT does not; on the trigger input CH2
        // desynchronises and CH1 does not, and changing volts does not lift EXT's desync.
        press(osc.invisiblesource);
        press(osc.invisibleline);
        assertEquals(1, osc.desyncro);
        press(osc.invisibleint);
        assertEquals(0, osc.desyncro);
        press(osc.invisibleext);
        assertEquals(1, osc.desyncro);
        painted(() -> dot(685, 173));
        pressAt(20, 20);
        press(osc.invisiblevolt);
        press(osc.volt1div); // EXT still desynchronises
        assertEquals(1, osc.desyncro);
        pressAt(20, 20);
        press(osc.invisiblesource);
        press(osc.invisibleint);
        assertEquals(0, osc.desyncro);
        pressAt(20, 20);
        press(osc.invisibletrigin);
        press(osc.invisibleCH2);
        assertEquals(1, osc.desyncro);
        painted(() -> dot(596, 273));
        press(osc.invisibleCH1);
        assertEquals(0, osc.desyncro);
    }

    @Test
    public void closingAPanelRestoresTheKnobs() throws Exception {
        // Knobs and zooms pair by index: each knob opens a panel and each zoom is that panel's
        // inner area.
        InvisibleButton[] knobs = {osc.invisibletime, osc.invisiblevolt, osc.invisiblegnd, osc.invisibleposition,
                                   osc.invisiblelevel, osc.invisibleautonormal, osc.invisiblesource, osc.invisibletrigin};
        InvisibleButton[] zooms = {osc.invisibletimedezoom, osc.invisiblevoltdezoom, osc.invisiblegnddezoom, osc.invisiblepositiondezoom,
                                   osc.invisibleleveldezoom, osc.invisibleautonormaldezoom, osc.invisiblesourcedezoom, osc.invisibletrigindezoom};
        for (int i = 0; i < knobs.length; i++) {
            press(knobs[i]);
            // While a panel is open every knob is hidden, so no press can reach one underneath.
            for (InvisibleButton k : knobs) assertFalse(k.isVisible());
            press(zooms[i]); // inside the open panel, on none of its settings
            for (InvisibleButton k : knobs) assertFalse(k.isVisible());
            pressAt(20, 20);
            for (InvisibleButton k : knobs) assertTrue(k.isVisible());
        }
        // The blue marks of the closed panels must still be painted at their places.
        painted(() -> dot(385, 40) && dot(378, 148) && dot(447, 246) && dot(575, 73) && dot(670, 73) && dot(532, 222));
        press(osc.invisibleautonormal); // reachable after the POSITION panel was closed
        assertEquals(1, osc.auto);
    }

    @Test
    public void syncTestSharedByTheHandlers() throws Exception {
        // The sync limit is 148 * ampl: 76 passes 74 and 29.6 but not 148, and -29 stays within
        // 29.6. A LINE source or a CH2 trigger input desynchronises whatever the level, and GND
        // coupling leaves desyncro as it was.
        osc.levelvalue = 76;
        press(osc.invisiblevolt);
        press(osc.volt02div); // limit 74
        assertEquals(1, osc.desyncro);
        press(osc.volt01div); // limit 148
        assertEquals(0, osc.desyncro);
        press(osc.volt05div); // limit 29.6
        assertEquals(1, osc.desyncro);
        osc.levelvalue = -29;
        press(osc.volt05div);
        assertEquals(0, osc.desyncro);
        osc.sourcevalue = 1;
        press(osc.volt05div);
        assertEquals(1, osc.desyncro);
        pressAt(20, 20);
        press(osc.invisibletrigin);
        press(osc.invisibleCH1); // LINE still desynchronises
        assertEquals(1, osc.desyncro);
        osc.sourcevalue = 0;
        osc.triginvalue = 1;
        pressAt(20, 20);
        press(osc.invisiblesource);
        press(osc.invisibleint); // CH2 still desynchronises
        assertEquals(1, osc.desyncro);
        pressAt(20, 20);
        press(osc.invisiblegnd);
        press(osc.GNDselect); // leaves the sync alone
        assertEquals(1, osc.desyncro);
    }

    @Test
    public void traceIsClampedToTheGraticule() throws Exception {
        // Rows are clamped to 35..230: DC 96 puts the top of the 47.5-pixel swing at 133 - 96 -
        // 47.5 = -10.5, cut to 35, and DC -97 puts the bottom at 133 + 97 + 47.5 = 277.5, cut to
        // 230, while its top, row 182.5, is left alone.
        osc.DC = 96;
        osc.repaint();
        painted(() -> Arrays.stream(trace()).min().getAsInt() == 35);
        osc.DC = -97;
        osc.repaint();
        painted(() -> Arrays.stream(trace()).max().getAsInt() == 230 && Arrays.stream(trace()).min().getAsInt() > 35);
        osc.DC = 0;
        // With position 3 rows down and ampl 10, the 950-pixel swing reaches both clamps, so every
        // row stays within 35..230 and the top is cut at 35.
        press(osc.invisibleposition);
        for (int i = 0; i < 3; i++) press(osc.positionmoins);
        pressAt(20, 20);
        press(osc.invisiblevolt);
        press(osc.volt001div);
        painted(() -> Arrays.stream(trace()).allMatch(v -> v >= 35 && v <= 230) && Arrays.stream(trace()).min().getAsInt() == 35);
    }
}
