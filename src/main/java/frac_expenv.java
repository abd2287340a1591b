/**
 * Pairs an expression with the environment to evaluate it in, as returned by `apply` and
 * `frac_env.newdefine`.
 */
class frac_expenv{
    public frac_exp exp;
    public frac_env env;
    frac_expenv(frac_exp e, frac_env fe){
	exp = e;
	env = fe;
    }
}
