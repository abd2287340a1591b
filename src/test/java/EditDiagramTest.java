/*
 * Edits the diagram with its buttons and with mouse events on FormFractalEdit, reading items back
 * from the diagram's text. Dragging between bubbles makes arrows that follow the bubbles when they
 * move. Type changes and deletion renumber the remaining items.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Diagram editing with the buttons and the mouse. */
public class EditDiagramTest extends AppFixture
{
	@Test
	public void addsSelectsDragsAndDrawsArrows() throws Exception
	{
		FormFractalEdit form = shown(FormFractalEdit.class);
		press("追加");
		// 追加 puts the first bubble at 20,20 with radii 10 and 12.
		assertEquals("20,20,0,0,10,12,b", item(app, 1));
		// A double click on an empty place adds a bubble there and selects it as item 2.
		doubleClick(form, 150, 100);
		assertEquals("150,100,0,0,10,12,b", item(app, 2));
		assertEquals(2, app.getSelectedIndex());
		// 28,20 lies within bubble 1's radius of 10 around 20,20, so the click selects it.
		click(form, 28, 20);
		assertEquals(1, app.getSelectedIndex());

		// The bubble moves by the drag's offset, 20 and 20, from wherever it was grabbed: 150,100
		// becomes 170,120.
		drag(form, 158, 100, 178, 120);
		assertEquals("170,120,0,0,10,12,b", item(app, 2));

		// A drag from one bubble to another adds an arrow from centre to centre, and moving the
		// end bubble moves the arrow's end with it.
		drag(form, 22, 21, 168, 118);
		assertEquals(3, items(app));
		assertEquals("20,20,170,120,5,0,a", item(app, 3));
		drag(form, 178, 120, 188, 130);
		assertEquals("180,130,0,0,10,12,b", item(app, 2));
		assertEquals("20,20,180,130,5,0,a", item(app, 3));

		// A drag ending on an empty place adds no item.
		drag(form, 20, 20, 250, 60);
		assertEquals(3, items(app));

		app.setSelectedIndex(1);
		// Deleting bubble 1 keeps the arrow, which becomes item 2 and still follows the bubble now
		// at item 1.
		press("削除");
		drag(form, 188, 130, 198, 140);
		assertEquals("190,140,0,0,10,12,b", item(app, 1));
		assertEquals("20,20,190,140,5,0,a", item(app, 2));
	}

	@Test
	public void changesTypesAndDeletes() throws Exception
	{
		FormFractalEdit form = shown(FormFractalEdit.class);
		app.setSourceText(DrawTest.JOINED);
		app.setSelectedIndex(1);
		// 種別変更 turns the selected line bubble into a cycle, and a double click on it is expected
		// to give back a line without adding an item.
		press("種別変更");
		assertEquals("cycle", app.getType(1));
		doubleClick(form, 20, 20);
		assertEquals("line", app.getType(1));
		assertEquals(3, items(app));

		// 60,60 is the midpoint of the arrow from 20,20 to 100,100, so the click selects the
		// arrow.
		click(form, 60, 60);
		assertEquals(3, app.getSelectedIndex());
		press("種別変更");
		assertEquals("cycle", app.getArrowType(3));
		doubleClick(form, 60, 60);
		assertEquals("comp", app.getArrowType(3));

		// After the arrow goes, deleting bubble 1 leaves the cycle bubble at 100,100 as item 1.
		press("削除");
		assertEquals(2, items(app));
		app.setSelectedIndex(1);
		press("削除");
		assertEquals("100,100,0,0,10,12,c", item(app, 1));
	}
}
