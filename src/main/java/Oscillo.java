/*
 * Simulates a two-channel oscilloscope as an AWT applet. A built-in two-output signal generator
 * feeds it, and a cathode-ray-tube sketch animates the beam deflection. Button, mouse and key
 * handlers change shared fields: generator values in val, switch settings in V and N, offsets in
 * Db, and the waveform and display modes. initialise1 rebuilds the sampled waveforms y1sgn and
 * y2sgn whenever the phase, the frequency ratio or a waveform choice changes. paint redraws
 * everything into the offscreen image and copies it to the screen. A background thread calls
 * repaint every 100 ms, which advances the beam counter cpt and applies continuous knob rotation.
 * init must run before any painting, because it sizes the layout, creates the offscreen buffer and
 * fills the sample tables.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.net.MalformedURLException;
import java.net.URL;

public class Oscillo extends Applet implements Runnable,ActionListener{
 
 /**
  * Rm also sets the padding between the casing and the screen. nbPt samples are stored per channel
  * at np samples per generator period, so each table holds 1920/96 = 20 periods.
  */
 final int Rm=11,Xmin=5,hB=40,nbPt=1920,np=96;
 final double pi=Math.PI;
 boolean auto=false,auto2=false,allume=true;
 /**
  * jm holds the lower limits of the four generator discs in entries 0-3 and their upper limits in
  * entries 4-7, indexed like val. numB is the scope knob being handled: -1 for none, 0-2 for the
  * switches, 3-5 for the position knobs. tourne stays -1 unless a position knob is held for
  * continuous rotation.
  */
 int numDisc=0,p1=1,p2=1,choix=1,pref=0,g1=1,g2=1,nf=1,numB=-1,ec=1,
     cpt=0,ns1=0,ns2=0,tourne=-1,getX,lPan,Ymin,Y0,xa,ya,Yh,
     Ye,Xe,cptmax,jm[]=new int[8];
 double a1=4.0,a2=0,phi=0,fr=5,val[]={fr,phi,a2,a1},V[]={2,5,50e-6},
        Db[]={1,0,0},y1sgn[]=new double[nbPt],valV[]=new double[8],
        y2sgn[]=new double[nbPt],valT[]=new double[6];
 /**
  * Xb and Yb are the centres of the six scope knobs, filled by initialise. N holds each switch's
  * notch, chosen so that valV[5]=2, valV[6]=5 and valT[2]=50e-6 match the starting V.
  */
 int Xb[]=new int[6],Yb[]=new int[6],N[]={5,6,2};
 Button text,b1,b2,bd,bg1,bg2,bxy,off,mult,div,mV1,mV2,sign1,sign2;
 Label text1,text2;
 String chx="S";
 Image workspace;
 Graphics offscreen;
 FontMetrics fm;
 Font f;
 Molette disc[]=new Molette[4];
 Axes axes,axes1;
 Thread runner;
 
/**
 * Only the nonzero limits are set: frequency 1 to 10 kHz, phase up to 360 degrees, both amplitudes
 * up to 10. Entries 1 to 3 keep the array default of zero.
 */
public Oscillo() {
  jm[0]=1;jm[4]=10;
  jm[5]=360;jm[6]=10;jm[7]=10;
 }
 
/**
 * Each front-panel button toggles or cycles one mode, and resetting cpt restarts the beam
 * animation at its first frame. Every path ends by rebuilding the sample tables, since pref, nf,
 * ns1 and ns2 all feed initialise1.
 */
public void actionPerformed(ActionEvent e){
 // pref decides which channel carries the phase shift in initialise1 and which selector LED is
 // lit.
 if (e.getSource().equals(b1)){choix=1;pref=0;cpt=0;}
 else if (e.getSource().equals(b2)){choix=2;pref=1;cpt=0;}
 else if (e.getSource().equals(bd)){choix=3;cpt=0;}
 else if (e.getSource().equals(bxy)){choix=4;}
 else if (e.getSource().equals(bg1)){g1=(g1==0?1:0);cpt=0;}
 else if (e.getSource().equals(bg2)){g2=(g2==0?1:0);cpt=0;}
 else if (e.getSource().equals(off)){allume=!allume;cpt=0;
  if (off.getLabel().equals("ON")) off.setLabel("OFF");
   else off.setLabel("ON");}
 else if (e.getSource().equals(mult)){nf++;div.setEnabled(true);
  if (nf>4){nf=4;mult.setEnabled(false);}}
 else if (e.getSource().equals(div)){nf--;mult.setEnabled(true);
  if (nf<1){nf=1;div.setEnabled(false);}}
 else if (e.getSource().equals(mV1)) p1=(p1==1?10:1);
 else if (e.getSource().equals(mV2)) p2=(p2==1?10:1);
 else if (e.getSource().equals(sign1)){ns1++;if (ns1>2) ns1=0;}
 else if (e.getSource().equals(sign2)){ns2++;if (ns2>2) ns2=0;}
 else if (e.getSource().equals(text)) connexion();
 initialise1();
 repaint();
 }

