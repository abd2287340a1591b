/*
 * Holds one cycle record made of an operator string, a start and an end position, and three colour
 * offsets. tostring packs these as six comma-separated fields and fromstring reads them back in
 * the same order, so the two methods must stay in step. get_clone copies every field into a new
 * object.
 */
import java.awt.TextArea;

class ClassCycle {

	String Format(long l) {return (String.valueOf(l));}

	public String op;
	public long istart;
	public long iend;
	private int color_diff_red, color_diff_green, color_diff_blue;
	
	TextArea frac_status;
	
	ClassCycle() {
		op="*";
		istart=0;
		iend=0;
		color_diff_red=0;
		color_diff_green=0;
		color_diff_blue=0;
	}
	
	
	public ClassCycle get_clone() {
		ClassCycle cyc = new ClassCycle();
		cyc.op = op;
		cyc.istart = istart;
		cyc.iend = iend;
		cyc.setRed(color_diff_red);
		cyc.setGreen(color_diff_green);
		cyc.setBlue(color_diff_blue);
		return cyc;
	}
	
	public String tostring()
	{
		return(op+","+Format(istart)+","+Format(iend)+","
		           +Integer.toString(color_diff_red)+","+Integer.toString(color_diff_green)
		           +","+Integer.toString(color_diff_blue));
	}
	
	/**
	 * Returns the i'th comma-separated field, counting from one, so for "a,b,c" and i=2 it returns
	 * "b"; when there are fewer than i fields it returns an empty string.
	 */
	public String get_param(String st, long i) {
		long j;
		int s1;
		int s2;
		
		/* first extract the i'th parameter from the input string st */

		s1 = 1;
		for(j = 1; j <= i-1; j++)	{
			// indexOf works with zero-based positions while s1 and s2 are one-based, hence the -1
			// and +1; a result of 0 means no further comma was found.
			s2 = st.indexOf(",",s1-1)+1;
			if(s2 == 0)	{
				return("");
			}
			s1 = s2+1;
		}

		s2 = st.indexOf(",",s1-1)+1;
		if(s2 == 0)	{
			return(st.substring(s1-1));
		}
		else	{
			return(st.substring(s1-1, s2-1));
		}
		
	}
	
	/**
	 * Empty or malformed text parses as 0, so a missing field in fromstring leaves that value at
	 * zero.
	 */
	private long atol(String st)	{
		try {
			return (new Long(st)).longValue();
		}
		catch(Exception e)	{
			return (0);
		}
	}
	
	private int atoi(String st)	{
		try {
			return Integer.parseInt(st);
		}
		catch(Exception e)	{
			return (0);
		}
	}
	private int xtoi (String hexstring) {
		try {
			return Integer.valueOf(hexstring, 16).intValue();
		}
		catch(Exception e)	{
			return (0);
		}
	}
	public void fromstring(String st) {
		op = get_param(st, 1);
		istart = atol(get_param(st, 2));
		iend = atol(get_param(st, 3));
		color_diff_red=atoi(get_param(st, 4));
		color_diff_green=atoi(get_param(st, 5));
		color_diff_blue=atoi(get_param(st, 6));
	}

	public int getRed() {
		return color_diff_red;
	}
	public int getGreen() {
		return color_diff_green;
	}
	public int getBlue() {
		return color_diff_blue;
	}
	public void setRed(int x) {
		color_diff_red = x;
	}
	public void setGreen(int x) {
		color_diff_green = x;
	}
	public void setBlue(int x) {
		color_diff_blue = x;
	}
}
