/*
 * Simulates an oscilloscope front panel as an applet. init loads the panel images and places
 * transparent buttons over each control, and paint rebuilds a sine trace and blue indicator dots
 * in an off-screen image on every call. Pressing a control opens an enlarged panel whose selector
 * buttons change shared fields (span, amplitude, coupling, position, level, slope, mode, source,
 * input) and repaint, and a press elsewhere closes the panel. Handlers that affect triggering run
 * one test; when it fails they set desyncro and restart a thread that keeps jumping the trace's
 * phase and repainting until a later press passes the test and stops it. SymMouse routes every
 * button press to the matching handler.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The applet is its own Runnable; run loops only while desyncro is 1, so a thread started while
 * the trace is synchronized ends at once.
 */
public class oscilloscope extends Applet implements Runnable
{
 
 /**
  * The free-run thread. stop sets this back to null, and that is what lets the next start create a
  * fresh thread, because start does nothing while this field still holds a thread, even one whose
  * run has already returned.
  */
 Thread runner;
 /**
  * desyncro is 1 while the trace free-runs. s is the slope, 0 or 1; it sets the sign of each level
  * step's phase change and whether π enters the phase.
  */
 int desyncro, s;
 /**
  * Extra phase added to every trace point during free-run. run sets it to -2 or -1, and the
  * synchronized branch of each handler resets it to 0.
  */
 double asyncro;
 /**
  * Memoire is the off-screen buffer that paint draws everything into before copying it to the
  * screen with one drawImage.
  */
 Image Memoire, photo_face, photo_time, photo_volt, photo_gnd, photo_position, photo_level, photo_auto, photo_source, photo_trigin;
 Graphics GMem;
 /**
  * Next slot of x and y filled by paint's trace loop; paint resets it to 0 on each call.
  */
 int index;
 int nbr_point=100;
 /**
  * These arrays hold nbr_point trace points followed by three fixed points: index 100 at
  * (276,230), set in paint, and indices 101 (275,230) and 102 (31,230), set in init. drawPolygon
  * therefore closes the trace along the bottom edge of the screen back to its start.
  */
 int []x=new int[nbr_point+3];
 int [] y=new int[nbr_point+3];
 double t;
 /**
  * The horizontal span of t is a multiple of this value chosen by the time selectors; the default
  * 2*maximum is about 8.80.
  */
 double maximum=4.39822971502571;
 /**
  * min is never assigned, so every span starts at t = 0. max is computed from min's default of 0
  * when the applet is constructed.
  */
 double min;
 double max=min+2*maximum;
 /**
  * ampl is the displayed peak as a fraction of the 95-row full swing. Its initial 0.5 equals what
  * volt02div sets, which matches the default voltvalue of 20.
  */
 double amplitude=1;
 double ampl=amplitude/2;
 double incr;
 /**
  * Each control keeps three kinds of state: a panel flag (time, volt, and so on) that is 1 while
  * its enlarged panel is open, the x/y of its blue dot, and its current setting. The defaults
  * match the span that max starts with.
  */
 int time, timeX=385, timeY=40, timevalue=20;
 int volt, voltX=378, voltY=148, voltvalue=20;
 /**
  * gndvalue is the input coupling: 1 is DC (the default), 2 is GND, 3 is AC.
  */
 int gnd, gndX=447, gndY=246, gndvalue=1;
 /**
  * Random offset in rows, subtracted from each point only under DC coupling. For example,
  * Math.random 0.5 gives floor(97.5) = 97 and DC = -0.5; the full range is -97.5 to 96.5 in steps
  * of 1.
  */
 double DC=-97.5+Math.floor(Math.random()*195);
 /**
  * positionvalue is subtracted from every y, so each positionplus press lifts the trace one pixel.
  */
 int position, positionvalue;
 /**
  * levelvalue moves in steps of 2. A level or slope dot is drawn only when both its coordinates
  * are non-zero, so level 0 and slope 0 show no dot.
  */
 int level, levelX, levelY, slopeX, slopeY, levelvalue;
 double dephas;
 /**
  * autovalue 0 is AUTO and 1 is NORMAL; sourcevalue 0, 1 and 2 are INT, LINE and EXT; triginvalue
  * 0 is CH1 and 1 is CH2.
  */
 int auto, autoX=575, autoY=73, autovalue;
 int source, sourceX=670, sourceY=73, sourcevalue;
 int trigin, triginX=532, triginY=222, triginvalue;
 /**
  * first stays 1 until the first paint has finished its one-time setup.
  */
 int oli=1, first=1;
 /**
  * Transparent buttons over the front-panel image. The eight here open a panel, the groups below
  * are the selectors inside each panel, and the dezoom buttons cover each open panel's area.
  */
 InvisibleButton invisibletime, invisiblevolt, invisiblegnd, invisibleposition, invisiblelevel, invisibleautonormal, invisiblesource, invisibletrigin;
 InvisibleButton time1div, time05div, time02div, time01div, time005div, time002div, time001div;
 InvisibleButton volt1div, volt05div, volt02div, volt01div, volt005div, volt002div, volt001div;
 InvisibleButton ACselect, GNDselect, DCselect;
 InvisibleButton positionplus, positionmoins;
 InvisibleButton levelmoins, levelplus, slope;
 InvisibleButton invisibleint, invisibleline, invisibleext;
 InvisibleButton invisibleauto, invisiblenormal;
 InvisibleButton invisibleCH1, invisibleCH2;
 /**
  * Of the dezoom buttons, only invisibledezoom gets a listener in init; the others are only shown
  * and hidden along with their panel.
  */
 InvisibleButton invisibletimedezoom, invisiblevoltdezoom, invisiblegnddezoom, invisiblepositiondezoom, invisibleleveldezoom, invisibleautonormaldezoom, invisiblesourcedezoom, invisibletrigindezoom, invisibledezoom;
 /**
  * Covers the whole applet until the first paint hides it after its pause.
  */
 Label chargement;
 
