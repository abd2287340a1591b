/**
 * Pairs a name with its bound expression, forming one `frac_env` entry.
 */
class frac_def{
    public String name;
    public frac_exp exp;
    frac_def(String n, frac_exp e){
	name=n;
	exp=e;
    }
}
