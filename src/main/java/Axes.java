/*
 * Draws a set of 2-D chart axes onto a supplied Graphics and converts between data values and
 * pixel positions inside a rectangular pixel frame. Each constructor stores the frame and the data
 * ranges, swaps reversed ranges with ordonner, then builds the val mapping and usually draws
 * linear, semi-log or log axes. That drawing also stores the font metrics that the tick and value
 * labels use later. afX, afY and moveTo map data to pixels through val, getMx and getMy map back,
 * and placeValeurs, placeImage and traceSegment draw onto the same Graphics. Every color, font,
 * spacing or grid setter redraws the axes at once in the current mode.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Passes itself as the image observer in placeImage; all drawing goes to the Graphics given at
 * construction.
 */
class Axes extends Canvas
{

   /**
    * Drawing target shared by all methods; a color set on it persists between calls, so text drawn
    * without setting a color takes the last one used.
    */
   private Graphics g;
   /**
    * Pixel frame of the plot: Xmin and Xmax are the left and right columns, Ymin the top row and
    * Ymax the bottom row, which is where the lowest data value lands.
    */
   private int Xmin;
   private int Xmax;
   private int Ymin;
   private int Ymax;
   /**
    * Upper bound in pixels for the tick spacing pas, which is a fifth of the frame width clamped
    * down to ec0 or raised to 20.
    */
   private int ec0 = 30;
    /**
     * Axis mode: 0 linear, 1 semi-log (log x, linear y), any other value log-log; every setter
     * redraws in this mode.
     */
    private int lgt = 0;    
   /**
    * Data ranges, with xmin <= xmax and ymin <= ymax after ordonner; on log axes they hold decade
    * exponents, because the tick loops step over xmax-xmin decades.
    */
   private double xmin, xmax, ymin, ymax; 
   /**
    * Quantity names and units of the x and y axes, printed in the axis titles.
    */
   private String Gx, Gy, Ux, Uy;
   /**
    * When true, grid lines span the whole frame and take their colors from coul1, coul5 and
    * coul10; when false only short ticks are drawn, in couleurEchelle.
    */
   private boolean quad;
   /**
    * coul1, coul5 and coul10 color ordinary grid lines, every fifth and every tenth line (on log
    * axes the 3 and 10 lines); couleurCurbe-style default for traceSegment is couleurCourbe.
    */
   private Color
      couleurCourbe = Color.black,
      couleurAxes = Color.black,
      coul1 = new Color(0, 150, 150),
      coul5 = new Color(0, 150, 200),
      coul10 = new Color(0, 150, 250),
      couleurEchelle = Color.black;
   /**
    * Mapping snapshot {Xmin, Ymin, Xmax, Ymax, xmin, ymin, xmax, ymax} returned by the setAxes
    * routines and read by afX and afY.
    */
   private double[] val;
   /**
    * Label font; its metrics size and place every label.
    */
   private Font f = new Font("Times new roman", Font.BOLD, 12);
   /**
    * Assigned only in the traced branch of the setAxes routines; graduerX, graduerY and
    * placeValeurs use it, so a traced axis drawing must happen first.
    */
   private FontMetrics fm;

   /**
    * Builds the mapping only: setAxes(false) fills val without drawing, so fm and the axis labels
    * stay unset and lgt stays 0.
    */
   public Axes(Graphics g,
               int pixXMin, int pixXMax, int pixYMin, int pixYMax,
               double xmin, double xmax, double ymin, double ymax)
   {
      this.g = g;
      this.Xmin = pixXMin;
      this.Xmax = pixXMax;
      this.Ymin = pixYMin;
      this.Ymax = pixYMax;
      this.xmin = xmin;
      this.xmax = xmax;
      this.ymin = ymin;
      this.ymax = ymax;
      ordonner();
      val = setAxes(false);
   }

   /**
    * Picks the axis kind from lgt and always draws with the full grid, since quad is forced to
    * true.
    */
   public Axes(Graphics g,
               int pixXMin, int pixXMax, int pixYMin, int pixYMax,
               double xmin, double xmax, double ymin, double ymax,
               String Gx, String Gy,
               String Ux, String Uy,
               int lgt)
   {
      this.g = g;
      this.Xmin = pixXMin;
      this.Xmax = pixXMax;
      this.Ymin = pixYMin;
      this.Ymax = pixYMax;
      this.xmin = xmin;
      this.xmax = xmax;
      this.ymin = ymin;
      this.ymax = ymax;
      this.Gx = Gx;
      this.Gy = Gy;
      this.Ux = Ux;
      this.Uy = Uy;
      this.lgt = lgt;
      quad = true;
      ordonner();
      if (this.lgt==0) val = setAxes(true);
      else if (this.lgt==1) val = setAxesSemiLog(true);
           else val = setAxesLog(true);
   }

   /**
    * Linear axes with the grid switched by quad; lgt keeps its default 0, so later setters also
    * redraw linearly.
    */
   public Axes(Graphics g,
               int pixXMin, int pixXMax, int pixYMin, int pixYMax,
               double xmin, double xmax, double ymin, double ymax,
               String Gx, String Gy,
               String Ux, String Uy, boolean quad)
   {
      this.g = g;
      this.Xmin = pixXMin;
      this.Xmax = pixXMax;
      this.Ymin = pixYMin;
      this.Ymax = pixYMax;
      this.xmin = xmin;
      this.xmax = xmax;
      this.ymin = ymin;
      this.ymax = ymax;
      this.Gx = Gx;
      this.Gy = Gy;
      this.Ux = Ux;
      this.Uy = Uy;
      this.quad = quad;
      ordonner();
      val = setAxes(true);
   }