 /**
  * Creates the off-screen buffer, requests the images, fixes the closing points of the polygon and
  * builds every button at an absolute position, with all selectors and panel areas hidden. Only
  * the loading label is added to the applet here; the buttons are added during the first paint.
  */
 public void init()
 {Memoire=createImage(this.size().width, this.size().height);
  GMem=Memoire.getGraphics();
  // getImage returns at once; each image is fetched asynchronously and drawn whenever it has
  // arrived.
  photo_face=getImage(getCodeBase(), "face_avant.gif");
  photo_time=getImage(getCodeBase(), "timediv80.jpg");
  photo_volt=getImage(getCodeBase(), "voltdiv60.jpg");
  photo_gnd=getImage(getCodeBase(), "acdc60.jpg");
  photo_position=getImage(getCodeBase(), "posit60.jpg");
  photo_level=getImage(getCodeBase(), "level70.jpg");
  photo_auto=getImage(getCodeBase(), "mode-trig65.jpg");
  photo_source=getImage(getCodeBase(), "trigex60.jpg");
  photo_trigin=getImage(getCodeBase(), "trigint50.jpg");
  // Bottom-right and bottom-left corners of the screen; paint's trace loop stops before it reaches
  // these two slots.
  x[nbr_point+1]=275; y[nbr_point+1]=230;
  x[nbr_point+2]=31; y[nbr_point+2]=230;
  // With a null layout, each setBounds below is the final pixel position of its button.
  setLayout(null);
  setSize(700,350);
  invisibletime=new InvisibleButton(); invisibletime.setBounds(368,48,50,50); invisibletime.setCursor(new Cursor(Cursor.HAND_CURSOR));
  invisiblevolt=new InvisibleButton(); invisiblevolt.setBounds(364,152,45,45); invisiblevolt.setCursor(new Cursor(Cursor.HAND_CURSOR));
  invisiblegnd=new InvisibleButton(); invisiblegnd.setBounds(407,215,40,50); invisiblegnd.setCursor(new Cursor(Cursor.HAND_CURSOR));
  invisibleposition=new InvisibleButton(); invisibleposition.setBounds(425,155,40,40); invisibleposition.setCursor(new Cursor(Cursor.HAND_CURSOR));
  invisiblelevel=new InvisibleButton(); invisiblelevel.setBounds(585,60,40,50); invisiblelevel.setBackground(Color.white); invisiblelevel.setCursor(new Cursor(Cursor.HAND_CURSOR));
  invisibleautonormal=new InvisibleButton(); invisibleautonormal.setBounds(549,64,30,50); invisibleautonormal.setBackground(Color.white); invisibleautonormal.setCursor(new Cursor(Cursor.HAND_CURSOR));
  invisiblesource=new InvisibleButton(); invisiblesource.setBounds(630,25,40,80); invisiblesource.setCursor(new Cursor(Cursor.HAND_CURSOR));
  invisibletrigin=new InvisibleButton(); invisibletrigin.setBounds(485,202,50,60); invisibletrigin.setBackground(Color.white); invisibletrigin.setCursor(new Cursor(Cursor.HAND_CURSOR));
  
  // Seven span selectors, hidden until the time panel opens; each one sets a single timevalue.
  time1div=new InvisibleButton(); time1div.setVisible(false); time1div.setBounds(389,72,15,15); time1div.setCursor(new Cursor(Cursor.HAND_CURSOR));
  time05div=new InvisibleButton(); time05div.setVisible(false); time05div.setBounds(404,62,15,15); time05div.setCursor(new Cursor(Cursor.HAND_CURSOR));
  time02div=new InvisibleButton(); time02div.setVisible(false); time02div.setBounds(421,56,15,15); time02div.setCursor(new Cursor(Cursor.HAND_CURSOR));
  time01div=new InvisibleButton(); time01div.setVisible(false); time01div.setBounds(440,55,15,15); time01div.setCursor(new Cursor(Cursor.HAND_CURSOR));
  time005div=new InvisibleButton(); time005div.setVisible(false); time005div.setBounds(463,57,15,15); time005div.setCursor(new Cursor(Cursor.HAND_CURSOR));
  time002div=new InvisibleButton(); time002div.setVisible(false); time002div.setBounds(478,69,15,15); time002div.setCursor(new Cursor(Cursor.HAND_CURSOR));
  time001div=new InvisibleButton(); time001div.setVisible(false); time001div.setBounds(491,84,15,15); time001div.setCursor(new Cursor(Cursor.HAND_CURSOR));
  // This button is never hidden and covers most of the applet. Any press outside the active
  // controls reaches invisibledezoom_mousePressed and closes the open panel.
  invisibledezoom=new InvisibleButton(); invisibledezoom.setBounds(0,0,690,290);
  // Seven amplitude selectors, from ampl 0.1 (volt1div) to ampl 10 (volt001div).
  volt1div=new InvisibleButton(); volt1div.setVisible(false); volt1div.setBounds(363,207,20,20); volt1div.setCursor(new Cursor(Cursor.HAND_CURSOR));
  volt05div=new InvisibleButton(); volt05div.setVisible(false); volt05div.setBounds(384,175,20,20); volt05div.setCursor(new Cursor(Cursor.HAND_CURSOR));
  volt02div=new InvisibleButton(); volt02div.setVisible(false); volt02div.setBounds(414,156,20,20); volt02div.setCursor(new Cursor(Cursor.HAND_CURSOR));
  volt01div=new InvisibleButton(); volt01div.setVisible(false); volt01div.setBounds(451,156,20,20); volt01div.setCursor(new Cursor(Cursor.HAND_CURSOR));
  volt005div=new InvisibleButton(); volt005div.setVisible(false); volt005div.setBounds(483,175,20,20); volt005div.setCursor(new Cursor(Cursor.HAND_CURSOR));
  volt002div=new InvisibleButton(); volt002div.setVisible(false); volt002div.setBounds(504,207,20,20); volt002div.setCursor(new Cursor(Cursor.HAND_CURSOR));
  volt001div=new InvisibleButton(); volt001div.setVisible(false); volt001div.setBounds(505,245,20,20); volt001div.setCursor(new Cursor(Cursor.HAND_CURSOR));
  // Coupling selectors for AC, GND and DC, which set gndvalue to 3, 2 and 1.
  ACselect=new InvisibleButton(); ACselect.setVisible(false); ACselect.setBounds(457,225,30,15); ACselect.setCursor(new Cursor(Cursor.HAND_CURSOR));
  GNDselect=new InvisibleButton(); GNDselect.setVisible(false); GNDselect.setBounds(458,255,30,15); GNDselect.setCursor(new Cursor(Cursor.HAND_CURSOR));
  DCselect=new InvisibleButton(); DCselect.setVisible(false); DCselect.setBounds(458,285,30,15); DCselect.setCursor(new Cursor(Cursor.HAND_CURSOR));
  positionplus=new InvisibleButton(); positionplus.setVisible(false); positionplus.setBounds(419,184,15,30); positionplus.setBackground(Color.white); positionplus.setCursor(new Cursor(Cursor.HAND_CURSOR));
  positionmoins=new InvisibleButton(); positionmoins.setVisible(false); positionmoins.setBounds(419,218,15,30); positionmoins.setBackground(Color.white); positionmoins.setCursor(new Cursor(Cursor.HAND_CURSOR));
  levelmoins=new InvisibleButton(); levelmoins.setVisible(false); levelmoins.setBounds(583,77,20,20); levelmoins.setBackground(Color.white); levelmoins.setCursor(new Cursor(Cursor.HAND_CURSOR));
  levelplus=new InvisibleButton(); levelplus.setVisible(false); levelplus.setBounds(645,77,20,20); levelplus.setBackground(Color.white); levelplus.setCursor(new Cursor(Cursor.HAND_CURSOR));
  slope=new InvisibleButton(); slope.setVisible(false); slope.setBounds(595,160,60,40); slope.setBackground(Color.white); slope.setCursor(new Cursor(Cursor.HAND_CURSOR));
  invisibleint=new InvisibleButton(); invisibleint.setVisible(false); invisibleint.setBounds(655,118,30,15); invisibleint.setBackground(Color.white); invisibleint.setCursor(new Cursor(Cursor.HAND_CURSOR));
  invisibleline=new InvisibleButton(); invisibleline.setVisible(false); invisibleline.setBounds(655,143,30,15); invisibleline.setBackground(Color.white); invisibleline.setCursor(new Cursor(Cursor.HAND_CURSOR));
  invisibleext=new InvisibleButton(); invisibleext.setVisible(false); invisibleext.setBounds(655,168,30,15); invisibleext.setBackground(Color.white); invisibleext.setCursor(new Cursor(Cursor.HAND_CURSOR));
  invisibleauto=new InvisibleButton(); invisibleauto.setVisible(false); invisibleauto.setBounds(595,95,40,15); invisibleauto.setCursor(new Cursor(Cursor.HAND_CURSOR));
  invisiblenormal=new InvisibleButton(); invisiblenormal.setVisible(false); invisiblenormal.setBounds(595,121,40,15); invisiblenormal.setCursor(new Cursor(Cursor.HAND_CURSOR));
  invisibleCH1=new InvisibleButton(); invisibleCH1.setVisible(false); invisibleCH1.setBounds(563,240,40,15); invisibleCH1.setCursor(new Cursor(Cursor.HAND_CURSOR));
  invisibleCH2=new InvisibleButton(); invisibleCH2.setVisible(false); invisibleCH2.setBounds(563,268,40,15); invisibleCH2.setCursor(new Cursor(Cursor.HAND_CURSOR));
  // Areas matching the enlarged images that paint draws; each is visible only while its panel is
  // open.
  invisibletimedezoom=new InvisibleButton(); invisibletimedezoom.setVisible(false); invisibletimedezoom.setBounds(355,20,200,200);
  invisiblevoltdezoom=new InvisibleButton(); invisiblevoltdezoom.setVisible(false); invisiblevoltdezoom.setBounds(355,128,185,200);
  invisiblegnddezoom=new InvisibleButton(); invisiblegnddezoom.setVisible(false); invisiblegnddezoom.setBounds(405,215,85,110);
  invisiblepositiondezoom=new InvisibleButton(); invisiblepositiondezoom.setVisible(false); invisiblepositiondezoom.setBounds(415,150,110,110);
  invisibleleveldezoom=new InvisibleButton(); invisibleleveldezoom.setVisible(false); invisibleleveldezoom.setBounds(585,60,80,140);
  invisibleautonormaldezoom=new InvisibleButton(); invisibleautonormaldezoom.setVisible(false); invisibleautonormaldezoom.setBounds(545,60,90,140);
  invisiblesourcedezoom=new InvisibleButton(); invisiblesourcedezoom.setVisible(false); invisiblesourcedezoom.setBounds(531,12,160,180);
  invisibletrigindezoom=new InvisibleButton(); invisibletrigindezoom.setVisible(false); invisibletrigindezoom.setBounds(475,200,130,120);
  chargement=new Label("Chargement... Veuillez patienter (10 sec)",Label.CENTER); chargement.setBounds(0, 0, 700, 350); chargement.setBackground(Color.lightGray); chargement.setFont(new Font("Dialog", Font.BOLD,14)); this.add(chargement);
  // One shared listener serves all buttons; SymMouse tells them apart by the event source.
  SymMouse aSymMouse = new SymMouse(this);
  time1div.addMouseListener(aSymMouse);
  time05div.addMouseListener(aSymMouse);
  time02div.addMouseListener(aSymMouse);
  time01div.addMouseListener(aSymMouse);
  time005div.addMouseListener(aSymMouse);
  time002div.addMouseListener(aSymMouse);
  time001div.addMouseListener(aSymMouse);
  invisibletime.addMouseListener(aSymMouse);
  invisibledezoom.addMouseListener(aSymMouse);
  invisiblevolt.addMouseListener(aSymMouse);
  volt1div.addMouseListener(aSymMouse);
  volt05div.addMouseListener(aSymMouse);
  volt02div.addMouseListener(aSymMouse);
  volt01div.addMouseListener(aSymMouse);
  volt005div.addMouseListener(aSymMouse);
  volt002div.addMouseListener(aSymMouse);
  volt001div.addMouseListener(aSymMouse);
  invisiblegnd.addMouseListener(aSymMouse);
  ACselect.addMouseListener(aSymMouse);
  GNDselect.addMouseListener(aSymMouse);
  DCselect.addMouseListener(aSymMouse);
  invisibleposition.addMouseListener(aSymMouse);
  positionplus.addMouseListener(aSymMouse);
  positionmoins.addMouseListener(aSymMouse);
  invisiblelevel.addMouseListener(aSymMouse);
  levelmoins.addMouseListener(aSymMouse);
  levelplus.addMouseListener(aSymMouse);
  slope.addMouseListener(aSymMouse);
  invisibleautonormal.addMouseListener(aSymMouse);
  invisibleauto.addMouseListener(aSymMouse);
  invisiblenormal.addMouseListener(aSymMouse);
  invisiblesource.addMouseListener(aSymMouse);
  invisibletrigin.addMouseListener(aSymMouse);
  invisibleint.addMouseListener(aSymMouse);
  invisibleext.addMouseListener(aSymMouse);
  invisibleCH1.addMouseListener(aSymMouse);
  invisibleCH2.addMouseListener(aSymMouse);
  invisibleline.addMouseListener(aSymMouse);
 }
 
