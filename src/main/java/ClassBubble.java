import java.awt.TextArea;

class ClassBubble {
	
	ClassLines src;
	ClassCycle cycle;
	String typ;
	public long x1;
	public long y1;
	public long x2;
	public long y2;
	public long r;
	public long r2;

	public int arrow_src_index;
	public int arrow_dst_index;
	
	TextArea frac_status;
	
	String Format(long l) {return (String.valueOf(l));}
	
	ClassBubble(TextArea status) {
		frac_status = status;
		x1=0;
		y1=0;
		x2=0;
		y2=0;
		r=0;
		r2=0;
		typ = "";
		arrow_src_index = 0;
		arrow_dst_index = 0;
		src = new ClassLines(frac_status);
		cycle = new ClassCycle();
	}
	
	/**
	 * Clones src and cycle, so editing the copy's lines or cycle leaves the source bubble
	 * unchanged.
	 */
	ClassBubble(ClassBubble bub) {
		frac_status = bub.frac_status;
		x1 = bub.x1;
		y1 = bub.y1;
		x2 = bub.x2;
		y2 = bub.y2;
		r = bub.r;
		r2 = bub.r2;
		arrow_src_index = bub.arrow_src_index;
		arrow_dst_index = bub.arrow_dst_index;
		typ = bub.typ;
		set_src(bub.src.get_clone());
		set_cycle(bub.cycle.get_clone());
	}
	
	public String get_type() {
		return typ;
	}
	public void set_type(String t) {
		typ = t;
	}
	public String get_exp() {
		return src.get_draw_tree_str();
	}
	public String get_allexp() {
		return src.get_all_str();
	}

	public ClassLines get_src()  {
		return src;
	}
	public void set_src(ClassLines lines) {
		src = lines;
	}
	
	public ClassCycle get_cycle() {
		return cycle;
	}
	public void set_cycle(ClassCycle c)   {
		cycle = c;
	}
	
	public String tostring()
	{
		// Seven comma-separated fields, in the order fromstring reads them back.
		return Format(x1)+","+Format(y1)+","+Format(x2)+","+Format(y2)+","+Format(r)+","+Format(r2)
			   +","+typ;
	}
	
	public String cycletostring()
	{
		return cycle.tostring();
	}
	
	public void cyclefromstring(String st) {
		cycle.fromstring(st);
	}
	
	public String linestostring() {
		return src.tostring();
	}
	
	public void linesfromstring(String st) {
		src.fromstring(st);
	}

	/**
	 * Returns the i-th comma-separated field, counting from 1, or an empty string when there are
	 * too few fields. Example: "5,7,9" with i=2 gives "7".
	 */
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
	
	/**
	 * An empty or non-numeric field becomes 0.
	 */
	private long atol(String st)	{
		try {
			return (new Long(st)).longValue();
		}
		catch(Exception e)	{
			return (0);
		}
	}
	
	public void fromstring(String arr_s, String cycle_s, String lines_s) {
		x1 = atol(get_param(arr_s, 1));
		y1 = atol(get_param(arr_s, 2));
		x2 = atol(get_param(arr_s, 3));
		y2 = atol(get_param(arr_s, 4));
		r  = atol(get_param(arr_s, 5));
		r2 = atol(get_param(arr_s, 6));
		typ = get_param(arr_s, 7);
		// The cycle is parsed in place, but the lines go into a fresh ClassLines. An empty lines_s
		// therefore yields the single default point rather than the old lines.
		cycle.fromstring(cycle_s);
		ClassLines lines = new ClassLines(frac_status);
		lines.fromstring(lines_s);
		set_src(lines);
	}
}
