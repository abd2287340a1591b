/*
 * Edits the generator polyline of a fractal and draws its recursive expansion. Points in src_lines
 * live in a frame where the base runs from (0,0) to (100,0). draw_dd maps that base onto the
 * panel, and draw_repeat maps each segment onto its parent segment, recursing through segments
 * flagged repeat and drawing lines only where nest_count reaches 1. While drawing the top level it
 * records each point's handle position in x_list and y_list. MouseDown, MouseMove and MouseUp use
 * those positions to grab a point and write its new coordinates back through draw_dd.
 * setParentForm must be called before a handle is pressed.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class FormLineEdit extends Panel implements MouseListener, MouseMotionListener
{
	/**
	 * Radius of the handle circles and half-width of the hit square around each handle. The
	 * 7-pixel radius draws the extra ring on the selected handle.
	 */
	final int dd_radius = 5;
	final int dd_radius2 = 7;

	/**
	 * Recursion depth draw_dd uses for the line type.
	 */
	int max_value;
	Color ForeColor;
	Color BackColor;
	String type;
	int selected_item_index;
	TextArea frac_status;
	/**
	 * Zoom divisor kept between 1 and 5 by BaseDown and BaseUp. The base segment spans
	 * W/(2*base_length) pixels.
	 */
	int base_length;
	/**
	 * Index of the handle being dragged, or 0 when none is.
	 */
	int list_selected_index;
	/**
	 * Screen positions of the handles, 1-based, refreshed on every top-level draw.
	 */
	DoubleCollection x_list;
	DoubleCollection y_list;
	ClassLines src_lines;
	FractalLine parentForm;

	int Width(){ return getSize().width;}
	int Height(){ return getSize().height;}

	FormLineEdit(TextArea f_status)
	{
		src_lines = new ClassLines(f_status);
		x_list = new DoubleCollection();
		y_list = new DoubleCollection();
		ForeColor = new Color(0,0,0);
		BackColor = new Color(255,255,255);
		set_check(1);
		max_value=1;
		base_length=1;
		list_selected_index = 0;
		type = "line"; 
		frac_status = f_status;
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	public void setParentForm(FractalLine p){parentForm=p;}
	public void selected_change(int sindex){
		selected_item_index=sindex;
		parentForm.onselectedchange();
	}
	public void selected_remove(int sindex){
		if (sindex > src_lines.Count()){
			sindex = src_lines.Count();
		}
		selected_item_index = sindex;
	}

	public void set_src(ClassLines src)
	{
		src_lines = src.get_clone();
	}
	public ClassLines get_src()
	{
		return src_lines;
	}
	public double transform_x(double x)
	{
		// With base_length 1 and a width of 400, x = 0 maps to 100 and x = 100 maps to 300, which
		// centers the base.
		return (base_length*100-50 + x) * Width() / base_length / 200.0;
	}
	public double transform_y(double y)
	{
		// Gives height measured upward, which reflect_y turns into screen y. With base_length 1
		// the base sits at mid-height.
		return (base_length*100 - y) * Height() / base_length / 200.0;
	}
	public double reflect_y(double y)
	{
		return Height() - y;
	}
	public double trans_x(double x ,double y , double ox , double oy , double rx , double ry )
	{
		// Treats (rx-ox, ry-oy)/100 as a complex factor, multiplies (x, y) by it and adds the
		// origin, so (0,0) lands on (ox,oy) and (100,0) on (rx,ry).
		return (rx - ox) / 100.0 * x - (ry - oy) / 100.0 * y + ox;
	}
	public double trans_y(double x , double y , double ox , double oy , double rx , double ry )
	{
		return (rx - ox) / 100.0 * y + (ry - oy) / 100.0 * x + oy;
	}
	public double inverse_trans_x(double x ,double y , double ox , double oy , double rx , double ry )
	{
		double hx = (rx-ox)/100.0, hy = (ry-oy)/100.0;
		// Divides (x-ox, y-oy) by the same complex factor, using its conjugate over its squared
		// length, which reverses trans_x and trans_y.
		return (hx*(x-ox)+hy*(y-oy))/(hx*hx+hy*hy);
	}
	public double inverse_trans_y(double x , double y , double ox , double oy , double rx , double ry )
	{
		double hx = (rx-ox)/100.0, hy = (ry-oy)/100.0;
		return (- hy*(x-ox)+hx*(y-oy))/(hx*hx+hy*hy);
	}

	public void set_check(int x)
	{
		selected_item_index = x;
	}

	public long draw_count()
	{
		if(type.equals("line"))
		{
			return src_lines.Count();
		}
		else
		{
			return src_lines.Count();
		}
	}
	public long dd_count()
	{
		if(type.equals("line"))
		{
			// In line mode the last point is excluded, so it cannot be dragged or deleted.
			return src_lines.Count()-1;
		}
		else
		{
			return src_lines.Count();
		}
	}

	public void draw_repeat(Graphics g, int nest_count, double x1,double y1,double x2,double y2 , int repeat_depth)
	{
		double src_x1,src_y1,src_x2,src_y2;
		double repeat_x1,repeat_y1,repeat_x2,repeat_y2;
		double reflect_y1,reflect_y2;
		int i;

		if(nest_count==0) return;
		for(i = 1;i<= src_lines.Count();i++)
		{
			// Segment i runs from point i-1 to point i.
			src_x1 = src_lines.get_x(i-1);
			src_y1 = src_lines.get_y(i-1);
			src_x2 = src_lines.get_x(i);
			src_y2 = src_lines.get_y(i);

			repeat_x1 = trans_x(src_x1 , src_y1 , x1 , y1 , x2 , y2 );
			repeat_y1 = trans_y(src_x1 , src_y1 , x1 , y1 , x2 , y2 );
			repeat_x2 = trans_x(src_x2 , src_y2 , x1 , y1 , x2 , y2 );
			repeat_y2 = trans_y(src_x2 , src_y2 , x1 , y1 , x2 , y2 );

			//draw into the window
			if (src_lines.isdraw(i)==true) {
				if(src_lines.isrepeat(i)==true) {
					ForeColor=new Color(0,0,0);
				}
				else {
					ForeColor=new Color(0,0,255);
				}
			}
			else {
				if(src_lines.isrepeat(i)==true) {
					ForeColor=new Color(255,0,0);
				}
				else {
					ForeColor=new Color(255,255,255);
				}
			}


			// Pins the last segment's end to the parent segment's end, so each copy ends there
			// whatever the stored last point is.
			if (type.equals("line") && i == src_lines.Count())
			{
				repeat_x2 = x2;
				repeat_y2 = y2;
			}

			reflect_y1 = reflect_y(repeat_y1);
			reflect_y2 = reflect_y(repeat_y2);
			// Shallower levels only place the sub-segments; lines appear at the deepest level.
			if(nest_count==1) Line(g , repeat_x1, reflect_y1 , repeat_x2,reflect_y2);
			if (repeat_depth == 0)
			{
				// only show the items that we can move around
				if (i <= draw_count()){

    				// ellipse
    				ForeColor=new Color(0,255,0);
    				Circle(g , repeat_x2 , reflect_y2 , dd_radius);
    
    				// save the position of the ellipse

    				x_list.set(i,new Double(repeat_x2));
    				// Positions are stored in screen coordinates after reflection, to match mouse
    				// events.
    				y_list.set(i,new Double(reflect_y2));
    				if (i == selected_item_index)
    				{
    					Circle(g , repeat_x2 , reflect_y2 , dd_radius2);
					}
				}
			}

			// Recursion passes unreflected coordinates and runs only with a real Graphics, so
			// draw_dd(null, ...) updates just the top level.
			if (src_lines.isrepeat(i)==true && g!=null)
			{
				draw_repeat(g , nest_count-1, repeat_x1, repeat_y1, repeat_x2, repeat_y2, repeat_depth+1);
			}
		}
	}
	// show drawing
	public void draw_dd(Graphics g , int moving_index, double x,double y)
	{
		double x1,y1,x2,y2;
		int nest_count;
		double d;

		x1 = transform_x(0);
		y1 = transform_y(0);
		x2 = transform_x(100);
		y2 = transform_y(0);

		nest_count = max_value;

		if(moving_index>0)	//if mouse down then
		{
			
			y = reflect_y(y);
			
			// For example, a 400 by 400 panel with base_length 1 has its base from (100,200) to
			// (300,200). A press at (200,100) reflects to y 300 and maps to the source point
			// (50,50).
			d = inverse_trans_x(x , y , x1 , y1 , x2 , y2 );
			y = inverse_trans_y(x , y , x1 , y1 , x2 , y2 );
			x=d;
            
			// Coordinates are truncated to whole source units.
			src_lines.set_x(moving_index,(long)x);
			src_lines.set_y(moving_index,(long)y);
		}

		if(type.equals("line"))
		{
			draw_repeat(g , nest_count , x1,y1,x2,y2,0);
		}
		else if(type.equals("cycle"))
		{
			// The cycle type draws a single level.
			draw_repeat(g , 1 , x1,y1,x2,y2,0);
		}
	}
	public void draw(Graphics g){
		draw_dd(g , 0 ,0,0);	//no drag and drop.
	}
	public boolean get_draw()	{ return src_lines.isdraw(selected_item_index); }
	public void set_draw(boolean x)	{ src_lines.set_draw(selected_item_index,x); repaint(); }// update display when value changes
	public boolean get_repeat()	{ return src_lines.isrepeat(selected_item_index);}
	public void set_repeat(boolean x)	{ src_lines.set_repeat(selected_item_index,x); repaint(); }// update display when value changes
	public void Add()
	{
		long x1,y1,x2,y2;
		int index2;
		// when source is a line
		if (type.equals("line"))
		{
			// Passes src_lines.Add a new point with both flags set, placed at the long-division
			// midpoint of the segment ending at the selected point (x 10 and 25 give 17). The
			// selection keeps the same index.
			index2 = selected_item_index;
			x1 = src_lines.get_x(index2-1);
			y1 = src_lines.get_y(index2-1);
			x2 = src_lines.get_x(index2);
			y2 = src_lines.get_y(index2);

			ClassLine ci=new ClassLine();
			ci.draw = true;
			ci.repeat = true;
			ci.x = (x1+x2)/2; ci.y = (y1+y2)/2;
			src_lines.Add(ci , index2);
			set_check(index2);

			repaint();
		}
	}
	public void BaseDown()
	{
		if (base_length > 1)
		{
			base_length--;
			repaint();
		}
	}
	public void BaseUp()
	{
		if (base_length < 5)
		{
			base_length++;
			repaint();
		}
	}
	public void Delete()
	{
		//avoid out of index list
		int n = src_lines.Count();
		if(!type.equals("line"))
		{
			return;
		}
		// Needs more than one point and a selection within dd_count. selected_remove then clamps
		// the selection to the new count.
		if ((n > 1) && (selected_item_index <= dd_count()))
		{
			src_lines.Remove(selected_item_index);
			selected_remove(selected_item_index);
		}

		repaint();
	}
	public void LeftRight()
	{
		int i,n,n1,n2;
		long x1,y1,x2,y2;
		boolean draw1,repeat1,draw2,repeat2;

		n = src_lines.Count();
		// Point i swaps with point n-i, and each x is mirrored as 100-x; points 0 and n are not
		// touched. With n = 4, points 1 and 3 swap and point 2 is mirrored in place.
		n1 = n / 2;
		for(i=1;i<=n1;i++)
		{
			x1 = src_lines.get_x(i);
			y1 = src_lines.get_y(i);
			x2 = src_lines.get_x(n-i);
			y2 = src_lines.get_y(n-i);

			//swap
			src_lines.set_x(i,100-x2);
			src_lines.set_y(i,y2);
			src_lines.set_x(n-i,100-x1);
			src_lines.set_y(n-i,y1);
		}
		// Segments are numbered 1..n, so segment i pairs with n+1-i to reverse the flag order.
		// With n = 4, 1 pairs with 4 and 2 with 3.
		n2 = n / 2;
		for(i=1;i<=n2;i++)
		{
			draw1 = src_lines.isdraw(i);
			repeat1 = src_lines.isrepeat(i);
			draw2 = src_lines.isdraw(n+1-i);
			repeat2 = src_lines.isrepeat(n+1-i);

			//swap
			src_lines.set_draw(i,draw2);
			src_lines.set_repeat(i,repeat2);
			src_lines.set_draw(n+1-i,draw1);
			src_lines.set_repeat(n+1-i,repeat1);
		}
		repaint();
	}
	public void UpDown()
	{
		int i,n;
		long dy;

		n = src_lines.Count();
		// Negating y mirrors points 1..n about the base.
		for(i = 1;i<=n;i++)
		{
			dy = src_lines.get_y(i);
			src_lines.set_y(i,-dy);
		}
		repaint();
	}

	public boolean MouseDown(long button,long x,long y)
	{
		boolean flag;
		int i;
		long n;
		flag  = false;
		// Hits are tested in a square of plus or minus 5 pixels around each stored handle. The
		// first match becomes both the drag index and the selection.
		n = draw_count();
		//try n times
		for(i = 1;i<=n;i++)
		{

			//avoid missing the ellipse
			if (x >= x_list.get(i).longValue()-dd_radius && x <= x_list.get(i).longValue()+dd_radius && y >= y_list.get(i).longValue()-dd_radius && y <= y_list.get(i).longValue()+dd_radius)
			{
				list_selected_index = i;
				selected_change(i);
				flag = true;
				break;
			}
		}
		return flag;
	}

	public boolean MouseMove(long button , long x , long y)
	{
		long n;
		if(list_selected_index>0) //show if the value is correct
		{
			// Limiting to dd_count keeps the last point of a line fixed, though it can still be
			// selected.
			n = dd_count();
			if(list_selected_index<=n) //within the list
			{
				draw_dd(null , list_selected_index ,x ,y);
				// draw_dd with null graphics moves the point and recomputes the handle positions
				// without drawing. It returns true when the recomputed handle differs from the
				// pointer, which makes mouseDragged repaint.
				return (!(x==x_list.get(list_selected_index).longValue() && y==y_list.get(list_selected_index).longValue()));
			}
		}
		return false;
	}
	public boolean MouseUp(long button, long x, long y)
	{
		boolean flag;
		flag = false;
		if(list_selected_index>0) //the value is correct
		{
			long n = dd_count();
			if (list_selected_index <= n)	//within the list
			{
				draw_dd(null , list_selected_index ,x ,y);
				flag = !(x==x_list.get(list_selected_index).longValue() && y==y_list.get(list_selected_index).longValue());
			}
			// Ends the drag whether or not the point moved.
			list_selected_index = 0;
		}
		return flag;
	}

	public long get_max_value()	{ return max_value;}
	public void set_max_value(int x)	{ max_value = x; repaint();}
	// The property of the line to show
	public String get_type(){ return type; }
	// The property of the line to show
	public void set_type(String x)
	{if (type.equals(x) == false)
		{
			// Changing the type clears src_lines, calls its init and resets the selection to 1.
			src_lines.RemoveAll();	//renew
			src_lines.init();
			type = x;
			set_check(1);
			repaint();
		}
	}

	public void init()
	{
		src_lines.RemoveAll();
		src_lines.init();
		set_check(1);
		repaint();
	}

	public String tostring() { return src_lines.tostring(); }
	public void fromstring(String s)
	{
        
		src_lines.fromstring(s);
		set_check(1);
		repaint();
	}
	public String get_tree_str() { return src_lines.get_tree_str(); }
	public String get_all_str() { return src_lines.get_all_str(); }

	public void Line(Graphics g, double x1,double y1,double x2,double y2) {
		// A null Graphics makes this do nothing, which lets draw_dd run only to update positions.
		if(g!=null) {
			g.setColor(ForeColor);
			g.drawLine((int) x1,(int) y1,(int) x2,(int) y2);
		}
	}
	public void Circle(Graphics g, double x1,double y1,double d) {
		if(g!=null) {
			g.setColor(ForeColor);
			// Circle centered on (x1, y1) with radius d.
			g.drawOval((int)x1-(int)d, (int)y1-(int)d, (int)d*2,(int)d*2);
		}
	}
	
	public void Cls(Graphics g) {
		if(g!=null) {
			g.setColor(BackColor);
			g.fillRect(0,0,Width(),Height());
		}
	}

	@Override
	public void paint(Graphics g)
	{
		draw(g);
	}


    public void mouseClicked(MouseEvent e) {
    }
	public void mousePressed(MouseEvent e){
		// Repaints only when a handle was hit.
		if(MouseDown(0,e.getX(),e.getY())) repaint();
	}
	public void mouseReleased(MouseEvent e){
		if(MouseUp(0,e.getX(),e.getY())) repaint();
	}
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    }
	public void mouseDragged(MouseEvent e){
		if(MouseMove(0,e.getX(),e.getY())) repaint();
	}
	public void mouseMoved(MouseEvent e) {
	}
}
