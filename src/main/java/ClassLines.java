/*
 * Models a chain of points that runs from a fixed start at (0,0) to a fixed end at (100,0) and
 * turns that chain into expression strings. Each point is a ClassLine held in a one-based
 * LineCollection. get_ext_rot_str describes segment i, from point i-1 to point i, by its length
 * relative to the previous segment and by its turn relative to the previous direction. The
 * recursive get_draw_str, get_repeat_str and get_all_str chain these descriptions together with
 * apply. The running length and angle live in DoubleRef holders shared across the recursion, so
 * segments must be visited in order starting at 1. tostring and fromstring pack the points as
 * semicolon-separated ClassLine strings.
 */
import java.awt.TextArea;

class ClassLines
{
	LineCollection src_lines;
	TextArea frac_status;
	
	String Format(double d) {
		// Rounds to two decimals, for example 0.707 gives floor(70.7+0.5)/100 = 0.71.
		return(String.valueOf(Math.floor(d*100.0+0.5)/100.0));
	}
	
	ClassLines(TextArea status) {
		frac_status = status;
		init();
	}
	
	public void init() {
		// Replaces any existing points with a single drawn and repeated point at (100,0), the same
		// place as the fixed end point.
		src_lines = new LineCollection();
		
		/* add the first line */
		ClassLine line = new ClassLine();
		line.draw = true;
		line.repeat = true;
		line.x = 100;
		line.y = 0;
		src_lines.add(line);
	}
	
	/* copy constructor for ClassLines */
	
	public ClassLines(ClassLines lns) {
		frac_status = lns.frac_status;
		src_lines = new LineCollection();
		// Clones every ClassLine so that edits to the copy leave the original's points unchanged.
		for(int i=1; i<=lns.Count(); ++i) {
			src_lines.add(lns.src_lines.get(i).get_clone());
		}
	}
	public ClassLines get_clone() {
		return new ClassLines(this);
	}
	
	public void Add(ClassLine p, int i) {
		// An index within the current count inserts before that position, and any larger index
		// appends, so Add(p, 99) on three points makes p the fourth.
		if(i <= src_lines.count()) {
			src_lines.insert(i, p);
		}
		else {
			src_lines.add(p);
		}
	}
	
	public void Remove(int i) {
		src_lines.remove(i);
	}
	
	public void RemoveAll()	{
		src_lines.removeall();
	}
	
	public boolean isdraw(int i) {
		return src_lines.get(i).draw;
	}

	public void set_draw(int i, boolean b) {
		ClassLine line = src_lines.get(i);
		line.draw = b;
		src_lines.set(i, line);
	}
	
	public boolean isrepeat(int i) {
		return src_lines.get(i).repeat;
	}

	public void set_repeat(int i, boolean b) {
		ClassLine line = src_lines.get(i);
		line.repeat = b;
		src_lines.set(i, line);
	}
	
	public int Count() {
		return src_lines.count();
	}
	
	public boolean isclosed(String s) {
		int i;
		int k;
		
		// s must be non-empty because charAt(0) is read first; a string counts as closed when it
		// is wrapped in one outer pair of parentheses or when it holds only letters and digits.
		k = s.length()-1;
		if(s.charAt(0) == '(' && s.charAt(k) == ')') {
			i = 0;
			// The depth counter over the inner characters rejects "(a)*(b)", because the first
			// inner ')' drops the depth to -1.
			for(int j=1; j<k; ++j) {
				if(s.charAt(j) == '(') { ++i; }
				else
				if(s.charAt(j) == ')') { --i; if(i<0) return(false); }
			}
			return(true);
		}
		else {
			for(i=0; i<=k; ++i) {
				if(!Character.isLetterOrDigit(s.charAt(i))) {
					return(false);
				}
			}
			return(true);
		}
	}
	
	/* an operator with identity */
	
