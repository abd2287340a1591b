/**
 * Binary operator node of the expression tree: `type` holds the operator symbol and `exp1`/`exp2`
 * the operands. Each method picks its behaviour by comparing that symbol. `draw` evaluates
 * arithmetic, comparison, transformation combination, list indexing, mapping and binding into a
 * `frac_figset` tagged "real", "trans", "any" or "error", and passes operand errors up unchanged.
 * `getlist` expands list operators into left-nested "," chains whose `right()` is the last
 * element; the `?`, `|` and `~~` cases of `draw` and the `!` case of `apply` walk those chains
 * recursively. `get_type` makes the matching static check against a `frac_typeenv`.
 */
class frac_bin extends frac_exp{
    String type;
    frac_exp exp1;
    frac_exp exp2; 
    frac_bin(String t, frac_exp e1, frac_exp e2){
	type = t;
	exp1 = e1;
	exp2 = e2;
    }
    public String get_msg(){ return "OK"; }
    public boolean iserror(){ return false; };
    /**
     * Nodes with these four symbols stand for lists; `getlist` builds "null" nodes for empty
     * results.
     */
    public boolean islist(){ 
	return  (type.equals(",") || type.equals("!") || type.equals("..") || type.equals("null"));
    };
    public boolean isnull(){ 
	return (type.equals("null"));
    };
    /**
     * Each list becomes a left-nested chain of "," nodes, so `left()` is every element but the
     * last and `right()` is the last. Counts and bounds are evaluated by drawing onto an empty
     * `frac_figset`.
     */
    public frac_exp getlist(frac_env lfrac_env, frac_graphics lfrac_graphics){
	if(type.equals(",")) return this;
	else if(type.equals("!")){
	    frac_figset lfrac_figset = exp2.draw(new frac_figset(), lfrac_env, lfrac_graphics);
	    if(!lfrac_figset.type().equals("real")) return new frac_error(new String("operator ! type: ").concat(lfrac_figset.type()));
	    else{
		double db = lfrac_figset.value();
		// A count below 1 yields an empty list.
		if(db < 1.0) return new frac_bin("null", exp1, exp2);
		else{
		    frac_exp exp = exp1;
		    // Repeats `exp1` floor(db) times. For 3.7 the loop runs for i = 2 and 3, giving ((exp1
		    // , exp1) , exp1). A count of 1 returns `exp1` itself, not a "," node.
		    for(int i = 2; i <= Math.floor(db); i++){
			exp = new frac_bin(",", exp, exp1);
		    }
		    return exp;
		}
	    }
	}else if(type.equals("..")){
	    frac_figset lfrac_figset = exp1.draw(new frac_figset(), lfrac_env, lfrac_graphics);
	    if(!lfrac_figset.type().equals("real")) return new frac_error(new String("operator .. type: ").concat(lfrac_figset.type()));
	    else{
		double db1 = lfrac_figset.value();
		frac_figset lfrac_figset2 = exp2.draw(new frac_figset(), lfrac_env, lfrac_graphics);
		if(!lfrac_figset2.type().equals("real")) return new frac_error(new String("operator .. type: ").concat(lfrac_figset2.type()));
		else{
		    double db2 = lfrac_figset2.value();
		    // A reversed range is empty.
		    if(db2 < db1) return new frac_bin("null", exp1, exp2);
		    else{
			frac_exp exp = new frac_num(db1);
			// Steps by 1 from db1 while not past db2: 2 .. 4.5 gives ((2 , 3) , 4). Equal bounds
			// give a bare `frac_num`.
			for(double dbi = db1+1.0; dbi <= db2; dbi += 1.0){
			    exp = new frac_bin(",", exp, new frac_num(dbi));
			}
			return exp;
		    }
		}
	    }
	}else return new frac_error("not a list");
    };
	
    public frac_exp left(){ return exp1; };
    public frac_exp right(){ return exp2; };
    public String getname(){
	return "";
    };
    public String gettype(){return "";};
    