 /**
  * Skips the default background clear, because paint fills the whole buffer and copies it out
  * itself.
  */
 public void update(Graphics g)
 {paint(g);
 }

 /**
  * Recomputes the whole trace from the shared fields on every call. It then redraws the face, any
  * open panel, the trace, the screen frame and the dots into Memoire and copies the result out.
  * The free-run thread reaches it through repaint about every 40 ms.
  */
 public void paint(Graphics g)
 {if (first==1)
  {GMem.drawImage(photo_face,0,0,this);
   GMem.drawImage(photo_time,355,20,this);
   GMem.drawImage(photo_volt,355,128,this);
   GMem.drawImage(photo_gnd,405,215,this);
   GMem.drawImage(photo_position,415,150,this);
   GMem.drawImage(photo_level,585,60,this);
   GMem.drawImage(photo_auto,545,60,this);
   GMem.drawImage(photo_source,531,12,this);
   GMem.drawImage(photo_trigin,475,200,this);
   g.drawImage(Memoire,0,0,this);
   pause(10000);
   first=0;
   this.add(invisibletime);
   this.add(invisiblevolt);
   this.add(invisiblegnd);
   this.add(invisibleposition);
   this.add(invisiblelevel);
   this.add(invisibleautonormal);
   this.add(invisiblesource);
   this.add(invisibletrigin);
   this.add(time1div);
   this.add(time05div);
   this.add(time02div);
   this.add(time01div);
   this.add(time005div);
   this.add(time002div);
   this.add(time001div);
   this.add(volt1div);
   this.add(volt05div);
   this.add(volt02div);
   this.add(volt01div);
   this.add(volt005div);
   this.add(volt002div);
   this.add(volt001div);
   this.add(ACselect);
   this.add(GNDselect);
   this.add(DCselect);
   this.add(positionplus);
   this.add(positionmoins);
   this.add(levelmoins);
   this.add(levelplus);
   this.add(slope);
   this.add(invisibleint);
   this.add(invisibleline);
   this.add(invisibleext);
   this.add(invisibleauto);
   this.add(invisiblenormal);
   this.add(invisibleCH1);
   this.add(invisibleCH2);
   this.add(invisibletimedezoom);
   this.add(invisiblevoltdezoom);
   this.add(invisiblegnddezoom);
   this.add(invisiblepositiondezoom);
   this.add(invisibleleveldezoom);
   this.add(invisibleautonormaldezoom);
   this.add(invisiblesourcedezoom);
   this.add(invisibletrigindezoom);
   // Added last, so it is lowest in the applet's stacking order, below every button added above
   // it.
   this.add(invisibledezoom);
   chargement.setVisible(false);
   }
  index=0;
  // Step between samples. The default span of about 8.80 gives about 0.088 per step; timevalue 100
  // gives 43.98/100, about 0.44.
  incr=(max-min)/nbr_point;
  // AC coupling draws a sine centred on row 133 with a peak of 95*ampl rows. For example, with
  // ampl 0.5 and a sine of 1 the point lands on int(85.5) = 85, before the position shift.
  if (gndvalue==3)
  {for(t=min;t<=max;t+=incr)
   {x[index]=31+index*247/100;
    y[index]=(int)(133-95*ampl*Math.sin(t+dephas+asyncro))-positionvalue;
    // Clamps each point to rows 35..230, the top and bottom of the frame drawn below.
    if (y[index]>230)y[index]=230;
    if (y[index]<35)y[index]=35;
    // In NORMAL mode an unsynchronized trace is not shown: every point is placed on the bottom
    // edge.
    if ((autovalue==1)&&(desyncro==1))y[index]=230;
    index++;
   }
  }
  // GND coupling draws a flat line at the centre, shifted by position. It is not clamped, and in
  // NORMAL mode it goes to the bottom edge whether or not the trace is synchronized.
  if (gndvalue==2)
  {for(t=min;t<=max;t+=incr)
   {x[index]=31+index*247/100;
    y[index]=133-positionvalue;
    if (autovalue==1)y[index]=230;
    index++;
   }
  }
  // DC coupling also subtracts the random offset. For example, with DC -97.5, ampl 0.5 and a sine
  // of 1 the row is int(133 + 97.5 - 47.5) = 183.
  if (gndvalue==1)
  {for(t=min;t<=max;t+=incr)
   {x[index]=31+index*247/100;
    y[index]=(int)(133-DC-95*ampl*Math.sin(t+dephas+asyncro))-positionvalue;
    if (y[index]>230)y[index]=230;
    if (y[index]<35)y[index]=35;
    if ((autovalue==1)&&(desyncro==1))y[index]=230;
    index++;
   }
  }
  // Fixed end point just right of the frame. It overwrites index 100 if the loop reached it, so
  // only indices 0 to 99 come from the trace.
  x[nbr_point]=276; y[nbr_point]=230;  
  GMem.setColor(Color.white);
  // Clears the whole buffer, which is why update need not clear the background.
  GMem.fillRect(0,0,700,450);
  GMem.setColor(Color.black);
  GMem.drawImage(photo_face,0,0,this);
  
  // An open panel's enlarged image is drawn over the face, covering the small control beneath it.
  if (time==1)GMem.drawImage(photo_time,355,20,this);
  if (volt==1)GMem.drawImage(photo_volt,355,128,this);
  if (gnd==1)GMem.drawImage(photo_gnd,405,215,this);
  if (position==1)GMem.drawImage(photo_position,415,150,this);
  if (level==1)GMem.drawImage(photo_level,585,60,this);
  if (auto==1)GMem.drawImage(photo_auto,545,60,this);
  if (source==1)GMem.drawImage(photo_source,531,12,this);
  if (trigin==1)GMem.drawImage(photo_trigin,475,200,this);
  GMem.setColor(Color.blue);
  // Draws all 103 points, so the polygon runs from the trace's right end along the bottom edge and
  // back to its left end.
  GMem.drawPolygon(x,y,nbr_point+3);
  GMem.setColor(Color.black);
  GMem.drawLine(31,35,275,35); GMem.drawLine(275,35,275,230); GMem.drawLine(276,35,276,230);
  GMem.drawLine(31,35,31,230); GMem.drawLine(31,230,275,230); GMem.drawLine(31,35,31,35);
  GMem.setColor(Color.blue);
  // The time and source dots are always drawn. Each other dot is skipped while a panel whose area
  // covers it is open; for example, the gnd dot at (447,246) lies inside the volt panel area,
  // which spans 355..540 by 128..328.
  GMem.fillOval(timeX,timeY,5,5);
  if ((volt==0)&&(position==0)) GMem.fillOval(gndX,gndY,5,5);
  if (time==0) GMem.fillOval(voltX,voltY,5,5);
  if ((levelX!=0)&&(levelY!=0)&&(auto==0)&&(source==0))GMem.fillOval(levelX,levelY,5,5);
  if ((slopeX!=0)&&(slopeY!=0)&&(auto==0)&&(source==0))GMem.fillOval(slopeX,slopeY,5,5);
  if (source==0) GMem.fillOval(autoX,autoY,5,5);
  GMem.fillOval(sourceX,sourceY,5,5);
  if ((volt==0)&&(time==0))GMem.fillOval(triginX,triginY,5,5);
  g.drawImage(Memoire,0,0,this);
 }

