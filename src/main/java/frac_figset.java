/*
 * A vector of frac_fig segments that also carries a result tag ("any", "trans", "real" or
 * "error"), a number for real results and a status string that holds an error message in place of
 * "OK". Each transform fills a new set tagged "trans" by applying the matching frac_fig transform
 * to every element, so the receiver's elements stay as they were. append joins two sets in order,
 * and draw_line draws every segment.
 */
import java.util.Vector;

class frac_figset extends Vector {
    String r_type;
    double r_value;
    String status;

    frac_figset() {
	r_type = "any";
	status = "OK";
    }

    frac_figset(String s) {
	r_type = s;
	status = "OK";
    }

    /**
     * The second argument becomes the status, which is how an error message reaches
     * frac_explist.draw.
     */
    frac_figset(String s, String n) {
	r_type = s;
	status = n;
    }

    /**
     * A real-valued result carries its number and no figures.
     */
    frac_figset(double x) {
	r_type = "real";
	r_value = x;
	status = "OK";
    }

    public void set_type(String s) {
	r_type = s;
    }

    public String type() {
	return r_type;
    }

    public double value() {
	return r_value;
    }

    public String get_status() {
	return status;
    }

    public frac_figset trans_expand(double d) {
	frac_figset ret = new frac_figset("trans");
	for (int i = 0; i < size(); ++i) {
	    frac_fig f = (frac_fig)elementAt(i);
	    ret.addElement(f.trans_expand(d));
	}
	return ret;
    }

    public frac_figset trans_rotate(double d) {
	frac_figset ret = new frac_figset("trans");
	for (int i = 0; i < size(); ++i) {
	    frac_fig f = (frac_fig)elementAt(i);
	    ret.addElement(f.trans_rotate(d));
	}
	return ret;
    }

    public frac_figset trans_move(double d) {
	frac_figset ret = new frac_figset("trans");
	for (int i = 0; i < size(); ++i) {
	    frac_fig f = (frac_fig)elementAt(i);
	    ret.addElement(f.trans_move(d));
	}
	return ret;
    }

    public frac_figset color_change(double dr, double dg, double db) {
	frac_figset ret = new frac_figset("trans");
	for (int i = 0; i < size(); ++i) {
	    frac_fig f = (frac_fig)elementAt(i);
	    ret.addElement(f.color_change(dr, dg, db));
	}
	return ret;
    }

    public void draw_line(frac_graphics g) {
	for (int i = 0; i < size(); ++i) {
	    frac_fig f = (frac_fig)elementAt(i);
	    f.draw_line(g);
	}
    }

    public frac_figset append(frac_figset s) {
	frac_figset ret = new frac_figset("trans");
	for (int i = 0; i < this.size(); ++i) {
	    // The result holds the same figure objects as both inputs; no copy is made, which works
	    // because frac_fig transforms build new figures.
	    ret.addElement(this.elementAt(i));
	}
	for (int i = 0; i < s.size(); ++i) {
	    ret.addElement(s.elementAt(i));
	}
	return ret;
    }

    public void add(frac_fig f) {
	addElement(f);
    }

}