   /**
    * Same as the previous constructor, but also sets the tick-spacing cap ec0 and the label font
    * before drawing.
    */
   public Axes(Graphics g, int pixXMin, int pixXMax, int pixYMin, int pixYMax,
               double xmin, double xmax, double ymin, double ymax,
               String Gx, String Gy,
               String Ux, String Uy, boolean quad,
               int ec0, Font f)
   {
      this.g = g;
      this.f = f;
      this.Xmin = pixXMin;
      this.Xmax = pixXMax;
      this.Ymin = pixYMin;
      this.Ymax = pixYMax;
      this.xmin = xmin;
      this.ec0 = ec0;
      this.xmax = xmax;
      this.ymin = ymin;
      this.ymax = ymax;
      this.Gx = Gx;
      this.Gy = Gy;
      this.Ux = Ux;
      this.Uy = Uy;
      this.quad = quad;
      ordonner();
      val = setAxes(true);
   }

   // Formats a value with nd significant digits, using an exponent for very large or small values
   private String afVal(double val, int nd)
   {
      // First pass: when |val| >= 1000 or |val| < 0.01, the value is rewritten as a mantissa plus
      // " e" and the exponent, e.g. 25000 becomes "2.5 e4".
      int pow = 0;
      String E = "";
      String vs = "" + val;
      if (val!=0) {pow = (int)Math.floor(log(Math.abs(val)));
        if (Math.abs(val)>=1000 || Math.abs(val)<0.01)
        {double v = val/p10(pow);
         vs = v + " e" + pow;
        }
      }
      // Splits off any exponent part, whether added above or produced by Java's own E notation,
      // keeps it in E and rounds only the mantissa; Double.valueOf trims the space left before the
      // 'e'.
      for(int i=0;i<vs.length();i++)
         if (vs.charAt(i)=='E' || vs.charAt(i)=='e')
         {E = " " + vs.substring(i);
          val = Double.valueOf(vs.substring(0,i)).doubleValue();
          break;
         }

      // pow is recomputed for the mantissa, and dix shifts nd significant digits left of the
      // point: for 25000 the mantissa is 2.5, pow 0, dix 100, and round(250)/100 = 2.5, giving
      // "2.5 e4".
      if (val!=0) pow = (int)Math.floor(log(Math.abs(val)));
      double dix = p10(nd-1-pow);
      val = (int)Math.round(val*dix)/dix;
      String sv = val+"";
      int iv = 0;
      int s = 0;
      // For values below 1, iv+1 is the count of characters before the first significant digit
      // ("0.0" for 0.0123, where pow is -2, plus one more for a minus sign), so nd+iv+1 keeps
      // exactly nd significant digits; s makes room for a minus sign when pow >= 0.
      if(val<0) iv = Math.abs(pow)+1;
      if (val>=0) iv = Math.abs(pow);
      if(val<0) s = 1;
      int ns = nd+s;
      // Cuts floating-point noise left after rounding; when pow >= nd-1 the integer part already
      // uses every digit and the string is left as is.
      if(pow>=0 && pow<nd-1 && ns+1<sv.length()) sv=sv.substring(0,ns+1);
      else
         if(pow<0 && (nd+iv+1)<sv.length()) sv = sv.substring(0,nd+iv+1);
      // Drops a trailing ".0" or a lone point, so 12.0 with nd 3 becomes "12"; for values below 1,
      // trailing zeros are stripped as well.
      if (sv.charAt(sv.length()-2)=='.' && sv.charAt(sv.length()-1)=='0') sv = sv.substring(0,sv.length()-2);
        else if (sv.charAt(sv.length()-1)=='.') sv = sv.substring(0,sv.length()-1);
      while (pow<0 && sv.charAt(sv.length()-1)=='0') sv = sv.substring(0,sv.length()-1);
      return (sv+E);
   }

   /**
    * Linear map from data x in [val[4], val[6]] to pixel columns [val[0], val[2]], truncated
    * toward zero: with frame 50..450 and range 0..5, x = 2.5 gives 50 + 400*2.5/5 = 250. It stays
    * linear on log axes, so points there must be given as exponents.
    */
   public int afX(double x)
   {
      return (int)(val[0]+(val[2]-val[0])*(x-val[4])/(val[6]-val[4]));
   }

   /**
    * Same map for y but inverted: ymin lands on row Ymax and ymax on Ymin, because screen rows
    * grow downward.
    */
   public int afY(double y)
   {
      return (int)(val[3]-(val[3]-val[1])*(y-val[5])/(val[7]-val[5]));
   }

   /**
    * Inverse of afX, computed from the fields; a zero-width frame returns 0 instead of dividing by
    * zero.
    */
   public double getMx(int x)
   {
      if (Xmax==Xmin) return 0; else
      return  (xmin+(xmax-xmin)/(Xmax-Xmin)*(x-Xmin));
   }

   public double getMy(int y)
   {
      // This undoes afY, mapping linearly from pixel Ymax→ymin to Ymin→ymax, and returns 0 for a
      // zero-height frame.
      if (Ymax==Ymin) return 0; else
      return  (ymin+(ymax-ymin)/(Ymax-Ymin)*(Ymax-y));
   }

   /**
    * Labels x tick index xval, centered 15 pixels below row y. The index is scaled by 0.1 because
    * one index step is 10^(qx-1) data units while the axis title carries 10^qx; index 0 and ticks
    * within 10 pixels of the right edge or 5 of the left get no label.
    */
   private void graduerX(int x, int y, double xval)
   {
      g.setColor(couleurEchelle);
      if (xval!=0 && x<Xmax-10 && x>Xmin+5) {
          String Val = afVal(0.1*xval, 3);
          int longueur = fm.stringWidth(Val);
         g.drawString(Val,x-longueur/2,y+15);
      }
   }

   /**
    * Right-aligns the y tick label 5 pixels left of column x with the same 0.1 scaling; index 0
    * and ticks within 10 pixels of the top get no label.
    */
   private void graduerY(int x, int y, double yval)
   {
      g.setColor(couleurEchelle);
         if (yval!=0 && y>Ymin+10) {
          String Val = afVal(0.1*yval, 3);
          int longueur = fm.stringWidth(Val);
         g.drawString(Val,x-5-longueur,y);
      }
   }

