import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Label;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** 終了 and closing the window ask first; キャンセル keeps the program running. (OK ends the JVM.) */
public class ExitTest extends AppFixture
{
	private void cancel(CountDownLatch done) throws Exception
	{
		// The dialog is polled for, since the pending handler is still blocked in it.
		MessageBox box = waitFor(MessageBox.class);
		assertEquals("Fractal Diagram Editor", box.getTitle());
		assertEquals("終了します", shown(box, Label.class).getText());
		// キャンセル closes the box and lets the pending action return.
		press(box, "キャンセル");
		finish(done);
		assertTrue(app.isShowing());
	}

	@Test
	public void cancelKeepsTheWindow() throws Exception
	{
		cancel(pressLater(app, "終了"));
		// Closing the window asks through the same box.
		cancel(dispatchLater(app, new WindowEvent(app, WindowEvent.WINDOW_CLOSING)));
	}
}