void afficheCourbe(){
 double nb;int p[]=new int[2],po[]=new int[2];
 fr=val[0];a1=val[3]/p1;a2=val[2]/p2;
 // nb is the number of samples spanning the ten horizontal divisions, one sample lasting
 // 1/(1000*fr*np) s with fr in kHz. Example: fr=5 at 50 µs/div gives 10*50e-6*1000*5*96+1 = 241
 // samples, or 2.5 periods. The cap keeps the index inside the table.
 nb=10*V[2]*1000*fr*np + 1;
 if (nb>nbPt) nb=nbPt;
 if (choix==3||choix==1){//Affichage Y1
  if (ns1<2){
   for(int k=0;k<nb-1;k++){
    // The value is amplitude times the stored shape (zero when g1 grounds the input) plus the
    // offset converted from divisions to volts. The end of the last segment is clamped to the
    // right edge 10*V[2].
    p=axes.moveTo(k/(1000.0*fr*np),a1*g1*y1sgn[k]+Db[0]*V[0]);
    po=axes.moveTo(((k+1)/(1000.0*fr*np)>10*V[2]?10*V[2]:(k+1)/(1000.0*fr*np)),a1*g1*y1sgn[k+1]+Db[0]*V[0]);axes.traceSegment(p,po,0,true);
   }
  }
  else{
   // Square waves are drawn as flat runs. The first run starts at the first sample's level, or at
   // the opposite of the next sample's level when the first is zero.
   if (y1sgn[0]!=0)p=axes.moveTo(0,a1*g1*y1sgn[0]+Db[0]*V[0]);
   else p=axes.moveTo(0,-a1*g1*y1sgn[1]+Db[0]*V[0]);
   int alt=0;
   for(int k=1;k<nb-1;k++){
    // A sign change ends the current run at the old level, the opposite of the sample after the
    // change. It then starts a new run at the new level at the same time position; alt remembers
    // the last change.
    if (y1sgn[k]*y1sgn[k-1]<=0){
     alt=k;
     po=axes.moveTo((k-1)/(1000.0*fr*np),-a1*g1*y1sgn[k+1]+Db[0]*V[0]);
     axes.traceSegment(p,po,0,true);
     p=axes.moveTo((k-1)/(1000.0*fr*np),a1*g1*y1sgn[k+1]+Db[0]*V[0]);
    }
   }
  // The last run is carried to the right edge at the level after the last change, or at the second
  // sample's level if no change occurred.
  po=axes.moveTo(10*V[2],a1*g1*y1sgn[alt+1]+Db[0]*V[0]);
  axes.traceSegment(p,po,0,true);
  }
 }
 if (choix==3||choix==2){//Affichage Y2
  if (ns2<2){
   for(int k=0;k<nb-1;k++){
    p=axes.moveTo(k/(1000.0*fr*np),a2*g2*V[0]/V[1]*y2sgn[k]+Db[1]*V[0]);
    po=axes.moveTo(((k+1)/(1000.0*fr*np)>10*V[2]?10*V[2]:(k+1)/(1000.0*fr*np)),a2*g2*V[0]/V[1]*y2sgn[k+1]+Db[1]*V[0]);axes.traceSegment(p,po,0,true);
   }
  }
  else{
   if (y2sgn[0]!=0) p=axes.moveTo(0,a2*g2*V[0]/V[1]*y2sgn[0]+Db[1]*V[0]);
   else p=axes.moveTo(0,-a2*g2*V[0]/V[1]*y2sgn[1]+Db[1]*V[0]);
   int alt=0;
   for(int k=1;k<nb-1;k++){
    if (y2sgn[k]*y2sgn[k-1]<=0){
     alt=k;
     po=axes.moveTo((k-1)/(1000.0*fr*np),-a2*g2*V[0]/V[1]*y2sgn[k+1]+Db[1]*V[0]);
     axes.traceSegment(p,po,0,true);
     p=axes.moveTo((k-1)/(1000.0*fr*np),a2*g2*V[0]/V[1]*y2sgn[k+1]+Db[1]*V[0]);
    }
   }
   po=axes.moveTo(10*V[2],a2*g2*V[0]/V[1]*y2sgn[alt+1]+Db[1]*V[0]);
   axes.traceSegment(p,po,0,true);
  }
 }
 else if (choix==4){
  for(int k=0;k<nb-1;k++){
   p=axes.moveTo(a2*g2*V[0]/V[1]*y2sgn[k]+Db[1]*V[0],a1*g1*y1sgn[k]+Db[0]*V[0]);
   po=axes.moveTo(a2*g2*V[0]/V[1]*y2sgn[k+1]+Db[1]*V[0],a1*g1*y1sgn[k+1]+Db[0]*V[0]);
   // With two square waves only zero-length segments are drawn, so the screen shows the corner
   // dots rather than lines joining them. Otherwise every segment is drawn.
   if ((ns1==2&&ns2==2)&&(p[0]==po[0]&&p[1]==po[1])) axes.traceSegment(p,po,0,true);
   else if (!(ns1==2&&ns2==2)) axes.traceSegment(p,po,0,true);
  }
 }
 offscreen.setColor(Color.green);
 // The time base is printed in whole microseconds, so 50e-6 s prints as 50 µs. Below 1 V the
 // sensitivity is printed in millivolts, and a grounded channel prints gd.
 if (choix!=4) offscreen.drawString((int)(V[2]*1.0E6)+" µs",35,Y0+35);
 String s="Y1: "+(int)V[0]+" V";
 if (V[0]<1) s="Y1: "+(int)(V[0]*1e3)+" mV";
 if (g1==0) s="Y1: gd";
 if (choix!=2) offscreen.drawString(s,35,Y0+Ye-28);
 String s1="Y2: ";
 if (choix==4) s1="X: ";
 s=s1+(int)(V[1])+" V";
 if (V[1]<1) s=s1+(int)(V[1]*1e3)+" mV";
 if (g2==0) s=s1+" gd";
 // Channel II's label appears in dual, channel II and X-Y modes; in X-Y mode it is named X.
 if (choix>1) offscreen.drawString(s,Xe-82,Y0+Ye-28);
 }

/**
 * Draws the screen: ten horizontal by eight vertical divisions, each split into fifths by short
 * ticks along the centre lines.
 */
void afficheEcran(){// Ecran
 offscreen.setColor(Color.gray);
 offscreen.fillRoundRect(3,Y0+3,getX-6,Yh-6,30,30);
 offscreen.setColor(Color.black);
 offscreen.drawRoundRect(Xe+Rm+5,Y0+Rm+5,Xe-2*(Rm+5),Yh-2*(Rm+5),30,30);
 offscreen.setColor(new Color(0,125,0));
 offscreen.fillRect(Rm+15,Y0+Rm+15,Xe-2*(Rm+15),Ye-2*(Rm+15));
 offscreen.setColor(Color.black);
 offscreen.drawRect(Rm+15,Y0+Rm+15,Xe-2*(Rm+15),Ye-2*(Rm+15));
 // i runs over fifty fifth-divisions. Every fifth one is a full grid line; the rest are 4-pixel
 // ticks across the horizontal centre line.
 for(int i=1;i<5*10;i++){
  if (i%5==0){
    offscreen.drawLine(Rm+15+i*(Xe-2*(Rm+15))/(5*10),Y0+Rm+15,
    Rm+15+i*(Xe-2*(Rm+15))/(5*10),Y0+Ye-Rm-15);
  }
  else offscreen.drawLine(Rm+15+i*(Xe-2*(Rm+15))/(5*10),Y0+Ye/2-2,
    Rm+15+i*(Xe-2*(Rm+15))/(5*10),Y0+Ye/2+2);
 }
 for(int i=1;i<4*10;i++){
  if (i%5==0){
    offscreen.drawLine(Rm+15,Y0+Rm+15+i*(Ye-2*(Rm+15))/(4*10),
    Xe-(Rm+15),Y0+Rm+15 +i*(Ye-2*(Rm+15))/(4*10));
  }
  else offscreen.drawLine(Xe/2-2,Y0+Rm+15+i*(Ye-2*(Rm+15))/(4*10),
    Xe/2+2,Y0+Rm+15 +i*(Ye-2*(Rm+15))/(4*10));
 }

}

/**
 * Draws the casing around the screen and the control panel to its right. It also draws the three
 * switches and three position knobs at Xb,Yb, the two input sockets and the mode LEDs.
 */