   /**
    * Base-10 logarithm; by Math.log it is NaN for negative input and negative infinity for 0.
    */
   private double log(double x)
   {
      return Math.log(x)/Math.log(10);
   }

   /**
    * Pixel pair {column, row} for a data point.
    */
   public int[] moveTo(double xv, double yv)
   {
      return new int[] {afX(xv), afY(yv)};
   }

   /**
    * Swaps reversed data ranges so later code can assume min <= max; the pixel bounds are not
    * reordered.
    */
   private void ordonner()
   {
      double h;

      if (xmax - xmin < 0)
      {
        h = xmin;
        xmin = xmax;
        xmax = h;
      }
      if (ymax - ymin < 0)
      {
        h = ymin;
        ymin = ymax;
        ymax = h;
      }
   }

   /**
    * 10^n, with a negative exponent computed as the reciprocal of the positive power.
    */
   private double p10(double n)
   {
     double r = 0;

     if (n>=0) r = Math.pow(10,n);
     else r = 1/Math.pow(10,-n);
     return r;
   }

   /**
    * Centers the image on the data point using its own size; while that size is still unknown,
    * Image.getWidth and getHeight return -1 and the offset comes out as 0.
    */
   public void placeImage(Image img, double x, double y)
   {
      int lx=0, ly=0;
      int[] p = moveTo(x, y);
      lx = img.getWidth(this);
      ly = img.getHeight(this);
      g.drawImage(img, p[0]-lx/2, p[1]-ly/2, this); 
   }

   /**
    * Centers the image on the point and scales it to lx by ly pixels.
    */
   public void placeImage(Image img, double x, double y, int lx, int ly)
   {
      int[] p = moveTo(x, y);
      g.drawImage(img, p[0]-lx/2, p[1]-ly/2, lx, ly, this);
   }

   /**
    * Marks a point with a small circle, draws guide lines to both axes and prints "name = value
    * unit" labels for each coordinate. x and y place the point, while xval and yval are the values
    * shown; a point outside the frame draws nothing.
    */
   public void placeValeurs(double x, double y,
                            double xval, double yval,
                            String Ggx, String Gy,
                            String Uux, String Uuy,
                            Color ccoul)
   {
     int xp,yp;
     xp = afX(x);
     yp = afY(y);
     if (xp<Xmin || xp>Xmax || yp>Ymax || yp<Ymin) return;
     // ym and xm are the row of y = 0 and the column of x = 0 (the values afY(0) and afX(0) give),
     // clamped to the frame, so the guides end on the drawn axes: with rows 50..450 and y range
     // -1..3, ym = 50 + 400*3/4 = 350.
     int ym = (int)(Ymin+(Ymax-Ymin)*ymax/(ymax-ymin));
     if (ym>Ymax) ym = Ymax;
     if (ym<Ymin) ym = Ymin;
     int xm = (int)(Xmax-(Xmax-Xmin)*xmax/(xmax-xmin));
     if (xm<Xmin) xm = Xmin;
     if (xm>Xmax) xm = Xmax;
     // Log modes draw their axes on the frame's left and bottom edges, so the guides end there
     // instead.
     if (lgt > 0) {xm = Xmin; ym = Ymax;}
     g.setColor(ccoul);
     g.drawLine(xp,yp,xp,ym);
     g.drawLine(xp,yp,xm,yp);
     String Valy = Gy + " = " + afVal(yval,3) + " " + Uuy;
     // In log-log mode y is an exponent and is shown as 10^yval; x is converted the same way in
     // both log modes.
     if (lgt==2) Valy = Gy + " = " + afVal(p10(yval),3) + " " + Uuy;
     int ind = yp;
     // Keeps the y label below the top edge, and puts it right of the axis when it fits before
     // Xmax, otherwise to its left.
     if (yp<Ymin+5) ind = Ymin+7;
     if (xm<=Xmax-fm.stringWidth(Valy)-5) g.drawString(Valy,xm+8,ind-2);
     else g.drawString(Valy,xm-fm.stringWidth(Valy)-5,ind-2);
     String Valx = Ggx + " = " + afVal(xval,3) + " " + Uux;
     if (lgt>=1) Valx = Ggx + " = " + afVal(p10(xval),3) + " " + Uux;
     // The x label goes 33 pixels below the x axis, centered on the point but pushed inside the
     // frame when it would cross either side.
     if (xp>Xmax-fm.stringWidth(Valx)/2-5) g.drawString(Valx,Xmax-5-fm.stringWidth(Valx),ym+33);
     else if (xp<Xmin+fm.stringWidth(Valx)/2+5) g.drawString(Valx,Xmin+5,ym+33);
     else g.drawString(Valx,xp-3-fm.stringWidth(Valx)/2,ym+33);
     g.drawOval(xp-3,yp-3,6,6);
   }

   /**
    * Shows the plotted coordinates themselves, in red.
    */
   public void placeValeurs(double x, double y,
                            String Ggx, String Gy,
                            String Uux, String Uuy)
   {
     placeValeurs(x,y,x,y,Ggx,Gy,Uux,Uuy,Color.red);
   }

   public void placeValeurs(double x, double y,
                            String Ggx, String Gy,
                            String Uux, String Uuy,
                            Color ccoul)
   {
     placeValeurs(x,y,x,y,Ggx,Gy,Uux,Uuy,ccoul);
   }

   /**
    * Rounds to the nearest pixel, with halves rounding up.
    */
   private int rd(double r)
   {
      return (int)Math.round(r);
   }

