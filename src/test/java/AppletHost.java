import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Test-side host: runs an applet the way the JNLP host does, in a frame that is shown before init,
 * then init and start on the event thread. Its code base is the web/ folder.
 */
class AppletHost implements AppletStub, AppletContext {
    final Frame frame = new Frame();
    final Map<String, String> params = new HashMap<>();
    URL shown;
    String target;

    static AppletHost start(Applet applet, int width, int height, String... params) throws Exception {
        AppletHost host = new AppletHost();
        for (int i = 0; i + 1 < params.length; i += 2) host.params.put(params[i], params[i + 1]);
        host.frame.setLayout(null);
        host.frame.addNotify();
        Insets in = host.frame.getInsets();
        host.frame.setSize(width + in.left + in.right, height + in.top + in.bottom);
        host.frame.add(applet);
        applet.setBounds(in.left, in.top, width, height);
        applet.setStub(host);
        host.frame.setVisible(true);
        // Like the JNLP host, init and start run on the event thread, then the started applet is
        // painted, whether or not the frame's first paint came before init.
        EventQueue.invokeAndWait(() -> {
            applet.init();
            applet.validate();
            applet.start();
            applet.repaint();
        });
        return host;
    }

    interface Check { boolean holds() throws Exception; }

    static boolean waitFor(Check condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(50);
        }
        return true;
    }

    /** A copy of an applet's off-screen image, taken on the event thread between two paints. */
    static BufferedImage snapshot(Image img) throws Exception {
        BufferedImage copy = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
        onEdt(() -> copy.getGraphics().drawImage(img, 0, 0, null));
        return copy;
    }

    /** Share of the columns x0..x1 that hold a pixel of the given colour within rows y0..y1. */
    static double columns(BufferedImage img, int x0, int x1, int y0, int y1, int rgb) {
        int n = 0;
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                if ((img.getRGB(x, y) & 0xFFFFFF) == rgb) { n++; break; }
        return (double) n / (x1 - x0 + 1);
    }

    /** Runs a step on the event thread, where the host delivers the user's input. */
    static void onEdt(Runnable step) throws Exception {
        EventQueue.invokeAndWait(step);
    }

    void close(Applet applet) {
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return getCodeBase(); }
    public URL getCodeBase() {
        try {
            return new File("web").getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    public void showDocument(URL url) { showDocument(url, "_self"); }
    public void showDocument(URL url, String target) { shown = url; this.target = target; }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