void afficheGrandeurs(){
 offscreen.setColor(new Color(255,255,225));
 offscreen.fillRect(0,40,getSize().width,Y0-40+3);//Rect haut
 offscreen.fillRect(getX-20,Y0,getSize().width-getX+20,Yh);//Rect droite
 offscreen.fillRect(0,Y0+Yh-3,getSize().width,16);//Rect bas
 offscreen.fillRect(0,Y0,3,Yh);//Rect gauche
 offscreen.setColor(Color.gray);//Rectangles gris
 offscreen.fillRoundRect(Xe-16,Y0+3,getX-Xe+14,Yh-6,30,30);
 offscreen.fillRoundRect(3,Y0+6,13,Yh-12,30,30);
 offscreen.fillRect(13,Y0+3,Xe,16);
 offscreen.fillRect(13,Y0+Ye-16,Xe,Yh-Ye+13);
 offscreen.setColor(new Color(240,240,255));// Panneau
 offscreen.fillRoundRect(Xe+Rm+5,Y0+Rm+5,Xe-2*(Rm+5),Yh-2*(Rm+5),30,30);
 offscreen.setColor(Color.black);
 offscreen.drawRoundRect(Xe+Rm+5,Y0+Rm+5,Xe-2*(Rm+5),Yh-2*(Rm+5),30,30);
/** Relief du cadre de l'ecran **/
 for(int i=0;i<10;i++){
   // Each bevel is ten 1-pixel bands whose gray level changes by 10 per band, giving the screen
   // frame its relief.
   offscreen.setColor(new Color(155+i*10,155+i*10,155+i*10));
   offscreen.fillRect(Rm+5+i,Y0+Rm+5+i,Xe-2*(Rm+5)-2*i,10-i);}
 for(int i=0;i<10;i++){
   offscreen.setColor(new Color(255-i*10,255-i*10,255-i*10));
   offscreen.fillRect(Rm+14-i,Y0+Ye-(Rm+15)+i,Xe-2*(Rm+14)+2*i,10-i);}
 for(int i=0;i<10;i++){
   offscreen.setColor(new Color(255-i*10,255-i*10,255-i*10));
   offscreen.fillRect(Xe-(Rm+15)+i,Y0+(Rm+15)-i,10-i,Ye-2*(Rm+15)+2*i);}
 for(int i=0;i<10;i++){
   offscreen.setColor(new Color(255-i*10,255-i*10,255-i*10));
   offscreen.fillRect(Rm+5,Y0+(Rm+15)-i,10-i,Ye-2*(Rm+15)+2*i);}
/** Boutons **/
 bouton(Xb[0],Yb[0],Xe/15,"VOLTS/DIV I",N[0],7,true); 
 bouton(Xb[1],Yb[1],Xe/15,"VOLTS/DIV II",N[1],7,true);
 bouton(Xb[2],Yb[2],Xe/15,"TIME/DIV",N[2],6,true); 
 bouton(Xb[3],Yb[3],Xe/30,"Y.POS.I",Db[0],0,false); 
 bouton(Xb[4],Yb[4],Xe/30,"Y.POS.II",Db[1],0,false);
 bouton(Xb[5],Yb[5],Xe/30,"X.POS.",Db[2],0,false); 
/** Entrees **/
 entree(Xb[0],Y0+8*Yh/9,Xe/30,"CH I");
 entree(Xb[1],Y0+8*Yh/9,Xe/30,"CH II");
/** Texte **/
 offscreen.drawString("CHI",6*Xe/5-10,Y0+3*Yh/4-3);
 offscreen.drawString("CHII",7*Xe/5+20,Y0+3*Yh/4-3);
 offscreen.drawString("Dual",13*Xe/10+5,Y0+3*Yh/4-3);
 offscreen.drawString("X-Y",9*Xe/5-8,Y0+3*Yh/4-3);
 offscreen.drawString("gd",Xb[0]+20,Y0+7*Yh/8-3);
 offscreen.drawString("gd",Xb[1]+20,Y0+7*Yh/8-3);
 // A LED lights when its value is 0 or 4. pref=0 lights CHI, 1-pref=0 lights CHII, and choix=4
 // lights XY.
 led("CHI",(Xb[0]+Xb[1])/2,Yb[0]-Xe/15+5,pref);
 led("CHII",(Xb[0]+Xb[1])/2,Yb[0]-Xe/15+20,1-pref);
 led("XY",(Xb[0]+Xb[1])/2,Yb[0]-Xe/15+35,choix);
}

/**
 * Draws a knob of radius r with maxm notch marks and its pointer. Notch k sits at (k-1)*45 degrees
 * clockwise from the left: notch 1 left, 3 up, 5 right. The stepped pointer arc is centred on
 * 225-45*nb degrees, counterclockwise from 3 o'clock, which lands on the same notch (nb=3 gives
 * 90, straight up). A continuous knob points up at nb=0 and turns 50 degrees clockwise per unit.
 */
public void bouton(int x,int y,int r,String s,double nb,int maxm,boolean pi){
    /** pi vrai : commutateur a crans de PI/4, sinon reglage continu **/
 offscreen.setColor(Color.black);
 for(int k=0;k<maxm;k++)
   offscreen.drawLine(x-(int)(4*r/3*cos((k-1)*Math.PI/4.0)),
                      y-(int)(4*r/3*sin((k-1)*Math.PI/4.0)),x,y);
 offscreen.setColor(Color.gray);
 offscreen.drawRoundRect(x-3*r/2,y-3*r/2,3*r,3*r,15,15);
 offscreen.fillOval(x-r,y-r,2*r,2*r);
 offscreen.setColor(Color.black);
 offscreen.drawOval(x-r,y-r,2*r,2*r);
 if (pi) offscreen.fillArc(x-r,y-r,2*r,2*r,(int)(215-45*nb),20);
 else offscreen.fillArc(x-r,y-r,2*r,2*r,(int)(75-50*nb),30);
 offscreen.setColor(Color.black);
 offscreen.drawString(s,x-fm.stringWidth(s)/2,y-3*r/2-3);
}

double car(double b){return b*b;}

/**
 * Sign of b as ±1, with zero mapped to +1, so a square wave built from it never contains a zero
 * sample.
 */
double carre(double b){
 double k=1;
 if (b>0) k=1;
 else if (b<0) k=-1;
 return k;
}

/**
 * Switches 0-2 take the notch under the mouse and look up their value: volts per division in valV,
 * or seconds per division in valT. Position knobs 3-5 add the drag angle from decale to their
 * offset. With numB=-1 nothing changes.
 */
void changeValeur(int x,int y){// regle la valeur du bouton numB
 if (numB>=0 && numB<3){
  N[numB]=indexBouton(x,y,numB);
  if (numB==2) V[numB]=valT[N[numB]];
  else V[numB]=valV[N[numB]];
 }
 else if (numB>=3) Db[numB-3]+=decale(x,y);
}

/**
 * Opens a fixed web page in a new browser window through the applet context; a malformed address
 * is ignored.
 */
