/**
 * Tokenizes and parses one source string: get_word skips whitespace and '#' comments, returns the
 * next token and tracks the line for error positions. get_prim reads one primary, get_exp folds a
 * chain of operators and applications from left to right with no precedence, and get_explist reads
 * expressions separated by ';'. Lookahead reads a token and pushes it back with unget_word, which
 * only rewinds ptr.
 */
class frac_string {
    String str;
    /**
     * Index of the next unread character.
     */
    int ptr;
    int linecnt;
    /**
     * Index where the current line starts, so ptr-linetop is the column used in error reports.
     */
    int linetop;
    fractal_text text;

    frac_string(String s, fractal_text txt) {
	str = s;
	ptr = 0;
	linecnt = 1;
	linetop = 0;
	text = txt;
    }

    public void unget_word(String word) {
	// Only valid straight after get_word returned this token; the rewind lands on the token start,
	// after any skipped newlines, so linecnt and linetop still match.
	ptr -= word.length();
    }

    public String get_word() {
	String ret;
	while (ptr < str.length() &&
	       (Character.isWhitespace(str.charAt(ptr)) ||
		str.charAt(ptr) == '#')) {
	    if (str.charAt(ptr) == '\n') {
		++ptr;
		++linecnt;
		linetop = ptr;
	    } else if (str.charAt(ptr) == '#') {
		// A comment stops before its newline, so the next pass of the loop still counts that line.
		while (ptr < str.length() && str.charAt(ptr) != '\n') {
		    ++ptr;
		}
	    } else {
		++ptr;
	    }
	}
	if (ptr >= str.length()) {
	    // The empty string marks end of input for every caller.
	    ret = "";
	} else if (ptr < str.length()-1 && str.charAt(ptr) == '.' &&
		   str.charAt(ptr+1) == '.') {
	    /* x .. y */
	    ret = str.substring(ptr,ptr+2);
	    ptr += 2;
	} else if (ptr < str.length()-1 && str.charAt(ptr) == '~' &&
		   str.charAt(ptr+1) == '~') {
	    /* x ~~ y */
	    ret = str.substring(ptr,ptr+2);
	    ptr += 2;
	} else if (ptr < str.length()-1 && str.charAt(ptr) == '+' &&
		   str.charAt(ptr+1) == '+') {
	    ret = str.substring(ptr,ptr+2);
	    ptr += 2;
	} else if (ptr < str.length()-1 && str.charAt(ptr) == '*' &&
		   str.charAt(ptr+1) == '*') {
	    ret = str.substring(ptr,ptr+2);
	    ptr += 2;
	} else if (ptr < str.length()-1 && str.charAt(ptr) == '-' &&
		   str.charAt(ptr+1) == '-') {
	    ret = str.substring(ptr,ptr+2);
	    ptr += 2;
	} else if (ptr < str.length()-1 && str.charAt(ptr) == '/' &&
		   str.charAt(ptr+1) == '/') {
	    ret = str.substring(ptr,ptr+2);
	    ptr += 2;
	} else if (ptr < str.length()-1 && str.charAt(ptr) == '=' &&
		   str.charAt(ptr+1) == '=') {
	    ret = str.substring(ptr,ptr+2);
	    ptr += 2;
	} else if (ptr < str.length()-1 && str.charAt(ptr) == '<' &&
		   str.charAt(ptr+1) == '>') {
	    ret = str.substring(ptr,ptr+2);
	    ptr += 2;
	} else if (ptr < str.length()-1 && str.charAt(ptr) == '<' &&
		   str.charAt(ptr+1) == '=') {
	    ret = str.substring(ptr,ptr+2);
	    ptr += 2;
	} else if (ptr < str.length()-1 && str.charAt(ptr) == '>' &&
		   str.charAt(ptr+1) == '=') {
	    ret = str.substring(ptr,ptr+2);
	    ptr += 2;
	} else if (Character.isLetter(str.charAt(ptr))) {
	    int start = ptr;
	    while (ptr < str.length() && (Character.isLetterOrDigit(str.charAt(ptr)) ||
					  str.charAt(ptr) == '_')) {
		++ptr;
	    }
	    ret = str.substring(start,ptr);
	} else if (Character.isDigit(str.charAt(ptr)) ||
		   (ptr < str.length()-1 && str.charAt(ptr) == '.' &&
		    Character.isDigit(str.charAt(ptr+1)))) {
	    int start = ptr;
	    while (ptr < str.length() && Character.isDigit(str.charAt(ptr))) {
		++ptr;
	    }
	    // A dot followed by a second dot is left for the ".." operator, so "1..5" splits into "1",
	    // "..", "5".
	    if (ptr < str.length() && str.charAt(ptr) == '.' &&
		(ptr+1>=str.length() || str.charAt(ptr+1) != '.')) {
		++ptr;
		while (ptr < str.length() && Character.isDigit(str.charAt(ptr))) {
		    ++ptr;
		}
	    }
	    if (ptr < str.length() && (str.charAt(ptr) == 'E' || str.charAt(ptr) == 'e')) {
		int mark = ptr;
		++ptr;
		if (ptr < str.length() && (str.charAt(ptr) == '+' || str.charAt(ptr) == '-')) {
		    ++ptr;
		}
		while (ptr < str.length() && Character.isDigit(str.charAt(ptr))) {
		    ++ptr;
		}
		// An exponent with no digits is undone, so "2e" gives "2" and the "e" starts the next
		// token.
		if (!Character.isDigit(str.charAt(ptr-1))) ptr = mark;
	    }
	    ret = str.substring(start,ptr);
	} else {
	    // Any other character is a one-character token.
	    ret = str.substring(ptr,ptr+1);
	    ++ptr;
	}
	return ret;
    }