	public String apply(String op, String left, String right) {
		// For "*" the value "ti" is treated as identity and "to" absorbs the product, while for
		// any other operator "to" is the identity; for example apply("*","ti","x") gives "x" and
		// apply("+","to","x") gives "x".
		if(op.equals("*")) {
			if(left.equals("ti") || left.equals("(ti)")) {
				return(right);
			}
			else
			if(right.equals("ti") || right.equals("(ti)")) {
				return(left);
			}
			else
			if(left.equals("to") || left.equals("(to)")) {
				return("to");
			}
			else
			if(right.equals("to") || right.equals("(to)")) {
				return("to");
			}
			else {
				// Only the right operand is bracketed, and only when it is not closed, so
				// apply("*","a","b+c") gives "a*(b+c)".
				if(isclosed(right)) {
					return(left+op+right);
				}
				else {
					return(left+op+"("+right+")");
				}
			}
		}
		else {
			if(left.equals("to") || left.equals("(to)")) {
				return(right);
			}
			else
			if(right.equals("to") || right.equals("(to)")) {
				return(left);
			}
			else {
				if(isclosed(right)) {
					return(left+op+right);
				}
				else {
					return(left+op+"("+right+")");
				}
			}
		}
	}
	
	/* the whole expression that models this ClassLines */
	
	public String get_tree_str() {
		return(apply("+", get_draw_str(), get_repeat_str()));
	}
	
	/* the whole expression that models the extension and rotation of this set of lines */
	
	public String get_draw_tree_str() {
		String left, right;
		
		left = get_draw_str();
		right = get_repeat_str();
		
		// Same as get_tree_str except that the draw part is first multiplied by "dl".
		return(apply("+", apply("*", left, "dl"), right));
	}
	
	/* the normalized extension string */
	
	public String get_ext_str(int i, DoubleRef prev_len) {
		long x_im1, x_i;
		long y_im1, y_i;
		double diff_x, diff_y, len_i, nor_len_i;
		
		x_im1 = get_x(i-1);
		y_im1 = get_y(i-1);
		x_i = get_x(i);
		y_i = get_y(i);
		diff_x = (x_i-x_im1);
		diff_y = (y_i-y_im1);
		len_i = Math.sqrt(diff_x*diff_x+diff_y*diff_y);
		// Divides this segment's length by the previous one and then stores the current length for
		// the next call; the first segment is measured against 100.0, so a first point at (50,0)
		// gives 0.5 and "(0.5 tx)".
		nor_len_i = len_i/prev_len.val;
		prev_len.val = len_i;
		
		// The comparison uses the unrounded ratio, so only an exact 1.0 yields "ti".
		if(nor_len_i == 1.0) {
			return("ti");
		}
		else {
			return("("+Format(nor_len_i)+" tx)");
		}
	}
	
	/* the rotation string */
	
	public String get_rot_str(int i, DoubleRef prev_angle) {
		long x_im1, x_i;
		long y_im1, y_i;
		double diff_x, diff_y, angle_i;
		
		x_im1 = get_x(i-1);
		y_im1 = get_y(i-1);
		x_i = get_x(i);
		y_i = get_y(i);
		diff_x = (x_i-x_im1);
		diff_y = (y_i-y_im1);
		// The turn is measured from the previous direction, which starts at 0; this is the class's
		// own atan2, called with x first, so a first point at (0,100) gives pi/2 and "(1.57 tr)".
		angle_i = atan2(diff_x, diff_y) - prev_angle.val;
		prev_angle.val = atan2(diff_x, diff_y);
		
		if(angle_i == 0.0) {
			return("ti");
		}
		else {
			return("("+Format(angle_i)+" tr)");
		}
	}
	
	/* the rotation and extension string */
	
	public String get_ext_rot_str(int i, DoubleRef prev_len, DoubleRef prev_angle) {
		String left, right;
		
		left = get_ext_str(i, prev_len); 
		right = get_rot_str(i, prev_angle);
		// Every segment after the first is prefixed with "(1 tm)"; when both parts are "ti", apply
		// collapses the product to "ti".
		if(i==1) {
			return(apply("*", left, right));
		}
		else {
			return(apply("*", "(1 tm)", apply("*", left, right)));
		}
	}
	