void connexion(){
 URL url;
 try{url=new URL("http://physique.example/java/accueil.htm");
     getAppletContext().showDocument(url,"_blank");}
 catch(MalformedURLException e){}
}
 
 double cos(double x){return Math.cos(x);}
 
/**
 * Returns the signed angle, roughly in radians, that the mouse turned around knob numB since the
 * recorded point (xa,ya). It is the chord length divided by the radius to the current point. The
 * sign comes from the quadrant and the direction of motion, positive for clockwise on screen.
 * Motion matching neither direction, or a point on a knob axis, gives 0. Example: a 3-pixel move
 * at 30 pixels from the centre gives 0.1.
 */
double decale(int x,int y){// val de decalage entre pos.souris et curseur
 double k=0;int dec=0;
 // A mouse exactly on the centre leaves k at 0 instead of dividing by zero.
 if (car(x-Xb[numB])+car(y-Yb[numB])!=0)
  k=Math.sqrt((car(x-xa)+car(y-ya))/(car(x-Xb[numB])+car(y-Yb[numB])));
 if (x>Xb[numB] && y<Yb[numB]) {//1er quart
  if (x>=xa && y>=ya) dec = 1;
  else if (x<=xa && y<=ya) dec = -1;}
 else if (x>Xb[numB] && y>Yb[numB]) {//2eme
  if (x>=xa && y<=ya) dec = -1;
  else if (x<=xa && y>=ya) dec = 1;}
 else if (x<Xb[numB] && y>Yb[numB]) {//3eme
  if (x>=xa && y>=ya) dec = -1;
  else if (x<=xa && y<=ya) dec = 1;}
 else if (x<Xb[numB] && y<Yb[numB]) {//4eme
  if (x>=xa && y<=ya) dec = 1;
  else if (x<=xa && y>=ya) dec = -1;}
 return dec*k;
}
 
/**
 * Draws an input socket centred at (x,y) with its label to the left.
 */
public void entree(int x,int y,int r,String s){
 offscreen.setColor(Color.black);
 offscreen.drawOval(x-r,y-r,2*r,2*r);
 offscreen.setColor(Color.gray);
 offscreen.fillOval(x-r+2,y-r+2,2*r-4,2*r-4);
 offscreen.setColor(Color.black);
 offscreen.drawString(s,x-3*r/2-fm.stringWidth(s),y);
}

public void gbf(int x,int y,int L,int l){
 offscreen.setColor(Color.lightGray);// Panneau
 offscreen.fillRect(getX+5,45,lPan-10,getSize().height-40-34);
 offscreen.setColor(new Color(240,240,255));// Fond fenetre
 offscreen.fillRoundRect(x,y,L,getSize().height-40-44,15,15);
 offscreen.setColor(Color.black);
 offscreen.drawRoundRect(x-1,y-1,L+1,getSize().height-40-43,15,15);
 offscreen.setColor(Color.gray);
 offscreen.fillRoundRect(x,y,L,l,15,15);
 offscreen.setColor(new Color(240,240,255));// Ecran
 offscreen.fillRoundRect(x+7,y+7,L-14,l-14,15,15);
 offscreen.setColor(Color.black);
 offscreen.drawRoundRect(x,y,L,l,15,15);
 offscreen.drawLine(x+L/2,y+7,x+L/2,y+l-27);
 offscreen.fillRect(x+L/4-L/6,y+20,2*L/6,15);
 offscreen.fillRect(x+3*L/4-L/6,y+20,2*L/6,15);
 offscreen.setColor(Color.green);String s;
 s=Af.afVal(val[0],3)+" kHz"; offscreen.drawString(s,(x+L/4)-fm.stringWidth(s)/2,y+31);
 s=Af.afVal(nf*val[0],3)+" kHz";offscreen.drawString(s,(x+3*L/4)-fm.stringWidth(s)/2,y+31);
 offscreen.setColor(Color.black);
 offscreen.fillRect(x+L/4-L/6,y+60,2*L/6,15);
 offscreen.fillRect(x+3*L/4-L/6,y+60,2*L/6,15);
 offscreen.setColor(Color.green);
 s=Af.afVal(val[3]/p1,3)+" V"; offscreen.drawString(s,(x+L/4)-fm.stringWidth(s)/2,y+60+11);
 s=Af.afVal(val[2]/p2,3)+" V"; offscreen.drawString(s,(x+3*L/4)-fm.stringWidth(s)/2,y+60+11);
 offscreen.setColor(Color.black);
 offscreen.fillRect(x+L/2-L/6,y+l-25,2*L/6,15);
 offscreen.setColor(Color.green); 
 s=Af.afVal(val[1],3)+" °"; offscreen.drawString(s,(x+L/2)-fm.stringWidth(s)/2,y+l-14);
 offscreen.setColor(Color.black);
 offscreen.drawString("S1",x+L/6-fm.stringWidth("S1"),y+l-32);
 offscreen.drawString("S2",x+5*L/6,y+l-32);
 //******* Signals
 led("S",x+L/8,y+105,ns1);led("T",x+L/8+25,y+105,1-ns1);
 led("C",x+L/8+50,y+105,2-ns1);
 led("S",x+17*L/28-2,y+105,ns2);led("T",x+17*L/28+23,y+105,1-ns2);
 led("C",x+17*L/28+48,y+105,2-ns2);
 entree(x+L/6,y+l-20,10,"");
 entree(x+5*L/6,y+l-20,10,"");
}

/**
 * Returns the first knob whose centre lies within Xe/10 of (x,y) on both axes, a square hit area,
 * or -1.
 */
int index(int x,int y){// indice bouton proche du pt (x,y)
 for(int i=0;i<6;i++){
  if (Math.abs(x-Xb[i])<Xe/10 && Math.abs(y-Yb[i])<Xe/10) return i;
 }
 return -1;
}
 
/**
 * Converts the mouse direction around switch numB1 into a notch number. t is the angle in degrees
 * from the left, increasing clockwise on screen: 0 left, 90 up, 180 right, -90 straight below.
 * Adding 180 covers the right half that atan folds back.
 */
int indexBouton(int x,int y,int numB1){// cran du commutateur designe par (x,y)
 double t=90,w=0;
 int i=0;
 if (Xb[numB1]-x==0 && Yb[numB1]-y<0) t=-90;
 else t=180/pi*Math.atan(((double)Yb[numB1]-y)/(Xb[numB1]-x));
 if(Xb[numB1]-x<0) t+=180;
 // Notch k covers angles within 22.5 degrees of (k-1)*45, found by truncation and integer
 // division: 45 degrees gives 112/45 = 2, straight up gives 157/45 = 3. The smallest result is 0,
 // since truncation turns -22.5 into -22. Larger results are clamped to 6 for the volt switches
 // and to 5, the last index of valT, for the time base.
 w=(int)(t+67.5)/45;
 if (w>6 && numB1<2) w=6;
 if (w>5 && numB1==2) w=5;
 return (int)w;
}

