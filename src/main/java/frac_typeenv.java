/*
 * Keeps a type environment as an ordered vector of name/type bindings; lookups scan from the
 * newest entry, so a later binding of the same name shadows earlier ones. define changes this
 * environment in place, while newdefine returns a new environment with the extra binding and
 * leaves this one unchanged.
 */
import java.util.Vector;

class frac_typeenv {

    Vector env;

    public frac_typeenv()
    {
	env = new Vector();
    }

    public void define(String name, frac_type type)
    {
	env.addElement(new frac_typedef(name, type));
    }

    public boolean isdefined(String name)
    {
	for (int i = env.size() - 1; i >= 0; i--)
	{
	    if (((frac_typedef) env.elementAt(i)).name.equals(name))
	    {
		return true;
	    }
	}

	return false;
    }

    /**
     * Before answering, writes every binding into status, oldest first and numbered from 1, as
     * "Var 1 : name = type".
     */
    public boolean isdefined(String name, fractal_text status)
    {
	for (int i = 0; i < env.size(); i++)
	{
	    status.append("Var ");
	    status.append(Integer.toString(i + 1));
	    status.append(" : ");
	    status.append(((frac_typedef) env.elementAt(i)).name);
	    status.append(" = ");
	    status.append(((frac_typedef) env.elementAt(i)).type.get_name());
	    status.append("\n");
	}

	return isdefined(name);
    }

    public frac_type eval(String name)
    {
	for (int i = env.size() - 1; i >= 0; i--)
	{
	    if (((frac_typedef) env.elementAt(i)).name.equals(name))
	    {
		return ((frac_typedef) env.elementAt(i)).type;
	    }
	}

	// An unbound name yields an error type rather than null, so callers test iserror() on the
	// result.
	return new frac_typeerror("not defined");
    }

    public frac_typeenv newdefine(String name, frac_type type)
    {
	frac_typeenv nenv = new frac_typeenv();

	// Only the vector is new; the frac_typedef entries are shared with this environment.
	for (int i = 0; i < env.size(); i++)
	{
	    nenv.env.addElement(env.elementAt(i));
	}

	nenv.define(name, type);
	return nenv;
    }

}
