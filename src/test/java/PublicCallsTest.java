/*
 * Calls FractalDiagram's public methods and checks that each reaches the diagram's text. A locked
 * diagram must refuse every change from the calls, the buttons and the mouse while still letting a
 * click select; unlocking allows changes again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The public calls of FractalDiagram reach the diagram; a locked diagram refuses changes. */
public class PublicCallsTest extends AppFixture
{
	@Test
	public void callsReachTheDiagram() throws Exception
	{
		// Adding an arrow after two bubbles gives an arrow of type comp from 20,20 to 80,20.
		app.addBubble("line");
		app.addBubble("cycle");
		app.addBubble("arrow");
		assertEquals("line", app.getType(1));
		assertEquals("cycle", app.getType(2));
		assertEquals("arrow", app.getType(3));
		assertEquals("comp", app.getArrowType(3));
		// Changing the arrow's type to cycle changes its last field to aa.
		app.setArrowType(3, "cycle");
		assertEquals("20,20,80,20,5,0,aa", item(app, 3));
		app.setType(1, "cycle");
		assertEquals("cycle", app.getType(1));
		app.setSubText(2, "50,30,1,1;100,0,1,1");
		assertEquals("50,30,1,1;100,0,1,1", app.getSubText(2));
		app.setCycleText(2, "+,1,3,0,0,0");
		assertEquals("+,1,3,0,0,0", app.getCycleText(2));
		app.setSelectedIndex(2);
		assertEquals(2, app.getSelectedIndex());
		// deleteItem removes the selected item 2, leaving two items.
		app.deleteItem();
		assertEquals(2, items(app));
		// The diagram's expression is expected to start with a fixed move and scale around the
		// rest.
		assertTrue(app.getExp(), app.getExp().startsWith("(-1 tm)*(2 tx)*("));
		app.setSourceText(DrawTest.JOINED);
		assertEquals(DrawTest.JOINED, app.getSourceText());
	}

	@Test
	public void lockedDiagramRefusesChanges() throws Exception
	{
		// While locked, adding, deleting and type changes by call, button, drag or double click
		// must all leave the text as set.
		app.setSourceText(DrawTest.JOINED);
		app.setLock(true);
		assertTrue(app.getLock());
		app.setSelectedIndex(1);
		app.addBubble("line");
		app.deleteItem();
		press("追加");
		press("削除");
		press("種別変更");
		FormFractalEdit form = shown(FormFractalEdit.class);
		drag(form, 20, 20, 150, 40);
		drag(form, 28, 20, 48, 40);
		doubleClick(form, 150, 40);
		doubleClick(form, 100, 100);
		doubleClick(form, 60, 60);
		assertEquals(DrawTest.JOINED, app.getSourceText());
		// Selection still works while locked: 100,100 is bubble 2.
		click(form, 100, 100);
		assertEquals(2, app.getSelectedIndex());
		app.setLock(false);
		app.deleteItem();
		assertEquals(2, items(app));
	}
}