/**
 * Sets up geometry, buffers and tables before creating the components. initialise needs getX, so
 * the panel width is subtracted first. The optional applet parameter choix decides whether the
 * credit in the bottom bar is a plain label (default S) or a button that calls connexion.
 */
public void init(){
 chx=getParameter("choix");
 if (chx==null) chx="S";
 f=new Font("Times new roman",Font.BOLD,11);
 fm=getFontMetrics(f);
 workspace=createImage(getSize().width,getSize().height);
 offscreen=workspace.getGraphics();
 final int Rg=140;
 lPan=205;
 // getX is the width of the scope area; the rightmost lPan=205 pixels hold the generator panel and
 // its discs.
 getX=getSize().width-lPan;
 Ymin=40+(getSize().height-50)/3;
 initialise();
 initialise1();
 Color color =new Color(245,245,255);
 String nom[]={"f","phi","a2","a1"};
 for(int i=0;i<disc.length;i++){
  int xx=(int)(getSize().width-2-(4.3*i+2)*Rm);
  // Each disc gets its lower and upper limits from jm and starts at the current val.
  disc[i]=new Molette(jm[i],jm[i+4],xx,250,Rm,getSize().height-Rg-159,nom[i],true);
  disc[i].setPos(val[i]);
 }
 // The frequency disc starts as the one the keys adjust.
 disc[0].setEtat(true);
 Rectangle R=new Rectangle(7*Xe/5+16,Y0+3*Yh/4,30,10);
// Boutons
 b2=new Button(""); b2.setBounds(R);  add(b2);
 // Each button also gets the key listener, so the arrow and space keys still act when a button
 // holds the focus.
 b2.addActionListener(this);b2.addKeyListener(new GetKey(this));
 R=new Rectangle(6*Xe/5-15,Y0+3*Yh/4,30,10);
 b1=new Button(""); b1.setBounds(R);  add(b1);
 b1.addActionListener(this);b1.addKeyListener(new GetKey(this));
 R=new Rectangle(13*Xe/10+1,Y0+3*Yh/4,30,10);
 bd=new Button(""); bd.setBounds(R);  add(bd);
 bd.addActionListener(this);bd.addKeyListener(new GetKey(this));
 R=new Rectangle(Xb[0]+20,Y0+7*Yh/8,10,10);
 bg1=new Button(""); bg1.setBounds(R);  add(bg1);
 bg1.addActionListener(this);bg1.addKeyListener(new GetKey(this));
 R=new Rectangle(Xb[1]+20,Y0+7*Yh/8,10,10);
 bg2=new Button(""); bg2.setBounds(R);  add(bg2);
 bg2.addActionListener(this);bg2.addKeyListener(new GetKey(this));
 R=new Rectangle(9*Xe/5-15,Y0+3*Yh/4,30,10);
 bxy=new Button(""); bxy.setBounds(R);  add(bxy);
 bxy.addActionListener(this);bxy.addKeyListener(new GetKey(this));
 R=new Rectangle(Xe+35,Y0+25,30,15);
 off=new Button("OFF"); off.setBackground(Color.red);off.setBounds(R);add(off);
 off.addActionListener(this);off.addKeyListener(new GetKey(this));
 R=new Rectangle(getX+10+3*(lPan-20)/4+5,87,16,10);
 mult=new Button("+"); mult.setBounds(R);  add(mult);
 mult.addActionListener(this);mult.addKeyListener(new GetKey(this));
 R=new Rectangle(getX+10+3*(lPan-20)/4-20,87,16,10);
 // div starts disabled because nf starts at its minimum of 1.
 div=new Button("-");  div.setBounds(R);add(div); div.setEnabled(false);
 div.addActionListener(this);div.addKeyListener(new GetKey(this));
 R=new Rectangle(getX+13+(lPan-20)/4-8,127,16,10);
 mV1=new Button("x");  mV1.setBounds(R);add(mV1);
 mV1.addActionListener(this);mV1.addKeyListener(new GetKey(this));
 R=new Rectangle(getX+7+3*(lPan-20)/4-8,127,16,10);
 mV2=new Button("x");  mV2.setBounds(R);add(mV2);
 mV2.addActionListener(this);mV2.addKeyListener(new GetKey(this));
 R=new Rectangle(getX+13+(lPan-20)/4-8,163,16,10);
 sign1=new Button("s");  sign1.setBounds(R);add(sign1);
 sign1.addActionListener(this);sign1.addKeyListener(new GetKey(this));
 R=new Rectangle(getX+7+3*(lPan-20)/4-8,163,16,10);
 sign2=new Button("s");  sign2.setBounds(R);add(sign2);
 sign2.addActionListener(this);sign2.addKeyListener(new GetKey(this));

 setLayout(new BorderLayout());
 Panel panel=new Panel();
 panel.setBackground(color);
 add("South",panel);
 panel.setLayout(new GridLayout(1,4));
 text1=new Label("");panel.add(text1);
 text2=new Label("");panel.add(text2);
 panel.add(new Label(""));
 if (chx.equals("S")){
  Label label=new Label("J.Martin",Label.CENTER);
  label.setFont(new Font("Times new roman",Font.BOLD,12));
  panel.add(label);}
 else {
  text=new Button("J.Martin");
  text.setBackground(color);
  text.addActionListener(this);
  text.setFont(new Font("Times new roman",Font.BOLD,12));
  panel.add(text);}
 Panel panel1=new Panel();
 panel1.setBackground(color);
 add("North",panel1);
 Label label1=new Label("Oscilloscope",Label.CENTER);
 panel1.add(label1);
 label1.setFont(new Font("Times new roman",Font.BOLD,18));
 addMouseMotionListener(new GMvtSouris(this));
 addMouseListener(new GClicSouris(this)); addKeyListener(new GetKey(this));
 setFont(f);
}

/**
 * Derives the scope geometry from the applet size and getX. The screen is Xe = getX/2 wide with a
 * 5:4 aspect; the switches sit on a lower row and the position knobs on an upper row. It also
 * builds the switch value tables.
 */
