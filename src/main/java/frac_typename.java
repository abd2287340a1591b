/**
 * Represents a named base type such as "real" or "trans". The name "any" is a wildcard: equals
 * holds if either side is named "any", even against a list or map argument. Otherwise both must be
 * names with identical text. apply succeeds only for "any", returning this same type whatever the
 * argument. For any other name it returns an error citing the printed exp and op. Every structural
 * query returns an error type or false.
 */
class frac_typename extends frac_type {

    String name;

    frac_typename(String name)
    {
	this.name = name;
    }

    public String get_name()
    {
	return name;
    }

    public String get_msg()
    {
	return "OK";
    }

    public boolean iserror()
    {
	return false;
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
	return new frac_typeerror("frac typename class: conttype");
    }

    public int typelistcount()
    {
	return 0;
    }

    public frac_type gettypelist(int idx)
    {
	return new frac_typeerror("frac typename class: gettypelist");
    }

    public void addtypelist(frac_type t)
    {
    }

    public frac_type addtype(frac_type t, fractal_text status)
    {
	return new frac_typeerror("frac typename class: addtype");
    }

    public boolean isname()
    {
	return true;
    }

    public boolean ismap()
    {
	return false;
    }

    public frac_type dom()
    {
	return new frac_typeerror("frac typemap class: dom");
    }

    public frac_type codom()
    {
	return new frac_typeerror("frac typemap class: codom");
    }

    public boolean equals(frac_type t)
    {
	if (t.isname() && t.get_name().equals("any"))
	{
	    return true;
	}

	if (name.equals("any"))
	{
	    return true;
	}

	if (t.isname() && name.equals(t.get_name()))
	{
	    return true;
	}

	return false;
    }

    public frac_type apply(frac_type t, frac_exp op, frac_exp exp)
    {
	if (name.equals("any"))
	{
	    return this;
	}

	return new frac_typeerror(new String("apply: ").concat(name).concat(" (").concat(exp.get_print()).concat(" ").concat(op.get_print()).concat(")"));
    }

    public frac_type act(frac_type t, frac_exp op, frac_exp exp)
    {
	return new frac_typeerror("frac typename class: act");
    }

}
