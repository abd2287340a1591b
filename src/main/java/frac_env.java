/*
 * Holds evaluation bindings as an ordered `Vector` of `frac_def` entries, searched from the newest
 * end so later definitions shadow earlier ones. `newdefine` builds a scoped environment for
 * function application without altering the receiver.
 */
import java.util.Vector;

class frac_env{
    Vector env;
    /**
     * Source of fresh numeric names for `newdefine`; each derived environment keeps its own count.
     */
    int name_cnt;
    frac_env(){
	env = new Vector();
	name_cnt = 0;
    }
    public void define(String n, frac_exp e){
	env.addElement(new frac_def(n, e));
    };
    public boolean isdefined(String n){
	for(int i = env.size()-1; 0<=i; i--){
	    if(((frac_def)env.elementAt(i)).name.equals(n)) return true;
	}
	return false;
    };
    public frac_exp eval(String n){
	for(int i = env.size()-1; 0<=i; i--){
	    if(((frac_def)env.elementAt(i)).name.equals(n)) return ((frac_def)env.elementAt(i)).exp;
	}
	// A missing name yields a `frac_error` with the default message.
	return new frac_error();
    };
    public frac_expenv newdefine(String n, frac_exp e2, frac_exp e1){
	frac_env fv = new frac_env();
	// Copies entry references, so the new environment can grow without changing this one.
	for(int i = 0; i < env.size(); i++){
	    fv.env.addElement(env.elementAt(i));
	}
	frac_exp e;
	if(isdefined(n)){
	    // name already bound: rename it to a fresh numeric name in the body
	    String name = Integer.toString(name_cnt);
	    // With name_cnt 0 and x already bound, x in the body becomes "0", "0" is bound to the
	    // argument, and the new environment's counter becomes 1.
	    e = e1.replace(n, name);
	    fv.name_cnt = name_cnt+1;
	    fv.define(name, e2);
	    return new frac_expenv(e, fv);
	}else{
	    fv.name_cnt = name_cnt;
	    fv.define(n, e2);    
	    return new frac_expenv(e1, fv);
	}
    };
}
