/**
 * Represents a function type from type1 to type2, printed as "(a->b)". dom and codom return the
 * two sides, while every list query answers false, zero or an error type. Two map types are equal
 * when the other is named "any", or when it is a map whose domain and codomain match under these
 * sides' own equals. apply checks the argument against the domain with type1.equals and returns
 * the codomain. On a mismatch it returns an error naming both types and the printed exp and op.
 * act always errors.
 */
class frac_typemap extends frac_type {

    frac_type type1;
    frac_type type2;

    frac_typemap(frac_type type1, frac_type type2)
    {
	this.type1 = type1;
	this.type2 = type2;
    }

    public String get_name()
    {
	return new String("(").concat(type1.get_name()).concat("->").concat(type2.get_name()).concat(")");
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
	return new frac_typeerror("frac typemap class: conttype");
    }

    public int typelistcount()
    {
	return 0;
    }

    public frac_type gettypelist(int idx)
    {
	return new frac_typeerror("frac typemap class: gettypelist");
    }

    public void addtypelist(frac_type t)
    {
    }

    public frac_type addtype(frac_type t, fractal_text status)
    {
	return new frac_typeerror("frac typemap class: addtype");
    }

    public boolean isname()
    {
	return false;
    }

    public boolean ismap()
    {
	return true;
    }

    public frac_type dom()
    {
	return type1;
    }

    public frac_type codom()
    {
	return type2;
    }

    public boolean equals(frac_type t)
    {
	if (t.isname() && t.get_name().equals("any"))
	{
	    return true;
	}

	if (t.ismap() && type1.equals(t.dom()) && type2.equals(t.codom()))
	{
	    return true;
	}

	return false;
    }

    public frac_type apply(frac_type t, frac_exp op, frac_exp exp)
    {
	if (type1.equals(t))
	{
	    return type2;
	}

	return new frac_typeerror(new String("apply: ").concat(type1.get_name()).concat(" and ").concat(t.get_name()).concat(" (").concat(exp.get_print()).concat(" ").concat(op.get_print()).concat(")"));
    }

    public frac_type act(frac_type t, frac_exp op, frac_exp exp)
    {
	return new frac_typeerror("frac typemap class: act");
    }

}