    public frac_exp get_prim() {
	String word = get_word();
	if (word.equals("")) {
	    return new frac_error("no word",linecnt,ptr-linetop);
	} else if (Character.isLetter(word.charAt(0))) {
	    String a_word = get_word();
	    // "name @ T" marks the name as trans and "name @ R" marks it as real.
	    if (a_word.equals("@")) {
		String t_word = get_word();
		if (t_word.equals("T")) {
		    return new frac_name(word,"trans");
		} else if (t_word.equals("R")) {
		    return new frac_name(word,"real");
		} else {
		    return new frac_error("type name",linecnt,ptr-linetop);
		}
	    } else {
		// Without an annotation the lookahead token is pushed back for get_exp.
		unget_word(a_word);
		return new frac_name(word);
	    }
	} else if (Character.isDigit(word.charAt(0)) ||
		   (0 < word.length()-1 && word.charAt(0) == '.' &&
		    Character.isDigit(word.charAt(1)))) {
	    return new frac_num(word);
	} else if (word.equals("(")) {
	    frac_exp exp = get_exp();
	    if (exp.iserror()) {
		return exp;
	    }
	    word = get_word();
	    if (word.equals(")")) {
		return exp;
	    } else {
		return new frac_error("no ')'",linecnt,ptr-linetop);
	    }
	} else if (word.equals("-")) {
	    frac_exp exp = get_prim();
	    if (exp.iserror()) {
		return exp;
	    } else {
		// A leading minus becomes a unary "--" node, so "-x" is frac_un("--", x).
		return new frac_un("--", exp);
	    }
	} else {
	    return new frac_error("no primary",linecnt,ptr-linetop);
	}
    }

    public frac_exp get_exp() {
	frac_exp first = get_prim();
	if (first.iserror()) {
	    return first;
	} else {
	    frac_exp left = first;
	    String word = get_word();
	    // ';', ')' and end of input end the expression and are pushed back at the end for the
	    // caller, as get_prim does when it expects ')'.
	    while (!word.equals("") && !word.equals(";") && !word.equals(")")) {
		if (word.equals("..") || word.equals("+") || word.equals(",") ||
		    word.equals("-") || word.equals("*") || word.equals("/") ||
		    word.equals("^") || word.equals("!") || word.equals("//") ||
		    word.equals("%") || word.equals("|") ||
		    word.equals("==") || word.equals("<>") ||
		    word.equals("<") || word.equals(">") ||
		    word.equals("<=") || word.equals(">=") ||
		    word.equals("?") || word.equals(":") || word.equals("=")) {
		    frac_exp right = get_prim();
		    if (right.iserror()) {
			return right;
		    }
		    // There is no precedence: "a + b * c" builds bin(*, bin(+, a, b), c).
		    left = new frac_bin(word, left, right);
		} else if (word.equals("++") || word.equals("**") || word.equals("--")) {
		    // "++", "**" and "--" are postfix and take no right operand.
		    left = new frac_un(word, left);
		} else if (word.equals("~")) {
		    frac_exp right = get_prim();
		    if (right.iserror()) {
			return right;
		    }
		    frac_exp arg = get_prim();
		    if (arg.iserror()) {
			return arg;
		    }
		    right = new frac_apply(arg,right);
		    // "left ~ right arg" builds frac_apply(left, frac_apply(arg, right)).
		    left = new frac_apply(left,right);
		} else if (word.equals("~~")) {
		    frac_exp right = get_prim();
		    if (right.iserror()) {
			return right;
		    }
		    left = new frac_bin("~~", left, right);
		} else {
		    // Any other token is the start of an argument, so "f x" becomes frac_apply(f, x).
		    unget_word(word);
		    frac_exp right = get_prim();
		    if (right.iserror()) {
			return right;
		    }
		    left = new frac_apply(left, right);
		}
		word = get_word();
	    }
	    unget_word(word);
	    return left;
	}
    }

    public frac_explist get_explist() {
	frac_explist ret = new frac_explist();
	String word = get_word();
	while (!word.equals("")) {
	    unget_word(word);
	    ret.add(get_exp());
	    // Only ';' continues the list, and a trailing ';' at end of input ends it with no extra
	    // expression.
	    if (get_word().equals(";")) {
		word = get_word();
	    } else {
		break;
	    }
	}
	return ret;
    }

}
