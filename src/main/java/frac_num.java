/**
 * A numeric literal whose type is real. Drawing it yields a real-valued figure set, applying it is
 * an error, and substitution leaves it unchanged.
 */
class frac_num extends frac_exp {
    String type;
    Double num;

    frac_num(String s) {
	type = "real";
	// new Double throws NumberFormatException for text that Java cannot parse as a double.
	num = new Double(s);
    }

    frac_num(double x) {
	type = "real";
	num = new Double(x);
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
	// A number has no name or annotated type, so both accessors return empty strings.
	return "";
    }

    public String gettype() {
	return "";
    }

    public frac_figset draw(frac_figset dl, frac_env lenv, frac_graphics gls) {
	return new frac_figset(num.doubleValue());
    }

    public frac_expenv apply(frac_exp exp, frac_env lenv, frac_graphics gls) {
	return new frac_expenv(new frac_error("can't apply number"), lenv);
    }

    public frac_exp replace(String old, String o) {
	return this;
    }

    public String get_print() {
	// Printing goes through Double.toString, so the literal 2 prints as "2.0".
	return Double.toString(num.doubleValue());
    }

    public frac_type get_type(frac_typeenv tenv, fractal_text stat) {
	return new frac_typename(type);
    }

}