 /**
  * Opens the time panel: shows its seven selectors and its panel area, hides the eight openers,
  * and moves the time dot to the enlarged position for the current timevalue.
  */
 void invisibletime_mousePressed(MouseEvent event)
 {time1div.setVisible(true);
  time05div.setVisible(true);
  time02div.setVisible(true);
  time01div.setVisible(true);
  time005div.setVisible(true);
  time002div.setVisible(true);
  time001div.setVisible(true);
  invisibletimedezoom.setVisible(true);
  // With all eight openers hidden, including this one, no other panel can open until
  // invisibledezoom closes this one.
  invisibletime.setVisible(false);
  invisiblevolt.setVisible(false);
  invisiblegnd.setVisible(false);
  invisibleposition.setVisible(false);
  invisiblelevel.setVisible(false);
  invisibleautonormal.setVisible(false);
  invisiblesource.setVisible(false);
  invisibletrigin.setVisible(false);
  time=1;
  if (timevalue==100)
  {timeX=389; timeY=64;}
  if (timevalue==50)
  {timeX=405; timeY=53;}
  if (timevalue==20)
  {timeX=423; timeY=46;};
  if (timevalue==10)
  {timeX=446; timeY=45;}
  if (timevalue==5)
  {timeX=471; timeY=50;}
  if (timevalue==2)
  {timeX=491; timeY=64;}
  if (timevalue==1)
  {timeX=506; timeY=82;}
  repaint();
 }
 
 /**
  * Widest span, max = min + 10*maximum, about 43.98, five times the default; the trace is rebuilt
  * on the next repaint.
  */
 void time1div_mousePressed(MouseEvent event)
 {max=min+10*maximum;
  timeX=389;
  timeY=64;
  timevalue=100;
  repaint();
 }

 /**
  * Span 5*maximum, about 21.99, two and a half times the default.
  */
 void time05div_mousePressed(MouseEvent event)
 {max=min+5*maximum;
  timeX=405;
  timeY=53;
  timevalue=50;
  repaint();
 }

 void time02div_mousePressed(MouseEvent event)
 {max=min+2*maximum;
  timeX=425;
  timeY=46;
  timevalue=20;
  repaint();
 }

 /**
  * Span maximum, about 4.40, half the default.
  */
 void time01div_mousePressed(MouseEvent event)
 {max=min+maximum;
  timeX=449;
  timeY=45;
  timevalue=10;
  repaint();
 }

 void time005div_mousePressed(MouseEvent event)
 {max=min+maximum/2;
  timeX=467;
  timeY=50;
  timevalue=5;
  repaint();
 }

