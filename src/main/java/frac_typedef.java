/**
 * Binds a name to its type.
 */
class frac_typedef {
    public String name;
    public frac_type type;

    frac_typedef(String s, frac_type e) {
	name = s;
	type = e;
    }

}
