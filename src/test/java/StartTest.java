/*
 * Runs three applets through AppletHost at a fixed size and checks what each one visibly does,
 * waiting with waitFor until a condition holds or its time limit runs out. Each test closes its
 * host in a finally block, so a failed assertion still shuts the applet down.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ItemEvent;
import org.junit.Test;

/** Each applet started the host's way: shown, init, start. */
public class StartTest {

    @Test
    public void oscilloDrawsTheY1Trace() throws Exception {
        Oscillo osc = new Oscillo();
        AppletHost host = AppletHost.start(osc, 780, 560);
        try {
            // Between the two green labels, from the top of the screen to its bottom.
            assertTrue("green sine across the screen", AppletHost.waitFor(() ->
                AppletHost.columns(AppletHost.snapshot(osc.workspace), osc.Rm + 20, osc.Xe - osc.Rm - 20,
                        osc.Y0 + osc.Rm + 27, osc.Y0 + osc.Ye - osc.Rm - 27, 0x00FF00) > 0.9, 5000));
        } finally {
            host.close(osc);
        }
    }

    @Test
    public void osc1AnimatesTheSpot() throws Exception {
        // A one-element array lets the anonymous subclass write a value back, since captured
        // locals must be effectively final; -1 remains if run never starts.
        int[] controls = {-1};
        osc1 osc = new osc1() {
            public void run() {
                controls[0] = getComponentCount(); // what start() had made when the thread began
                super.run();
            }
        };
        AppletHost host = AppletHost.start(osc, 600, 420);
        try {
            osc.choixX2.dispatchEvent(new ItemEvent(osc.choixX2, ItemEvent.ITEM_STATE_CHANGED, osc.choixX2, ItemEvent.SELECTED));
            // Copied into a local so the lambda, which needs an effectively final value, compares
            // against the starting position.
            int first = osc.Xsp;
            assertTrue("spot moves", AppletHost.waitFor(() -> osc.Xsp != first, 2000));
            assertTrue(osc.thr.isAlive());
            assertEquals("the thread starts once every control is made", osc.getComponentCount(), controls[0]);
        } finally {
            host.close(osc);
        }
    }

    @Test
    public void oscilloscopeAddsItsHotspotsAndDrawsItsTrace() throws Exception {
        oscilloscope osc = new oscilloscope();
        osc.DC = 0; // the random offset could push half the trace onto the frame's edges
        AppletHost host = AppletHost.start(osc, 700, 350);
        try {
            // Both conditions must hold at once, and 47 is the component count expected once the
            // hotspots are in.
            assertTrue("hotspots added after the loading pause", AppletHost.waitFor(() -> osc.first == 0 && osc.getComponentCount() == 47, 20000));
            assertTrue("blue trace", AppletHost.waitFor(() ->
                AppletHost.columns(AppletHost.snapshot(osc.Memoire), 33, 273, 36, 229, 0x0000FF) > 0.9, 2000));
        } finally {
            host.close(osc);
        }
    }
}
