/**
 * A unary operator expression that pairs an operator string with one operand. For "++" and "**" on
 * a list operand, draw splits the evaluated list into left and right parts. It then draws a binary
 * "+" or "*" of the same operator applied to the left part with the right part. A non-list operand
 * is drawn directly. "--" negates a real result and passes an error result through; any other
 * result or operator draws a "no unary operator" error. get_type allows "++" and "**" only on
 * lists of real or any (giving real) or of trans, and "--" only on real or any.
 */
class frac_un extends	frac_exp {

    String type;
    frac_exp exp;

    frac_un(String type, frac_exp exp)
    {
	this.type = type;
	this.exp = exp;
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

    public boolean isnull()
    {
	return false;
    }

    public frac_exp getlist(frac_env env, frac_graphics g)
    {
	return new frac_error();
    }

    public frac_exp left()
    {
	return new frac_error();
    }

    public frac_exp right()
    {
	return new frac_error();
    }

    public String getname()
    {
	return new String("");
    }

    public String gettype()
    {
	return new String("");
    }

    public frac_figset draw(frac_figset result, frac_env env, frac_graphics g)
    {
	if (type.equals("++"))
	{
	    if (exp.islist())
	    {
		frac_exp list =	exp.getlist(env, g);

		if (list.iserror())
		{
		    return new frac_figset("error", list.get_msg());
		}
		else if (list.isnull())
		{
		    return new frac_figset("error", "operator ++ : list null");
		}
		else
		{
		    frac_exp lft = list.left();

		    frac_exp rt = list.right();

		    return new frac_bin("+", new frac_un(type, lft), rt).draw(	result, env, g);
		}
	    }
	    else
	    {
		return exp.draw(result, env, g);
	    }
	}
	else if (type.equals("**"))
	{
	    if (exp.islist())
	    {
		frac_exp list =	exp.getlist(env, g);

		if (list.iserror())
		{
		    return new frac_figset("error", list.get_msg());
		}
		else if (list.isnull())
		{
		    return new frac_figset("error", "operator ** : list null");
		}
		else
		{
		    frac_exp lft = list.left();

		    frac_exp rt = list.right();

		    return new frac_bin("*", new frac_un(type, lft), rt).draw(	result, env, g);
		}
	    }
	    else
	    {
		return exp.draw(result, env, g);
	    }
	}
	else if (type.equals("--"))
	{
	    result = exp.draw(result, env, g);

	    if (result.type().equals("real"))
	    {
		double y = result.value();
		return new frac_figset(- y);
	    }
	    else if (result.type().equals("error"))
	    {
		return result;
	    }
	}

	return new frac_figset("error", new String("no unary operator: ").concat(type));
    }

    public frac_expenv apply(frac_exp exparg, frac_env env,	frac_graphics g)
    {
	return new frac_expenv(new frac_error("can't apply unary"), env);
    }

    public frac_exp replace(String old, String nw)
    {
	return new frac_un(type, exp.replace(old, nw));
    }

    public String get_print()
    {
	return new String("(").concat(exp.get_print()).concat(" ").concat(	type).concat(")");
    }

    public frac_type get_type(frac_typeenv env, fractal_text status)
    {
	frac_type t = exp.get_type(env, status);

	if (t.iserror())
	{
	    return t;
	}

	String tname = t.get_name();

	if (type.equals("++") || type.equals("**"))
	{
	    if (!t.islist())
	    {
		return new frac_typeerror(new String("operator ").concat(type).concat(" not list"));
	    }
	    else
	    {
		frac_type tt = t.conttype();

		if (tt.iserror())
		{
		    return tt;
		}

		String ttname = tt.get_name();

		if (ttname.equals("real") || ttname.equals("any"))
		{
		    return new frac_typename("real");
		}
		else if (ttname.equals("trans"))
		{
		    return new frac_typename("trans");
		}
		else
		{
		    return new frac_typeerror(new String("operator ").concat(	type).concat(" type: list of ").concat(ttname));
		}
	    }
	}
	else if (type.equals("--"))
	{
	    if (tname.equals("real") || tname.equals("any"))
	    {
		return new frac_typename("real");
	    }
	    else
	    {
		return new frac_typeerror(new String("operator ").concat(type).concat(" type: ").concat(tname));
	    }
	}
	else
	{
	    return new frac_typeerror(new String("operator ").concat(type).concat(" type: ").concat(tname));
	}
    }

}