   /**
    * Builds the val mapping and, when trace is set, draws linear axes. Each range is counted in
    * units of 10^(q-1), where q is the integer part of log10 of the span (one less when that log
    * is at most 0). c1 and c2 are then pixels per unit, and tick index i stands for i*10^(q-1). A
    * degenerate range or frame prints a warning in the middle of the frame instead.
    */
   private double[] setAxes(boolean trace)
   {

      String Valx = "", Val = "";
      int l = 0;
      int xt, yt, xti, yti;
      int pas, yr, xr;
      int ix, iy, ix1, iy1;
      int xl = Xmax-Xmin, yl = Ymax-Ymin;
      double[] val;
      double c1, c2;
      int idxmin, idxmax, idymin, idymax;
      int xj, yj, xs, xi, yi;
      int qx, qy;
      boolean tb5, tb10;

      val = new double[] { Xmin, Ymin, Xmax, Ymax, xmin, ymin, xmax, ymax };
      if(trace)
      {
         // pas is the target tick spacing in pixels: a fifth of the frame width, capped at ec0 or
         // raised to 20.
         pas = (Xmax-Xmin)/5;
         if (pas > ec0) pas = ec0;
         else if (pas < 20) pas = 20;
         g.setColor(Color.black);
         fm = g.getFontMetrics(f);
         if (xmax == xmin) {
               Valx = "xmax = xmin !!";
            g.drawString(Valx,(Xmax+Xmin-fm.stringWidth(Valx))/2,(Ymax+Ymin)/2);
         }
         
         else if (ymax == ymin) {
                Valx = "ymax = ymin !!";
            g.drawString(Valx,(Xmax+Xmin-fm.stringWidth(Valx))/2,(Ymax+Ymin)/2);
         }
         
         else if (Xmax == Xmin) {
               Valx = "Xmax = Xmin !!";
            g.drawString(Valx,(Xmax+Xmin-fm.stringWidth(Valx))/2,(Ymax+Ymin)/2);
         }
         else if (Ymax != Ymin)
         {

            // Example: a span of 0..5 over 400 pixels gives log10(5) = 0.70, so qx = 0, the unit
            // is 0.1 and c1 = 400/50 = 8 pixels per unit.
            qx = (int)log(xmax - xmin);
            if (log(xmax-xmin) <= 0) qx = qx-1;
            qy = (int)log(ymax - ymin);
            if (log(ymax-ymin) <= 0) qy = qy-1;
            c1 = xl/((xmax - xmin)/ p10(qx-1));
            c2 = yl/((ymax - ymin)/ p10(qy-1));
            // pixel position of the origin
            xt = rd(Xmin-c1*xmin/p10(qx-1));
            yt = rd(Ymax+c2*ymin/p10(qy-1));
            // xti, yti, xj and yj are how far tick lines reach on each side of the origin: the
            // whole frame with the grid on, 2 pixels without it, corrected when the origin lies
            // outside the frame.
            xti = quad ? xt-Xmin+1  : 2;
            if (xmax < 0) xti = xti-Xmax+xt+2;
            yti = quad ? Ymax-yt+1  : 2;
            if (ymax < 0) yti = yti+Ymin-yt+2;
            xj = quad ? xl : 2;
            if (xmin > 0) xj = xj+Xmin-xt;
            yj = quad ? yl : 2;
            if (ymin > 0) yj = yj-Ymax+yt;
            // pixel position of the drawn axes, kept inside the frame
            xi = xt;
            yi = yt;
            if (xmin > 0) xi = Xmin;
            if (xmax < 0) xi = Xmax;
            if (ymin > 0) yi = Ymax;
            if (ymax < 0) yi = Ymin;
            // Range of tick indices inside the frame, found by running the pixel edges back
            // through c1 and c2: with xt = 50, Xmax = 450 and c1 = 8, idxmax = 50.
            idxmin = rd((Xmin-xt)/c1);
            idxmax = rd((Xmax-xt)/c1);
            idymin = rd((yt-Ymax)/c2);
            idymax = rd((yt-Ymin)/c2);
            // Tick density: every index if units are at least pas pixels apart, else every 2nd,
            // 5th, 10th, 20th or 50th as c2 shrinks against pas. tb10 is cleared once an
            // every-index or every-2nd branch draws, and tb5 once a 10th or 20th branch draws;
            // this shuts off the sparser branches for the rest of the loop.
            tb10 = true;
            tb5 = true;
            for(int i = idymin; i <= idymax; i++)
            {
               // Every 5th and every 10th tick reaches 2 and 4 extra pixels on each side, clamped
               // near the frame.
               ix = xt-xti;
               if(i%5 == 0) ix = xt-xti-2;
               if(i%10 == 0) ix = xt-xti-4;
               iy = rd(yt-i*c2);
               ix1 = xt+xj;
               if(i%5 == 0) ix1 = xt+xj+2;
               if(i%10 == 0) ix1 = xt+xj+4;
               if(ix1 > Xmax) ix1 = Xmax;
               if(ix < Xmin-6) ix = Xmin-6;
               // Only rows strictly below the top edge and not below the bottom edge are drawn.
               if(iy > Ymin && iy <= Ymax) {
                  if(c2 >= pas) {tb10 = false;
                                 setCouleur(i,quad);
                                 g.drawLine(ix-1, iy, ix1, iy);
                                 graduerY(xi, iy, i);
                  }
                  else if (c2 >= 0.5*pas && i%2 == 0) {tb10 = false;
                                 setCouleur(i,quad);
                                 g.drawLine(ix-1, iy, ix1, iy);
                                 graduerY(xi, iy, i);
                  }
                  else if ((c2 >= 0.2*pas && i%5 == 0) && tb10) {
                                 setCouleur(i,quad);
                                 g.drawLine(ix-1, iy, ix1, iy);
                                 graduerY(xi, iy, i);
                  }
                  else if ((c2 >= 0.1*pas && i%10 == 0) && tb10) {tb5 = false;
                                 setCouleur(i,quad);
                                 g.drawLine(ix-1, iy, ix1, iy);
                                 graduerY(xi, iy, i);
                  }
                  else if ((c2 >= 0.05*pas && i%20 == 0) && tb10) {tb5 = false;
                                 setCouleur(i,quad);
                                 g.drawLine(ix-1, iy, ix1, iy);
                                 graduerY(xi, iy, i);
                  }
                  else if ((c2 >= 0.02*pas && i%50 == 0) && tb10 && tb5) {
                                 setCouleur(i,quad);
                                 g.drawLine(ix-1, iy, ix1, iy);
                                 graduerY(xi, iy, i);
                  }
               }
            }

            // Same density rule for x: in the 0..5 example, c1 = 8 with pas = 30 meets the 0.2*pas
            // branch, so every 5th index is ticked and labelled 0.5, 1, 1.5 and so on.
            tb10 = true;
            tb5 = true;
            for(int i = idxmin; i <= idxmax; i++)
            {
               ix = rd(xt+i*c1);
               iy = yt-yj;
               if(i%5 == 0) iy = yt-yj-2;
               if(i%10 == 0) iy = yt-yj-4;
               iy1 = yt+yti;
               if(i%5 == 0) iy1 = yt+yti+2;
               if(i%10 == 0) iy1 = yt+yti+4;
               if(iy < Ymin) iy = Ymin;
               if(iy1 > Ymax + 6) iy1 = Ymax + 6;
               // Columns outside [Xmin, Xmax) are skipped.
               if(ix >= Xmax || ix < Xmin) continue;
               if(c1 >= pas) { tb10 = false;
                               setCouleur(i,quad);
                               g.drawLine(ix,iy,ix,iy1+1);
                               graduerX(ix,yi,i);
               }
               else if (c1 >= 0.5*pas && i%2 == 0) { tb10 = false;
                               setCouleur(i,quad);
                               g.drawLine(ix,iy,ix,iy1+1);
                               graduerX(ix,yi,i);
               }
               else if ((c1 >= 0.2*pas && i%5 == 0) && tb10) {
                               setCouleur(i,quad);
                               g.drawLine(ix,iy,ix,iy1+1);
                               graduerX(ix,yi,i);
               }
               else if ((c1 >= 0.1*pas && i%10 == 0) && tb10) {tb5 = false;
                               setCouleur(i,quad);
                               g.drawLine(ix,iy,ix,iy1+1);
                               graduerX(ix,yi,i);
               }
               else if ((c1 >= 0.05*pas && i%20 == 0) && tb10) {tb5 = false;
                               setCouleur(i,quad);
                               g.drawLine(ix,iy,ix,iy1+1);
                               graduerX(ix,yi,i);
               }
               else if ((c1 >= 0.02*pas && i%50 == 0) && tb10 && tb5) {
                               setCouleur(i,quad);
                               g.drawLine(ix,iy,ix,iy1+1);
                               graduerX(ix,yi,i);
               }
            }

            xs = 3;
            // Writes the single "0" by the axis crossing when xmin <= 0, since graduerX and
            // graduerY skip index 0.
            if(xmin<=0) g.drawString("0",xi+xs,yi+15);
            Val = Gx + " ( "+Ux+" )";
            // When qx is not 0, the title also shows the factor 10^qx that tick labels leave out,
            // formatted by afVal with one digit, e.g. 100 for qx = 2.
            if (qx != 0) Val = Gx + " (x "+afVal(p10(qx),1)+" "+Ux+")";
            l = 5 + fm.stringWidth(Val);
            // The x title sits at the right end, or at the left edge when it would not fit right
            // of the y axis; it goes 20 pixels above the x axis, or 30 below when that axis is
            // near the top.
            xr = (Xmax > xi + l + 5) ? Xmax-l : Xmin+5;
            yr = (yi > Ymin+35) ? yi-20 : yi+30;
            g.drawString(Val, xr, yr);
            Val = Gy + " ( "+Uy+" )";
            if (qy != 0) Val = Gy + " (x "+afVal(p10(qy),1)+" "+Uy+")";
            l = 5 + fm.stringWidth(Val);
            // The y title goes right of the y axis when it fits, else to its left, and drops to
            // the bottom when the x axis is within 20 pixels of the top.
            xr = (Xmax > xi + l + 5) ? xi+10 : xi-l-15;
            yr = (yi > Ymin+20) ? Ymin+15 : Ymax-10;

            g.drawString(Val, xr, yr);
            g.setColor(couleurAxes);
            // Each axis is drawn twice, one pixel apart, for a 2-pixel line, with arrowheads at
            // the top of the y axis and the right end of the x axis; both axes overhang the frame
            // by 6 pixels at the origin side.
            for(int i = 0; i<2; i++)
            {
               g.drawLine(xi-i,Ymin,xi-i,Ymax+6);
               g.drawLine(Xmin-6,yi+i, Xmax, yi+i);
               g.drawLine(xi-i-5, Ymin+5, xi-i, Ymin);
               g.drawLine(xi-i+5, Ymin+5, xi-i, Ymin);

               g.drawLine(Xmax-5,yi+i-5,Xmax,yi+i);
               g.drawLine(Xmax-5,yi+i+5, Xmax, yi+i);
            }
         }
         else { Val = "Ymax = Ymin !!";
              g.drawString(Val, (Xmax+Xmin-fm.stringWidth(Val))/2, (Ymax+Ymin)/2);
         }
      }
      // val is returned whether or not anything was drawn.
      return val;
   }

