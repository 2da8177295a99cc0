/*
 * Animates a spot on a slanted screen, positioned by an X and a Y voltage that can each be
 * constant, sinusoidal, or a ramp (X) or triangle (Y), with plate polygons shaded by voltage sign
 * and both voltages also plotted against time. start builds the controls and launches run, which
 * every 50 ms advances the phase index ind, computes the spot position Xsp/Ysp and the plate
 * colours, and calls repaint. update redraws everything into the offscreen image ima through h
 * (fond, then courbes, then courbes1) and copies it to the screen. BoxListener keeps one mode flag
 * per channel set through razX/razY, and the mouse handlers drag two cursors that set X[2]/Y[2]
 * and the voltages vX = X[2]/25 and vY = Y[2]/28.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseMotionAdapter;

public class osc1 extends Applet implements Runnable {

    Color ecrCol = new Color(13, 110, 207);
    Color bleu = new Color(10, 73, 136);
    Color marr = new Color(203, 85, 14);
    Color marr2 = new Color(204, 0, 0);
    Color noir = new Color(39, 39, 39);

    /**
     * Final, so it is assigned in the constructor; start uses it for control backgrounds and fond
     * for the whole canvas.
     */
    final Color BG;

    String[] text = {"+", "-"};
    /**
     * Phase steps per period; x, y, x1 and y1 hold per + 1 samples, so rempl and rempl2 need a
     * value of at most 250.
     */
    int per = 250;
    /**
     * Centre of the slanted screen, which spans Xo ± 125; the spot sits here when both offsets are
     * zero.
     */
    int Xo = 460;
    int Yo = 250;
    /**
     * Time-graph samples from rempl, in pixels: 25 per volt for x, 28 per volt for y.
     */
    double[] x = new double[251];
    double[] y = new double[251];
    /**
     * Trajectory samples from rempl2, as pixel offsets from (Xo, Yo) before the 0.2 slant is
     * applied.
     */
    double[] x1 = new double[251];
    double[] y1 = new double[251];

    /**
     * Spot position computed in run and read by coulPlaques and fond.
     */
    int Xsp, Ysp;
    /**
     * Phase index, advanced by 2 per frame and wrapped to 0 past per.
     */
    int ind;
    int i;
    Font fSS, fSS0;

    Graphics g;
    Graphics h;
    Image ima;
    Image curseur, curs_v;
    Thread thr = null;

    /**
     * Anchor of the four plate polygons below; the dashed beam line in fond also starts near it.
     */
    int Xi = 100;
    int Yi = 70;

    int[] Xk1 = {Xi + 20 - 10, Xi - 20 - 10, Xi - 20 - 35 - 10, Xi + 20 - 35 - 10};
    int[] Yk1 = {(int) (Yi - 20 - 4.0 - 5), (int) (Yi - 20 + 4.0 - 5),
            (int) (Yi - 20 + 4.0 - 17.5 - 5), (int) (Yi - 20 - 4.0 - 17.5 - 5)};
    int[] Xk2 = {Xi + 20 - 10, Xi - 20 - 10, Xi - 20 - 35 - 10, Xi + 20 - 35 - 10};
    int[] Yk2 = {(int) (Yi + 20 - 4.0 - 5), (int) (Yi + 20 + 4.0 - 5),
            (int) (Yi + 20 + 4.0 - 17.5 - 5), (int) (Yi + 20 - 4.0 - 17.5 - 5)};
    int[] Xk3 = {Xi + 20 + 10, Xi + 20 + 35 + 10, Xi + 20 + 35 + 10, Xi + 20 + 10};
    int[] Yk3 = {(int) (Yi - 20 - 4.0 + 5), (int) (Yi - 20 - 4.0 + 17.5 + 5),
            (int) (Yi + 20 - 4.0 + 17.5 + 5), (int) (Yi + 20 - 4.0 + 5)};
    int[] Xk4 = {Xi - 20 + 10, Xi - 20 + 35 + 10, Xi - 20 + 35 + 10, Xi - 20 + 10};
    int[] Yk4 = {(int) (Yi - 20 + 4.0 + 5), (int) (Yi - 20 + 4.0 + 17.5 + 5),
            (int) (Yi + 20 + 4.0 + 17.5 + 5), (int) (Yi + 20 + 4.0 + 5)};
    /**
     * Screen quadrilateral: its top and bottom edges drop 50 px over 250 px, the same 0.2 slope
     * applied to every X offset.
     */
    int[] Xk5 = {Xo - 125, Xo + 125, Xo + 125, Xo - 125};
    int[] Yk5 = {Yo - 87, Yo - 137, Yo + 87, Yo + 137};
    /**
     * X holds the horizontal track's left end, its y, and the cursor's pixel offset from Xo; Y
     * holds the vertical track's x, its top less 25, and the cursor's offset upward from Yo + 25.
     */
    double[] X = {Xo - 125, Yo + 150, 0};
    double[] Y = {304, Yo - 113, 0};

    /**
     * Grabbed cursor: 0 for X, 1 for Y, 10 for none.
     */
    int choix = 10;
    Button chx;

    CheckboxGroup choixX;
    Checkbox choixX1;
    Checkbox choixX2;
    Checkbox choixX3;

    CheckboxGroup choixY;
    Checkbox choixY1;
    Checkbox choixY2;
    Checkbox choixY3;

    double vX, vY, vXi, vYi, vx, vy;

    boolean seulX = false;
    boolean seulY = false;
    boolean XetY = true;
    /**
     * BoxListener keeps exactly one of contX/sinusX/rampe and one of contY/sinusY/triangY true.
     */
    boolean contX = true;
    boolean contY = true;
    boolean sinusX = false;
    boolean sinusY = false;
    boolean rampe = false;
    boolean triangY = false;
    boolean anim = false;
    /**
     * Set by the first mouse press; hides the instruction line drawn in fond.
     */
    boolean lance = false;

    double t = 0;
    /**
     * Last mouse position, tested by select_X.
     */
    int sX, sY, no;

    Color cX1Col, cX2Col, cY1Col, cY2Col;

    Label labX, labY, labX0, labY0, labX1;

    int width, height;

    double pi = Math.PI;

    /**
     * Baselines of the vx and vy time graphs, which use 10 px per volt.
     */
    int Yvx = 350;
    int Yvy = 220;

    public void init() {

        width = getSize().width;
        height = getSize().height;

        curseur = getImage(getCodeBase(), "curseur.gif");
        curs_v = getImage(getCodeBase(), "curs_v.gif");
        fSS = new Font("Helvetica", Font.PLAIN, 12);
        fSS0 = new Font("Helvetica", Font.PLAIN, 12);
        // update draws to this cached Graphics, not to the one AWT passes in.
        g = getGraphics();
        ima = createImage(width, height);
        h = ima.getGraphics();
        // With no layout manager, the bounds set in add_comp are kept as given.
        setLayout(null);
        anim = true;
    }

    public void start() {
        chx = new Button("Pause / Animation");
        add_comp(chx, Color.lightGray, 250, 100, 170, 25);
        BListener blistener = new BListener();
        chx.addActionListener(blistener);
        choixX = new CheckboxGroup();
        choixX1 = new Checkbox("Continu", true, choixX);
        choixX1.addItemListener(new BoxListener());
        add_comp(choixX1, BG, 355, 45, 70, 15);
        choixX2 = new Checkbox("Sinusoïde", false, choixX);
        choixX2.addItemListener(new BoxListener());
        add_comp(choixX2, BG, 435, 45, 80, 15);
        choixX3 = new Checkbox("Rampe", false, choixX);
        choixX3.addItemListener(new BoxListener());
        add_comp(choixX3, BG, 515, 45, 70, 15);
        choixY = new CheckboxGroup();
        choixY1 = new Checkbox("Continu", true, choixY);
        choixY1.addItemListener(new BoxListener());
        add_comp(choixY1, BG, 355, 15, 70, 15);
        choixY2 = new Checkbox("Sinusoïde", false, choixY);
        choixY2.addItemListener(new BoxListener());
        add_comp(choixY2, BG, 435, 15, 80, 15);
        choixY3 = new Checkbox("Triangle", false, choixY);
        choixY3.addItemListener(new BoxListener());
        add_comp(choixY3, BG, 515, 15, 70, 15);
        labX0 = new Label();
        labX0.setForeground(bleu);
        add_comp(labX0, BG, 195, 45, 140, 15);
        labY0 = new Label();
        labY0.setForeground(marr);
        add_comp(labY0, BG, 195, 15, 140, 15);
        labX = new Label("", Label.RIGHT);
        add_comp(labX, BG, 50, 280, 235, 15);
        labX.setBounds(50, 280, 235, 15);
        labY = new Label("", Label.RIGHT);
        add_comp(labY, BG, 50, 160, 235, 15);
        labX1 = new Label("", Label.CENTER);
        labX1.setForeground(new Color(204, 0, 0));
        add_comp(labX1, Color.white, 250, 75, 300, 15);
        addMouseListener(new MHandler(this));
        addMouseMotionListener(new MMHandler(this));
        // thr doubles as the run flag: run loops only while it holds the running thread.
        if (thr == null) {
            thr = new Thread(this);
            thr.start();
        }
    }

    public void stop() {
        // start() creates new controls and mouse handlers every time, so all of them are removed
        // here to avoid duplicates; run() ends once thr no longer holds its thread.
        removeAll();
        for (MouseListener l : getMouseListeners()) removeMouseListener(l);
        for (MouseMotionListener l : getMouseMotionListeners()) removeMouseMotionListener(l);
        if (thr != null)
            thr = null;
    }


    public void run() {
        while (thr == Thread.currentThread()) {
            // The pause button is useful only when something moves, since ind advances only in a
            // non-continuous mode.
            if (contX && contY)
                chx.setEnabled(false);
            else chx.setEnabled(true);
            // Sine X offset: amplitude X[2] px at phase ind/per.
            double dsX = X[2] * Math.sin(2 * pi * ind / per);
            if (anim)
                if (!contX || !contY) {
                    ind += 2;
                }
            // ind steps 0, 2, ..., 250, then 252 resets to 0, so one period takes 126 frames, at
            // least 6.3 s with the 50 ms sleep.
            if (ind > per) ind = 0;
            if (contX) {
                Xsp = (int) (Xo + X[2]);

            }
            if (sinusX) {
                Xsp = Xo + (int) dsX;
            }
            if (rampe) {
                // The ramp sweeps from 335 to 585, the full screen width Xo ± 125.
                Xsp = 335 + ind;
            }
            if (contY) {
                // Y offsets sit on the 0.2 slant: Xsp = Xo + 50 lifts the spot 10 px before Y[2]
                // is added.
                Ysp = Yo - (int) (0.2 * (Xsp - Xo) + Y[2]);

            }
            if (sinusY) {
                Ysp = Yo - (int) (0.2 * (Xsp - Xo) + Y[2] * Math.sin(2 * pi * ind / per));
            }
            if (triangY) {
                // asin(sin θ) is a triangle wave of ±π/2; 0.637 scales it to about ±1, so the peak
                // equals Y[2].
                Ysp = Yo - (int) (0.2 * (Xsp - Xo) + Y[2] * 0.637 * Math.asin(Math.sin(2 * pi * ind / per)));
            }

            coulPlaques();
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }


    void rempl(int per) {
        // Fills indices 0 to per inclusive; the loop counter is the field i, which trace also uses
        // after this call returns.
        for (i = 0; i <= per; i++) {
            if (contX) {
                x[i] = 25 * vX;
            }
            if (sinusX) {
                vx = 25 * vX * Math.sin(2 * pi * i / per);
                x[i] = vx;
            }
            if (rampe) {
                // Integer division makes this step from -5 to +5 in whole units; in ramp mode
                // courbes draws rampe() rather than these samples.
                vx = -5 + 10 * i / per;
                x[i] = vx;
            }
            if (contY) {
                y[i] = 28 * vY;
            }
            if (sinusY) {
                vy = 28 * vY * Math.sin(2 * pi * i / per);
                y[i] = vy;
            }
            if (triangY) {
                // pi is a double, so 2 / pi is not truncated; the result spans ±28 * vY.
                vy = 28 * vY * (2 / pi) * Math.asin(Math.sin(2 * pi * i / per));
                y[i] = vy;
            }
        }
    }

    void rempl2(int per) {
        for (i = 0; i <= per; i++) {
            if (contX) {
                x1[i] = 25 * vX;

            }
            if (sinusX) {
                vx = 25 * vX * Math.sin(2 * pi * i / per);

                x1[i] = vx;
            }
            if (rampe) {
                // The ramp trajectory runs from -125 to 125, across the whole screen.
                x1[i] = -125 + i;
            }
            if (contY) {
                y1[i] = 28 * vY;
            }
            if (sinusY) {
                vy = 28 * vY * Math.sin(2 * pi * i / per);
                y1[i] = vy;
            }
            if (triangY) {
                vy = 28 * vY * (2 / pi) * Math.asin(Math.sin(2 * pi * i / per));
                y1[i] = vy;
            }
        }
    }

    void courbes() {
        rempl(per);
        h.setColor(marr2);
        // The red phase marker maps ind 0..250 onto the 200 px graph width through the 0.8 factor.
        if (!contX || !contY)
            h.drawLine((int) (40 + 0.8 * ind), Yo - 70, (int) (40 + 0.8 * ind), Yo + 150);
        h.setColor(Color.orange);
        // Rebuilds the cursor offset from vX, truncated to whole pixels, so X[2] stays in step
        // with the value a drag set.
        X[2] = (int) (25 * vX);

        if (!rampe) {
            trace(h, 40, Yvx, 0, 200, 10, Color.orange);
        }
        else rampe();

        trace(h, 40, Yvy, 1, 200, 10, Color.orange);
        trace2(h, Color.orange);
    }

    void courbes1() {
        h.setColor(bleu);
        h.setFont(fSS0);
        if (!rampe)
            h.drawLine(Xo, (int) X[1], Xo, (int) X[1] - 7);
        h.drawLine((int) Y[0] + 5, Yo + 25, (int) Y[0] + 12, Yo + 25);
        if (!rampe) h.drawString("0", Xo - 3, (int) X[1] - 9);
        h.drawString("0", (int) Y[0] + 13, Yo + 30);
        h.setColor(Color.darkGray);
        // Track lengths match the drag limits in MMHandler: ±125 px for continuous X, only 0..127
        // for the sine amplitude.
        if (contX) h.draw3DRect((int) X[0] - 2, (int) X[1], 254, 5, false);

        if (sinusX)
            h.draw3DRect(Xo, (int) X[1], 127, 5, false);

        if (!rampe) h.drawImage(curseur, Xo + (int) X[2] - 7, (int) X[1] - 7, this);
        // The vertical track starts at Y[1] + 25 = 162; 226 px covers ±113 around the zero at Yo +
        // 25, the sine/triangle track only the upper half.
        if (contY) h.draw3DRect((int) Y[0], (int) Y[1] + 25, 5, 226, false);
        if (sinusY || triangY) h.draw3DRect((int) Y[0], (int) Y[1] + 25, 5, 113, false);
        h.drawImage(curs_v, (int) Y[0] - 3, Yo + 25 - (int) Y[2] - 7, this);

    }

    void trace(Graphics h, int xo, int yo, int XouY, int per, double ampl, Color col) {
        rempl(per);

        h.setColor(col);
        // A sample s is drawn at yo - ampl * s / 25 (or / 28 for y): with ampl 10, vX = 2 gives x
        // = 50, plotted 20 px above yo.
        for (i = 0; i < per; i++)
            if (XouY == 0) {
                traitEpais(h, xo + i, (int) (yo - ampl * x[i] / 25), xo + i + 1, (int) (yo - ampl * x[i + 1] / 25));
            } else {
                traitEpais(h, xo + i, (int) (yo - ampl * y[i] / 28), xo + i + 1, (int) (yo - ampl * y[i + 1] / 28));
            }

    }

    void trace2(Graphics h, Color col) {
        h.setColor(col);

        rempl2(per);
        for (i = 0; i < per; i++) {
            // Same projection as the spot in run: screen x is Xo + x1, and screen y drops 0.2 px
            // per px of x1 and 1 px per px of y1.
            traitEpais(h, (int) (Xo + x1[i]), (int) (Yo - 0.2 * x1[i] - y1[i]), (int) (Xo + x1[i + 1]), (int) (Yo - 0.2 * x1[i + 1] - y1[i + 1]));
        }
    }

    public boolean select_X(double gauche, double haut, double largeur, double hauteur) {
        // MHandler uses this to test whether the last press falls on a cursor.
        Rectangle rR = new Rectangle((int) gauche, (int) haut, (int) largeur, (int) hauteur);
        return rR.contains(sX, sY);
    }

    void add_comp(Component component, Color color, int gauche, int haut, int largeur, int hauteur) {
        component.setBounds(gauche, haut, largeur, hauteur);
        component.setFont(fSS);
        component.setBackground(color);
        add(component);
    }

    // Time-base ramp drawn on the vx graph
    void rampe() {
        // One sawtooth period across the 200 px graph, rising from -5 to +5 V at 10 px per volt,
        // then dropping back at x = 240.
        traitEpais(h, 40, Yvx + 50, 240, Yvx - 50);
        traitEpais(h, 240, Yvx - 50, 240, Yvx + 50);
    }

    void razX() {
        // Clears every X mode flag; callers then set the chosen one.
        contX = false;
        sinusX = false;
        rampe = false;
    }

    void razY() {
        contY = false;
        sinusY = false;
        triangY = false;
    }

    void coulPlaques() {
        // Integer arithmetic truncates, so offsets within ±4 px count as zero and grey both
        // plates; +50 px gives 10, colouring the first X plate red.
        vx = Math.round((Xsp - Xo) * 5 / 25);
        vXi = (Xsp - Xo) / 25;
        if (vx == 0) {
            cX1Col = Color.gray;
            cX2Col = Color.gray;
        }
        if (vx > 0) {
            cX1Col = new Color(204, 0, 0);
            cX2Col = new Color(39, 39, 39);
        }
        if (vx < 0) {
            cX1Col = new Color(39, 39, 39);
            cX2Col = new Color(204, 0, 0);
        }
        // Removes the 0.2 slant to recover the Y offset alone; its sign picks which Y plate is
        // red. vx and vy are scratch fields that rempl also writes.
        vy = Math.round((-Ysp + Yo - 0.2 * (Xsp - Xo)) * 5 / 28);

        if (vy == 0) {
            cY1Col = Color.gray;
            cY2Col = Color.gray;
        }
        if (vy > 0) {
            cY1Col = new Color(204, 0, 0);
            cY2Col = new Color(39, 39, 39);
        }
        if (vy < 0) {
            cY1Col = new Color(39, 39, 39);
            cY2Col = new Color(204, 0, 0);
        }

    }

    void pointill(int xi, int yi, int xf, int yf, int dp, Color col) {
        double dx, dy, k;
        int n;
        dx = xf - xi;
        dy = yf - yi;
        k = Math.sqrt(dx * dx + dy * dy);
        // Splits the line into n pieces of about dp px and draws every other one: 100 px with dp =
        // 5 gives 20 pieces, 10 dashes. A line shorter than dp gives n = 0 and draws nothing.
        n = (int) (k / dp);
        h.setColor(col);

        for (int i = 0; i < n; i += 2)
            h.drawLine((int) (xi + i * dx / n), (int) (yi + i * dy / n), (int) (xi + (i + 1) * dx / n), (int) (yi + (i + 1) * dy / n));
    }

    void fond() {
        h.setColor(BG);
        h.fillRect(0, 0, width, height);
        h.draw3DRect(185, 10, 405, 55, false);

        // Xk1 and Xk2 take the Y plate colours, Xk3 and Xk4 the X colours; fills and outlines are
        // interleaved so later shapes cover earlier ones.
        h.setColor(cY1Col);
        h.fillPolygon(Xk1, Yk1, 4);
        h.setColor(noir);
        h.drawPolygon(Xk1, Yk1, 4);
        h.drawPolygon(Xk2, Yk2, 4);
        h.drawPolygon(Xk3, Yk3, 4);
        h.drawPolygon(Xk4, Yk4, 4);
        h.setColor(noir);
        traitEpais(h, 73, 14, 73, 36);
        traitEpais(h, 20, 25, 73, 14);
        traitEpais(h, 73, 76, 73, 98);
        traitEpais(h, 20, 109, 73, 98);
        traitEpais(h, 147, 79, 172, 74);
        traitEpais(h, 172, 74, 172, 119);

        h.setColor(cY2Col);
        h.fillPolygon(Xk2, Yk2, 4);
        h.setColor(cX1Col);
        h.fillPolygon(Xk3, Yk3, 4);
        h.setColor(ecrCol);

        h.fillPolygon(Xk5, Yk5, 4);
        h.setColor(noir);
        h.drawPolygon(Xk5, Yk5, 4);
        h.setColor(noir);
        h.drawPolygon(Xk3, Yk3, 4);
        h.drawPolygon(Xk4, Yk4, 4);
        h.drawLine(Xo - 125, Yo + 25, Xo + 125, Yo - 25);
        h.drawLine(Xo, Yo - 112, Xo, Yo + 112);
        // Screen grid: sloped lines every 28 px (1 V in Y) and vertical lines every 25 px (1 V in
        // X), shifted by 0.2 * 25 * i to follow the slant.
        for (int i = -3; i <= 3; i++)
            if (i != 0) pointill(Xo - 125, Yo + 25 + 28 * i, Xo + 125, Yo - 25 + 28 * i, 5, noir);
        for (int i = -4; i <= 4; i++)
            if (i != 0) pointill(Xo - 25 * i, Yo - 112 + (int) (0.2 * i * 25), Xo - 25 * i, Yo + 112 + (int) (0.2 * i * 25), 5, noir);
        pointill(140, Yvx - 50, 140, Yvx + 50, 5, bleu);
        pointill(140, Yvy - 40, 140, Yvy + 40, 5, bleu);
        pointill(240, Yvx - 50, 240, Yvx + 50, 5, bleu);
        pointill(240, Yvy - 40, 240, Yvy + 40, 5, bleu);
        h.setColor(Color.orange);
        // Xk4 is filled after this dashed line, so that plate covers the part of the line crossing
        // it.
        pointill(Xi + 20 - 3, Yi + 10, Xsp, Ysp, 5, Color.orange);
        h.setColor(cX2Col);
        h.fillPolygon(Xk4, Yk4, 4);
        h.setColor(noir);
        traitEpais(h, 82, 92, 107, 87);
        traitEpais(h, 82, 92, 82, 137);
        h.setColor(bleu);

        vecteur(h, 92, 135, 162, 121, true);
        h.drawString("vx", 150, 140);
        vecteur(h, 40, Yvx, 260, Yvx, true);
        vecteur(h, 40, Yvx + 50, 40, Yvx - 60, true);
        // Graph grids every 10 px, one per volt: ±5 V on the vx graph, ±4 V on the vy graph.
        for (i = -5; i <= 5; i++)
            if (i != 0) pointill(40, Yvx + 10 * i, 240, Yvx + 10 * i, 5, bleu);

        for (i = -4; i <= 4; i++)
            if (i != 0) pointill(40, Yvy + 10 * i, 240, Yvy + 10 * i, 5, bleu);
        h.drawString("vx", 15, 300);

        h.drawString("t", 256, 358);

        h.setColor(marr);
        h.drawString("vy", 30, 50);
        h.drawString("vy", 15, 180);
        h.drawString("t", 256, 238);
        vecteur(h, 40, Yvy, 260, Yvy, true);
        vecteur(h, 40, Yvy + 40, 40, Yvy - 50, true);
        vecteur(h, 20, 99, 20, 35, true);
        h.setColor(Color.gray);

        traitEpais(h, 333, 160, 587, 110);

        traitEpais(h, 587, 110, 587, 338);

        traitEpais(h, 333, 390, 587, 338);
        traitEpais(h, 333, 160, 333, 390);

        h.setColor(Color.orange);

        h.fillOval(Xsp - 3, Ysp - 3, 6, 6);
        h.setColor(Color.red);
        h.setFont(fSS);
        h.setColor(marr2);
        if (!lance) h.drawString("Modifiez le type et les valeurs des tensions.", 20, 275);

        // Labels are rewritten every frame; in ramp mode labX keeps its old text but BoxListener
        // has hidden it.
        labX0.setText("Tension sur la voie X :");
        labX1.setText("Une rampe sur la voie X simule la base de temps.");
        labY0.setText("Tension sur la voie Y :");
        if (contX) labX.setText("Tension continue en X : " + doubleToString(vX, 1) + "  V");
        if (sinusX) labX.setText("Amplitude de la tension en X : " + doubleToString(vX, 1) + "  V");
        if (contY) labY.setText("Tension continue en Y : " + doubleToString(vY, 1) + "  V");
        if (sinusY || triangY) labY.setText("Amplitude de la tension en Y : " + doubleToString(vY, 1) + "  V");

    }

    // Draws a line three pixels thick
    public void traitEpais(Graphics h, int xi, int yi, int xf, int yf) {
        h.drawLine(xi, yi, xf, yf);
        // The extra strokes are offset across the line's main direction, up and down for mostly
        // horizontal lines, left and right otherwise.
        if (Math.abs(xf - xi) > Math.abs(yf - yi)) {
            h.drawLine(xi, yi - 1, xf, yf - 1);
            h.drawLine(xi, yi + 1, xf, yf + 1);
        } else {
            h.drawLine(xi - 1, yi, xf - 1, yf);
            h.drawLine(xi + 1, yi, xf + 1, yf);
        }
    }


    String doubleToString(double d, int nbDec) {
        int puiss = 1;
        for (int c = 0; c < nbDec; c++)
            puiss *= 10;
        // Example: d=−2.34, nbDec=1 gives puiss=10, n=23, s="2,3", then "- 2,3". The sign is
        // dropped here and added back as a prefix, and a comma separates the decimals.
        int n = Math.abs((int) Math.round(d * puiss));
        String s = n / puiss + ",";
        n %= puiss;
        for (int c = 0; c < nbDec; c++) {
            puiss /= 10;
            s = s + n / puiss;
            n %= puiss;
        }

        if (s == "0,0") s = "  0.0 ";
        else {
            // Signs use a 0.05 threshold, half of the last digit shown, so values that round to
            // zero get none.
            if (d < -0.05) s = "- " + s;
            if (d > 0.05) s = "+ " + s;
        }
        if (d > -0.05 && d < 0.05) s = "   0.0 ";
        return s;
    }

    public void vecteur(Graphics h, int xi, int yi, int xf, int yf, boolean Epais) {
        // Draws nothing at all when either end coordinate is 0.
        if (xf == 0 || yf == 0) return;

        double alpha = 0.3;
        double lg = 10.0;
        double dX = xf - xi;
        // dY is flipped because screen y grows downward, so beta is counter-clockwise and the head
        // points add sine terms to yf.
        double dY = yi - yf;
        if (Epais) traitEpais(h, xi, yi, xf, yf);
        else h.drawLine(xi, yi, xf, yf);
        double beta = Math.atan2(dY, dX);
        // Shafts under 8 px in both directions get no head.
        if (Math.abs(xf - xi) < 8 && Math.abs(yf - yi) < 8) return;
        // Each head stroke is 10 px long, 0.3 rad to either side of the shaft, drawn back from the
        // tip (xf, yf).
        xi = (int) (xf - lg * Math.cos(beta + alpha) + 0.5);
        yi = (int) (yf + lg * Math.sin(beta + alpha) + 0.5);
        if (Epais) traitEpais(h, xi, yi, xf, yf);
        else h.drawLine(xi, yi, xf, yf);

        // For the axis from (40, 350) to (260, 350), beta = 0 and the two strokes start at (250,
        // 353) and (250, 347).
        xi = (int) (xf - lg * Math.cos(beta - alpha) + 0.5);
        yi = (int) (yf + lg * Math.sin(beta - alpha) + 0.5);
        if (Epais) traitEpais(h, xi, yi, xf, yf);
        else h.drawLine(xi, yi, xf, yf);

    }

    public void paint(Graphics g1) {
        update(g1);
    }

    /**
     * Overriding update skips the default clear; the frame is composed offscreen and copied in one
     * drawImage.
     */
    public void update(Graphics g1) {
        fond();
        courbes();
        courbes1();
        g.drawImage(ima, 0, 0, this);

    }


    public osc1() {
        // Must run before start and fond read BG.
        BG = new Color(241, 237, 230);
    }

    class BListener implements ActionListener {

        public void actionPerformed(ActionEvent actionevent) {
            // Pausing freezes ind in run, so the spot and phase marker stay put.
            anim = !anim;
            repaint();
        }

    }


    static class MHandler extends MouseAdapter {
        public void mousePressed(MouseEvent mouseevent) {
            outer.sX = mouseevent.getX();
            outer.sY = mouseevent.getY();
            // Hit boxes surround each cursor's current position; if both match, the Y cursor wins
            // because it is tested second.
            if (outer.select_X(outer.Xo + outer.X[2] - 7, outer.X[1] - 5, 16, 18))
                outer.choix = 0;
            if (outer.select_X(
                    outer.Y[0] - 5, outer.Yo + 25 - outer.Y[2] - 7, 16, 16))
                outer.choix = 1;
            // Any press hides the instruction line.
            outer.lance = true;
            outer.repaint();
        }

        public void mouseReleased(MouseEvent mouseevent) {
            // With 10, later drags move neither cursor.
            outer.choix = 10;
        }

        final osc1 outer;

        MHandler(osc1 osc) {
            outer = osc;
        }
    }

    class BoxListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            if (e.getItemSelectable() == choixX1) {
                labX.setVisible(true);
                razX();
                contX = true;
            }
            if (e.getItemSelectable() == choixX2) {
                labX.setVisible(true);
                // Sine X starts at 2 V with the matching offset 50 = 2 × 25 px; choosing Continu
                // keeps the current value.
                vX = 2;
                X[2] = 50;
                razX();
                sinusX = true;
            }
            if (e.getItemSelectable() == choixX3) {
                // The ramp ignores vX, so its label is hidden.
                labX.setVisible(false);
                razX();
                rampe = true;
            }

            if (e.getItemSelectable() == choixY1) {
                razY();
                contY = true;
            }
            if (e.getItemSelectable() == choixY2) {
                razY();
                sinusY = true;
                // Same 2 V start for sine and triangle Y: 56 = 2 × 28 px.
                vY = 2;
                Y[2] = 56;
            }
            if (e.getItemSelectable() == choixY3) {
                razY();
                triangY = true;
                vY = 2;
                Y[2] = 56;

            }
            repaint();

        }

    }

    static class MMHandler extends MouseMotionAdapter {
        public void mouseDragged(MouseEvent mouseevent) {
            outer.sX = mouseevent.getX();
            outer.sY = mouseevent.getY();
            // The offset follows the mouse: sX = Xo + 60 gives X[2] = 60 and vX = 2.4. Limits are
            // -125 (continuous) or 25 (sine) up to 125, so vX stays within -5..5 or 1..5.
            if (outer.choix == 0) if (outer.X[2] > -130 && outer.X[2] < 130) {
                outer.X[2] = outer.sX - outer.Xo;
                if (outer.contX)
                    if (outer.X[2] < -125) outer.X[2] = -125;
                if (outer.sinusX)
                    if (outer.X[2] < 25) outer.X[2] = 25;
                if (outer.X[2] > 125) outer.X[2] = 125;
                outer.vX = outer.X[2] / 25;
            }
            if (outer.choix == 1) if (outer.Y[2] > -120 && outer.Y[2] < 120) {
                // Measured up from Yo + 25: sY = 219 gives Y[2] = 56 and vY = 2; limits are -113
                // or 28 up to 112.
                outer.Y[2] = outer.Yo - outer.sY + 25;
                if (outer.contY)
                    if (outer.Y[2] < -113) outer.Y[2] = -113;
                if (outer.sinusY || outer.triangY)
                    if (outer.Y[2] < 28) {
                        outer.Y[2] = 28;
                    }
                if (outer.Y[2] > 112) outer.Y[2] = 112;
                outer.vY = outer.Y[2] / 28;
            }

            outer.repaint();
        }

        MMHandler(osc1 osc) {
            outer = osc;
        }

        final osc1 outer;
    }


}
