/*
 * Models list types in two modes chosen by onetype: a homogeneous list described by one content
 * type, or a tuple-like list holding an ordered vector of element types. typelistcount reports 0
 * in one-type mode, so indexed access, addtypelist and addtype work only on the vector form.
 * addtype builds a new list and does not change the receiver. apply and act fold over the element
 * types from the last to the first.
 */
import java.util.Vector;

class frac_typelist extends frac_type {

    frac_type cont;

    Vector typelist;
    /**
     * Set to true only by the single-argument constructor and never changed afterwards.
     */
    boolean onetype;

    frac_typelist(frac_type cont)
    {
	this.cont = cont;
	typelist = new Vector();
	onetype = true;
    }

    frac_typelist(frac_type t1, frac_type t2)
    {
	// In vector mode cont holds an error, so conttype must derive the element type from the
	// vector.
	cont = new frac_typeerror("not one type");
	typelist = new Vector();
	typelist.addElement(t1);
	typelist.addElement(t2);
	onetype = false;
    }

    frac_typelist()
    {
	cont = new frac_typeerror("not one type");
	typelist = new Vector();
	onetype = false;
    }

    public String get_name()
    {
	if (onetype)
	{
	    return new String("(").concat(cont.get_name()).concat("list)");
	}

	// With an empty vector, gettypelist(0) returns an error, so the name comes out as "(error)".
	frac_type t = gettypelist(0);
	String nm = new String("(").concat(t.get_name());

	for (int i = 1; i < typelistcount(); i++)
	{
	    nm = nm.concat(" , ").concat(gettypelist(i).get_name());
	}

	return nm.concat(")");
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
	return true;
    }

    public boolean isonetype()
    {
	return onetype;
    }

    public frac_type conttype()
    {
	if (onetype)
	{
	    return cont;
	}
	else
	{
	    // The elements must all be equal to the first: (real , real) gives real, and (real ,
	    // trans) gives an error. An empty vector returns the error from gettypelist(0).
	    frac_type t = gettypelist(0);

	    for (int i = 1; i < typelistcount(); i++)
	    {
		if (!t.equals(gettypelist(i)))
		{
		    return new frac_typeerror("list not one type");
		}
	    }

	    return t;
	}
    }

    public int typelistcount()
    {
	if (onetype)
	{
	    return 0;
	}

	return typelist.size();
    }

    public frac_type gettypelist(int idx)
    {
	if (onetype || idx >= typelistcount())
	{
	    return new frac_typeerror("typelist error");
	}
	else
	{
	    return (frac_type) typelist.elementAt(idx);
	}
    }

    public void addtypelist(frac_type t)
    {
	if (!onetype)
	{
	    typelist.addElement(t);
	}
    }

    public frac_type addtype(frac_type t, fractal_text status)
    {
	if (onetype)
	{
	    return new frac_typeerror("type list can't add type");
	}
	else
	{
	    // Copies the elements into a fresh list and stops at the first error element it finds,
	    // returning that error.
	    frac_typelist nt = new frac_typelist();

	    for (int i = 0; i < typelistcount(); i++)
	    {
		frac_type tt = gettypelist(i);

		if (tt.iserror())
		{
		    return tt;
		}

		nt.addtypelist(tt);
	    }

	    nt.addtypelist(t);
	    return nt;
	}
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
	return new frac_typeerror("frac typelist class: dom");
    }

    public frac_type codom()
    {
	return new frac_typeerror("frac typelist class: codom");
    }

    public boolean equals(frac_type t)
    {
	if (t.isname() && t.get_name().equals("any"))
	{
	    return true;
	}

	// One-type lists compare content types, and vector lists compare length and then each element
	// pair. Lists of different modes, and any type that is not a list, are unequal.
	if (t.islist())
	{
	    if (isonetype() && t.isonetype())
	    {
		return cont.equals(t.conttype());
	    }
	    else if (!isonetype() && !t.isonetype())
	    {
		if (typelistcount() != t.typelistcount())
		{
		    return false;
		}

		for (int i = 0; i < typelistcount(); i++)
		{
		    if (!gettypelist(i).equals(t.gettypelist(i)))
		    {
			return false;
		    }
		}

		return true;
	    }
	}

	return false;
    }

    public frac_type apply(frac_type obj, frac_exp op, frac_exp exp)
    {
	if (isonetype())
	{
	    // The content type is applied to obj, and the result must equal obj; for example, content
	    // real->real applied to real gives real, which passes.
	    frac_type t = conttype().apply(obj, op, exp);

	    if (t.iserror())
	    {
		return t;
	    }
	    else if (obj.equals(t))
	    {
		return t;
	    }
	    else
	    {
		return new frac_typeerror("list operator type");
	    }
	}
	else
	{

	    // Composes right to left: the last element is applied to obj, and each earlier element is
	    // applied to the previous result. For (trans->trans , real->trans) applied to real, the
	    // second gives trans and then the first gives trans.
	    frac_type t = obj;

	    for (int i = typelistcount() - 1; i >= 0; i--)
	    {
		frac_type tt = gettypelist(i).apply(t, op, exp);

		if (tt.iserror())
		{
		    return tt;
		}
		else
		{
		    t = tt;
		}
	    }

	    return t;
	}
    }

    public frac_type act(frac_type obj, frac_exp op, frac_exp exp)
    {
	if (isonetype())
	{
	    return new frac_typeerror("list operator type");
	}
	else
	{
	    frac_type t = obj;
	    for (int i = typelistcount() - 1; i >= 0; i--)
	    {
		// The roles are reversed here: obj is applied to each element type, from the last to the
		// first, and exp and op swap places in the call.
		t = t.apply(gettypelist(i), exp, op);
		if (t.iserror())
		{
		    return t;
		}
	    }

	    return t;
	}
    }
}
