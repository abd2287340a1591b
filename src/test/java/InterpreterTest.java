/*
 * Reads expressions with frac_string and runs them on one 200x200 image, checking what they
 * compute and which pixels they ink. run shares one frac_env across the expressions read from a
 * string, so names bound by one are seen by the next, and it returns the last result as a number,
 * an error message or a type with its size. The cases cover real, list and function operators,
 * error texts, built-ins, and lines drawn through moves, scales, rotations and colours.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** frac_bin, frac_un, frac_apply, frac_name and frac_env: what the expressions draw and compute. */
public class InterpreterTest
{
	/**
	 * One image is shared by all runs; run paints it white first, so each check sees only the last
	 * drawing.
	 */
	BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);

	/** draws each expression in one env on a 200x200 image, origin at its centre, 50 pixels a unit; the last result */
	String run(String s)
	{
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 200);
		fractal_text status = new fractal_text("", 3, 30);
		frac_explist list = ParserTest.read(s);
		// The origin is at pixel 100,100 with 50 pixels a unit; the negative y scale makes y point
		// up.
		frac_graphics gr = new frac_graphics(g, status, 100, 100, 50, -50);
		frac_env env = new frac_env();
		frac_figset r = null;
		// Every expression starts from a fresh set of one black figure at 0,0 pointing along x,
		// but the env is shared.
		for (int i = 0; i < list.list.size(); i++) {
			frac_figset start = new frac_figset();
			start.add(new frac_fig(0., 0., 1., 0., Color.black));
			r = ((frac_exp)list.list.elementAt(i)).draw(start, env, gr);
		}
		// A real gives its value, an error its message, and any other result its type and size,
		// such as "trans 1".
		if (r.type().equals("real")) return Double.toString(r.value());
		if (r.type().equals("error")) return r.get_status();
		return r.type() + " " + r.size();
	}

	int rgb(int x, int y)
	{
		// The mask drops the alpha byte so pixels compare as 0xRRGGBB.
		return img.getRGB(x, y) & 0xffffff;
	}

	@Test
	public void realOperators()
	{
		// Comparisons give 1.0 or 0.0, // drops the fraction (7//2 is 3), % gives a non-negative
		// rest (-7%3 is 2), and a trailing -- negates.
		String[][] cases = {
			{ "1+2", "3.0" }, { "2*3", "6.0" }, { "7-2", "5.0" }, { "7/2", "3.5" }, { "2^3", "8.0" },
			{ "7//2", "3.0" }, { "-7%3", "2.0" }, { "2==2", "1.0" }, { "2<>2", "0.0" }, { "1<2", "1.0" },
			{ "1>2", "0.0" }, { "2<=2", "1.0" }, { "1>=2", "0.0" }, { "-3", "-3.0" }, { "3--", "-3.0" },
		};
		for (String[] c : cases) assertEquals(c[0], c[1], run(c[0]));
	}

	@Test
	public void operatorErrors()
	{
		// Messages are compared exactly, spacing included.
		String[][] cases = {
			{ "1+ti", "operator + type: real and trans" },
			{ "ti+1", "operator + type: trans and real" },
			{ "1*ti", "operator * type: real and trans" },
			{ "ti*1", "operator * type: trans and real" },
			{ "1-ti", "operator - type:realand trans" },
			{ "ti/1", "type of / :trans" },
			{ "ti--", "no unary operator: --" },
			{ "1 2", "can't apply number" },
			{ "1 ti", "ti: can't apply" },
			{ "ti tx", "tx: arg type trans : ti" },
			{ "x tx", "x is not defined" },
			{ "1 ((a+b):2)", "operator : : no name" },
			{ "(1 = 2)", "no binary operator: '='(1.0 = 2.0)" },
		};
		for (String[] c : cases) assertEquals(c[0], c[1], run(c[0]));
	}

	@Test
	public void listOperators()
	{
		// .. is inclusive (1..4 sums to 10), 2!3 repeats 2 three times (product 8), ? counts from
		// the end (?0 is the last), ~~ folds with a two-name function (1+2+3 is 6), f!3 applies f
		// three times, and a list of functions applies them in order: 1+1, then times 10, is 20.
		String[][] cases = {
			{ "(1..4)++", "10.0" }, { "(2..4)**", "24.0" }, { "(2!3)**", "8.0" }, { "5++", "5.0" },
			{ "(1,2,3)?0", "3.0" }, { "(1,2,3)?2", "1.0" }, { "(1,2)?5", "operator ? : no more list" },
			{ "(3..1)?0", "operator ? : list null" }, { "(2!0)++", "operator ++ : list null" },
			{ "(2!0)**", "operator ** : list null" }, { "(1,2)?ti", "operator ? type: trans" },
			{ "(1!ti)++", "operator ! type: trans" }, { "(ti..2)++", "operator .. type: trans" },
			{ "(1..3) ~~ (((a+b):a):b)", "6.0" }, { "(3..1) ~~ (a:a)", "operator ~~ : list null" },
			{ "(1,2) (((a-b):a):b)", "-1.0" }, { "0 (((a+1):a)!3)", "3.0" }, { "1 (((a+1):a),((a*10):a))", "20.0" },
			{ "(3..1)|pr", "operator | : list null" },
		};
		for (String[] c : cases) assertEquals(c[0], c[1], run(c[0]));
	}

	@Test
	public void functionsDefinitionsAndRenaming()
	{
		// With a bound to 2, a+1 is 3, which is then given to the times-10 function: 30.
		assertEquals("3.0", run("2 ((a+1):a)"));
		assertEquals("30.0", run("2 (((a+1) ((a*10):a)):a)"));
		// = binds f, and ~ swaps the order of application, so the result is 7 − 2.
		assertEquals("5.0", run("((a-b):a):b = f; 7 ~ f 2"));
		// The binding made by the first expression is seen by the second through the shared env.
		assertEquals("4.0", run("2 = a; a*a"));
	}

	@Test
	public void builtIns()
	{
		assertEquals("2.0", run("2 pr"));
		assertEquals(Double.toString(Math.PI), run("pi"));
		assertEquals("0.0", run("0 sin"));
		assertEquals("1.0", run("0 cos"));
		assertEquals(1.0, Double.parseDouble(run("pi/4 tan")), 1e-9);
		assertEquals(Double.toString(Math.PI / 2), run("1 asin"));
		assertEquals("0.0", run("1 acos"));
		assertEquals(Double.toString(Math.PI / 4), run("1 atan"));
		assertEquals("trans 1", run("ti"));
		assertEquals("trans 0", run("to"));
		assertEquals("sin: arg type trans : ti", run("ti sin"));
	}

	@Test
	public void drawsLinesInTheImage()
	{
		// dl draws one unit from the origin along x, pixels 100 to 150 on row 100, so 125 is inked
		// and 160 is not.
		assertEquals("trans 0", run("dl"));
		assertEquals(0, rgb(125, 100));
		assertEquals(0xffffff, rgb(160, 100));

		// 2 tx doubles the length to pixel 200, 1 tm moves the line one unit to 150–200, and π/2
		// tr turns it upward.
		run("(2 tx)*dl");
		assertEquals(0, rgb(190, 100));
		run("(1 tm)*dl");
		assertEquals(0xffffff, rgb(125, 100));
		assertEquals(0, rgb(175, 100));
		run("(pi/2 tr)*dl");
		assertEquals(0, rgb(100, 75));
		assertEquals(0xffffff, rgb(125, 100));
		run("(255 cr)*(128 cg)*(64 cb)*dl");
		assertEquals(0xff8040, rgb(125, 100));
		// to gives an empty set, so only the half-length line from ti is drawn, ending at pixel
		// 125.
		run("to*dl+ti*(0.5 tx)*dl");
		assertEquals(0, rgb(120, 100));
		assertEquals(0xffffff, rgb(130, 100));
		// A sum of transforms keeps both, giving a set of two.
		assertEquals("trans 2", run("ti+(1 tm)"));
	}
}
