/*
 * Opens the line editor on a new bubble, moves an added point with the mouse, clears a flag,
 * changes the maximum and flips the points. OK must store the result as the bubble's point text
 * and Cancel must drop later changes; a double click on the bubble reopens the stored points.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.TextField;

import org.junit.Test;

/** The line editor changes a line bubble's generator; OK stores it, Cancel drops it. */
public class LineEditTest extends AppFixture
{
	@Test
	public void editsPointsAndFlagsOkStoresCancelDrops() throws Exception
	{
		press("追加");
		press("編集");
		FractalLine editor = shown(FractalLine.class);
		FormLineEdit lines = shown(FormLineEdit.class);
		paint(lines);
		press("追加");
		paint(lines);
		int w = lines.getWidth(), h = lines.getHeight();
		// 追加 adds the midpoint 50,0 at the editor's centre; at w/200 pixels a unit, the drag moves
		// it 20 units left and 20 up, to 30,20.
		drag(lines, w / 2, h / 2, w / 2 - 20 * w / 200, h / 2 - 20 * w / 200);
		// Unchecking 描画する clears the first flag of the moved point.
		check("描画する", false);
		assertEquals("30,20,0,1;100,0,1,1", editor.getSourceText());
		press("+");
		assertEquals("2", all(editor, TextField.class).get(0).getText());
		assertEquals(2, lines.get_max_value());
		// From 2, two presses of - stop at 1.
		press("-");
		press("-");
		assertEquals(1, lines.get_max_value());
		// Both flips turn 30,20 into 70,-20, and the flag pairs trade places as a list.
		press("左右反転");
		press("上下反転");
		press("OK");
		shown(FractalEdit.class);
		assertEquals("70,-20,1,1;100,0,0,1", app.getSubText(1));

		press("編集");
		assertTrue(lines.isShowing());
		// 初期状態 leaves only the end point; Cancel must keep the stored points.
		press("初期状態");
		assertEquals("100,0,1,1", editor.getSourceText());
		press("Cancel");
		assertEquals("70,-20,1,1;100,0,0,1", app.getSubText(1));

		// A double click on bubble 1 must reopen the editor with the stored points.
		doubleClick(shown(FormFractalEdit.class), 28, 20);
		assertEquals("70,-20,1,1;100,0,0,1", shown(FractalLine.class).getSourceText());
	}
}
