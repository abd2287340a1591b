/*
 * Saves a diagram through the program's file dialog and loads it into a second window. The button
 * that opens the dialog is pressed without waiting, the test answers the modal dialog from its own
 * thread, and finish then waits for the action to end. A changed diagram must show the question
 * 保存しますか？ before loading, and いいえ must go on to the load.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.TextField;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** Save and load a diagram file through the file dialogs. */
public class SaveLoadTest extends AppFixture
{
	/** answers the file dialog that the program shows: the file's path in its selection field, then its Save/Open button */
	private void answer(File file) throws Exception
	{
		// The dialog's buttons may not be there when it first shows, so this polls up to 100
		// times, 50 ms apart.
		FileDialog fd = waitFor(FileDialog.class);
		for (int i = 0; i < 100 && all(fd, Button.class).isEmpty(); i++) Thread.sleep(50);
		Vector<TextField> fields = all(fd, TextField.class);
		fields.lastElement().setText(file.getPath());
		press(all(fd, Button.class).firstElement());
	}

	@Test
	public void savesLoadsAndOffersToSaveBeforeLoading() throws Exception
	{
		// A temporary file, removed when the JVM ends.
		File file = File.createTempFile("diagram", ".txt");
		file.deleteOnExit();
		app.setSourceText(DrawTest.JOINED);
		// Saving opens a modal dialog, so the press must not block the test.
		CountDownLatch done = pressLater(app, "保存");
		answer(file);
		finish(done);
		// The file must hold exactly the diagram text in UTF-8.
		assertEquals(DrawTest.JOINED, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		FractalDiagram other = start();
		other.addBubble("line");
		done = pressLater(other, "保存");
		// The second window's save is answered with a folder path; 読み込み afterwards still shows the
		// message box first.
		File folder = Files.createTempDirectory("diagram").toFile();
		folder.deleteOnExit();
		answer(folder);
		finish(done);
		done = pressLater(other, "読み込み");
		press(waitFor(MessageBox.class), "いいえ");
		answer(file);
		finish(done);
		assertEquals(DrawTest.JOINED, other.getSourceText());

		// A change after loading makes 読み込み ask again.
		other.addBubble("line");
		done = pressLater(other, "読み込み");
		MessageBox box = waitFor(MessageBox.class);
		assertEquals("保存しますか？", shown(box, Label.class).getText());
		press(box, "いいえ");
		answer(file);
		finish(done);
		assertEquals(DrawTest.JOINED, other.getSourceText());
	}
}