 void time002div_mousePressed(MouseEvent event)
 {max=min+maximum/5;
  timeX=491;
  timeY=64;
  timevalue=2;
  repaint();
 }

 /**
  * Narrowest span, maximum/10, about 0.44, a twentieth of the default.
  */
 void time001div_mousePressed(MouseEvent event)
 {max=min+maximum/10;
  timeX=506;
  timeY=82;
  timevalue=1;
  repaint();
 }
  
 /**
  * Closes whichever panel is open. For each raised flag it hides that panel's selectors and area,
  * shows the eight openers again, clears the flag and moves the dot back to its small-control
  * position for the current setting; then it repaints once.
  */
 void invisibledezoom_mousePressed(MouseEvent event)
 {if (time==1)
  {time1div.setVisible(false);
   time05div.setVisible(false);
   time02div.setVisible(false);
   time01div.setVisible(false);
   time005div.setVisible(false);
   time002div.setVisible(false);
   time001div.setVisible(false);
   invisibletimedezoom.setVisible(false);
   invisibletime.setVisible(true);
   invisiblevolt.setVisible(true);
   invisiblegnd.setVisible(true);
   invisibleposition.setVisible(true);
   invisiblelevel.setVisible(true);
   invisibleautonormal.setVisible(true);
   invisiblesource.setVisible(true);
   invisibletrigin.setVisible(true);
   time=0;
   if (timevalue==100)
   {timeX=369; timeY=46;}
   if (timevalue==50)
   {timeX=375; timeY=42;}
   if (timevalue==20)
   {timeX=385; timeY=40;};
   if (timevalue==10)
   {timeX=392; timeY=40;}
   if (timevalue==5)
   {timeX=403; timeY=42;}
   if (timevalue==2)
   {timeX=411; timeY=46;}
   if (timevalue==1)
   {timeX=416; timeY=52;}
  }
  if (volt==1)
  {volt1div.setVisible(false);
   volt05div.setVisible(false);
   volt02div.setVisible(false);
   volt01div.setVisible(false);
   volt005div.setVisible(false);
   volt002div.setVisible(false);
   volt001div.setVisible(false);
   invisiblevoltdezoom.setVisible(false);
   invisibletime.setVisible(true);
   invisiblevolt.setVisible(true);
   invisiblegnd.setVisible(true);
   invisibleposition.setVisible(true);
   invisiblelevel.setVisible(true);
   invisibleautonormal.setVisible(true);
   invisiblesource.setVisible(true);
   invisibletrigin.setVisible(true);
   volt=0;
   if (voltvalue==100)
   {voltX=359; voltY=164;}
   if (voltvalue==50)
   {voltX=366; voltY=154;}
   if (voltvalue==20)
   {voltX=378; voltY=148;}
   if (voltvalue==10)
   {voltX=392; voltY=148;}
   if (voltvalue==5)
   {voltX=403; voltY=155;}
   if (voltvalue==2)
   {voltX=410; voltY=166;}
   if (voltvalue==1)
   {voltX=410; voltY=180;}
  }
  if (gnd==1)
  {ACselect.setVisible(false);
   GNDselect.setVisible(false);
   DCselect.setVisible(false);
   invisiblegnddezoom.setVisible(false);
   invisibletime.setVisible(true);
   invisiblevolt.setVisible(true);
   invisiblegnd.setVisible(true);
   invisibleposition.setVisible(true);
   invisiblelevel.setVisible(true);
   invisibleautonormal.setVisible(true);
   invisiblesource.setVisible(true);
   invisibletrigin.setVisible(true);
   gnd=0;
   if (gndvalue==3)
   {gndX=445; gndY=220;}
   if (gndvalue==2)
   {gndX=454; gndY=233;} 
   if (gndvalue==1)
   {gndX=447; gndY=246;}
  }
  if (position==1)
  {positionplus.setVisible(false);
   positionmoins.setVisible(false);
   invisiblepositiondezoom.setVisible(false);
   invisibletime.setVisible(true);
   invisiblevolt.setVisible(true);
   invisiblegnd.setVisible(true);
   invisibleposition.setVisible(true);
   invisiblelevel.setVisible(true);
   invisibleautonormal.setVisible(true);
   invisiblesource.setVisible(true);
   invisibletrigin.setVisible(true);
   position=0;
  }
  if (level==1)
  {levelmoins.setVisible(false);
   levelplus.setVisible(false);
   slope.setVisible(false);
   invisibleleveldezoom.setVisible(false);
   invisibletime.setVisible(true);
   invisiblevolt.setVisible(true);
   invisiblegnd.setVisible(true);
   invisibleposition.setVisible(true);
   invisiblelevel.setVisible(true);
   invisibleautonormal.setVisible(true);
   invisiblesource.setVisible(true);
   invisibletrigin.setVisible(true);
   level=0;
   // On the small control the level dot sits left for a negative level and right for a positive
   // one; level 0 hides it by zeroing both coordinates, which paint tests.
   if (levelvalue<0)
   {levelX=597; levelY=66;}
   if (levelvalue>0)
   {levelX=607; levelY=66;}
   if (levelvalue==0)
   {levelX=0; levelY=0;}
   // The slope dot is shown only for s 1.
   if (s==1)
   {slopeX=590; slopeY=100;}
   if (s==0)
   {slopeX=0; slopeY=0;}
  }
  if (auto==1)
  {invisibleauto.setVisible(false);
   invisiblenormal.setVisible(false);
   invisibleautonormaldezoom.setVisible(false);
   invisibletime.setVisible(true);
   invisiblevolt.setVisible(true);
   invisiblegnd.setVisible(true);
   invisibleposition.setVisible(true);
   invisiblelevel.setVisible(true);
   invisibleautonormal.setVisible(true);
   invisiblesource.setVisible(true);
   invisibletrigin.setVisible(true);
   auto=0;
   if (autovalue==0)
   {autoX=575; autoY=73;}
   if (autovalue==1)
   {autoX=575; autoY=85;}
  }
  if (source==1)
  {invisibleint.setVisible(false);
   invisibleline.setVisible(false);
   invisibleext.setVisible(false);
   invisiblesourcedezoom.setVisible(false);
   invisibletime.setVisible(true);
   invisiblevolt.setVisible(true);
   invisiblegnd.setVisible(true);
   invisibleposition.setVisible(true);
   invisiblelevel.setVisible(true);
   invisibleautonormal.setVisible(true);
   invisiblesource.setVisible(true);
   invisibletrigin.setVisible(true);
   source=0;
   if (sourcevalue==0)
   {sourceX=670; sourceY=73;}
   if (sourcevalue==1)
   {sourceX=670; sourceY=85;}
   if (sourcevalue==2)
   {sourceX=670; sourceY=96;}
  }
  if (trigin==1)
  {invisibleCH1.setVisible(false);
   invisibleCH2.setVisible(false);
   invisibletrigindezoom.setVisible(false);
   invisibletime.setVisible(true);
   invisiblevolt.setVisible(true);
   invisiblegnd.setVisible(true);
   invisibleposition.setVisible(true);
   invisiblelevel.setVisible(true);
   invisibleautonormal.setVisible(true);
   invisiblesource.setVisible(true);
   invisibletrigin.setVisible(true);
   trigin=0;
   if (triginvalue==0)
   {triginX=532; triginY=222;}
   if (triginvalue==1)
   {triginX=532; triginY=233;}
  }
  repaint();
 }
  
