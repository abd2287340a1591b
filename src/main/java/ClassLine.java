/**
 * Stores one point of the line chain together with its drawn and repeated flags. tostring writes
 * x, y, draw and repeat as four comma-separated fields, with each flag written as 1 or 0.
 * fromstring parses the fields back in that same order. A field that is missing or not a number
 * reads as 0, which for the flags means false. get_param counts fields from one and returns an
 * empty string past the last field.
 */
class ClassLine {

	String Format(long l) {return (String.valueOf(l));}
	String Format(boolean b) {
		String st;
		if(b)
			st="1";
		else
			st="0";
		return st;
	}
	
	public long x;
	public long y;
	public boolean draw;
	public boolean repeat;
	
	ClassLine()	{
		x=0;
		y=0;
		draw = false;
		repeat = false;
	}
	
	public ClassLine get_clone() {
		ClassLine line = new ClassLine();
		line.x = x;
		line.y = y;
		line.draw = draw;
		line.repeat = repeat;
		return line;
	}
	
	public String tostring()
	{
		return(Format(x)+","+Format(y)+","
		           +Format(draw)+","+Format(repeat));
	}
	
	public String get_param(String st, long i) {
		long j;
		int s1;
		int s2;
		
		/* first extract the i'th parameter from the input string st */

		s1 = 1;
		for(j = 1; j <= i-1; j++)	{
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
	
	private long atol(String st)	{
		try {
			return (new Long(st)).longValue();
		}
		catch(Exception e)	{
			return (0);
		}
	}
	
	public void fromstring(String st) {
		x = atol(get_param(st, 1));
		y = atol(get_param(st, 2));
		draw = (atol(get_param(st, 3)) == 1);
		repeat = (atol(get_param(st, 4)) == 1);
	}
}