   /**
    * Draws log-log axes along the left and bottom frame edges. The ranges are decade exponents:
    * decade i spans c1 pixels and line j (1 to 10) sits c1*log10(j) into it, so with 0..3 over 300
    * pixels the 2 line of the first decade falls about 30 pixels right of Xmin.
    */
   private double[] setAxesLog(boolean trace)
   {

      String Valx = "", Val = "";
      int l = 0;
      int xti, yti;
      int pas, yr, xr;
      int ix, iy, ix1, iy1;
      int xl = Xmax-Xmin, yl = Ymax-Ymin;
      double[] val;
      double c1, c2;
      int xj, yj;
      boolean tb10;

      val = new double[] { Xmin, Ymin, Xmax, Ymax, xmin, ymin, xmax, ymax };
      if(trace)
      {
         pas = (Xmax-Xmin)/5;
         if (pas > ec0) pas = ec0;
         else if (pas < 20) pas = 20;
         g.setColor(Color.black);
         fm = g.getFontMetrics(f);
         if (xmax == xmin) {
               Valx = "xmax = xmin !!";
            g.drawString(Valx,(Xmax+Xmin-fm.stringWidth(Valx))/2,(Ymax+Ymin)/2);
         }
         else if (ymax == ymin) {
                Valx = "ymax = ymin !!";
            g.drawString(Valx,(Xmax+Xmin-fm.stringWidth(Valx))/2,(Ymax+Ymin)/2);
         }
         else if (Xmax == Xmin) {
               Valx = "Xmax = Xmin !!";
            g.drawString(Valx,(Xmax+Xmin-fm.stringWidth(Valx))/2,(Ymax+Ymin)/2);
         }
         else if (Ymax != Ymin)
         {
            // pixels per decade
            c1 = xl/(xmax-xmin);
            c2 = yl/(ymax-ymin);
            // Grid reach; without the grid the ticks are 2 pixels long.
            xti = quad ? 1 : 2;
            yti = quad ? 1 : 2;
            xj = quad ? xl : 2;
            yj = quad ? yl : 2;
            tb10 = true;
            for(int i = 0; i <= ymax-ymin; i++)
            {
               for(int j = 1; j <= 10; j++)
               {
                  ix = Xmin-xti;
                  if(j%5 == 0) ix = Xmin-xti-2;
                  if(j%10 == 0) ix = Xmin-xti-4;
                  iy = rd(Ymax-c2*(i+log(j)));
                  ix1 = Xmin+xj;
                  if(j%5 == 0) ix1 = Xmin+xj+2;
                  if(j%10 == 0) ix1 = Xmin+xj+4;
                  if(ix1 > Xmax) ix1 = Xmax;
                  if(ix < Xmin-6) ix = Xmin-6;
                  if(iy > Ymin && iy <= Ymax) {
                     setCouleurLog(j);
                     g.drawLine(ix-1,iy,ix1,iy);
                     // Labels every line when a decade is at least 10*pas pixels tall, else only
                     // the 3 and 10 lines above 2*pas, else only the 10 lines above pas. The value
                     // passed is 10*j*10^(i+rd(ymin)), which graduerY scales by 0.1 to
                     // j*10^(decade).
                     if (c2 >= 10*pas) { tb10 = false;
                                    graduerY(Xmin,iy,10*j*p10(i+rd(ymin))); }
                     else if (c2 >= 2*pas && j == 3 && tb10)
                                    graduerY(Xmin,iy,10*j*p10(i+rd(ymin)));
                     if (c2 >= pas && j == 10 && tb10)
                                    graduerY(Xmin,iy,10*j*p10(i+rd(ymin)));
                  }
               }
            }

            tb10 = true;
            // Same decade and label rules for x, with the labels written below the bottom edge.
            for(int i = 0; i <= xmax-xmin; i++)
            {
               for(int j = 1; j <= 10; j++)
               {
                  ix = rd(Xmin+c1*(i+log(j)));
                  iy = Ymax-yj;
                  if(j%5 == 0) iy = Ymax-yj-2;
                  if(j%10 == 0) iy = Ymax-yj-4;
                  iy1 = Ymax+yti;
                  if(j%5 == 0) iy1 = Ymax+yti+2;
                  if(j%10 == 0) iy1 = Ymax+yti+4;
                  if(iy < Ymin) iy = Ymin;
                  if(iy1 > Ymax + 6) iy1 = Ymax + 6;
                  if(ix >= Xmax || ix < Xmin) continue;
                  setCouleurLog(j);
                  g.drawLine(ix,iy,ix,iy1+1);
                  if (c1 >= 10*pas) { tb10 = false;
                                 graduerX(ix,Ymax,10*j*p10(i+rd(xmin))); }
                  else if (c1 >= 2*pas && j == 3 && tb10)
                                 graduerX(ix,Ymax,10*j*p10(i+rd(xmin)));
                  if (c1 >= pas && j == 10 && tb10)
                                 graduerX(ix,Ymax,10*j*p10(i+rd(xmin)));
               }
            }

            // Titles carry no power-of-ten factor here, because the tick labels show full values.
            g.setColor(couleurEchelle);
            Val = Gx + " ( "+Ux+" )";
            l = 5 + fm.stringWidth(Val);
            xr = (Xmax > Xmin + l + 5) ? Xmax-l : Xmin+5;
            yr = (Ymax > Ymin + 35) ? Ymax-20 : Ymin+30;
            g.drawString(Val,xr,yr);
            Val = Gy + " ( "+Uy+" )";
            l = 5 + fm.stringWidth(Val);
            xr = (Xmax > Xmin + l + 5) ? Xmin+10 : Xmin-l-15;
            yr = (Ymax > Ymin+20) ? Ymin+15 : Ymax-10;
            g.drawString(Val,xr,yr);
            g.setColor(couleurAxes);
            // Axes and arrowheads as in the linear case, but fixed to the left and bottom edges.
            for(int i = 0; i < 2; i++)
            {
               g.drawLine(Xmin-i,Ymin,Xmin-i,Ymax+6);
               g.drawLine(Xmin-6,Ymax+i,Xmax,Ymax+i);
               g.drawLine(Xmin-i-5,Ymin+5,Xmin-i,Ymin);
               g.drawLine(Xmin-i+5,Ymin+5,Xmin-i,Ymin);

               g.drawLine(Xmax-5,Ymax+i-5,Xmax,Ymax+i);
               g.drawLine(Xmax-5,Ymax+i+5,Xmax,Ymax+i);
            }
         }
         else { Val = "Ymax = Ymin !!";
              g.drawString(Val,(Xmax+Xmin-fm.stringWidth(Val))/2,(Ymax+Ymin)/2);
         }
      }
      return val;
   }

