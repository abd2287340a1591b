/*
 * A line segment that starts at (cx,cy), runs along the vector (dx,dy) and has a colour; each
 * transform returns a new figure and leaves this one unchanged, and draw_line maps the segment to
 * pixels through the origin and scale in frac_graphics.
 */
import java.awt.Color;

class frac_fig {
    double cx, cy, dx, dy;
    Color fgcolor;

    frac_fig(double cx, double cy, double dx, double dy, Color fgcolor) {
	this.cx = cx;
	this.cy = cy;
	this.dx = dx;
	this.dy = dy;
	this.fgcolor = fgcolor;
    }
    
    public frac_fig trans_expand(double d) {
	return new frac_fig(cx,cy,dx*d,dy*d,fgcolor);
    }

    public frac_fig trans_rotate(double d) {
	// Rotates only the direction vector by d radians about the start point.
	double ca = Math.cos(d);
	double sa = Math.sin(d);
	return new frac_fig(cx, cy, dx*ca-dy*sa, dx*sa+dy*ca, fgcolor);
    }

    /**
     * Shifts the start point by d times the direction, so d = 1 moves it onto the old end point.
     */
    public frac_fig trans_move(double d) {
	return new frac_fig(cx+dx*d, cy+dy*d, dx, dy, fgcolor);
    }

    public frac_fig color_change(double dr, double dg, double db) {
	// Each channel wraps into 0..255, so red 250 with dr = 10 gives (250+10+256)%256 = 4, and red
	// 5 with dr = -10 gives 251.
	int r = (fgcolor.getRed()+(int)dr%256+256)%256;
	int g = (fgcolor.getGreen()+(int)dg%256+256)%256;
	int b = (fgcolor.getBlue()+(int)db%256+256)%256;
	return new frac_fig(cx,cy,dx,dy,new Color(r,g,b));
    }

    public void draw_line(frac_graphics g) {
	int cx1 = g.orgx+(int)Math.floor(cx*g.ratx);
	int cy1 = g.orgy+(int)Math.floor(cy*g.raty);
	int cx2 = g.orgx+(int)Math.floor((cx+dx)*g.ratx);
	int cy2 = g.orgy+(int)Math.floor((cy+dy)*g.raty);
	g.grap.setColor(fgcolor);
	g.grap.drawLine(cx1,cy1,cx2,cy2);
    }
}
