/*
 * Bundles the drawing surface and status text with the origin and scale used to convert
 * coordinates to pixels.
 */
import java.awt.Graphics;

class frac_graphics {
    public Graphics grap;
    public fractal_text stattext;
    public int orgx, orgy;
    public double ratx, raty;

    frac_graphics(Graphics g, fractal_text s,
		  int x, int y, double rx, double ry) {
	grap = g;
	stattext = s;
	orgx = x;
	orgy = y;
	ratx = rx;
	raty = ry;
    }

}