   /**
    * Draws a logarithmic x axis (decade exponents, as in setAxesLog) and a linear y axis (units of
    * 10^(qy-1), as in setAxes). The y axis sits on the left edge and x tick labels under the
    * bottom edge, while the x axis line is drawn on the row of y = 0, clamped to the frame.
    */
   private double[] setAxesSemiLog(boolean trace)
   {

      String Valx = "", Val = "";
      int l = 0;
      int yt, xti, yti;
      int pas, yr, xr;
      int ix, iy, ix1, iy1;
      int xl = Xmax-Xmin, yl = Ymax-Ymin;
      double[] val;
      double c1, c2;
      int idymin, idymax;
      int xj, yj, xs, yi;
      int qy;
      boolean tb5, tb10;

      val = new double[] { Xmin, Ymin, Xmax, Ymax, xmin, ymin, xmax, ymax };
      if(trace)
      {
         // The equal-range check compares 10^xmin and 10^xmax.
         double pxmin = p10(xmin);
         double pxmax = p10(xmax);
         pas = (Xmax-Xmin)/5;
         if (pas > ec0) pas = ec0;
         else if (pas < 20) pas = 20;
         g.setColor(Color.black);
         fm = g.getFontMetrics(f);
         if (pxmax == pxmin) {
               Valx = "xmax = xmin !!";
            g.drawString(Valx,(Xmax+Xmin-fm.stringWidth(Valx))/2,(Ymax+Ymin)/2);}
         else if (ymax == ymin) {
                Valx = "ymax = ymin !!";
            g.drawString(Valx,(Xmax+Xmin-fm.stringWidth(Valx))/2,(Ymax+Ymin)/2);}
         else if (Xmax == Xmin) {
               Valx = "Xmax = Xmin !!";
            g.drawString(Valx,(Xmax+Xmin-fm.stringWidth(Valx))/2,(Ymax+Ymin)/2);}
         else if (Ymax != Ymin)
         {
            qy = (int)log(ymax-ymin);
            // Here the decrement tests the truncated value, so any span below 10 gives qy = -1: a
            // span of 5 over 400 pixels counts in units of 0.01, c2 = 0.8, and with pas 30 only
            // every 50th index is ticked, labelled 5, 10 and so on, under a title with factor 0.1.
            if (qy <= 0) qy = qy-1;
            // logarithmic x scale (pixels per decade), linear y scale
            c1 = xl/(xmax-xmin);
            c2 = yl/((ymax-ymin)/ p10(qy-1));
            yt = rd(Ymax+c2*ymin/p10(qy-1));
            xti = quad ? 1 : 2;
            yti = quad ? Ymax-yt+1  : 2;
            if (ymax < 0) yti = yti+Ymin-yt+2;
            xj = quad ? xl : 2;
            yj = quad ? yl : 2;
            if (ymin > 0) yj = yj-Ymax+yt;
            yi = yt;
            if (ymin > 0) yi = Ymax;
            if (ymax < 0) yi = Ymin;
            idymin = rd((yt-Ymax)/c2);
            idymax = rd((yt-Ymin)/c2);
            tb10 = true;
            tb5 = true;
            for(int i = idymin; i <= idymax; i++)
            {
               ix = Xmin-xti;
               if(i%5 == 0) ix = Xmin-xti-2;
               if(i%10 == 0) ix = Xmin-xti-4;
               iy = rd(yt-i*c2);
               ix1 = Xmin+xj;
               if(i%5 == 0) ix1 = Xmin+xj+2;
               if(i%10 == 0) ix1 = Xmin+xj+4;
               if(ix1 > Xmax) ix1 = Xmax;
               if(ix < Xmin-6) ix = Xmin-6;
               if(iy > Ymin && iy <= Ymax) {
                  if (c2 >= pas) { tb10 = false;
                                 setCouleur(i,quad);
                                 g.drawLine(ix-1,iy,ix1,iy);
                                 graduerY(Xmin,iy,i); }
                  else if (c2 >= 0.5*pas && i%2 == 0) { tb10 = false;
                                 setCouleur(i,quad);
                                 g.drawLine(ix-1,iy,ix1,iy);
                                 graduerY(Xmin,iy,i); }
                  else if ((c2 >= 0.2*pas && i%5 == 0) && tb10) {
                                 setCouleur(i,quad);
                                 g.drawLine(ix-1,iy,ix1,iy);
                                 graduerY(Xmin,iy,i); }
                  else if ((c2 >= 0.1*pas && i%10 == 0) && tb10) {tb5 = false;
                                 setCouleur(i,quad);
                                 g.drawLine(ix-1,iy,ix1,iy);
                                 graduerY(Xmin,iy,i); }
                  else if ((c2 >= 0.05*pas && i%20 == 0) && tb10) {tb5 = false;
                                 setCouleur(i,quad);
                                 g.drawLine(ix-1,iy,ix1,iy);
                                 graduerY(Xmin,iy,i); }
                  else if ((c2 >= 0.02*pas && i%50 == 0) && tb10 && tb5) {
                                 setCouleur(i,quad);
                                 g.drawLine(ix-1,iy,ix1,iy);
                                 graduerY(Xmin,iy,i); }
               }
            }
            tb10 = true;
            for(int i = 0; i <= xmax-xmin; i++)
            {
               for(int j = 1; j <= 10; j++) {
                  ix = rd(Xmin+c1*(i+log(j)));
                  iy = Ymax-yj;
                  if(j%5 == 0) iy = Ymax-yj-2;
                  if(j%10 == 0) iy = Ymax-yj-4;
                  iy1 = Ymax+yti;
                  if(j%5 == 0) iy1 = Ymax+yti+2;
                  if(j%10 == 0) iy1 = Ymax+yti+4;
                  if(iy < Ymin) iy = Ymin;
                  if(iy1 > Ymax + 6) iy1 = Ymax + 6;
                  if(ix >= Xmax || ix < Xmin) continue;
                  setCouleurLog(j);
                  g.drawLine(ix,iy,ix,iy1+1);
                  if (c1 >= 10*pas) { tb10 = false;
                                graduerX(ix,Ymax,10*j*p10(i+rd(xmin))); }
                  else if (c1 >= 2*pas && j == 3 && tb10)
                                graduerX(ix,Ymax,10*j*p10(i+rd(xmin)));
                  if (c1 >= pas && j == 10 && tb10)
                                graduerX(ix,Ymax,10*j*p10(i+rd(xmin)));
               }
            }

            g.setColor(couleurEchelle);
            xs = 5;
            // The "0" for y is written just left of the left edge when ymin <= 0.
            if (ymin <= 0) g.drawString("0",Xmin-xs,yi+5);
            Val = Gx + " ( "+Ux+" )";
            l = 5 + fm.stringWidth(Val);
            xr = (Xmax > Xmin + l + 5) ? Xmax-l : Xmin+5;
            yr = (yi > Ymin + 35) ? yi-20 : yi+30;
            g.drawString(Val,xr,yr);
            Val = Gy + " ( "+Uy+" )";
            // The y title shows the factor 10^qy left out of the y labels.
            if (qy != 0) Val = Gy + " (x "+afVal(p10(qy),1)+" "+Uy+")";
            l = 5 + fm.stringWidth(Val);
            xr = (Xmax > Xmin + l + 5) ? Xmin+10 : Xmin-l-15;
            yr = (yi > Ymin+20) ? Ymin+15 : Ymax-10;
            g.drawString(Val,xr,yr);
            g.setColor(couleurAxes);
            for(int i = 0; i < 2; i++)
            {
               g.drawLine(Xmin-i,Ymin,Xmin-i,Ymax+6);
               g.drawLine(Xmin-6,yi+i,Xmax,yi+i);
               g.drawLine(Xmin-i-5,Ymin+5,Xmin-i,Ymin);
               g.drawLine(Xmin-i+5,Ymin+5,Xmin-i,Ymin);

               g.drawLine(Xmax-5,yi+i-5,Xmax,yi+i);
               g.drawLine(Xmax-5,yi+i+5,Xmax,yi+i);
            }
         }
         else { Val = "Ymax = Ymin !!";
              g.drawString(Val,(Xmax+Xmin-fm.stringWidth(Val))/2,(Ymax+Ymin)/2);}
      }
      return val;
   }

