class frac_typedef {
    public String name;
    public frac_type exp;

    frac_typedef(String s, frac_type e) {
	name = s;
	exp = e;
    }

}