 /**
  * Opens the amplitude panel in the same way as the time panel and places the volt dot at the
  * enlarged position for voltvalue.
  */
 void invisiblevolt_mousePressed(MouseEvent event)
 {volt1div.setVisible(true);
  volt05div.setVisible(true);
  volt02div.setVisible(true);
  volt01div.setVisible(true);
  volt005div.setVisible(true);
  volt002div.setVisible(true);
  volt001div.setVisible(true);
  invisiblevoltdezoom.setVisible(true);
  invisibletime.setVisible(false);
  invisiblevolt.setVisible(false);
  invisiblegnd.setVisible(false);
  invisibleposition.setVisible(false);
  invisiblelevel.setVisible(false);
  invisibleautonormal.setVisible(false);
  invisiblesource.setVisible(false);
  invisibletrigin.setVisible(false);
  volt=1;
  if (voltvalue==100)
  {voltX=360; voltY=205;}
  if (voltvalue==50)
  {voltX=381; voltY=175;}
  if (voltvalue==20)
  {voltX=422; voltY=151;}
  if (voltvalue==10)
  {voltX=465; voltY=151;}
  if (voltvalue==5)
  {voltX=498; voltY=170;}
  if (voltvalue==2)
  {voltX=525; voltY=213;}
  if (voltvalue==1)
  {voltX=527; voltY=252;}
  repaint();
 }
  