   /**
    * Grid color by index: every 10th line uses coul10, the other 5th lines coul5 and the rest
    * coul1; without the grid all ticks use couleurEchelle. Negative indices follow the same
    * pattern, since i%5 is 0 for multiples of 5 of either sign.
    */
   private void setCouleur(int i, boolean quad) {
      if (quad) {
         g.setColor(coul1);
         if (i%5 == 0)  g.setColor(coul5);
         if (i%10 == 0) g.setColor(coul10);
      }
      else g.setColor(couleurEchelle);
   }

   /**
    * Each setter of this kind stores its value and redraws the axes in the current lgt mode on the
    * same Graphics, without clearing it first.
    */
   public void setCouleurAxes(Color ccouleur)
   {
      couleurAxes = ccouleur;
      if (lgt==0) val = setAxes(true);
      else if (lgt==1) val = setAxesSemiLog(true);
           else val = setAxesLog(true);
   }

   /**
    * Only stores the color, which the next traceSegment call without a color argument picks up.
    */
   public void setCouleurCourbe(Color ccouleur)
   {
      couleurCourbe = ccouleur;
   }

   public void setCouleurEchelle(Color ccoul)
   {
      couleurEchelle = ccoul;
      if (lgt==0) val = setAxes(true);
      else if (lgt==1) val = setAxesSemiLog(true);
           else val = setAxesLog(true);
   }

