import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the program as its users do (FractalDiagramMain.main) and drives the
 * window it opens with AWT events on the event thread.
 */
public abstract class AppFixture
{
	protected FractalDiagram app;

	@Before
	public void open() throws Exception
	{
		app = start();
	}

	@After
	public void close() throws Exception
	{
		// Every window is disposed, dialogs and second frames too, so waitFor in the next test
		// cannot return a window left showing by this one.
		onEdt(new Runnable() { public void run() {
			for (Window w : Window.getWindows()) w.dispose();
		}});
	}

	/** a new window, made by FractalDiagramMain.main */
	protected FractalDiagram start() throws Exception
	{
		// Frames already open are recorded first, so the new window is found even while another
		// FractalDiagram is open, as when SaveLoadTest calls start() a second time.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		// main is called on the test thread; the loop below relies on the window being registered
		// by the time main returns.
		FractalDiagramMain.main(new String[0]);
		for (Frame f : Frame.getFrames()) {
			if (f instanceof FractalDiagram && !before.contains(f)) {
				// An empty invokeAndWait returns only after the events main queued have run, so
				// the window is laid out before a test touches it.
				onEdt(new Runnable() { public void run() {} });
				return (FractalDiagram)f;
			}
		}
		throw new AssertionError("FractalDiagramMain opened no window");
	}

	protected void onEdt(Runnable r) throws Exception
	{
		EventQueue.invokeAndWait(r);
	}

	/** the showing components of a class in a container, in layout order */
	protected <T> Vector<T> all(Container c, Class<T> cls)
	{
		Vector<T> found = new Vector<T>();
		for (Component k : c.getComponents()) {
			// Hidden components are skipped, so lookups see only the current screen; a container's
			// own match comes before its children's.
			if (!k.isShowing()) continue;
			if (cls.isInstance(k)) found.add(cls.cast(k));
			if (k instanceof Container) found.addAll(all((Container)k, cls));
		}
		return found;
	}

	protected <T> T shown(Container c, Class<T> cls)
	{
		Vector<T> found = all(c, cls);
		if (found.isEmpty()) throw new AssertionError("no " + cls.getName() + " shown");
		return found.get(0);
	}

	protected <T> T shown(Class<T> cls)
	{
		return shown(app, cls);
	}

	protected Button button(Container c, String label)
	{
		for (Button b : all(c, Button.class)) {
			// The first shown button with the label wins, in layout order.
			if (b.getLabel().equals(label)) return b;
		}
		throw new AssertionError("no button " + label + " shown");
	}

	/** presses a shown button and waits for its action */
	protected void press(String label) throws Exception
	{
		press(app, label);
	}

	protected void press(Container c, String label) throws Exception
	{
		press(button(c, label));
	}

	protected void press(final Button b) throws Exception
	{
		onEdt(new Runnable() { public void run() {
			// The action goes straight to the button's listeners, and invokeAndWait returns only
			// when they finish; a handler that opens a modal dialog would block here, so use
			// pressLater for those.
			b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
		}});
	}

	/** presses a button whose action opens a modal dialog, without waiting; the latch opens when the action ends */
	protected CountDownLatch pressLater(Container c, String label)
	{
		Button b = button(c, label);
		return dispatchLater(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	/** dispatches an event on the event thread without waiting; the latch opens when its handling ends */
	protected CountDownLatch dispatchLater(final Component c, final AWTEvent e)
	{
		final CountDownLatch done = new CountDownLatch(1);
		// invokeLater keeps the test thread free to answer the modal dialog; countDown runs only
		// after dispatchEvent returns, so the latch opens once the dialog has closed.
		EventQueue.invokeLater(new Runnable() { public void run() {
			c.dispatchEvent(e);
			done.countDown();
		}});
		return done;
	}

	protected void finish(CountDownLatch done) throws Exception
	{
		// Ten seconds for a dialog's handler to return after it is answered.
		if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("the action did not end");
	}

	protected void check(String label, final boolean state) throws Exception
	{
		for (final Checkbox cb : all(app, Checkbox.class)) {
			if (!cb.getLabel().equals(label)) continue;
			onEdt(new Runnable() { public void run() {
				// setState alone notifies no listeners, so the ItemEvent is dispatched by hand.
				cb.setState(state);
				cb.dispatchEvent(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb,
					state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
			}});
			return;
		}
		throw new AssertionError("no checkbox " + label + " shown");
	}

	/** waits for a modal window of a class to show */
	protected <T extends Window> T waitFor(Class<T> cls) throws Exception
	{
		// Polls every 50 ms, up to 200 times, about 10 seconds.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (cls.isInstance(w) && w.isShowing()) return cls.cast(w);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + cls.getName() + " shown");
	}

	protected void mouse(final Component c, final int id, final int x, final int y, final int clicks) throws Exception
	{
		onEdt(new Runnable() { public void run() {
			// Every event uses button 1 and no modifiers; clicks is the click count.
			c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, clicks, false, MouseEvent.BUTTON1));
		}});
	}

	protected void click(Component c, int x, int y) throws Exception
	{
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, 1);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y, 1);
		mouse(c, MouseEvent.MOUSE_CLICKED, x, y, 1);
	}

	protected void doubleClick(Component c, int x, int y) throws Exception
	{
		// A double-click is a single click followed by press, release and click with a click count
		// of 2, as AWT delivers it.
		click(c, x, y);
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, 2);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y, 2);
		mouse(c, MouseEvent.MOUSE_CLICKED, x, y, 2);
	}

	protected void drag(Component c, int x1, int y1, int x2, int y2) throws Exception
	{
		mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1, 1);
		// One drag event at the midpoint, then one at the end; a drag from 20,20 to 150,40 passes
		// 85,30. Drag events carry a click count of 0.
		mouse(c, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, 0);
		mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2, 0);
		mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2, 1);
	}

	/** what a component paints, on a white image of its size */
	protected BufferedImage paint(final Component c) throws Exception
	{
		// The component must already have a size; a zero width or height makes BufferedImage
		// throw.
		final BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(new Runnable() { public void run() {
			Graphics g = img.getGraphics();
			g.setColor(Color.white);
			// The white fill lets inked() count only the pixels that paint changes.
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			c.paint(g);
			g.dispose();
		}});
		return img;
	}

	/** the number of items (bubbles and arrows) in the diagram's text */
	protected int items(FractalDiagram d)
	{
		String s = d.getSourceText();
		// Each item is three ':'-separated fields (item, cycle, lines); split drops the trailing
		// empty field, so six fields make 2 items. Empty text counts as 0 items.
		return s.equals("") ? 0 : s.split(":").length / 3;
	}

	/** "x1,y1,x2,y2,r,r2,type" of item i (from 1) in the diagram's text */
	protected String item(FractalDiagram d, int i)
	{
		// Item i starts at field (i - 1) * 3; item 2 is field 3.
		return d.getSourceText().split(":")[(i - 1) * 3];
	}

	protected static int inked(BufferedImage img)
	{
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				// Any pixel that is not pure white counts as ink.
				if (img.getRGB(x, y) != Color.white.getRGB()) n++;
			}
		}
		return n;
	}
}
