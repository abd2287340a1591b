/*
 * Checks the editors' rules directly, without a window. FormLineEdit is given a point list, sized
 * 300x200 and painted once, then its point operations, mouse calls and base scale are checked
 * through its text. ColorPanel is taken from a new ColorDialog and checked by mouse presses, its
 * label colour and its painted image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** The editors' rules: FormLineEdit's point operations and dragging, ColorPanel's palette and bars. */
public class EditorRulesTest
{
	static FormLineEdit editor(String type, String points)
	{
		// Built without a window; set_type chooses the line or cycle rules, and size and a paint
		// on an off-screen image come before any call below.
		FormLineEdit e = new FormLineEdit(null);
		e.setParentForm(new FractalLine("line"));
		e.set_type(type);
		e.fromstring(points);
		e.setSize(300, 200);
		e.paint(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
		return e;
	}

	@Test
	public void pointOperations()
	{
		FormLineEdit e = editor("line", "30,40,1,1;60,-10,0,1;100,0,1,0");
		// x becomes 100−x (30,40 becomes 70,40), the points are put in the new order, and the flag
		// pairs reverse as a list: 1,1;0,1;1,0 becomes 1,0;0,1;1,1.
		e.LeftRight();
		assertEquals("40,-10,1,0;70,40,0,1;100,0,1,1", e.tostring());
		// UpDown negates each y and keeps the flags.
		e.UpDown();
		assertEquals("40,10,1,0;70,-40,0,1;100,0,1,1", e.tostring());
		e.set_check(2);
		// With point 2 checked, Add inserts the midpoint of points 1 and 2: (40+70)/2 = 55 and
		// (10−40)/2 = −15, with both flags set.
		e.Add();
		assertEquals("40,10,1,0;55,-15,1,1;70,-40,0,1;100,0,1,1", e.tostring());
		e.set_check(4);
		// Point 4 is the line's end, and Delete there leaves all four points.
		e.Delete();
		assertEquals(4, e.get_src().Count());
		e.set_check(2);
		e.Delete();
		assertEquals("40,10,1,0;70,-40,0,1;100,0,1,1", e.tostring());
		// After init, Delete leaves only the fixed end point.
		e.init();
		e.Delete();
		assertEquals("100,0,1,1", e.tostring());

		FormLineEdit c = editor("cycle", "30,40,1,1;100,0,1,1");
		// On a cycle, Add and Delete are expected to leave the points as they were.
		c.Add();
		c.Delete();
		assertEquals("30,40,1,1;100,0,1,1", c.tostring());
	}

	@Test
	public void dragMovesPointsButTheLineEndStaysFixed()
	{
		FormLineEdit line = editor("line", "50,0,1,1;100,0,1,1");
		// At this size a point maps to 75 + 1.5x and 100 − 1.5y pixels, so 150,100 hits 50,0, and
		// releasing at 120,70 stores 30,20.
		assertTrue(line.MouseDown(0, 150, 100));
		line.MouseMove(0, 120, 70);
		line.MouseUp(0, 120, 70);
		assertEquals("30,20,1,1;100,0,1,1", line.tostring());
		// The end point at 225,100 can be grabbed, but moving and releasing it report false and
		// change nothing; a press on an empty spot reports false.
		assertTrue(line.MouseDown(0, 225, 100));
		assertFalse(line.MouseMove(0, 200, 50));
		assertFalse(line.MouseUp(0, 200, 50));
		assertFalse(line.MouseDown(0, 10, 10));
		assertEquals("30,20,1,1;100,0,1,1", line.tostring());
		// With nothing checked, Add inserts the midpoint of 30,20 and 100,0, which is 65,10.
		line.Add();
		assertFalse(line.MouseMove(0, 10, 10));
		assertEquals("30,20,1,1;65,10,1,1;100,0,1,1", line.tostring());

		FormLineEdit cycle = editor("cycle", "50,0,1,1;100,0,1,1");
		// On a cycle the end point may move: releasing at 225,70 gives 100,20.
		assertTrue(cycle.MouseDown(0, 225, 100));
		cycle.MouseUp(0, 225, 70);
		assertEquals("50,0,1,1;100,20,1,1", cycle.tostring());

		// Five BaseUp steps shrink the scale so that x = 100 maps to 165 instead of 225, and five
		// BaseDown steps restore it.
		for (int i = 0; i < 5; i++) line.BaseUp();
		assertEquals(165.0, line.transform_x(100), 1e-9);
		for (int i = 0; i < 5; i++) line.BaseDown();
		assertEquals(225.0, line.transform_x(100), 1e-9);
	}

	@Test
	public void paletteAndBarsPickColours()
	{
		ColorDialog dialog = new ColorDialog(null);
		ColorPanel panel = (ColorPanel)dialog.getComponent(0);
		// The dialog's second component is a panel whose second child is the label that shows the
		// colour.
		Label label = (Label)((Panel)dialog.getComponent(1)).getComponent(1);
		panel.setColor(Color.black);
		// Starting from black, each press is checked against the colour expected after it; the
		// later presses keep the components that the earlier ones set, as the expected values
		// show.
		int[][] clicks = { { 181, 126 }, { 197, 159 }, { 0, 181 }, { 198, 5 }, { 5, 200 } };
		Color[] picked = { new Color(255, 204, 255), new Color(255, 254, 255), new Color(255, 254, 0),
			new Color(255, 254, 0), new Color(255, 254, 0) };
		for (int i = 0; i < clicks.length; i++) {
			panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, clicks[i][0], clicks[i][1], 1, false));
			assertEquals(picked[i], panel.getColor());
		}
		// The label's background follows the last pick.
		assertEquals(picked[4], label.getBackground());
		BufferedImage img = new BufferedImage(198, 198, BufferedImage.TYPE_INT_RGB);
		panel.paint(img.getGraphics());
		// The panel is painted twice on one image, and pixel 60,60 must then be cyan.
		panel.paint(img.getGraphics());
		assertEquals(new Color(0, 255, 255).getRGB(), img.getRGB(60, 60));
	}
}