 /**
  * Smallest amplitude, ampl 0.1. dephas is rebuilt from the current level because each level
  * step's phase depends on ampl. For example, level 4 with s 0 gives 0.5*4*asin(2/9.5), about
  * 2*0.212 = 0.424.
  */
 void volt1div_mousePressed(MouseEvent event)
 {ampl=0.1*amplitude;
  dephas=0.5*levelvalue*Math.pow(-1,s)*Math.asin(2/(95*ampl));
  // For s 1 the power term has already flipped the sign, so this yields π minus the level phase,
  // the same form that slope_mousePressed produces.
  if (s==1)dephas=Math.PI+dephas;
  voltX=360; voltY=205;
  voltvalue=100;
  // The trace runs unsynchronized when the level is outside ±148*ampl, or the source is LINE or
  // EXT (sourcevalue 1 or 2), or the trigger input is CH2 (triginvalue 1). For example, with ampl
  // 0.5 the level must stay within -74..74. This same test is repeated in every handler that
  // changes one of these inputs.
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0)|(triginvalue==1))
  {desyncro=1;
   // stop clears runner so that start launches a new thread. There is no repaint here because that
   // thread repaints every 40 ms.
   this.stop();
   this.start();
   return;
  } 
  // Synchronized case: the thread is stopped before desyncro and the jitter are cleared, then one
  // repaint shows the steady trace.
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();
 }
  
 /**
  * With ampl 0.2 each level step is worth asin(2/19), about 0.105, and the trace free-runs beyond
  * level ±29.6.
  */
 void volt05div_mousePressed(MouseEvent event)
 {ampl=amplitude/5;
  dephas=0.5*levelvalue*Math.pow(-1,s)*Math.asin(2/(95*ampl));
  if (s==1)dephas=Math.PI+dephas;
  voltX=381; voltY=175;
  voltvalue=50;
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0)|(triginvalue==1))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  }
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();
 }
  
 /**
  * Restores the initial ampl of 0.5.
  */
 void volt02div_mousePressed(MouseEvent event)
 {ampl=amplitude/2;
  dephas=0.5*levelvalue*Math.pow(-1,s)*Math.asin(2/(95*ampl));
  if (s==1)dephas=Math.PI+dephas;
  voltX=422; voltY=151;
  voltvalue=20;
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0)|(triginvalue==1))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  } 
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();
 }

 /**
  * With ampl 1 the peak is 95 rows, reaching rows 38 and 228 at position 0, just inside the clamp.
  */
 void volt01div_mousePressed(MouseEvent event)
 {ampl=amplitude;
  dephas=0.5*levelvalue*Math.pow(-1,s)*Math.asin(2/(95*ampl));
  if (s==1)dephas=Math.PI+dephas;
  voltX=465; voltY=151;
  voltvalue=10;
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0)|(triginvalue==1))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  } 
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();
 }
  
 /**
  * With ampl 2 the swing of 190 rows exceeds the screen, so the clamp flattens the peaks at rows
  * 35 and 230.
  */
 void volt005div_mousePressed(MouseEvent event)
 {ampl=2*amplitude;
  dephas=0.5*levelvalue*Math.pow(-1,s)*Math.asin(2/(95*ampl));
  if (s==1)dephas=Math.PI+dephas;
  voltX=498; voltY=170;
  voltvalue=5;
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0)|(triginvalue==1))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  } 
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();
 }
  
 /**
  * With ampl 5 the level can reach ±740 before the trace free-runs.
  */
 void volt002div_mousePressed(MouseEvent event)
 {ampl=5*amplitude;
  dephas=0.5*levelvalue*Math.pow(-1,s)*Math.asin(2/(95*ampl));
  if (s==1)dephas=Math.PI+dephas;
  voltX=525; voltY=213;
  voltvalue=2;
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0)|(triginvalue==1))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  } 
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();
 }
  
 /**
  * Largest amplitude, ampl 10: the 950-row swing is mostly clamped, and the level limit becomes
  * ±1480.
  */
 void volt001div_mousePressed(MouseEvent event)
 {ampl=10*amplitude;
  dephas=0.5*levelvalue*Math.pow(-1,s)*Math.asin(2/(95*ampl));
  if (s==1)dephas=Math.PI+dephas;
  voltX=527; voltY=252;
  voltvalue=1;
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0)|(triginvalue==1))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  } 
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();
 }
  
 /**
  * Opens the coupling panel and places the gnd dot beside the current choice.
  */
 void invisiblegnd_mousePressed(MouseEvent event)
 {ACselect.setVisible(true);
  GNDselect.setVisible(true);
  DCselect.setVisible(true);
  invisiblegnddezoom.setVisible(true);
  invisibletime.setVisible(false);
  invisiblevolt.setVisible(false);
  invisiblegnd.setVisible(false);
  invisibleposition.setVisible(false);
  invisiblelevel.setVisible(false);
  invisibleautonormal.setVisible(false);
  invisiblesource.setVisible(false);
  invisibletrigin.setVisible(false);
  gnd=1;
  if (gndvalue==3)
  {gndX=480; gndY=229;}
  if (gndvalue==2)
  {gndX=495; gndY=258;}
  if (gndvalue==1)
  {gndX=480; gndY=288;}
  repaint();
 }
 
 /**
  * Switches to AC and reruns the sync test, which starts or stops the free-run thread to match the
  * current state.
  */
 void ACselect_mousePressed(MouseEvent event)
 {gndX=480; gndY=229;
  gndvalue=3;
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0)|(triginvalue==1))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  } 
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();
 }

 /**
  * Switches to GND without the sync test, so a running free-run thread keeps going. The flat line
  * ignores asyncro, but NORMAL mode still puts it on the bottom edge.
  */
 void GNDselect_mousePressed(MouseEvent event)
 {gndX=495; gndY=258;
  gndvalue=2;
  repaint();
 }
  
 /**
  * Switches back to DC, which brings the random offset into the trace again.
  */
 void DCselect_mousePressed(MouseEvent event)
 {gndX=480; gndY=288;
  gndvalue=1;
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0)|(triginvalue==1))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  } 
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();
 }
  
 /**
  * Opens the position panel; its dot is not moved because paint does not draw it while this panel
  * is open.
  */
 void invisibleposition_mousePressed(MouseEvent event)
 {positionplus.setVisible(true);
  positionmoins.setVisible(true);
  invisiblepositiondezoom.setVisible(true);
  invisibletime.setVisible(false);
  invisiblevolt.setVisible(false);
  invisiblegnd.setVisible(false);
  invisibleposition.setVisible(false);
  invisiblelevel.setVisible(false);
  invisibleautonormal.setVisible(false);
  invisiblesource.setVisible(false);
  invisibletrigin.setVisible(false);
  position=1;
  repaint();  
 }  

 /**
  * positionvalue does not enter the sync test, so the result matches the previous one; when
  * unsynchronized the thread is simply restarted.
  */
 void positionplus_mousePressed(MouseEvent event)
 {positionvalue++;
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0)|(triginvalue==1))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  } 
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();  
 }

 void positionmoins_mousePressed(MouseEvent event)
 {positionvalue--;
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0)|(triginvalue==1))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  } 
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();  
 }
  
 /**
  * Opens the level panel and places the level and slope dots for the current values.
  */
 void invisiblelevel_mousePressed(MouseEvent event)
 {levelmoins.setVisible(true);
  levelplus.setVisible(true);
  slope.setVisible(true);
  invisibleleveldezoom.setVisible(true);
  invisibletime.setVisible(false);
  invisiblevolt.setVisible(false);
  invisiblegnd.setVisible(false);
  invisibleposition.setVisible(false);
  invisiblelevel.setVisible(false);
  invisibleautonormal.setVisible(false);
  invisiblesource.setVisible(false);
  invisibletrigin.setVisible(false);
  level=1;
  if (levelvalue<0)
  {levelX=603; levelY=84;}
  if (levelvalue>0)
  {levelX=642; levelY=84;}
  if (levelvalue==0)
  {levelX=0; levelY=0;}
  if (s==1)
  {slopeX=595; slopeY=170;}
  if (s==0)
  {slopeX=0; slopeY=0;}
  repaint();  
 }  

 /**
  * Each press adds 2 to the level and shifts the phase by asin(2/(95*ampl)), with the sign flipped
  * when s is 1. With ampl 0.1 the limit is 14.8, so the eighth press from 0 (level 16) makes the
  * trace free-run.
  */
 void levelplus_mousePressed(MouseEvent event)
 {levelvalue+=2;
  dephas+=Math.pow(-1,s)*Math.asin(2/(95*ampl));
  // The dot is updated before the test so it is right in both branches.
  if (levelvalue<0)
  {levelX=603; levelY=84;}
  if (levelvalue>0)
  {levelX=642; levelY=84;}
  if (levelvalue==0)
  {levelX=0; levelY=0;}
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0)|(triginvalue==1))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  } 
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();  
 }  

 /**
  * Mirror of levelplus; a press that brings the level back within ±148*ampl stops the free-run.
  */
 void levelmoins_mousePressed(MouseEvent event)
 {levelvalue-=2;
  dephas-=Math.pow(-1,s)*Math.asin(2/(95*ampl));
  if (levelvalue<0)
  {levelX=603; levelY=84;}
  if (levelvalue>0)
  {levelX=642; levelY=84;}
  if (levelvalue==0)
  {levelX=0; levelY=0;}
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0)|(triginvalue==1))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  } 
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();  
 }  

 /**
  * Reflects the phase to π minus its value. For example, a dephas of 0.1 becomes about 3.04, and a
  * second press returns 0.1.
  */
 void slope_mousePressed(MouseEvent event)
 {dephas=Math.PI-dephas;  
  if (levelvalue<0)
  {levelX=603; levelY=84;}
  if (levelvalue>0)
  {levelX=642; levelY=84;}
  if (levelvalue==0)
  {levelX=0; levelY=0;}
  // s is toggled after the phase change; the order does not matter because the reflection does not
  // read s.
  s=1-s;
  if (s==1)
  {slopeX=595; slopeY=170;}
  if (s==0)
  {slopeX=0; slopeY=0;}
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0)|(triginvalue==1))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  } 
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();  
 }  
 /**
  * Opens the mode panel and places the mode dot for AUTO or NORMAL.
  */
 void invisibleautonormal_mousePressed(MouseEvent event)
 {invisibleauto.setVisible(true);
  invisiblenormal.setVisible(true);
  invisibleautonormaldezoom.setVisible(true);
  invisibletime.setVisible(false);
  invisiblevolt.setVisible(false);
  invisiblegnd.setVisible(false);
  invisibleposition.setVisible(false);
  invisiblelevel.setVisible(false);
  invisibleautonormal.setVisible(false);
  invisiblesource.setVisible(false);
  invisibletrigin.setVisible(false);
  auto=1;
  if (autovalue==0)
  {autoX=610; autoY=107;}
  if (autovalue==1)
  {autoX=610; autoY=135;}
  repaint();  
 }  

 /**
  * Only the mode and dot change. paint reads autovalue on every call, so the next repaint already
  * shows the mode, and no thread restart is done.
  */
 void invisibleauto_mousePressed(MouseEvent event)
 {autovalue=0;
  autoX=610; autoY=107;
  repaint();  
 }
  
 /**
  * In NORMAL mode, paint moves an unsynchronized AC or DC trace, and any GND trace, to the bottom
  * edge.
  */
 void invisiblenormal_mousePressed(MouseEvent event)
 {autovalue=1;
  autoX=610; autoY=135;
  repaint();  
 }  

 /**
  * Opens the source panel and places its dot beside INT, LINE or EXT.
  */
 void invisiblesource_mousePressed(MouseEvent event)
 {invisibleint.setVisible(true);
  invisibleline.setVisible(true);
  invisibleext.setVisible(true);
  invisiblesourcedezoom.setVisible(true);
  invisibletime.setVisible(false);
  invisiblevolt.setVisible(false);
  invisiblegnd.setVisible(false);
  invisibleposition.setVisible(false);
  invisiblelevel.setVisible(false);
  invisibleautonormal.setVisible(false);
  invisiblesource.setVisible(false);
  invisibletrigin.setVisible(false);
  source=1;
  if (sourcevalue==0)
  {sourceX=685; sourceY=124;}
  if (sourcevalue==1)
  {sourceX=685; sourceY=148;}
  if (sourcevalue==2)
  {sourceX=685; sourceY=173;}
  repaint();  
 }
  
 /**
  * Opens the input panel and places its dot beside CH1 or CH2.
  */
 void invisibletrigin_mousePressed(MouseEvent event)
 {invisibleCH1.setVisible(true);
  invisibleCH2.setVisible(true);
  invisibletrigindezoom.setVisible(true);
  invisibletime.setVisible(false);
  invisiblevolt.setVisible(false);
  invisiblegnd.setVisible(false);
  invisibleposition.setVisible(false);
  invisiblelevel.setVisible(false);
  invisibleautonormal.setVisible(false);
  invisiblesource.setVisible(false);
  invisibletrigin.setVisible(false);
  trigin=1;
  if (triginvalue==0)
  {triginX=596; triginY=245;}
  if (triginvalue==1)
  {triginX=596; triginY=273;}
  repaint();  
 }
  
 /**
  * INT moves the dot; then the remaining conditions decide whether the trace stays free-running.
  */
 void invisibleint_mousePressed(MouseEvent event)
 {sourcevalue=0; sourceX=685; sourceY=124;
  // The LINE and EXT source check is left out because sourcevalue was just set to 0.
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(triginvalue==1))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  } 
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();  
 }
  
 /**
  * LINE always makes the trace free-run, so no test is run; the restarted thread also provides the
  * repaint.
  */
 void invisibleline_mousePressed(MouseEvent event)
 {sourcevalue=1; sourceX=685; sourceY=148;  
  desyncro=1;
  this.stop();
  this.start();
  return; 
 }
  
 /**
  * EXT behaves like LINE: the trace free-runs unconditionally.
  */
 void invisibleext_mousePressed(MouseEvent event)
 {sourcevalue=2; sourceX=685; sourceY=173;
  desyncro=1;
  this.stop();
  this.start();
  return; 
 }
 
 /**
  * CH1 leaves the input condition out of the test, since triginvalue is now 0.
  */
 void invisibleCH1_mousePressed(MouseEvent event)
 {triginvalue=0; triginX=596; triginY=245;
  if ((levelvalue>148*ampl)|(levelvalue<-148*ampl)|(sourcevalue>0))
  {desyncro=1;
   this.stop();
   this.start();
   return;
  } 
  this.stop();
  desyncro=0;
  asyncro=0;
  repaint();    
 }
 
 /**
  * CH2 always makes the trace free-run; the new thread provides the repaints.
  */
 void invisibleCH2_mousePressed(MouseEvent event)
 {triginvalue=1; triginX=596; triginY=273;
  desyncro=1;
  this.stop();
  this.start(); 
 } 
 
 /**
  * Called by the applet runtime and by handlers; it creates a thread only when runner is null.
  * With desyncro 0, run returns at once and runner stays non-null until stop is called.
  */
 public void start()
 {if (runner==null)
  {runner=new Thread(this);
   runner.start();
  }
 }

 /**
  * Ends the thread with Thread.stop and clears runner; without a thread it does nothing.
  */
 public void stop()
 {if (runner!=null)
  {runner.stop();
   runner=null;
  } 
 }
 
 /**
  * While free-running, picks a new phase jitter about 25 times a second and repaints. It ends when
  * desyncro becomes 0 or when the thread is stopped.
  */
 public void run()
 {while (desyncro==1)
  {asyncro=Math.floor(-Math.PI/2+Math.random()*Math.PI/2);
   pause(40);
   repaint();
  }
 }
 
 /**
  * Sleeps for ms milliseconds; an interrupt only ends the sleep early.
  */
 void pause(int ms)
 {try 
  {Thread.sleep(ms);
  }
  catch(InterruptedException e)
  {
  }
 }
 
