/**
 * Abstract expression node that `frac_bin` and `frac_error` implement. The list queries support
 * the list operators, `draw` evaluates to a `frac_figset`, `apply` yields a new expression and
 * environment, `replace` renames, and `get_type` checks types.
 */
abstract class frac_exp{
    public abstract String get_msg();
    public abstract boolean iserror();
    public abstract boolean islist();
    public abstract boolean isnull(); 
    public abstract frac_exp getlist(frac_env lfrac_env, frac_graphics lfrac_graphics); 
    public abstract frac_exp left();
    public abstract frac_exp right();
    /**
     * The shown subclasses return "" for nodes without a name, which the binding operators treat
     * as no name.
     */
    public abstract String getname(); 
    public abstract String gettype(); 
    public abstract frac_figset draw(frac_figset lfrac_figset, frac_env lfrac_env, frac_graphics lfrac_graphics);
    public abstract frac_expenv apply(frac_exp exp, frac_env lfrac_env, frac_graphics lfrac_graphics);
    public abstract frac_exp replace(String s, String r);
    public abstract String get_print();
    public abstract frac_type get_type(frac_typeenv lfrac_typeenv, fractal_text lfractal_text);
}