   private void setCouleurLog(int i) {
                   if (i == 3) g.setColor(coul5);
                   else if (i == 10) g.setColor(coul10);
                   else if (i > 1) g.setColor(coul1);
   }

   public void setCouleursQuadrillage(Color scoul1, Color scoul5, Color scoul10)
   {
      this.coul1 = scoul1;
      this.coul5 = scoul5;
      this.coul10 = scoul10;
      if (lgt==0) val = setAxes(true);
      else if (lgt==1) val = setAxesSemiLog(true);
           else val = setAxesLog(true);
   }

   public void setEcart(int ecart)
   {
      ec0 = ecart;
      if (lgt==0) val = setAxes(true);
      else if (lgt==1) val = setAxesSemiLog(true);
           else val = setAxesLog(true);
   }

   public void setPolice(Font lafont)
   {
      this.f = lafont;
      if (lgt==0) val = setAxes(true);
      else if (lgt==1) val = setAxesSemiLog(true);
           else val = setAxesLog(true);
   }

   public void setQuadrillage(boolean gtrs)
   {
      quad = gtrs;
      if (lgt==0) val = setAxes(true);
      else if (lgt==1) val = setAxesSemiLog(true);
           else val = setAxesLog(true);
   }

   /**
    * Draws a segment between pixel points p1 and p2 at a thickness of 2*epp+1 pixels by repeating
    * it shifted vertically from -epp to +epp. It returns p2's coordinates in a new array so that
    * consecutive calls can chain. With trace false, the whole segment is skipped when p1 is left
    * of Xmin or below Ymax, or p2 is right of Xmax or above Ymin.
    */
   public int[] traceSegment(int[] p1, int[] p2, int epp, Color coul, 
                             boolean trace)
   {
        g.setColor(coul);
        int x =p1[0], y =p1[1], xp =p2[0], yp =p2[1];
        for(int i = -epp; i <= epp; i++)
        {
           if (trace) g.drawLine(p1[0],p1[1] + i,p2[0],p2[1] + i);
           else {
                if (x < Xmin || xp > Xmax || y > Ymax || yp < Ymin) {}
                else g.drawLine(p1[0],p1[1] + i,p2[0],p2[1] + i);
           }
           
        }
        return new int[] { p2[0], p2[1] };
   }

   /**
    * Draws in couleurCourbe, set by setCouleurCourbe.
    */
   public int[] traceSegment(int[] p1, int[] p2, int epp, boolean trace)
   {
      return traceSegment(p1, p2, epp, couleurCourbe, trace);
   }


}
