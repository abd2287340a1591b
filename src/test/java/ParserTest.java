/*
 * Checks frac_string on its own: how it splits words and counts lines, how it reads primaries,
 * names with types, and operators, and where its read errors point. print gives the first
 * expression in frac_exp's printed form, or the read error if reading failed.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** frac_string: words, primaries, operators and read errors with their place. */
public class ParserTest
{
	static frac_explist read(String s)
	{
		// A fractal_text is passed for the reader's messages.
		return new frac_string(s, new fractal_text("", 3, 30)).get_explist();
	}

	/** the first expression as frac_exp prints it, or the read error */
	static String print(String s)
	{
		frac_explist list = read(s);
		if (!list.get_msg().equals("OK")) return list.get_msg();
		return ((frac_exp)list.list.elementAt(0)).get_print();
	}

	@Test
	public void splitsWordsAndCountsLines()
	{
		// '#' skips to the end of the line, so "<#" yields only "<", and "1..3" splits into 1, ..
		// and 3.
		frac_string fs = new frac_string("ab_1 12.5e-3 .5 1..3 ~~ ++ ** -- // == <> <= >= <# comment ~\n  x", null);
		Vector<String> words = new Vector<String>();
		for (String w = fs.get_word(); !w.equals(""); w = fs.get_word()) words.add(w);
		assertEquals("[ab_1, 12.5e-3, .5, 1, .., 3, ~~, ++, **, --, //, ==, <>, <=, >=, <, x]", words.toString());
		// After the newline the line count is 2, and the pointer stands three characters past the
		// line start: two spaces and x.
		assertEquals(2, fs.linecnt);
		assertEquals(3, fs.ptr - fs.linetop);
	}

	@Test
	public void readsPrimariesTypesAndOperatorsLeftToRight()
	{
		// Operators group strictly left to right with no precedence; a leading - reads as a
		// trailing -- on 2.0, and "a b" applies like a binary step.
		assertEquals("((((2.0 --) + a) b) * 3.0)", print("-2 + a b * 3"));
		assertEquals("((1.0 .. 3.0) ++)", print("(1..3)++"));
		// ~ swaps the order of application, so "a ~ b c" prints as (a (c b)).
		assertEquals("(a (c b))", print("a ~ b c"));
		assertEquals("(a ~~ b)", print("a ~~ b"));
		// @R types a name real and is not printed; @T gives trans, and a name without a type is
		// any.
		assertEquals("((y + 1.0) : y)", print("(y+1):y@R"));
		assertEquals("real", ((frac_name)((frac_bin)read("(y+1):y@R").list.elementAt(0)).exp2).gettype());
		assertEquals("trans", ((frac_name)read("t@T").list.elementAt(0)).gettype());
		assertEquals("any", ((frac_name)read("t").list.elementAt(0)).gettype());
		// ';' separates expressions, with spaces and newlines allowed around it.
		assertEquals(3, read("1; 2 ;\n3").list.size());
	}

	@Test
	public void reportsReadErrorsWithLineAndChar()
	{
		// Places count from 1; "(1" ends at char 2 with no closing bracket.
		assertEquals("no ')' at line 1 char 2\n", print("(1"));
		assertEquals("no primary at line 2 char 2\n", print("1 +\n )"));
		assertEquals("type name at line 1 char 3\n", print("a@X"));
		assertEquals("no word at line 1 char 3\n", print("1 *"));
		// An error in a later expression leaves the first one's message "OK".
		assertEquals("OK", ((frac_exp)read("1; (2").list.elementAt(0)).get_msg());
	}
}
