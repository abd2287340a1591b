/**
 * Abstract base for type values from get_type. The shown code builds names (frac_typename),
 * domain-to-codomain maps (frac_typemap) and errors (frac_typeerror). The predicates, dom/codom
 * and list accessors let callers inspect which kind of type they hold.
 */
abstract class frac_type {
    public abstract String get_name();

    public abstract String get_msg();

    public abstract boolean iserror();

    public abstract boolean islist();

    public abstract boolean isonetype();

    public abstract frac_type conttype();

    public abstract int typelistcount();

    public abstract frac_type gettypelist(int n);

    public abstract void addtypelist(frac_type t);

    public abstract frac_type addtype(frac_type t, fractal_text status);

    public abstract boolean isname();

    public abstract boolean ismap();

    public abstract frac_type dom();

    public abstract frac_type codom();

    public abstract boolean equals(frac_type t);

    public abstract frac_type apply(frac_type t, frac_exp e, frac_exp e0);

    public abstract frac_type act(frac_type t, frac_exp e, frac_exp e0);
}