void initialise(){// Calcul des Xb,Yb
 Y0=5*getSize().height/12;
 Yh=getSize().height-Y0-25;
 Xe=getX/2;
 Ye=4*Xe/5;
 Xb[0]=6*Xe/5; Yb[0]=Y0+4*Yh/7-5;//Echelles
 Xb[1]=2*16+7*Xe/5; Yb[1]=Y0+4*Yh/7-5;
 Xb[2]=9*Xe/5; Yb[2]=Y0+4*Yh/7-5;
 Xb[3]=6*Xe/5; Yb[3]=Y0+Yh/4+5;//Positions
 Xb[4]=2*16+7*Xe/5; Yb[4]=Y0+Yh/4+5;
 Xb[5]=9*Xe/5; Yb[5]=Y0+Yh/4+5;
 // valV follows a 1-2-5 sequence: each entry is 2.4 times the previous, rounded to one significant
 // digit. So 0.12 becomes 0.1, 0.24 becomes 0.2 and 0.48 becomes 0.5, giving 0.05, 0.1, 0.2, 0.5,
 // 1, 2, 5 and 10 V/div.
 valV[0]=0.05;//Initialise valV et valT
 for(int i=1;i<valV.length;i++){
  int d=(int)Math.floor(log(2.4*valV[i-1]));
  valV[i]=rd(valV[i-1]*2.4/Math.pow(10,d))*Math.pow(10,d);
 }
 // valT is built the same way backwards from 5 µs, giving 200, 100, 50, 20, 10 and 5 µs per
 // division for notches 0 to 5.
 valT[5]=5.0e-6;
 for(int i=valT.length-2;i>=0;i--){
  int d=(int)Math.floor(log(valT[i+1]*2.4));
  valT[i]=rd(valT[i+1]*2.4/Math.pow(10,d))*Math.pow(10,d);
 }
}

void initialise1(){
 for(int i=0;i<nbPt;i++) y1sgn[i]=sin(2*pi*i/np+pref*val[1]*pi/180);
 if (ns1==1) for(int i=0;i<nbPt;i++) y1sgn[i]=2/pi*Math.asin(y1sgn[i]);
 else if (ns1==2) for(int i=0;i<nbPt;i++) y1sgn[i]=carre(y1sgn[i]);
 for(int i=0;i<nbPt;i++) y2sgn[i]=sin(2*nf*pi*i/np-(1-pref)*val[1]*pi/180);
 if (ns2==1) for(int i=0;i<nbPt;i++) y2sgn[i]=2/pi*Math.asin(y2sgn[i]);
 else if (ns2==2) for(int i=0;i<nbPt;i++) y2sgn[i]=carre(y2sgn[i]);
}

/**
 * Draws a 24 by 10 labelled box, yellow when k is 0 or 4 and white otherwise. Callers pass a value
 * that reaches 0 (or 4 for X-Y) when the option is active.
 */
void led(String s,int xx,int yy,int k){
 offscreen.setColor(Color.white);
 if (k==0 || k==4) offscreen.setColor(Color.yellow);
 offscreen.fillRect(xx-12,yy-5,24,10);
 offscreen.setColor(Color.black);
 offscreen.drawRect(xx-12,yy-5,23,10);
 offscreen.drawString(s,xx-fm.stringWidth(s)/2,yy+4);
}

/**
 * Base-10 logarithm.
 */
double log(double x){ return Math.log(x)/Math.log(10);}

/**
 * Recomputes the axis ranges and advances the continuous knob rotation and the beam counter. It
 * then draws screen, trace, casing, tube sketch, generator and discs into the offscreen image, and
 * copies the image in one call.
 */
public void paint(Graphics g){
 int x,y;
 x=getSize().width;
 y=getSize().height; 
 // The vertical range is ±4 divisions of channel I. The horizontal window is ten divisions shifted
 // left by the X offset: Db[2]=1 at 50 µs/div shows -50 to 450 µs.
 double ydep=4*V[0],xfin=10*V[2]-Db[2]*V[2],xdep=-Db[2]*V[2];
 cptmax=(int)(10*1000*np*V[2]);
 if (choix==3) cptmax=cptmax*2;
 else if (choix==4){
  cptmax=np;
  xfin=5*V[0];
  xdep=-5*V[0];
 }
 // While a position knob is held outside its cap, each frame adds 0.025*ec divisions on the right
 // half or subtracts it on the left. At ec=2 that is 0.05 per 100 ms frame.
 if (tourne==0) Db[numB-3]+=0.025*ec;
 else if (tourne==1) Db[numB-3]-=0.025*ec;
 // The counter wraps here, so the sample index used by schema stays within one sweep.
 if (cpt>=cptmax) cpt=0;
 axes=new Axes(offscreen,Rm+15,Xe-Rm-14,Y0+Rm+15,Y0+Ye-Rm-15,xdep,xfin,-ydep,ydep,"","","","",false,30,f);
 axes.setCouleurCourbe(Color.green);
 // Fond ecran
 offscreen.setColor(new Color(255,255,225));
 offscreen.fillRect(0,Y0,19,Yh);

 afficheEcran();//Trace grads
 if (allume) afficheCourbe();
 afficheGrandeurs();
 //Schéma
  schema();
  gbf(getX+10,50,lPan-20,160);
  reglages();
 offscreen.setColor(Color.black);
//Cadre
 offscreen.drawRect(1,41,x-2,y-40-25);
 cpt++;
 g.drawImage(workspace,0,0,this);
}

int rd(double x){return (int)Math.round(x);}

void reglages(){
 String nom[]={"kHz","degrés","V","V"};
 int x,y;
 x=getSize().width;
 y=getSize().height;
 offscreen.setColor(Color.black);
 offscreen.drawRect(getX+5,45,lPan-10,y-40-34);
 int yy=230;
 for(int i=0;i<disc.length;i++){
  int xx=(int)(x-(4.4*i+2)*Rm-2);
  offscreen.drawString(nom[i],xx-fm.stringWidth(nom[i])/2,yy);
  disc[i].paint(offscreen,fm);
 }
}

/**
 * Repaints every 100 ms for as long as runner is this thread, so clearing or replacing runner ends
 * the loop.
 */
public void run(){
  Thread thread=Thread.currentThread();
  while (runner==thread){
   try{Thread.sleep(100);}
   catch(InterruptedException e){}
   repaint();
  }
}
 
/**
 * Draws the tube sketch above the screen: heater, cathode, grid, anodes, deflection plates and
 * screen, then the beam for frame cpt. Inside the 60-pixel plates the path is a parabola. After
 * them it is the straight line through the plate centre X0, which is tangent to the parabola at
 * the exit: slope 3600*y1/30 equals 2*60*y1.
 */
