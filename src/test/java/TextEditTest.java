/*
 * Checks the diagram's text screen from start to end through the shared app fixture. The test
 * first adds to the diagram with the 追加 button and opens the text screen with the テキスト button. The
 * text area must show the app's current source. Cancel must leave that source unchanged. Reading a
 * missing file must report an error in the status field. Writing and then reading a temporary file
 * must round-trip the text, and OK must apply it as the new source.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The diagram as text, applied with OK, dropped with Cancel, read from and written to a file. */
public class TextEditTest extends AppFixture
{
	/**
	 * Diagram text for the write, read and OK steps; it is only compared as a whole string.
	 */
	static final String TWO_BUBBLES =
		"20,20,0,0,10,12,b:*,0,0,0,0,0:100,0,1,1:100,100,0,0,10,12,c:*,0,2,0,0,0:50,30,1,1;100,0,1,1:";

	@Test
	public void textScreenAppliesDropsReadsAndWrites() throws Exception
	{
		press("追加");
		String before = app.getSourceText();
		press("テキスト");
		FractalTextEdit screen = shown(FractalTextEdit.class);
		TextArea text = shown(screen, TextArea.class);
		// Both fields are taken by position: the first holds the file path and the second shows
		// the status.
		TextField file = all(screen, TextField.class).get(0);
		TextField status = all(screen, TextField.class).get(1);
		assertEquals(before, text.getText());

		text.setText("garbage");
		press(screen, "Cancel");
		shown(FractalEdit.class);
		assertEquals(before, app.getSourceText());

		press("テキスト");
		// The directory does not exist, so Read has to fail and leave an "error: " message in the
		// status field.
		file.setText(new File("no-such-dir", "no-such-file").getPath());
		press(screen, "Read");
		assertTrue(status.getText(), status.getText().startsWith("error: "));

		File f = File.createTempFile("diagram", ".txt");
		f.deleteOnExit();
		text.setText(TWO_BUBBLES);
		file.setText(f.getPath());
		press(screen, "Write");
		assertEquals(TWO_BUBBLES, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		// Clearing the area first proves that the next Read refills it from the file.
		text.setText("");
		press(screen, "Read");
		assertEquals("", status.getText());
		// Read adds a newline after the line it loads, but the source applied by OK still equals
		// the text without that newline.
		assertEquals(TWO_BUBBLES + "\n", text.getText());
		press(screen, "OK");
		shown(FractalEdit.class);
		assertEquals(TWO_BUBBLES, app.getSourceText());
	}
}
