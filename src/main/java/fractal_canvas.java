/*
 * An AWT canvas that draws a stored expression list each time it is painted, and logs the name
 * returned by the draw to the status area. paint draws nothing until drawfractal has supplied the
 * expression and the status area.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

class fractal_canvas extends Canvas {

    boolean draw_exp = false;
    frac_explist exp;
    fractal_text status;

    public void paint(Graphics g)
    {

	if (draw_exp)
	{
	    long radius;

	    Dimension area = getSize();

	    if (area.width > area.height)
	    {
		// The radius is a quarter of the smaller side; an 800x600 area gives 150.
		radius = area.height / 4;
	    }
	    else
	    {
		radius = area.width / 4;
	    }

	    g.setColor(Color.white);
	    g.fillRect(0, 0, area.width, area.height);
	    g.setColor(Color.black);
	    frac_graphics gr;
	    // The origin sits at the centre, and the negative y scale makes upward positive on screen.
	    gr = new frac_graphics(g, status, (area.width / 2), (area.height / 2), radius, - radius);
	    frac_fig fig = new frac_fig(0., 0., 1., 0., new Color(0, 0, 0));
	    frac_figset result = new frac_figset();
	    result.add(fig);
	    frac_env env = new frac_env();
	    String nm = exp.draw(result, env, gr);
	    status.append("Draw: ");
	    status.append(nm);
	    status.append("\n");
	}
    }

    public void drawfractal(frac_explist exp, fractal_text status)
    {
	draw_exp = true;
	this.exp = exp;
	this.status = status;
    }

}
