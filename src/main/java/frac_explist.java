/*
 * Holds parsed expressions in source order and runs them one after another, drawing or
 * type-checking each and stopping at the first failure; get_msg instead gathers every non-OK
 * message.
 */
import java.util.Vector;

class frac_explist {
    Vector list;

    frac_explist() {
	list = new Vector();
    }

    public void add(frac_exp e) {
	list.addElement(e);
    }

    public String draw(frac_figset figs, frac_env env, frac_graphics g) {
	for (int i = 0; i < list.size(); ++i) {
	    frac_figset ret =
		((frac_exp)list.elementAt(i)).draw(figs, env, g);
	    // A failed draw reports its error through the status string, so that message is returned
	    // as is and later expressions are not drawn.
	    if (!ret.get_status().equals("OK")) {
		return ret.get_status();
	    }
	}
	return "OK";
    }

    public String get_type(frac_typeenv tenv, fractal_text stat) {
	for (int i = 0; i < list.size(); ++i) {
	    frac_type t =
		((frac_exp)list.elementAt(i)).get_type(tenv, stat);
	    if (t.iserror()) {
		// The position is the 1-based index of the failing expression, so the third expression
		// reports "at 3".
		return new String("Error: ").concat(t.get_msg()).
		    concat(" at ").concat(Integer.toString(i+1));
	    }
	}
	return "OK";
    }

    public String get_msg() {
	String ret = new String();
	for (int i = 0; i < list.size(); ++i) {
	    String exp = ((frac_exp)list.elementAt(i)).get_msg();
	    if (!exp.equals("OK")) {
		ret = ret.concat(exp).concat("\n");
	    }
	}
	if (ret.equals("")) {
	    return "OK";
	} else {
	    return ret;
	}
    }

}
