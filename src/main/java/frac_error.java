/**
 * A failed expression carrying a message. It reports itself as an error, never as a list or null,
 * and draws to an "error" figset holding that message.
 */
class frac_error extends frac_exp{
    String msg;
    frac_error(){
	msg = "error";
    }
    frac_error(String s){
	msg = s;
    }
    frac_error(String s, int l, int c){
	msg = s.concat(" at line ").concat(Integer.toString(l)).concat(" char ").concat(Integer.toString(c));
    }
    public String get_msg(){ return msg; }
    public boolean iserror(){ return true; };
    public boolean islist(){ return false; };
    public boolean isnull(){ return false; };
    /**
     * These derived results are new `frac_error` objects with the default "error" message, not
     * this one's message.
     */
    public frac_exp getlist(frac_env lfrac_env, frac_graphics lfrac_graphics){ return new frac_error(); };
    public frac_exp left(){ return new frac_error(); };
    public frac_exp right(){ return new frac_error(); };
    public String getname(){
	return "";
    };
    public String gettype(){return "";};
    public frac_figset draw(frac_figset lfrac_figset, frac_env lfrac_env, frac_graphics lfrac_graphics){ return new frac_figset("error", msg); };
    public frac_expenv apply(frac_exp exp, frac_env lfrac_env, frac_graphics lfrac_graphics){ return new frac_expenv(new frac_error(), lfrac_env); };
    public frac_exp replace(String s, String r){ return new frac_error(); };
    public String get_print(){ return msg;};
    /**
     * Type checking reports a fixed message rather than `msg`.
     */
    public frac_type get_type(frac_typeenv lfrac_typeenv, fractal_text lfractal_text){ return new frac_typeerror("frac error class"); };

}
