/*
 * Checks the window the program opens: its title, its width, the edit screen, and that each of its
 * nine buttons lies wholly inside the window. The two text fields must start at "-1" and "2".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Rectangle;
import java.awt.TextField;

import org.junit.Test;

/** The window opens on the edit screen. */
public class StartTest extends AppFixture
{
	@Test
	public void opensOnTheEditScreenWithItsButtons() throws Exception
	{
		assertEquals("Fractal Diagram Editor", app.getTitle());
		assertTrue(app.isShowing());
		// The window must open 300 pixels wide.
		assertEquals(300, app.getWidth());
		shown(FractalEdit.class);
		shown(FormFractalEdit.class);
		Rectangle window = new Rectangle(0, 0, app.getWidth(), app.getHeight());
		String[] labels = { "追加", "削除", "種別変更", "テキスト", "読み込み", "保存", "編集", "描画", "終了" };
		for (String label : labels) {
			Button b = button(app, label);
			// The button's screen rectangle is moved by the window's screen position, giving
			// window-relative bounds that must fit inside 0,0 to the window's size.
			Rectangle r = new Rectangle(b.getLocationOnScreen(), b.getSize());
			r.translate(-app.getLocationOnScreen().x, -app.getLocationOnScreen().y);
			assertTrue(label + " fully visible", window.contains(r));
		}
		assertEquals(2, all(app, TextField.class).size());
		assertEquals("-1", all(app, TextField.class).get(0).getText());
		assertEquals("2", all(app, TextField.class).get(1).getText());
	}
}
