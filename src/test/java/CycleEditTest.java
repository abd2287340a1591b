/*
 * Drives the cycle editor on a bubble turned into a cycle and checks what its OK and Cancel leave
 * in the diagram's cycle text. The range buttons share the labels + and -, so they are picked by
 * their place among the shown buttons. The colour step clicks a ColorPanel at pixel positions,
 * checks each picked colour, and expects Cancel in the colour dialog to keep the colour picked
 * before it.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Color;
import java.awt.TextField;

import org.junit.Test;

/** The cycle editor's range, branch and colour step. */
public class CycleEditTest extends AppFixture
{
	private void openCycleEditor() throws Exception
	{
		// 追加 adds a bubble, 種別変更 makes it a cycle, and 編集 opens the editor; shown fails the test
		// if no FractalLine is displayed.
		press("追加");
		press("種別変更");
		press("編集");
		shown(FractalLine.class);
	}

	/** the n-th shown button with a label (min -/+ come before max -/+) */
	private void pressNth(String label, int n) throws Exception
	{
		// i counts only buttons with the label, and the post-increment compares before counting,
		// so n is zero-based: n = 1 presses the second match.
		int i = 0;
		for (Button b : all(app, Button.class)) {
			if (b.getLabel().equals(label) && i++ == n) {
				press(b);
				return;
			}
		}
		throw new AssertionError("no button " + label + " #" + n);
	}

	@Test
	public void changesRangeAndBranchOkStoresCancelDrops() throws Exception
	{
		openCycleEditor();
		// The second text field of the open screen starts at "0" before any range button is
		// pressed.
		assertEquals("0", all(app, TextField.class).get(1).getText());
		// The second pair gets three + and one - (a net +2), and the first pair's +, -, -, +
		// cancel out; the stored text below reflects the result and the checked 分岐.
		pressNth("+", 1);
		pressNth("+", 1);
		pressNth("+", 1);
		pressNth("-", 1);
		pressNth("+", 0);
		pressNth("-", 0);
		pressNth("-", 0);
		pressNth("+", 0);
		check("分岐", true);
		press("OK");
		assertEquals("+,1,2,0,0,0", app.getCycleText(1));

		press("編集");
		pressNth("+", 1);
		check("分岐", false);
		// Cancel after further changes must leave the stored cycle text as the earlier OK left it.
		press("Cancel");
		assertEquals("+,1,2,0,0,0", app.getCycleText(1));
	}

	@Test
	public void picksAColourOkHandsItOnCancelKeepsTheOld() throws Exception
	{
		openCycleEditor();
		press("色");
		ColorPanel panel = shown(ColorPanel.class);
		// Positions are written as a 5-pixel margin plus steps of 11 pixels; the first click sets
		// all three components and the second changes only red.
		click(panel, 5 + 2 * 11, 5 + 3 * 11);
		assertEquals(new Color(0, 102, 153), panel.getColor());
		click(panel, 99, 12 * 11 + 5);
		assertEquals(new Color(128, 102, 153), panel.getColor());
		press("OK");
		shown(FractalLine.class);

		// The same panel object is clicked again after 色, so the dialog reuses it; Cancel here
		// drops the dark red pick and the editor's OK stores the colour from the first visit.
		press("色");
		click(panel, 5, 5 + 6 * 11);
		assertEquals(new Color(153, 0, 0), panel.getColor());
		press("Cancel");
		press("OK");
		assertEquals("*,0,0,128,102,153", app.getCycleText(1));
	}
}
