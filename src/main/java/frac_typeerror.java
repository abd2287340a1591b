/**
 * Stands for a failed type check and carries a message, so errors travel as values and no
 * exception is thrown. get_name is always "error", whatever the message. Every predicate and count
 * answers false or zero, and each structural accessor returns a fresh error with its own message.
 * apply returns this same object, so an error reached through application keeps its first message.
 * This class's own equals is false for every argument, and addtypelist ignores its input.
 */
class frac_typeerror extends frac_type {

    String msg;

    frac_typeerror()
    {
	msg = new String("error");
    }

    public String get_name()
    {
	return new String("error");
    }

    frac_typeerror(String msg)
    {
	this.msg = msg;
    }

    public String get_msg()
    {
	return msg;
    }

    public boolean iserror()
    {
	return true;
    }

    public boolean islist()
    {
	return false;
    }

    public boolean isonetype()
    {
	return false;
    }

    public frac_type conttype()
    {
	return new frac_typeerror("frac typeerror class");
    }

    public int typelistcount()
    {
	return 0;
    }

    public frac_type gettypelist(int idx)
    {
	return new frac_typeerror("frac typeerror class: gettypelist");
    }

    public void addtypelist(frac_type t)
    {
    }

    public frac_type addtype(frac_type t, fractal_text status)
    {
	return new frac_typeerror("frac typeerror class: addtype");
    }

    public boolean isname()
    {
	return false;
    }

    public boolean ismap()
    {
	return false;
    }

    public frac_type dom()
    {
	return new frac_typeerror("frac typeerror class");
    }

    public frac_type codom()
    {
	return new frac_typeerror("frac typeerror class");
    }

    public boolean equals(frac_type t)
    {
	return false;
    }

    public frac_type apply(frac_type t, frac_exp op, frac_exp exp)
    {
	return this;
    }

    public frac_type act(frac_type t, frac_exp op, frac_exp exp)
    {
	return new frac_typeerror("frac typeerror class: act");
    }

}
