/*
 * Main window that shows one screen at a time in a card panel: the diagram editor, the figure
 * view, a line editor, a cycle editor, a text editor and a color dialog. Each screen gets this
 * frame through setApp and calls back into it to move between cards. For example, edit() reads the
 * selected item's type and texts from the editor, loads them into the matching line editor and
 * shows that card, and edit_end writes the results back and returns to "edit". The item accessors
 * all delegate to the FractalEdit panel. init must run before any other method, because it creates
 * every panel.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class FractalDiagram extends Frame implements WindowListener
{
	private FractalEdit		edit;
	private FractalFig		fig;
	private FractalLine		line, cycle;
	private FractalTextEdit		textedit;
	private Panel			frac_panel;
	private TextArea		frac_status;
	private ColorDialog		color_dialog;

	public FractalDiagram()
	{
		super();
		setTitle("Fractal Diagram Editor");
	}

	public void init()
	{
		color_dialog = new ColorDialog(this);

		// 部品を配置する。
		this.setLayout(new BorderLayout());

		frac_panel = new Panel();
		// CardLayout shows one child at a time; the names given to add() below are the keys every
		// show() call uses.
		frac_panel.setLayout(new CardLayout());

		// 図形描画のステータス文字列
		frac_status = new TextArea("", 1, 10);

		edit = new FractalEdit();
		// Each panel keeps this back reference so its buttons can call edit_end, draw_end,
		// textedit_end and so on.
		edit.setApp(this);
		fig = new FractalFig();
		fig.setApp(this);
		// Two FractalLine panels are told apart by this string; edit_end reads it back through
		// getLineType to decide whether a cycle text is stored too.
		line = new FractalLine("line");
		line.setApp(this);
		cycle = new FractalLine("cycle");
		cycle.setApp(this);
		textedit = new FractalTextEdit();
		textedit.setApp(this);

		frac_panel.add("edit",		edit);
		frac_panel.add("fig",		fig);
		frac_panel.add("line",		line);
		frac_panel.add("cycle",		cycle);
		frac_panel.add("textedit",	textedit);
		// The color dialog is a card in the same panel, so it replaces the cycle editor while
		// shown, and coloredit_end switches back to "cycle".
		frac_panel.add("colordialog",	color_dialog);

		add("Center", frac_panel);

		// The frame listens to itself, so the close box goes through the same confirmation as the
		// exit button.
		addWindowListener(this);
	}

	public void edit()
	{
		// The editor reports the selection as a long; it is narrowed here because every index
		// accessor takes an int.
		int i = (int)getSelectedIndex();
		String type = getType(i);
		String text = getSubText(i);
		String text2 = getCycleText(i);
		// An item whose type is neither "line" nor "cycle" opens no editor, and the "edit" card
		// stays visible.
		if (type.equals("line")) {
			line.edit_diagram(text, text2);
			((CardLayout)frac_panel.getLayout()).show(frac_panel, "line");
		}
		else if (type.equals("cycle")) {
			cycle.edit_diagram(text, text2);
			((CardLayout)frac_panel.getLayout()).show(frac_panel, "cycle");
		}
	}

	public void edit_end(FractalLine f)
	{
		// The index is read again here rather than kept from edit(), so the result goes to
		// whichever item is selected when editing ends.
		int i = (int)getSelectedIndex();
		String type = f.getLineType();
		String text = f.getSourceText();
		// A "line" stores only its source text; a "cycle" also stores its cycle text.
		if (type.equals("line")) {
			setSubText(i, text);
		}
		else if (type.equals("cycle")) {
			setSubText(i, text);
			setCycleText(i, f.getCycleText());
		}
		((CardLayout)frac_panel.getLayout()).show(frac_panel, "edit");
	}

	public void edit_cancel(FractalLine f)
	{
		((CardLayout)frac_panel.getLayout()).show(frac_panel, "edit");
	}

	public void draw()
	{
		// getExp prefixes the position and scale fields to the form's expression; the figure
		// parses and draws it before its card is shown.
		String text = edit.getExp();
		fig.setScript(text);
		fig.redraw();
		((CardLayout)frac_panel.getLayout()).show(frac_panel, "fig");
	}

	public void draw_end()
	{
		((CardLayout)frac_panel.getLayout()).show(frac_panel, "edit");
	}

	public void textedit()
	{
		textedit.setText(edit.tostring());
		((CardLayout)frac_panel.getLayout()).show(frac_panel, "textedit");
	}

	public void textedit_end(boolean ok)
	{
		// When ok is false the typed text is discarded and the editor keeps its previous content.
		if (ok) edit.fromstring(textedit.getText());
		((CardLayout)frac_panel.getLayout()).show(frac_panel, "edit");
	}

	public void coloredit(Color c)
	{
		color_dialog.setColor(c);
		((CardLayout)frac_panel.getLayout()).show(frac_panel, "colordialog");
	}

	public void coloredit_end(boolean ok, Color color)
	{
		// The new color goes only to the cycle editor, and the view returns to "cycle" whether or
		// not it was accepted.
		if (ok) cycle.setColor(color);
		((CardLayout)frac_panel.getLayout()).show(frac_panel, "cycle");
	}

	public void destroy()
	{
	}

	public void paint(Graphics g)
	{
	}

	public void start()
	{
	}

	public void stop()
	{
	}

	public void addBubble(String s)
	{
		// "line" maps to AddBubble; any other unmatched string does nothing.
		if (s.equals("arrow")) edit.AddArrow();
		else if (s.equals("line")) edit.AddBubble();
		else if (s.equals("cycle")) edit.AddCycle();
	}

	public void deleteItem()
	{
		edit.Delete();
	}

	public String getSourceText()
	{
		return edit.tostring();
	}

	public void setSourceText(String s)
	{
		edit.fromstring(s);
	}

	public String getSubText(int index)
	{
		return edit.get_subtext(index);
	}

	public void setSubText(int index, String s)
	{
		edit.set_subtext(index, s);
	}

	public String getType(int index)
	{
		return edit.get_type(index);
	}

	public void setType(int index, String s)
	{
		edit.set_type(index, s);
	}

	public String getArrowType(int index)
	{
		return edit.get_arrow_type(index);
	}

	public void setArrowType(int index, String s)
	{
		edit.set_arrow_type(index, s);
	}

	public String getExp()
	{
		return edit.getExp();
	}

	public String getCycleText(int index)
	{
		return edit.get_cycletext(index);
	}

	public void setCycleText(int index, String s)
	{
		edit.set_cycletext(index, s);
	}

	public long getSelectedIndex()
	{
		return edit.get_selected_index();
	}

	public void setSelectedIndex(int index)
	{
		edit.set_selected_index(index);
	}

	public boolean getLock()
	{
		return edit.get_lock();
	}

	public void setLock(boolean b)
	{
		edit.set_lock(b);
	}

	private boolean closing_proc()
	{
		// If the box reports true, unsaved changes are offered for saving, and true is returned
		// even when that save is declined or fails.
		MessageBox box = new MessageBox(this, "終了します", "Fractal Diagram Editor", "OK", "キャンセル");
		box.setVisible(true);
		if (box.result()) {
			edit.save_if_modified();
			return true;
		}
		return false;
	}

	public void exit_proc()
	{
		// Same sequence as windowClosing: confirm, offer to save, then dispose and end the JVM.
		if (closing_proc()) {
			dispose();
			System.exit(0);
		}
	}

	public void windowOpened(WindowEvent e) {}

	public void windowClosing(WindowEvent e)
	{
		if (closing_proc()) {
			dispose();
			System.exit(0);
		}
	}

	public void windowClosed(WindowEvent e) {}

	public void windowIconified(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}

	public void windowActivated(WindowEvent e) {}

	public void windowDeactivated(WindowEvent e) {}
}