    public frac_figset draw(frac_figset lfrac_figset, frac_env lfrac_env, frac_graphics lfrac_graphics){
	// Both + and * accept two transformations or two reals. The left operand's tag selects the
	// branch, and an error from either side is returned as is.
	if(type.equals("+")){
	    frac_figset lfrac_figset1 = exp1.draw(lfrac_figset, lfrac_env, lfrac_graphics);
	    if(lfrac_figset1.type().equals("trans")){
		frac_figset lfrac_figset2 = exp2.draw(lfrac_figset, lfrac_env, lfrac_graphics);
		if(lfrac_figset2.type().equals("trans")){
		    // Both transformation sets are drawn from the same incoming `frac_figset` before being
		    // combined.
		    return lfrac_figset1.append(lfrac_figset2);
		}else if(lfrac_figset2.type().equals("error")) return lfrac_figset2;
		else return new frac_figset("error", new String("operator + type: trans and ").concat(lfrac_figset2.type()));
	    }else if(lfrac_figset1.type().equals("real")){
		frac_figset lfrac_figset2 = exp2.draw(lfrac_figset, lfrac_env, lfrac_graphics);
		if(lfrac_figset2.type().equals("real")){
		    double dbx = lfrac_figset1.value();
		    double dby = lfrac_figset2.value();
		    return new frac_figset(dbx+dby);
		}else if(lfrac_figset2.type().equals("error")) return lfrac_figset2;
		else return new frac_figset("error", new String("operator + type: real and ").concat(lfrac_figset2.type()));
	    }else if(lfrac_figset1.type().equals("error")) return lfrac_figset1;
	    else return new frac_figset("error", new String("operator + type: ").concat(lfrac_figset1.type()));
	}else if(type.equals("*")){	    
	    frac_figset lfrac_figset1 = exp1.draw(lfrac_figset, lfrac_env, lfrac_graphics);
	    if(lfrac_figset1.type().equals("trans")){
		// composition: the right side is drawn on top of the left side's result
		frac_figset lfrac_figset2 = exp2.draw(lfrac_figset1, lfrac_env, lfrac_graphics);
		if(lfrac_figset2.type().equals("trans")){
		    return lfrac_figset2;
		}else if(lfrac_figset2.type().equals("error")) return lfrac_figset2;
		else return new frac_figset("error", new String("operator * type: trans and ").concat(lfrac_figset2.type()));
	    }else if(lfrac_figset1.type().equals("real")){
		// For reals the right side is drawn from the incoming set, not from the left result.
		frac_figset lfrac_figset2 = exp2.draw(lfrac_figset, lfrac_env, lfrac_graphics);
		if(lfrac_figset2.type().equals("real")){
		    double dbx = lfrac_figset1.value();
		    double dby = lfrac_figset2.value();
		    return new frac_figset(dbx*dby);
		}else if(lfrac_figset2.type().equals("error")) return lfrac_figset2;
		else return new frac_figset("error", new String("operator * type: real and ").concat(lfrac_figset2.type()));
	    }else if(lfrac_figset1.type().equals("error")) return lfrac_figset1;
	    else return new frac_figset("error", new String("operator * type: ").concat(lfrac_figset1.type()));
	}else if(type.equals("-") || type.equals("/") || type.equals("^") || 
		 type.equals("//") || type.equals("%") ||
		 type.equals("==") || type.equals("<>")||
		 type.equals("<") || type.equals(">")||
		 type.equals("<=") || type.equals(">=")
	    ){
	    // These operators need two reals; comparisons yield 1.0 for true and 0.0 for false.
	    frac_figset lfrac_figset0 = exp1.draw(lfrac_figset, lfrac_env, lfrac_graphics);
	    if(lfrac_figset0.type().equals("real")){
		frac_figset lfrac_figset1 = exp2.draw(lfrac_figset, lfrac_env, lfrac_graphics);
		if(lfrac_figset1.type().equals("real")){
		    double dbx = lfrac_figset0.value();
		    double dby = lfrac_figset1.value();
		    if(type.equals("-")) return new frac_figset(dbx-dby);
		    else if(type.equals("/")) return new frac_figset(dbx/dby);
		    else if(type.equals("^")) return new frac_figset(Math.pow(dbx, dby));
		    else if(type.equals("//")) return new frac_figset(Math.floor(dbx/dby));
		    else if(type.equals("%")) return new frac_figset(dbx-dby*Math.floor(dbx/dby));
		    else if(type.equals("==")) return new frac_figset((dbx==dby)?1.0:0.0);
		    else if(type.equals("<>")) return new frac_figset((dbx!=dby)?1.0:0.0);
		    else if(type.equals("<")) return new frac_figset((dbx< dby)?1.0:0.0);
		    else if(type.equals(">")) return new frac_figset((dbx> dby)?1.0:0.0);
		    else if(type.equals("<=")) return new frac_figset((dbx<=dby)?1.0:0.0);
		    else if(type.equals(">=")) return new frac_figset((dbx>=dby)?1.0:0.0);
		}else if(lfrac_figset1.type().equals("error")) return lfrac_figset1;   
		else return new frac_figset("error",  new String("operator ").concat(type).concat(" type:").concat(lfrac_figset0.type()).concat("and ").concat(lfrac_figset1.type()));
	    }else if(lfrac_figset0.type().equals("error")) return lfrac_figset0;    
	    // Reached when the left operand is neither real nor error.
	    return new frac_figset("error", new String("type of ").concat(type).concat(" :").concat(lfrac_figset0.type()));
	}else if(type.equals("?")){
	    frac_figset lfrac_figset2 = exp2.draw(new frac_figset(), lfrac_env, lfrac_graphics);
	    if(!lfrac_figset2.type().equals("real")) return new frac_figset("error", new String("operator ? type: ").concat(lfrac_figset2.type()));
	    else{
		double db = lfrac_figset2.value();
		if(exp1.islist()){
		    frac_exp exp = exp1.getlist(lfrac_env, lfrac_graphics);
		    if(exp.iserror()) return new frac_figset("error", exp.get_msg());
		    else if(exp.isnull()) return new frac_figset("error", "operator ? : list null");
		    else{
			frac_exp exp1_ = exp.left();
			frac_exp exp2_ = exp.right();
			if(db==0.0) return exp2_.draw(lfrac_figset, lfrac_env, lfrac_graphics);
			else return new frac_bin("?", exp1_, new frac_num(db-1.0)).draw(lfrac_figset, lfrac_env, lfrac_graphics);
		    }
		}else if(db==0.0) return exp1.draw(lfrac_figset, lfrac_env, lfrac_graphics);
		// A non-list with a nonzero index means the index went past the first element.
		return new frac_figset("error", "operator ? : no more list");
	    }
	}else if(type.equals("|")){
	    // Rebuilds the node as (prefix | exp2) , (last element paired with `exp2` in a
	    // `frac_apply`) and draws that. The recursion stops when `exp1` is no longer a list, which
	    // is then drawn directly.
	    if(exp1.islist()){
		frac_exp exp = exp1.getlist(lfrac_env, lfrac_graphics);
		if(exp.iserror()) return new frac_figset("error",exp.get_msg());
		else if(exp.isnull()) return new frac_figset("error", "operator | : list null");
		else{
		    frac_exp exp1_ = exp.left();
		    frac_exp exp2_ = exp.right();
		    return new frac_bin(",", new frac_bin(type, exp1_, exp2), new frac_apply(exp2_, exp2)).draw(lfrac_figset, lfrac_env, lfrac_graphics);
		}
	    }else return exp1.draw(lfrac_figset, lfrac_env, lfrac_graphics);
	}else if(type.equals("~~")){
	    // Same walk as |, but the prefix result and the last element are nested in `frac_apply`
	    // nodes instead of a "," list.
	    if(exp1.islist()){
		frac_exp exp = exp1.getlist(lfrac_env, lfrac_graphics);
		if(exp.iserror())return new frac_figset("error", exp.get_msg());
		else if(exp.isnull()) return new frac_figset("error", "operator ~~ : list null");
		else{
		    frac_exp exp1_ = exp.left();
		    frac_exp exp2_ = exp.right();
		    return new frac_apply(new frac_bin(type, exp1_, exp2), new frac_apply(exp2_, exp2)).draw(lfrac_figset, lfrac_env, lfrac_graphics);
		}
	    }else return exp1.draw(lfrac_figset, lfrac_env, lfrac_graphics);
	}else if(type.equals("=")){
	    // Stores the unevaluated `exp1` under `exp2`'s name and yields "any". Without a name,
	    // control falls to the error below.
	    String name = exp2.getname();
	    if(!name.equals("")){
		lfrac_env.define(name, exp1);    
		return new frac_figset("any");
	    }
	}
	// Unmatched operators, and = without a name, end here with the whole expression printed in the
	// message.
	return new frac_figset("error",  new String("no binary operator: '").concat(type).concat("'").concat("(").concat(exp1.get_print()).concat(" ").concat(type).concat(" ").concat(exp2.get_print()).concat(")"));
    }
    /**
     * Returns the expression and environment the caller continues evaluating with.
     */
    public frac_expenv apply(frac_exp exparg, frac_env lfrac_env, frac_graphics lfrac_graphics){
	if(type.equals(":")){
	    // A list argument is split into its prefix and last element, which are fed in through
	    // nested `frac_apply` nodes around this function.
	    if(exparg.islist()){
		frac_exp exp = exparg.getlist(lfrac_env, lfrac_graphics);
		if(exp.iserror()) return new frac_expenv(exp, lfrac_env);
		else if(exp.isnull()) return new frac_expenv(new frac_error("apply: arg list null"), lfrac_env);
		else{
		    frac_exp exp1_ = exp.left();
		    frac_exp exp2_ = exp.right();
		    return new frac_expenv(new frac_apply(exp1_, new frac_apply(exp2_, this)), lfrac_env);
		}
	    }else{
		// `exp2` names the parameter and `exp1` is the body. `newdefine` binds the argument in a
		// copied environment, renaming the parameter if the name is already bound.
		String sfname = exp2.getname();
		if(!sfname.equals("")){
		    return lfrac_env.newdefine(sfname, exparg, exp1);
		}else return new frac_expenv(new frac_error("operator : : no name"), lfrac_env);
	    }
	}else if(type.equals(",")) return new frac_expenv(new frac_apply(new frac_apply(exparg, exp1), exp2), lfrac_env);
	else if(type.equals("!")){
	    frac_exp exp = getlist(lfrac_env, lfrac_graphics);
	    if(exp.iserror()) return new frac_expenv(exp, lfrac_env);
	    else if(exp.isnull()) return new frac_expenv(exparg, lfrac_env);
	    else{
		frac_exp exp1_ = exp.left();
		frac_exp exp2_ = exp.right();
		return new frac_expenv(new frac_apply(new frac_apply(exparg, exp1_), exp2_), lfrac_env);
	    }
	}
	else return new frac_expenv(new frac_error(new String("can't apply binary operator: ").concat(type)), lfrac_env);
    }
    /**
     * Renames inside both operands; the operator symbol is kept.
     */
    public frac_exp replace(String s, String r){
	return new frac_bin(type, exp1.replace(s, r), exp2.replace(s, r));
    }
    public String get_print(){
	return (new String("(").concat(exp1.get_print())).concat(" ").concat(type).concat(" ").concat(exp2.get_print()).concat(")");
    };
    /**
     * Mirrors `draw` statically, with "any" acting as a wildcard that takes the other operand's
     * type.
     */
    public frac_type get_type(frac_typeenv lfrac_typeenv, fractal_text lfractal_text){
	// Types the body with the parameter bound to its declared type from `exp2.gettype()`, giving a
	// map from parameter type to body type. Body errors are also written to `lfractal_text`.
	if(type.equals(":")){
	    String name = exp2.getname();
	    if(!name.equals("")){
		frac_typename t1 = new frac_typename(exp2.gettype());
		frac_typeenv lfrac_typeenv2 = lfrac_typeenv.newdefine(name, t1);
		frac_type t2 = exp1.get_type(lfrac_typeenv2, lfractal_text);
		if(t2.iserror()){
		    lfractal_text.append("bin:get_type op : exp1 error: ");
		    lfractal_text.append(exp1.get_print());
		    lfractal_text.append("\n");
		    return t2;
		}else return new frac_typemap(t1, t2);
	    }else return new frac_typeerror("operator ':' : no name");
	}else if(type.equals("=")){
	    // Unlike ':', this defines the name in the given type environment itself, so later checks
	    // in that environment see it.
	    frac_type t2 = exp1.get_type(lfrac_typeenv, lfractal_text);
	    if(t2.iserror()) return t2;
	    else{
		String name =exp2.getname();
		if(!name.equals("")){
		    lfrac_typeenv.define(name, t2);
		    return t2;
		}else return new frac_typeerror("operator '=' : no name");
	    }
	}else{
	    // Both operands are typed before errors are checked; the left error wins when both fail.
	    frac_type t1 = exp1.get_type(lfrac_typeenv, lfractal_text);
	    frac_type t2 = exp2.get_type(lfrac_typeenv, lfractal_text);
	    if(t1.iserror())return t1;
		if(t2.iserror()) return t2;
		else{
		    String n1 = t1.get_name();
		    String n2 = t2.get_name();
		    if(type.equals("+")){
			if((n1.equals("trans") && n2.equals("trans")) ||(n1.equals("trans") && n2.equals("any")) ||(n1.equals("any") && n2.equals("trans"))) return new frac_typename("trans");
			else if((n1.equals("real") && n2.equals("real")) ||(n1.equals("real") && n2.equals("any")) ||(n1.equals("any") && n2.equals("real"))) return new frac_typename("real");
			else if((n1.equals("any") && n2.equals("any")) ) return new frac_typename("any");
			else return new frac_typeerror(new String("operator ").concat(type).concat(" type: ").concat(n1).concat(" and ").concat(n2));
		    }else if(type.equals("*")){
			if((n1.equals("trans") && n2.equals("trans")) ||(n1.equals("trans") && n2.equals("any")) ||(n1.equals("any") && n2.equals("trans"))) return new frac_typename("trans");
			else if((n1.equals("real") && n2.equals("real")) ||(n1.equals("real") && n2.equals("any")) ||(n1.equals("any") && n2.equals("real"))) return new frac_typename("real");
			else if((n1.equals("any") && n2.equals("any")) ) return new frac_typename("any");
			else return new frac_typeerror(new String("operator ").concat(type).concat(" type: ").concat(n1).concat(" and ").concat(n2));
		    }else if(type.equals("-") || type.equals("/") || type.equals("^") ||
			     type.equals("//") || type.equals("%") ||
				type.equals("==") || type.equals("<>")||
				type.equals("<") || type.equals(">")||
				type.equals("<=") || type.equals(">=")
			){
			// Arithmetic and comparisons are real-valued, so even any with any yields real.
			if((n1.equals("real") && n2.equals("real")) ||(n1.equals("real") && n2.equals("any")) ||(n1.equals("any") && n2.equals("real"))) return new frac_typename("real");
			else if((n1.equals("any") && n2.equals("any")) ) return new frac_typename("real");
			else return new frac_typeerror(new String("operator ").concat(type).concat(" type: ").concat(n1).concat(" and ").concat(n2));			
		    }else if(type.equals("..")){
			if((n1.equals("real") && n2.equals("real")) ||(n1.equals("real") && n2.equals("any")) ||(n1.equals("any") && n2.equals("real"))) return new frac_typelist(new frac_typename("real"));
			else if((n1.equals("any") && n2.equals("any")) ) return new frac_typelist(new frac_typename("real"));
			else return new frac_typeerror(new String("operator ").concat(type).concat(" type: ").concat(n1).concat(" and ").concat(n2));
		    }else if(type.equals("!")){
			if(n2.equals("real") || n2.equals("any")) return new frac_typelist(t1);		    
			else return new frac_typeerror(new String("operator ").concat(type).concat(" type: ").concat(n1).concat(" and ").concat(n2));
		    }else if(type.equals(",")){
			// Matches the left nesting: a list on the left absorbs `t2` through `addtype`.
			if(t1.islist()) return t1.addtype(t2, lfractal_text);
			else return new frac_typelist(t1, t2);
		    }else if(type.equals("?")){
			if(!t1.islist()) return new frac_typeerror(new String("operator ").concat(type).concat(" not list"));
			else if(n2.equals("real") || n2.equals("any")){
			    return t1.conttype();
			}else return new frac_typeerror(new String("operator ").concat(type).concat(" type: ").concat(n2));
		    }else if(type.equals("|")){
			if(!t1.islist()) return new frac_typeerror(new String("operator ").concat(type).concat(" not list"));
			else{
			    frac_type t3 = t1.conttype();
			    if(t3.iserror()) return t3;
			    else{
				// The element type is passed through the function type `t2` to get the mapped
				// list's element type.
				frac_type t4 = t2.apply(t3, exp2, exp1);
				if(t4.iserror()) return t4;
				else return new frac_typelist(t4);
			    }
			}
		    }else if(type.equals("~~")){
			if(!t1.islist()) return new frac_typeerror(new String("operator ").concat(type).concat(" not list"));
			else{
			    frac_type t3 = t1.conttype();
			    if(t3.iserror()) return t3;
			    else{
				frac_type t4 = t2.apply(t3, exp2, exp1);
				if(t4.iserror()) return t4;
				else{
				    // `~~` applies the result type a second time instead of wrapping it in a list.
				    return t4.apply(t3, exp2, exp1);
				}
			    }
			}
		    }
		    // Operators without a rule here fall through to this error.
		    return new frac_typeerror(new String("operator ").concat(type).concat(" type: ").concat(n1).concat(" and ").concat(n2));
		}
	}
    };

}
