/**
 * Represents the application of exp2 to exp1, printed as "(exp1 exp2)". draw and apply call
 * exp2.apply with exp1 and then draw or further apply the resulting expression in the environment
 * that call returned. Errors become an error figure set in draw; in apply they are returned with
 * the original environment. It is never itself a list, null or error, and its list accessors
 * return frac_error.
 */
class frac_apply extends frac_exp {
  frac_exp exp1;
  frac_exp exp2;
  frac_apply(frac_exp l_exp1,frac_exp l_exp2)
	{ exp1 = l_exp1;
	  exp2 = l_exp2; }
  public String get_msg()
	{ return "OK"; }
  public boolean iserror()
	{ return false; }
  public boolean islist()
	{ return false; }
  public boolean isnull()
	{ return false; }
  public frac_exp getlist(frac_env lfrac_env,frac_graphics g)
	{ return new frac_error(); }
  public frac_exp left()
	{ return new frac_error(); }
  public frac_exp right()
	{ return new frac_error(); }
  public String getname()
	{ return ""; }
  public String gettype()
	{ return ""; }
  public frac_figset draw(frac_figset p,frac_env lfrac_env,frac_graphics g)
	{ frac_expenv ee;

	  if (exp1.islist()) {
		frac_exp lst = exp1.getlist(lfrac_env,g);
		if (lst.iserror()) return new frac_figset("error",lst.get_msg());
		if (lst.isnull()) return new frac_figset("error","apply: arg list null");
		// A list argument is split: exp2 is applied to its right part first, and the result to its
		// left part.
		return new frac_apply(lst.left(),new frac_apply(lst.right(),exp2)).draw(p,lfrac_env,g); 
	  }
	  ee = exp2.apply(exp1,lfrac_env,g);
	  frac_exp lfrac_exp = ee.exp;
	  if (lfrac_exp.iserror()) {
		return new frac_figset("error",lfrac_exp.get_msg());
	  }
	  return lfrac_exp.draw(p,ee.env,g);
	}
  public frac_expenv apply(frac_exp exparg,frac_env lfrac_env,frac_graphics g)
	{ frac_expenv e;
	  e = exp2.apply(exp1,lfrac_env,g);
	  frac_exp lfrac_exp = e.exp;
	  if (lfrac_exp.iserror()) {
		return new frac_expenv(lfrac_exp,lfrac_env);
	  }
	  return lfrac_exp.apply(exparg,e.env,g);
	}
  public frac_exp replace(String repstr, String str)
	{ return new frac_apply(exp1.replace(repstr,str),exp2.replace(repstr,str)); }
  public String get_print()
	{ return new String("(").concat(exp1.get_print()).concat(" ").concat(exp2.get_print()).concat(")"); }
  public frac_type get_type( frac_typeenv env, fractal_text status)
	{ frac_type t2;

	  frac_type t1 = exp1.get_type(env,status);
	  t2 = exp2.get_type(env,status);
	  // Both types are computed before either is checked, and an error in exp1 wins.
	  if (t1.iserror()) return t1;
	  if (t2.iserror()) return t2;
	  if (t1.islist()) {
		return t1.act(t2,exp1,exp2);
	  }
	  return t2.apply(t1,exp2,exp1);
	}
}
