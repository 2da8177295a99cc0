/*
 * Draws and drives a vertical slider: a disc moves along a track from y0 to y0+hauteur, and its
 * pixel position y is the shared state. getPos and setPos map y linearly onto jm to jM, with the
 * top giving jM, while getPos10 and setPos10 map it onto a decimal mantissa from 1 to 9.99. paint
 * draws the track, the scale built by echelle, then the disc, coloured green while etat is set.
 * setY clamps any requested position to the track.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

class Molette{
	private int hauteur;
	private int rayon;
	private int x;
	private int y;
	private int  y0;
	private int jm,jM;
	private boolean entiers;
	private boolean etat;
	private Color coul=Color.cyan;
	private String str;
	/*
	* jm,jM   est l'intervalle de mesure de la molette
	* x       est l'abscisse du centre du disque mobile à cliquer
	* y0      est l'ordonnée du haut de la glissière
	* rayon   est le rayon du disque mobile
	* hauteur est la hauteur maximale de déplacement du disque mobile
	* entiers autorise l'affichage des graduations de valeur entière
	*/
	public Molette(int jm,int jM,int x,int y0,int rayon,int hauteur,String str,boolean entiers){
		this.jm=jm;	
		this.jM=jM;
		this.x=x;
		this.y0=y0;
		this.rayon=rayon;
		this.hauteur=hauteur;
		// The disc starts halfway down the track.
		this.y=this.y0+this.hauteur/2;
		this.str=str;
		this.entiers=entiers;
	}
//_______________________________________________________________________
	void dessineLambda(Graphics g,int x,int y){
		// Three copies shifted by one pixel give the strokes a thickness of three.
		for(int i=-1;i<=1;i++){
			g.drawLine(i+x,y-10,i+x+6,y);
			g.drawLine(i+x,y,i+x+3,y-5);	
		}
	}
	void echelle(Graphics g,FontMetrics fm,int min,int max){
		int i,k=0,e,eM=0;
		double N,r=0,M=0,s;
		e=(int)log(max-min);
		// s is the leading mantissa of the range: a range of 30 gives e=1 and s≈3, so k=5, eM=0
		// and N=30 unit ticks, with a labelled major tick every 5.
		s=Math.pow(10,log(max-min)-(int)log(max-min));
		String st="";
		if(s==1){ k=10; eM=e-2; }
		if(s>1){ k=2; eM=e-1; }
		if(s>2){ k=5; eM=e-1; }
		if(s>5){ k=10; eM=e-1; }
		N=(max-min)/Math.pow(10,eM);
		g.drawLine(x,y0,x,y0+hauteur);
		for(i=0;i<=N;i++){
			double y=hauteur*i/N;
			if(i%k==0){
				g.drawLine(x-6,(int)(y0+y),x+6,(int)(y0+y));
				double z=max-i*Math.pow(10,eM);
				if(entiers&&(int)z==z){
					st=String.valueOf((int)z);
					g.drawString(st,x-2*rayon-fm.stringWidth(st)/2,(int)(y0+y)+4);
				}
			}else if(k/2==(double)k/2){
				if(i%(k/2)==0) g.drawLine(x-4,(int)(y0+y),x+4,(int)(y0+y));
			}		
		}
	}
//_______________________________________________________________________
	public double getPos(){
		// The top of the track gives jM and the bottom gives jm: with jm=0, jM=100, hauteur=200
		// and y=y0+50, pos is 75.
		double pos=jm+((double)y0+hauteur-y)*(jM-jm)/hauteur;
		if(pos>=jM) pos=jM;
		return pos;
	}
	public double getPos10(){
		double pos=1+(y0+hauteur-y)*8.99 /hauteur;
		if(pos>=10) pos=9.99;
		return pos;
	}
	public int getX(){ return x; }
	public int getY(){ return y; }
	double log(double x){ return Math.log(x)/Math.log(10); }
	
	public void paint(Graphics g,FontMetrics fm){ 
		if(etat) coul=Color.green;
		else coul=Color.cyan;
		g.setColor(new Color(210,225,235));
		g.fillRoundRect(x-rayon,y0-rayon,2*rayon,hauteur+2*rayon,2*rayon,2*rayon);
		g.setColor(Color.black);
		echelle(g,fm,jm,jM);
		g.setColor(coul);
		g.fillOval(x-rayon,y-rayon,2*rayon,2*rayon);
		g.setColor(Color.black);
		if(str.equals("&")) dessineLambda(g,x-fm.stringWidth(str)/2,y+5);
		else g.drawString(str,x-fm.stringWidth(str)/2,y+5);	
		g.drawOval(x-rayon,y-rayon,2*rayon,2*rayon);
		g.setColor(Color.black);
		for(int i=0;i<2;i++) g.drawRoundRect(x-rayon-i,y0-rayon-i,2*rayon+2*i,hauteur+2*rayon+2*i,2*rayon+2*i,2*rayon+2*i);
	}
	public void setEtat(boolean etat){ this.etat=etat; }
	public void setPos(double pos){ y=(int)(y0+hauteur*(1-(pos-jm)/(jM-jm))); }
	public void setPos10(double pos){
		// Only the mantissa of pos is kept: pos=350 gives a=3.5.
		double a=Math.pow(10,log(pos)-Math.floor(log(pos)));
		y=(int)(y0+hauteur*(1-(a-1)/8.99));	
	}
	public void setStr(String str){ this.str=str; }	
	public void setY(int y){  
		this.y=y;
		if(this.y<y0) this.y=y0;
		if(this.y>y0+hauteur) this.y=y0+hauteur;
	}
 }