/**
 * A single MouseAdapter for all buttons. It compares the event source by identity against the
 * owner's button fields and calls the matching handler; a source that matches none is ignored.
 */
static class SymMouse extends MouseAdapter
{
  /**
   * The applet whose buttons and handlers are used, set once by the constructor.
   */
  private oscilloscope owner;
  /**
   * The checks run in a fixed order and stop at the first match. Only presses are handled; other
   * mouse events keep MouseAdapter's empty methods.
   */
  public void mousePressed(MouseEvent event)
  {Object object = event.getSource(); 
   if (object == owner.time1div)
   {owner.time1div_mousePressed(event); return;}
   if (object == owner.time05div)
   {owner.time05div_mousePressed(event); return;}
   if (object == owner.time02div)
   {owner.time02div_mousePressed(event); return;}
   if (object == owner.time01div)
   {owner.time01div_mousePressed(event); return;}
   if (object == owner.time005div)
   {owner.time005div_mousePressed(event); return;}
   if (object == owner.time002div)
   {owner.time002div_mousePressed(event); return;}
   if (object == owner.time001div)
   {owner.time001div_mousePressed(event); return;}
   if (object == owner.invisibletime)
   {owner.invisibletime_mousePressed(event); return;}
   if (object == owner.invisibledezoom)
   {owner.invisibledezoom_mousePressed(event); return;}
   if (object == owner.invisiblevolt)
   {owner.invisiblevolt_mousePressed(event); return;}
   if (object == owner.volt1div)
   {owner.volt1div_mousePressed(event); return;}
   if (object == owner.volt05div)
   {owner.volt05div_mousePressed(event); return;}
   if (object == owner.volt02div)
   {owner.volt02div_mousePressed(event); return;}
   if (object == owner.volt01div)
   {owner.volt01div_mousePressed(event); return;}
   if (object == owner.volt005div)
   {owner.volt005div_mousePressed(event); return;}
   if (object == owner.volt002div)
   {owner.volt002div_mousePressed(event); return;}
   if (object == owner.volt001div)
   {owner.volt001div_mousePressed(event); return;}
   if (object == owner.invisiblegnd)
   {owner.invisiblegnd_mousePressed(event); return;}
   if (object == owner.ACselect)
   {owner.ACselect_mousePressed(event); return;}
   if (object == owner.GNDselect)
   {owner.GNDselect_mousePressed(event); return;}
   if (object == owner.DCselect)
   {owner.DCselect_mousePressed(event); return;}
   if (object == owner.invisibleposition)
   {owner.invisibleposition_mousePressed(event); return;}
   if (object == owner.positionplus)
   {owner.positionplus_mousePressed(event); return;}
   if (object == owner.positionmoins)
   {owner.positionmoins_mousePressed(event); return;}
   if (object == owner.invisiblelevel)
   {owner.invisiblelevel_mousePressed(event); return;}
   if (object == owner.levelmoins)
   {owner.levelmoins_mousePressed(event); return;}
   if (object == owner.levelplus)
   {owner.levelplus_mousePressed(event); return;}
   if (object == owner.slope)
   {owner.slope_mousePressed(event); return;}
   if (object == owner.invisibleautonormal)
   {owner.invisibleautonormal_mousePressed(event); return;}
   if (object == owner.invisibleauto)
   {owner.invisibleauto_mousePressed(event); return;}
   if (object == owner.invisiblenormal)
   {owner.invisiblenormal_mousePressed(event); return;}
   if (object == owner.invisiblesource)
   {owner.invisiblesource_mousePressed(event); return;}
   if (object == owner.invisibletrigin)
   {owner.invisibletrigin_mousePressed(event); return;}
   if (object == owner.invisibleint)
   {owner.invisibleint_mousePressed(event); return;}
   if (object == owner.invisibleext)
   {owner.invisibleext_mousePressed(event); return;}
   if (object == owner.invisibleCH1)
   {owner.invisibleCH1_mousePressed(event); return;}
   if (object == owner.invisibleCH2)
   {owner.invisibleCH2_mousePressed(event); return;}
   if (object == owner.invisibleline)
   {owner.invisibleline_mousePressed(event); return;}
  }
  /**
   * Takes the applet whose fields the comparisons read; init passes itself.
   */
  SymMouse(oscilloscope oscilloscope)
  {owner = oscilloscope;
  }
}
}
