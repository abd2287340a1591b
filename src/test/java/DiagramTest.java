/*
 * Checks the diagram's rules directly on the classes, with no window opened. ClassLines turns
 * "x,y,flag,flag" points separated by ';' into expression strings, FormFractalEdit.get_exp turns a
 * whole diagram text into one expression, and bubbles, cycles and lines must give back the text
 * they were read from.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The diagram's rules: ClassLines expression strings, FormFractalEdit.get_exp, and the text forms of bubbles. */
public class DiagramTest
{
	/**
	 * Expected expression parts for the first point (50,30) and the second point (100,0) of the
	 * lines used below.
	 */
	static final String PEAK = "(0.58 tx)*(0.54 tr)";
	static final String DOWN = "(1 tm)*(5.2 tr)";

	static ClassLines lines(String s)
	{
		// The cast picks the TextArea constructor, since a bare null would be ambiguous.
		ClassLines l = new ClassLines((java.awt.TextArea)null);
		l.fromstring(s);
		return l;
	}

	static String exp(String diagram)
	{
		FormFractalEdit form = new FormFractalEdit(null);
		form.fromstring(diagram);
		return form.get_exp();
	}

	@Test
	public void linesGiveExtensionRotationDrawRepeatAndAllStrings()
	{
		// With both flags set on each point, the second point's part is nested as ti+(...) inside
		// the first one's, and the tree string adds dl+ and the same tree again.
		ClassLines both = lines("50,30,1,1;100,0,1,1");
		String tree = PEAK + "*(ti+(" + DOWN + "))";
		assertEquals(tree, both.get_draw_str());
		assertEquals(tree + "*dl+(" + tree + ")", both.get_draw_tree_str());

		// With mixed flags, the draw and repeat strings keep only some parts, while get_all_str
		// ignores the flags and equals the draw string of the both-flags lines.
		ClassLines split = lines("50,30,0,1;100,0,1,0");
		assertEquals(PEAK + "*(" + DOWN + ")", split.get_draw_str());
		assertEquals(PEAK, split.get_repeat_str());
		assertEquals(tree, split.get_all_str());
		// No flags at all give "to", and an empty point list gives "dl+ti".
		assertEquals("to", lines("50,30,0,0;100,0,0,0").get_draw_tree_str());
		assertEquals("dl+ti", lines("").get_draw_tree_str());
		// Point 0,50 is 50 long, half of the 100 reference, and stands at a right angle, giving
		// 0.5 tx and 1.57 tr (π/2 shown to two places).
		assertEquals("(0.5 tx)*(1.57 tr)", lines("0,50,1,1;100,0,1,1").get_ext_rot_str(1, new DoubleRef(100), new DoubleRef(0)));
		// These expect angles from 0 up to 2π rather than negative ones; for example -1,-1 gives
		// 1.25π.
		assertEquals(Math.PI, both.atan2(-50, 0), 1e-12);
		assertEquals(1.5 * Math.PI, both.atan2(0, -50), 1e-12);
		assertEquals(1.25 * Math.PI, both.atan2(-1, -1), 1e-12);
	}

	@Test
	public void expressionsOfBubblesCyclesAndArrows()
	{
		// Each item is three ':'-ended fields: the bubble, its cycle and its line points; one
		// plain "b" bubble gives (dl+ti)*dl.
		String line = "20,20,0,0,10,12,b:*,0,0,0,0,0:100,0,1,1:";
		assertEquals("(dl+ti)*dl", exp(line));
		// A cycle bubble's expression repeats its colour step with ! and ** as the cycle fields
		// set, shown here for red and then for green and blue.
		assertEquals("((10 cr)+(((10 cr)!2)**))*dl", exp("20,20,0,0,10,12,c:+,1,2,10,0,0:100,0,1,1:"));
		assertEquals("((5 cg)*(-3 cb)*(((5 cg)*(-3 cb)!2)**))*dl", exp("20,20,0,0,10,12,c:*,0,2,0,5,-3:100,0,1,1:"));
		// Bubbles joined by a chain of arrows nest their expressions, the cycle bubble in the
		// middle wrapping the third bubble's part.
		assertEquals("(dl+ti*((ti!2)***(dl+ti)))*dl", exp(line
			+ "100,20,0,0,10,12,c:*,1,2,0,0,0:100,0,1,1:180,20,0,0,10,12,b:*,0,0,0,0,0:100,0,1,1:"
			+ "20,20,100,20,5,0,a:*,0,0,0,0,0:100,0,1,1:100,20,180,20,5,0,aa:*,0,0,0,0,0:100,0,1,1:"));
		// Two arrows out of the first bubble put both targets into one sum.
		assertEquals("(dl+ti*(dl+ti+(dl+ti)))*dl", exp(line
			+ "100,20,0,0,10,12,b:*,0,0,0,0,0:100,0,1,1:100,100,0,0,10,12,b:*,0,0,0,0,0:100,0,1,1:"
			+ "20,20,100,20,5,0,a:*,0,0,0,0,0:100,0,1,1:20,20,100,100,5,0,aa:*,0,0,0,0,0:100,0,1,1:"));
	}

	@Test
	public void textFormsRoundTrip()
	{
		ClassBubble b = new ClassBubble((java.awt.TextArea)null);
		b.fromstring("1,2,3,4,5,6,c", "+,1,3,10,-5,7", "10,20,1,0;100,0,0,1");
		assertEquals("1,2,3,4,5,6,c", b.tostring());
		assertEquals("+,1,3,10,-5,7", b.cycletostring());
		assertEquals("10,20,1,0;100,0,0,1", b.linestostring());

		ClassCycle c = new ClassCycle();
		// Non-numeric and empty fields read as 0, the first field is kept as text, and missing
		// fields are filled with 0 up to six.
		c.fromstring("x,a,,z");
		assertEquals("x,0,0,0,0,0", c.tostring());
		ClassLine l = new ClassLine();
		// A fifth field is dropped, since a line point keeps four values.
		l.fromstring("7,-8,1,0,9");
		assertEquals("7,-8,1,0", l.tostring());

		FormFractalEdit form = new FormFractalEdit(null);
		// The trailing newline read in is not part of tostring.
		form.fromstring(DrawTest.JOINED + "\n");
		assertEquals(DrawTest.JOINED, form.tostring());
		assertEquals("cycle", form.get_type(2));
		assertEquals("*,0,2,0,0,0", form.get_cycletext(2));
		// A line bubble has no cycle text and an arrow has no point text, so both come back empty.
		assertEquals("", form.get_cycletext(1));
		assertEquals("", form.get_subtext(3));
	}
}