	public String get_draw_str() {
		int look_end = -1;
		double prev_len = 100.0;
		double prev_angle = 0.0;
		int i;
		
		/* search for the last visible line */
		for(i=1; i<=src_lines.count(); ++i) {
			if(src_lines.get(i).draw)
				look_end = i;
		}
		
		if(look_end==-1) {
			return "to";
		}
		else {
			// Each call starts the chain with new holders at length 100 and angle 0, so an earlier
			// call's running values never leak in.
			return get_draw_str(1, look_end, new DoubleRef(prev_len), new DoubleRef(prev_angle));
		}
	}
	
	/**
	 * left must be built before the recursive call so that prev_len and prev_angle already hold
	 * segment i's values when segment i+1 is read.
	 */
	public String get_draw_str(int i, int look_end, DoubleRef prev_len, DoubleRef prev_angle) {
		String str_i_rec;
		String left;
		
		/* form the scaling-rotation part */
		left = get_ext_rot_str(i, prev_len, prev_angle);

		if(src_lines.get(i).draw)	{
			/* next part is drawn */
			if(i==look_end) {
				/* end search */
				return(left);
			}
			else {
				/* recursively get the next part */
				str_i_rec = get_draw_str(i+1, look_end, prev_len, prev_angle);
				// A drawn segment contributes the alternative "ti+(rest)", so a left "L" and a
				// rest "R" give "L*(ti+(R))".
				return(apply("*", left, "ti+("+str_i_rec+")"));
			}
		}
		else {
			/* next part not drawn */
			str_i_rec = get_draw_str(i+1, look_end, prev_len, prev_angle);
			// A segment that is not drawn is multiplied straight into the rest, without the ti+
			// alternative.
			return(apply("*", left, str_i_rec));
		}
	}
	
	public String get_repeat_str() {
		int look_end = -1;
		double prev_len = 100.0;
		double prev_angle = 0.0;
		int i;
		
		/* search for the last repeated line */
		for(i=1; i<=src_lines.count(); ++i) {
			if(src_lines.get(i).repeat)
				look_end = i;
		}
		
		if(look_end==-1) {
			return "to";
		}
		else {
			return get_repeat_str(1, look_end, new DoubleRef(prev_len), new DoubleRef(prev_angle));
		}
	}
	
	/**
	 * Same walk as get_draw_str, driven by the repeat flag instead of the draw flag.
	 */
	public String get_repeat_str(int i, int look_end, DoubleRef prev_len, DoubleRef prev_angle) {
		String str_i_rec;
		String left;
		
		/* form the scaling-rotation part */
		left = get_ext_rot_str(i, prev_len, prev_angle);

		if(src_lines.get(i).repeat)	{
			/* next part is repeated */
			if(i==look_end) {
				/* end search */
				return(left);
			}
			else {
				/* recursively get the next part */
				str_i_rec = get_repeat_str(i+1, look_end, prev_len, prev_angle);
				return(apply("*", left, "ti+("+str_i_rec+")"));
			}
		}
		else {
			/* next part not repeated */
			str_i_rec = get_repeat_str(i+1, look_end, prev_len, prev_angle);
			return(apply("*", left, str_i_rec));
		}
	}
	
	public String get_all_str() {
		double prev_len = 100.0;
		double prev_angle = 0.0;
		
		int count = src_lines.count();
		// An empty list gives "to"; otherwise every segment up to the last point is treated as
		// drawn.
		if(count==0) {
			return "to";
		}
		
		return get_all_str(1, count, new DoubleRef(prev_len), new DoubleRef(prev_angle));
	}
	
	public String get_all_str(int i, int look_end, DoubleRef prev_len, DoubleRef prev_angle) {
		String left;
		
		/* form the scaling-rotation part */
		left = get_ext_rot_str(i, prev_len, prev_angle);

		if(i==look_end) {
			return(left);
		}
		else {
			return(apply("*", left, "ti+("+get_all_str(i+1, look_end, prev_len, prev_angle)+")"));
		}
	}
	
