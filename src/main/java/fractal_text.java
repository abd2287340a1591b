/*
 * An AWT text area that serves as the status log the other classes append to.
 */
import java.awt.TextArea;

class fractal_text extends TextArea {

    fractal_text(String txt, int rows, int columns)
    {
	super(txt, rows, columns);
    }

}
