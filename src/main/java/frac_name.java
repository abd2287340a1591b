/**
 * An identifier expression, which can also hold one numeric argument in arg1 after it has been
 * applied. draw looks the name up in the runtime environment first and only then falls back to a
 * built-in: figure transforms (tx, tr, tm, cr, cg, cb), identity and empty sets (ti, to), drawing
 * (dl) or real functions. apply evaluates the argument of a built-in that takes a real and returns
 * a new frac_name holding that number, ready to be drawn. get_type gives the same built-ins their
 * types, again checking the type environment first.
 */
class frac_name extends frac_exp {
    String name;
    /**
     * Stays 0.0 unless the two-argument constructor set it, so a built-in drawn without an
     * argument uses 0.
     */
    double arg1;
    /**
     * Set to "trans" or "real" by an "@ T" or "@ R" annotation in the parser, otherwise "any".
     */
    String type;

    frac_name(String s) {
	name = s;
	type = "any";
    }

    frac_name(String s, double a) {
	name = s;
	arg1 = a;
	type = "any";
    }

    frac_name(String s, String t) {
	name = s;
	type = t;
    }

    public String get_msg() {
	return "OK";
    }

    public boolean iserror() {
	return false;
    }

    public boolean islist() {
	return false;
    }

    public boolean isnull() {
	return false;
    }

    public frac_exp getlist(frac_env lenv, frac_graphics gls) {
	return new frac_error();
    }

    public frac_exp left() {
	return new frac_error();
    }

    public frac_exp right() {
	return new frac_error();
    }

    public String getname() {
	return name;
    }

    public String gettype() {
	return type;
    }

    public frac_figset draw(frac_figset dl, frac_env lenv, frac_graphics gls) {
	// User definitions shadow built-ins, so a definition named tx replaces the built-in expansion.
	if (lenv.isdefined(name)) {
	    /* user defined */
	    return lenv.eval(name).draw(dl, lenv, gls);
	} else if (name.equals("tx")) {
	    return dl.trans_expand(arg1);
	} else if (name.equals("tr")) {
	    return dl.trans_rotate(arg1);
	} else if (name.equals("tm")) {
	    return dl.trans_move(arg1);
	} else if (name.equals("ti")) {
	    // Unlike the other transforms, ti retags and returns the incoming set itself instead of a
	    // new one.
	    dl.set_type("trans");
	    return dl;
	} else if (name.equals("to")) {
	    return new frac_figset("trans");
	} else if (name.equals("dl")) {
	    // The current set is drawn and an empty set is passed on, so later steps start from
	    // nothing.
	    dl.draw_line(gls);
	    return new frac_figset("trans");
	} else if (name.equals("pr")) {
	    return new frac_figset(arg1);
	} else if (name.equals("acos")) {
	    return new frac_figset(Math.acos(arg1));
	} else if (name.equals("asin")) {
	    return new frac_figset(Math.asin(arg1));
	} else if (name.equals("atan")) {
	    return new frac_figset(Math.atan(arg1));
	} else if (name.equals("cos")) {
	    return new frac_figset(Math.cos(arg1));
	} else if (name.equals("sin")) {
	    return new frac_figset(Math.sin(arg1));
	} else if (name.equals("tan")) {
	    return new frac_figset(Math.tan(arg1));
	} else if (name.equals("pi")) {
	    return new frac_figset(Math.PI);
	} else if (name.equals("cr")) {
	    // Each colour built-in shifts one channel by arg1 with wraparound.
	    return dl.color_change(arg1,0,0);
	} else if (name.equals("cg")) {
	    return dl.color_change(0,arg1,0);
	} else if (name.equals("cb")) {
	    return dl.color_change(0,0,arg1);
	} else {
	    // An unknown name yields an error set whose status holds the message.
	    return new frac_figset("error",name.concat(" is not defined"));
	}
    }

    public frac_expenv apply(frac_exp exp, frac_env lenv, frac_graphics gls) {
	if (lenv.isdefined(name)) {
	    /* user defined */
	    return lenv.eval(name).apply(exp, lenv, gls);
	} else {
	    if (name.equals("tx") || name.equals("tr") ||
		name.equals("tm") || name.equals("pr") ||
		name.equals("cr") || name.equals("cg") || name.equals("cb") ||
		name.equals("acos") || name.equals("asin") ||
		name.equals("atan") || name.equals("cos") || name.equals("sin") ||
		name.equals("tan")) {
		// The argument is evaluated by drawing it against an empty set; "tx 2" gives a real 2.0
		// and so frac_name("tx", 2.0), which later expands figures by 2.
		frac_figset f = exp.draw(new frac_figset(), lenv, gls);
		if (f.type().equals("real")) {
		    double x = f.value();
		    return new frac_expenv(new frac_name(name, x), lenv);
		} else if (f.type().equals("error")) {
		    return new frac_expenv(new frac_error(f.get_status()), lenv);
		} else {
		    // An argument that is neither real nor an error, such as a trans value, is rejected
		    // with its type and printed form.
		    return new frac_expenv(new frac_error(name.concat(": arg type ").
							  concat(f.type()).
							  concat(" : ").
							  concat(exp.get_print())),
					   lenv);
		}
	    } else {
		// ti, to, dl, pi and unknown names take no argument.
		return new frac_expenv(new frac_error(name.concat(": can't apply")),
				       lenv);
	    }
	}
    }

    public frac_exp replace(String old, String o) {
	if (name.equals(old)) {
	    // The new name keeps neither arg1 nor the type annotation; it starts over with type "any".
	    return new frac_name(o);
	} else {
	    return this;
	}
    }

    public String get_print() {
	return name;
    }

    public frac_type get_type(frac_typeenv tenv, fractal_text stat) {
	if (tenv.isdefined(name)) {
	    return tenv.eval(name);
	} else if (name.equals("tx") || name.equals("tr") ||
		   name.equals("tm") ||
		   name.equals("cr") || name.equals("cg") || name.equals("cb")) {
	    // The transform and colour built-ins take a real and produce a trans.
	    return new frac_typemap(new frac_typename("real"),
				    new frac_typename("trans"));
	} else if (name.equals("ti") || name.equals("to") ||
		   name.equals("dl")) {
	    // ti, to and dl are trans values that take no argument.
	    return new frac_typename("trans");
	} else if (name.equals("pr")) {
	    return new frac_typemap(new frac_typename("real"),
				    new frac_typename("real"));
	} else if (name.equals("acos") || name.equals("asin") ||
		   name.equals("atan") || name.equals("cos") || name.equals("sin") ||
		   name.equals("tan")) {
	    return new frac_typemap(new frac_typename("real"),
				    new frac_typename("real"));
	} else if (name.equals("pi")) {
	    return new frac_typename("real");
	} else {
	    return new frac_typeerror(name.concat(" is not defined"));
	}
    }

}