	/* custom arctangent function that returns an angle in radians from 0 to 2*pi */
	
	public double atan2(double x, double y) {
		double x1, y1, z;
		z=0.0;
		if(x>0) x1=x; else x1=-x;
		if(y>0) y1=y; else y1=-y;
		if(x1==0.0&&y1==0.0)
			return 0.0;
		if(x1>y1)
			z = Math.atan(y1/x1);
		else
			z = Math.atan(1.0)*2.0 - Math.atan(x1/y1);
			
		if(x<0) z = Math.atan(1.0)*4.0-z;
		if(y<0) z = Math.atan(1.0)*8.0-z;
		return z;
	}
	
	public int atodeg(double angle) {
		// 45/atan(1) converts radians to degrees, the loops fold the result into -180..180, and
		// the cast truncates toward zero, so 5pi/4 gives 225 and then -135.
		double degree = 45.0*angle/Math.atan(1.0);
		while(degree<-180.0)
			degree+=360.0;
		while(degree>180.0)
			degree-=360.0;
		return ((int)degree);
	}
	
	/* methods to access a point */
	public long get_x(int i) {
		/* outside the range, return the fixed start point (0,0) or end point (100,0) */
		if(i<1) return 0;
		if(i>src_lines.count()) return 100;
		return src_lines.get(i).x;
	}
	
	public long get_y(int i) {
		/* outside the range, return the fixed start point (0,0) or end point (100,0) */
		if(i<1) return 0;
		if(i>src_lines.count()) return 0;
		return src_lines.get(i).y;
	}
	
	public void set_x(int i, long x) {
		/* indices outside the range are ignored */
		if(i<1) return;
		if(i>src_lines.count()) return;
		ClassLine line = src_lines.get(i);
		line.x = x;
		src_lines.set(i, line);
	}
	
	public void set_y(int i, long y) {
		/* indices outside the range are ignored */
		if(i<1) return;
		if(i>src_lines.count()) return;
		ClassLine line = src_lines.get(i);
		line.y = y;
		src_lines.set(i, line);
	}
		
	/* methods for packing and unpacking */
	public String tostring() {
		String s;
		ClassLine p;
		
		// Points are joined with ';', each in ClassLine's comma form, so the default single point
		// packs as "100,0,1,1".
		if(src_lines.count()==0)
			return("");
		
		s="";
		for(int i=1; i<=src_lines.count(); ++i) {
			p = src_lines.get(i);
			if(s.equals("")) {
				s = p.tostring();
			}
			else {
				s = s+";"+p.tostring();
			}
		}
		return(s);
	}
	
	/**
	 * Same one-based field splitter as ClassLine.get_param, but it splits on ';' so each field is
	 * one whole point.
	 */
	public String get_paramline(String st, long i) {
		int	s1;
		int	s2;
				
		/* first extract the i'th parameter from the input string st */
		s1 = 1;
		for(long j=1; j<=i-1; ++j)	{
			s2 = st.indexOf(";",s1-1)+1;
			if(s2 == 0)	{
				return("");
			}
			s1 = s2+1;
		}

		s2 = st.indexOf(";",s1-1)+1;
		if(s2 == 0)	{
			return(st.substring(s1-1));
		}
		else	{
			return(st.substring(s1-1, s2-1));
		}
	}
	
	public void fromstring(String st) {
		String next_line;
		long i;
		ClassLine next_p;
		
		// An empty string leaves the current points untouched instead of clearing them.
		if(st.equals("")) {
			return;
		}

		src_lines.removeall();
		i = 1;
		next_line = get_paramline(st, i);
		// Reading stops at the first empty field, so "a;;b" loads only the first point and a
		// trailing ';' adds nothing.
		while(!next_line.equals("")) {
			next_p = new ClassLine();
			next_p.fromstring(next_line);
			src_lines.add(next_p);
			++i;
			next_line = get_paramline(st, i);
		}
	}
}