void schema(){// Schema
 final int hG=3*(Y0-40-2)/8,X0=5+(getX-10)/2,Yc=42+(Y0-40-2)/2,dy=7,dx=30;
 axes1=new Axes(offscreen,X0-dx,X0+dx,Yc-dy,Yc+dy,0,60,-dy,dy,"","","","",false,30,f);
 axes1.setCouleurCourbe(Color.green);
 
 offscreen.setColor(Color.black);
 offscreen.fillRoundRect(5,45,getX-10,Y0-40-8,30,30);
 // condensateur
 offscreen.setColor(Color.lightGray);
 offscreen.fillRect(X0-(getX-10)/3,Yc-10,40,20);
 for(int k=0;k<=3;k++){
  offscreen.drawLine(X0-(getX-10)/5-k,Yc-20,X0-(getX-10)/5-k,Yc+20);
  offscreen.drawLine(X0-dx,Yc-dy-k,X0+dx,Yc-dy-k);
  offscreen.drawLine(X0-dx,Yc+dy+k,X0+dx,Yc+dy+k);
 }
 offscreen.drawLine(X0,Yc-dy,X0,Yc-hG);
 offscreen.drawLine(X0,Yc+dy,X0,Yc+hG);
 offscreen.drawLine(X0-(getX-10)/3+20,Yc,X0-(getX-10)/3+20,Yc-hG);// polarisation
 offscreen.drawLine(X0-(getX-10)/5-1,Yc-20,X0-(getX-10)/5-1,Yc-hG);
 offscreen.drawLine(X0-(getX-10)/3,Yc-5,X0-(getX-10)/3-40,Yc-5);//chauffage
 offscreen.drawLine(X0-(getX-10)/3,Yc+5,X0-(getX-10)/3-40,Yc+5);
 // grille
 for(int k=0;k<3;k++){
  offscreen.drawRoundRect(getX-10-10-50+k,45+5+k,40-2*k,Y0-40-20-2*k,20-k,20-k);
 }
 offscreen.setColor(Color.black);
 offscreen.fillRect(getX-10-12-50,45+4,50-17,Y0-40-18);
 // tube
 offscreen.setColor(new Color(0,125,0));//fond
 offscreen.drawLine(getX-10-19,Y0-23,getX-10-19,40+23);
 offscreen.setColor(Color.lightGray);//ecran
 for(int k=0;k<3;k++){
  offscreen.drawLine(X0-(getX-10)/3-10+k,Yc+30,X0-(getX-10)/3-10+k,Yc-30);
  offscreen.drawLine(X0-(getX-10)/3-10,Yc+30+k,X0+dx,Yc+30+k);
  offscreen.drawLine(X0-(getX-10)/3-10,Yc-30-k,X0+dx,Yc-30-k);
  offscreen.drawLine(X0+dx,Yc-30-k,getX-10-30,52-k);
  offscreen.drawLine(X0+dx,Yc+30+k,getX-10-30,Y0-12+k);
 }
 offscreen.drawLine(X0-(getX-10)/3+20,Yc-hG,X0+7-4*(getX-10)/15,Yc-hG);
 offscreen.drawLine(X0+13-4*(getX-10)/15,Yc-hG,X0-(getX-10)/5-1,Yc-hG);
 // accélération
 offscreen.drawLine(X0+7-4*(getX-10)/15,Yc-hG-8,X0+7-4*(getX-10)/15,Yc-hG+8);
 offscreen.drawLine(X0+8-4*(getX-10)/15,Yc-hG-8,X0+8-4*(getX-10)/15,Yc-hG+8);
 offscreen.drawLine(X0+13-4*(getX-10)/15,Yc-hG-15,X0+13-4*(getX-10)/15,Yc-hG+15);
 // Cathode
 offscreen.drawOval(X0-(getX-10)/3-60-10,Yc-15,30,30);
 offscreen.drawString("G",X0-(getX-10)/3-12-46,Yc+4);
 offscreen.drawString("Canon à électrons",X0-(getX-10)/3+5,Yc+50);
 offscreen.drawString("Plaques déflectrices",X0+5,Y0-10);
 offscreen.drawString("+",X0+16-4*(getX-10)/15,Yc-hG-5);
 offscreen.drawString("_",X0-2-4*(getX-10)/15,Yc-hG-7);
 offscreen.drawLine(X0+40,Y0-20,X0+20,Yc+20);
 offscreen.drawLine(X0+45,Y0-20,X0+60,Yc+32);
 double y1=0,y2=0,x1=0,x2=0,Acou=0.00048;
   
 if (allume){
 // The integer part of the frequency in kHz is the stride through the table. One sweep of cptmax
 // frames thus covers about as many periods as the screen trace.
 int m=(int)val[0];
 if (choix==3 && cpt<cptmax/2||choix==1||choix==4){// ch1
  // Acou times the trace position in divisions gives the coefficient of the parabola y1*i², drawn
  // for i=0..60.
  y1=Acou/V[0]*(a1*g1*y1sgn[m*cpt]+Db[0]*V[0]);//F.sinus
  for(int i=0;i<60;i++){//x²
   int z[]=axes1.moveTo(i,i*i*y1);
   int zz[]=axes1.moveTo(i+1,(i+1)*(i+1)*y1);
   axes1.traceSegment(z,zz,0,false);
  }
  offscreen.drawString("CH I",X0-10,Yc-hG-5);
  // y1 becomes the exit deflection at i=60. y2 extends the line of slope y1/x1 out to the screen
  // at x2.
  x1=dx;y1*=3600;x2=getX-10-20-X0;y2=y1/x1*x2;
 }
 else if (choix==2||(choix==3 && cpt>=cptmax/2)){// ch2
 // In dual mode channel II uses the second half of the sweep, so its frame index restarts at 0 at
 // cptmax/2.
 int M=choix==2?cpt:cpt-cptmax/2;
 y1=Acou*(a2/V[1]*g2*y2sgn[m*M]+Db[1]);//F.sinus
 for(int i=0;i<60;i++){//x²
  int z[]=axes1.moveTo(i,i*i*y1);
  int zz[]=axes1.moveTo(i+1,(i+1)*(i+1)*y1);
  axes1.traceSegment(z,zz,0,false);
 }
  offscreen.drawString("CH II",X0-10,Yc-hG-5);
  x1=dx;y1*=3600;x2=getX-10-20-X0;y2=y1/x1*x2;
 }
 offscreen.setColor(Color.green);// Point du faisceau
 offscreen.drawLine(X0-(getX-10)/3+40,Yc,X0-dx,Yc);
 // The beam past the plates is drawn only if the exit deflection stays within the plate gap dy.
 if (Math.abs(y1)<=dy) offscreen.drawLine((int)(X0+x1),(int)(Yc-y1),(int)(X0+x2),(int)(Yc-y2));
 }
 offscreen.setColor(Color.lightGray);
 offscreen.fillRect(X0+50,Yc-dx,2*dx,2*dx);
 //Cadre
 offscreen.setColor(Color.black);
 offscreen.drawRoundRect(3,Y0+3,getX-6,Yh-6,30,30);
}

double sin(double x){return Math.sin(x);}
 
public void start(){
  if (runner==null){
   runner=new Thread(this);
   runner.start();}
 }

/**
 * Clearing runner makes run stop after its current sleep.
 */
public void stop(){
  if (runner!=null) runner=null;
 }
 
/**
 * Paints without clearing first, since paint covers the visible area from the offscreen image.
 */
