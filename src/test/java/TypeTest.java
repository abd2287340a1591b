/*
 * Checks the type checker by parsing sources with the parser test's reader and typing every
 * expression in one shared environment. Each table row pairs a source with the expected type name
 * or error message, and the row's source doubles as the assertion message. The last test calls
 * get_type on a whole expression list instead. It checks the "OK" or "Error: ... at N" result and
 * what gets written into the status text.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The type checker: frac_typename, frac_typemap, frac_typelist and frac_typeenv through the expressions' get_type. */
public class TypeTest
{
	/** the type name of the last expression, or "error: " and its message; definitions carry over */
	static String type(String s)
	{
		// Each expression is typed in order with the same env, so a definition such as "2 = a" is
		// visible to later expressions, and each call gets a fresh status text.
		frac_explist list = ParserTest.read(s);
		frac_typeenv env = new frac_typeenv();
		frac_type t = null;
		for (int i = 0; i < list.list.size(); i++) {
			t = ((frac_exp)list.list.elementAt(i)).get_type(env, new fractal_text("", 3, 30));
		}
		// Only the type of the last expression is reported.
		return t.iserror() ? "error: " + t.get_msg() : t.get_name();
	}

	@Test
	public void namesNumbersAndOperators()
	{
		// Arithmetic combines like types, and trans times dl stays trans. Mixing real with trans,
		// or applying -- to trans, yields an operator error.
		String[][] cases = {
			{ "1", "real" }, { "pi", "real" }, { "ti", "trans" }, { "tx", "(real->trans)" }, { "sin", "(real->real)" },
			{ "1+2", "real" }, { "ti+to", "trans" }, { "ti*dl", "trans" }, { "a@T+ti", "error: a is not defined" },
			{ "1+ti", "error: operator + type: real and trans" }, { "ti*1", "error: operator * type: trans and real" },
			{ "ti-1", "error: operator - type: trans and real" }, { "1<2", "real" }, { "3--", "real" },
			{ "ti--", "error: operator -- type: trans" }, { "x", "error: x is not defined" },
		};
		for (String[] c : cases) assertEquals(c[0], c[1], type(c[0]));
	}

	@Test
	public void lists()
	{
		// The .. operator builds a real list and ! builds a trans list. ? and ++ need a list of a
		// single element type, a tuple of mixed types fails, and mapping with ~~ gives any.
		String[][] cases = {
			{ "1..3", "(reallist)" }, { "ti..1", "error: operator .. type: trans and real" }, { "ti!3", "(translist)" },
			{ "ti!ti", "error: operator ! type: trans and trans" }, { "(1,ti,2)", "(real , trans , real)" },
			{ "(1,2)?0", "real" }, { "(1,ti)?0", "error: list not one type" }, { "1?0", "error: operator ? not list" },
			{ "(1..3)?ti", "error: operator ? type: trans" }, { "(1..3)++", "real" }, { "1++", "error: operator ++ not list" },
			{ "(ti!2)**", "trans" }, { "(1,ti)++", "error: list not one type" },
			{ "((1..2)!2)++", "error: operator ++ type: list of (reallist)" }, { "(1..3)|pr", "(reallist)" },
			{ "1|pr", "error: operator | not list" }, { "(1..3)|tx", "(translist)" },
			{ "(1..3)~~(y:y)", "any" }, { "1~~(y:y)", "error: operator ~~ not list" },
		};
		for (String[] c : cases) assertEquals(c[0], c[1], type(c[0]));
	}

	@Test
	public void functionsApplicationAndDefinitions()
	{
		// A parameter with no type gives any. Application is written argument first, and "(y:y);
		// y" shows that a parameter is not defined after its function.
		String[][] cases = {
			{ "(y+1):y@R", "(real->real)" }, { "(y tx):y", "(any->trans)" }, { "(y@T*dl):y@T", "(trans->trans)" },
			{ "y:1", "error: operator ':' : no name" }, { "(y:y); y", "error: y is not defined" },
			{ "2 tx", "trans" }, { "ti tx", "error: apply: real and trans (ti tx)" },
			{ "2 ((y*dl):y@T)", "error: apply: trans and real (2.0 ((y * dl) : y))" },
			{ "1 ti", "error: apply: trans (1.0 ti)" }, { "(1,2) ((z:y):z)", "any" },
			{ "(1, ti) ((y tx):y)", "error: apply: trans ((1.0 , ti) ((y tx) : y))" },
			{ "2 = a; a tx", "trans" }, { "1 = 2", "error: operator '=' : no name" },
			{ "2 ~ tx 3", "error: apply: trans (2.0 (3.0 tx))" },
		};
		for (String[] c : cases) assertEquals(c[0], c[1], type(c[0]));
	}

	@Test
	public void theListOfExpressionsStopsAtTheFirstError()
	{
		fractal_text status = new fractal_text("", 3, 30);
		assertEquals("OK", ParserTest.read("2 = a; a tx").get_type(new frac_typeenv(), status));
		// Checking stops at the failing expression and reports its position: x is the second
		// expression, so the message ends "at 2".
		assertEquals("Error: x is not defined at 2", ParserTest.read("1; x; ti").get_type(new frac_typeenv(), status));
		// Neither list call wrote to status, so an undefined name at list level only shows in the
		// returned string.
		assertEquals("", status.getText());
		// An error in a function body is written into status by the binary node around it.
		ParserTest.read("(x+1):y").get_type(new frac_typeenv(), status);
		assertEquals("bin:get_type op : exp1 error: (x + 1.0)\n", status.getText());
	}
}
