/*
 * Sets or types a diagram, presses 描画 and checks the drawing screen: its status text, which
 * reports reading, typing and drawing, and how much of the canvas is inked. A name that is not
 * defined and an unclosed bracket must each show their error, and a failed type check must leave
 * the canvas blank.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.TextField;

import org.junit.Test;

/** 描画 builds, parses, type-checks and draws the diagram's expression. */
public class DrawTest extends AppFixture
{
	/**
	 * Two bubbles from TextEditTest joined by an arrow from 20,20 to 100,100.
	 */
	static final String JOINED = TextEditTest.TWO_BUBBLES + "20,20,100,100,5,0,a:*,0,0,0,0,0:100,0,1,1:";

	@Test
	public void drawsTheDiagramWithItsStatusAndDrawsAgain() throws Exception
	{
		app.setSourceText(JOINED);
		press("描画");
		fractal_text status = shown(fractal_text.class);
		fractal_canvas canvas = shown(fractal_canvas.class);
		// The canvas must take more than half of the window's height.
		assertTrue(canvas.getHeight() > app.getHeight() / 2);
		assertTrue(status.getText(), status.getText().startsWith("Read: OK\nType: OK\n"));
		// paint renders the canvas on a white image; more than 200 non-white pixels count as
		// drawn.
		assertTrue(inked(paint(canvas)) > 200);
		assertTrue(status.getText(), status.getText().contains("Draw: OK"));

		press("描画");
		// A second 描画 adds a second report to the status, so splitting on "Type: OK" gives three
		// parts.
		assertEquals(2, status.getText().split("Type: OK").length - 1);
		press("OK");
		shown(FractalEdit.class);
	}

	@Test
	public void showsTypeAndReadErrorsAndDrawsNothing() throws Exception
	{
		press("追加");
		// The first text field set to x, a name the interpreter does not know.
		all(app, TextField.class).get(0).setText("x");
		press("描画");
		fractal_text status = shown(fractal_text.class);
		assertTrue(status.getText(), status.getText().contains("Type: Error: x is not defined"));
		assertEquals(0, inked(paint(shown(fractal_canvas.class))));

		press("OK");
		// Putting -1 back and an open bracket into the second field moves the failure from typing
		// to reading.
		all(app, TextField.class).get(0).setText("-1");
		all(app, TextField.class).get(1).setText("(");
		press("描画");
		assertTrue(status.getText(), status.getText().contains("Read error: no ')' at line 1 char "));
	}
}
