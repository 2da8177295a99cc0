// r est le rang du premier chiffre non nul (rang 0 : chiffre des unités)
class Af{ // arrondi selon la précision souhaité
	/**
	 * Formats x with p significant digits; magnitudes of at least 1000 or at most 0.001 get a
	 * mantissa and a " e" exponent suffix. For example x=12345, p=3: r=4, s="1.2345 e4", the
	 * mantissa 1.2345 is rounded to 1.23 and "1.23 e4" is returned.
	 */
	static String afVal(double x,int p){
		String s=String.valueOf(x);
		String exp="";
		int r=0,i,t;
		double a;
		if(x!=0){
			r=(int)(Math.floor(log(Math.abs(x))));
			if((Math.abs(x)>=1000)||(Math.abs(x)<=0.001)){
				a=x/Math.pow(10,r);
				s=a+" e"+r;
			}
		}
		for(i=0;i<s.length();i++){
			if((s.charAt(i)=='E')||(s.charAt(i)=='e')){
				exp=" "+s.substring(i); // extraction de l'exposant
				// Only the mantissa is rounded below, and r is recomputed from it, so in
				// scientific form r is usually 0.
				x=Double.valueOf(s.substring(0,i)).doubleValue();
				break;
			}
		}
		if(x!=0) r=(int)(Math.floor(log(Math.abs(x))));						
		// t is the number of decimals to keep, e.g. r=0, p=3 gives t=2; a negative t rounds to
		// tens, hundreds and so on.
		t=(p-1)-r;													
		long n=Math.round(t>=0 ? x*Math.pow(10,t) : x/Math.pow(10,-t));	
		x=t>=0 ? n/Math.pow(10,t) : n*Math.pow(10,-t);						
		s=String.valueOf(x);												
		int r2=x<0 ? Math.abs(r)+1 : Math.abs(r);
		int p2=x<0 ? p+1 : p;
		// Cutting to the expected length drops floating-point noise such as a trailing ...0000002
		// left by the division.
		if((r>=0)&&(r<p-1)&&(p2+1<s.length())) s=s.substring(0,p2+1);
		else if((r<0)&&(p+r2+1<s.length())) s=s.substring(0,p+r2+1);
		if(s.charAt(s.length()-2)=='.'&&s.charAt(s.length()-1)=='0') s=s.substring(0,s.length()-2);
		else if(s.charAt(s.length()-1)=='.') s=s.substring(0,s.length()-1); 
		while((r<0)&&(s.charAt(s.length()-1)=='0')) s=s.substring(0,s.length()-1);
		return s+exp; // ajout de l'exposant
	}
	static double log(double x){ return Math.log10(x); }
	/**
	 * Same rounding as afVal, but the exponent is appended without a space and trailing zeros are
	 * kept.
	 */
	static String nbD(double x,int p){ // p est le nombre de chiffres significatifs
		String s=String.valueOf(x),exp="";
		int r=0,i,t;
		double a;
		if(x!=0){
			r=(int)(Math.floor(log(Math.abs(x))));
			if((Math.abs(x)>=1000)||(Math.abs(x)<=0.001)){
				a=x/Math.pow(10,r);
				s=a+"e"+r;
			}
		}
		for(i=0;i<s.length();i++){
			if((s.charAt(i)=='E')||(s.charAt(i)=='e')){
				exp=s.substring(i);
				x=Double.valueOf(s.substring(0,i)).doubleValue();
				break;
			}
		}
		if(x!=0) r=(int)(Math.floor(log(Math.abs(x))));						
		t=(p-1)-r;
		long n=Math.round(t>=0 ? x*Math.pow(10,t) : x/Math.pow(10,-t));	
		x=t>=0 ? n/Math.pow(10,t) : n*Math.pow(10,-t);						
		s=String.valueOf(x);												
		int r2=x<0 ? Math.abs(r)+1 : Math.abs(r);
		int p2=x<0 ? p+1 : p;
		if((r>=0)&&(r<p-1)&&(p2+1<s.length())) s=s.substring(0,p2+1);
		else if((r<0)&&(p+r2+1<s.length())) s=s.substring(0,p+r2+1);		
		if(s.charAt(s.length()-2)=='.'&&s.charAt(s.length()-1)=='0') s=s.substring(0,s.length()-2);
		else if(s.charAt(s.length()-1)=='.') s=s.substring(0,s.length()-1);
		return s+exp; // ajout de l'exposant
	}
}