public void update(Graphics g){paint(g);}
 
/**
 * Keyboard control of the selected disc numDisc. Up and down step its value by one hundredth of
 * its upper limit, or one 360th for the phase (1 degree), clamped to the disc's limits. Space
 * moves the selection to the previous disc, wrapping from 0 to 3.
 */
static class GetKey extends KeyAdapter{
 private final Oscillo osc;
 GetKey(Oscillo osc){this.osc=osc;}
 public void keyPressed(KeyEvent event){
  int m=100;
  if (osc.numDisc==1)m=360;
  if (event.getKeyCode()==KeyEvent.VK_UP){
    // Example: the frequency's jm[4]=10 gives steps of 0.1 kHz.
    osc.val[osc.numDisc]+=(double)osc.jm[osc.numDisc+4]/m;
    if (osc.val[osc.numDisc]>osc.jm[4+osc.numDisc]) osc.val[osc.numDisc]=osc.jm[4+osc.numDisc];
    osc.disc[osc.numDisc].setPos(osc.val[osc.numDisc]);
  }
  else if (event.getKeyCode()==KeyEvent.VK_DOWN){
    osc.val[osc.numDisc]-=(double)osc.jm[osc.numDisc+4]/m;
    if (osc.val[osc.numDisc]<osc.jm[osc.numDisc]) osc.val[osc.numDisc]=osc.jm[osc.numDisc];
    osc.disc[osc.numDisc].setPos(osc.val[osc.numDisc]);
  }
  else if (event.getKeyCode()==KeyEvent.VK_SPACE){
    osc.disc[osc.numDisc].setEtat(false);
    osc.numDisc--;
    if (osc.numDisc<0) osc.numDisc=3;
    osc.disc[osc.numDisc].setEtat(true);
  }
  // Only the phase is baked into the sample tables; frequency and amplitudes are read from val at
  // each paint.
  if (osc.numDisc==1) osc.initialise1();
  osc.repaint();
 }
}

/**
 * Presses pick either a generator disc or a scope knob; releases finish the adjustment and test
 * the waveform LEDs.
 */
static class GClicSouris extends MouseAdapter{
 private final Oscillo osc;
 GClicSouris(Oscillo osc){this.osc=osc;}
 public void mousePressed(MouseEvent event){
  int x=event.getX(),y=event.getY();
    for(int i=0;i<osc.disc.length;i++){
    int xx=event.getX()-osc.disc[i].getX();
    // A press within Rm of a disc's x and below y=239 selects that disc and sets its value from
    // the click height. auto lets mouseDragged keep moving it.
    if (xx*xx<osc.Rm*osc.Rm && y>239){
     osc.auto=true;
     osc.disc[osc.numDisc].setEtat(false);
     osc.numDisc=i;
     osc.disc[i].setY(y);
     osc.val[i]=osc.disc[i].getPos();
     osc.disc[osc.numDisc].setEtat(true);
    }
 }
  // In the scope area the pressed knob is recorded, with the press point as decale's starting
  // point. r is the distance to the knob centre, 0 when no knob is hit.
  if (x<osc.getX){
   osc.numB=osc.index(x,y);
   osc.xa=x;osc.ya=y;
   double r=osc.numB<0?0:Math.sqrt(osc.car(x-osc.Xb[osc.numB])+osc.car(y-osc.Yb[osc.numB]));
   // numB<3 also covers -1, where changeValeur does nothing. A switch jumps to the notch pointed
   // at and then follows the drag.
   if (osc.numB<3){
    osc.auto2=true;
    osc.changeValeur(x,y);}
   else if (osc.numB>=3 && x>=osc.Xb[osc.numB] && r>osc.Xe/30){
    osc.tourne=0;osc.ec=(int)(30*r/osc.Xe);}
   else if (osc.numB>=3 && x<osc.Xb[osc.numB] && r>osc.Xe/30){
    osc.tourne=1;osc.ec=(int)(30*r/osc.Xe);}
   else if (osc.numB>=3 && r<=osc.Xe/30) osc.auto2=true; //bouton
  }
  osc.repaint();
 }

 public void mouseReleased(MouseEvent event){
  int x=event.getX(),y=event.getY();
  final int dx=(osc.lPan-20)/8,dy=115;
  // Release stops continuous turning and applies the final point if still over the same knob. A
  // dragged offset is then rounded to 0.1 division, so 1.234 becomes 1.2.
  osc.tourne=-1;
  if (x<osc.getX && osc.index(x,y)==osc.numB) osc.changeValeur(x,y);
  if (osc.numB>=3 && osc.auto2) osc.Db[osc.numB-3]=osc.rd(osc.Db[osc.numB-3]*10)/10.0;
  // The LED hit areas are about 24 by 10 pixels around where gbf draws the LEDs. Both rows sit at
  // y = 40+115 = 155, with centres 25 pixels apart.
  if (Math.abs(x-osc.getX-dx-10)<12 && Math.abs(y-40-dy)<5 ) osc.ns1=0;
  else if (Math.abs(x-osc.getX-dx-35)<12 &&  Math.abs(y-40-dy)<5) osc.ns1=1;
  else if (Math.abs(x-osc.getX-dx-60)<12 &&  Math.abs(y-40-dy)<5) osc.ns1=2;
  if (Math.abs(x-osc.getX-17*(osc.lPan-20)/28-10)<12 && Math.abs(y-40-dy)<5) osc.ns2=0;
  else if (Math.abs(x-osc.getX-17*(osc.lPan-20)/28-35)<12 && Math.abs(y-40-dy)<5) osc.ns2=1;
  else if (Math.abs(x-osc.getX-17*(osc.lPan-20)/28-60)<12 && Math.abs(y-40-dy)<5) osc.ns2=2;
  // Samples are rebuilt on every release, so a new waveform selection takes effect.
  osc.initialise1();
  osc.repaint();
  osc.auto=false;
  osc.auto2=false;
 }
}

static class GMvtSouris extends MouseMotionAdapter{
 private final Oscillo osc;
 GMvtSouris(Oscillo osc){this.osc=osc;}
 /**
  * Drags continue what the press started: a selected disc follows the pointer height. A scope knob
  * in drag mode is updated before xa,ya move on, so decale always measures the step since the
  * previous event.
  */
 public void mouseDragged(MouseEvent event){
  int x=event.getX(),y=event.getY();
  if (osc.auto){
   osc.disc[osc.numDisc].setY(event.getY());
   osc.val[osc.numDisc]=osc.disc[osc.numDisc].getPos();
   osc.disc[osc.numDisc].setEtat(true);
   if (osc.numDisc==1) osc.initialise1();
  }
  if (x<osc.getX && osc.auto2){
   osc.changeValeur(x,y);
   osc.xa=x;osc.ya=y;
  }
  osc.repaint();
 }
}
}
