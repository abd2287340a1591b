/*
 * Main editing screen: wraps a FormFractalEdit built on a text area and adds buttons for add,
 * delete, change type, text view, load, save, edit, draw and exit, plus position and scale fields.
 * Most methods pass straight through to the form. Buttons route through actionPerformed either to
 * the form or to the FractalDiagram frame given by setApp. It remembers the text last loaded or
 * saved, with its directory and file name, and save_if_modified compares that with the current
 * text to decide whether to prompt. setApp must be called before any button that reaches the frame
 * or opens a file dialog.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

class FractalEdit extends Panel implements ActionListener
{
	private FormFractalEdit	edit;
	private Button		button_add, button_del, button_changetype, button_edit, button_draw, button_exit;
	private Button		button_load, button_save;
	private Button		button_text;
	private TextField	text_position, text_size;
	private Label		label_position, label_size;
	private FractalDiagram	app;

	/**
	 * orgtext is the baseline for save_if_modified; orgdir and orgfile preselect the file dialogs
	 * and stay null until a load or save succeeds.
	 */
	private String		orgdir = null, orgfile = null, orgtext = null;

	FractalEdit()
	{
		super();

		// 部品を配置する。
		this.setLayout(new BorderLayout());

		TextArea tx = new TextArea("", 3, 30);
		edit = new FormFractalEdit(tx);
		edit.setActionForm(this);
		setBackground(Color.white);

		button_add = new Button("追加");
		button_del = new Button("削除");
		button_changetype = new Button("種別変更");
		button_edit = new Button("編集");
		button_draw = new Button("描画");
		button_exit = new Button("終了");
		button_load = new Button("読み込み");
		button_save = new Button("保存");
		button_text = new Button("テキスト");

		// Defaults "-1" for position and "2" for scale; getExp inserts both verbatim without
		// checking them.
		text_position = new TextField("-1", 1);
		text_size = new TextField("2", 1);
		label_position = new Label("位置");
		label_size = new Label("倍率");

		button_add.addActionListener(this);
		button_del.addActionListener(this);
		button_changetype.addActionListener(this);
		button_edit.addActionListener(this);
		button_draw.addActionListener(this);
		button_load.addActionListener(this);
		button_save.addActionListener(this);
		button_exit.addActionListener(this);
		button_text.addActionListener(this);

		Panel p1 =  new Panel();
		p1.add(button_add);
		p1.add(button_del);
		p1.add(button_changetype);
		p1.add(button_text);

		Panel p2 =  new Panel();
		p2.add(label_position);
		p2.add(text_position);
		p2.add(label_size);
		p2.add(text_size);

		Panel p =  new Panel();
		p.add(button_load);
		p.add(button_save);
		p.add(button_edit);
		p.add(button_draw);
		p.add(button_exit);

		// Nesting stacks the form on top, then p1, p2 and p at the bottom, each added as South of
		// a BorderLayout.
		add("Center", append_panel(append_panel(append_panel(edit, p1), p2), p));

		// An empty baseline means a document whose text trims to empty counts as unmodified.
		orgtext = "";
	}

	private Panel append_panel(Panel p1, Panel p2)
	{
		Panel p = new Panel();
		p.setLayout(new BorderLayout());
		p.add("Center", p1);
		p.add("South", p2);
		return p;
	}

	public void setApp(FractalDiagram f)
	{
		app = f;
	}

	public void AddArrow()
	{
		edit.AddArrow();
	}

	public void AddBubble()
	{
		edit.AddBubble();
	}

	public void AddCycle()
	{
		edit.AddCycle();
	}

	public void Delete()
	{
		edit.Delete();
	}

	public void fromstring(String s)
	{
		edit.fromstring(s);
	}

	public String tostring()
	{
		return edit.tostring();
	}

	public String get_type(int index)
	{
		return edit.get_type(index);
	}

	public void set_type(int index, String s)
	{
		edit.set_type(index, s);
	}

	public String get_arrow_type(int index)
	{
		return edit.get_arrow_type(index);
	}

	public void set_arrow_type(int index, String s)
	{
		edit.set_arrow_type(index, s);
	}

	public String get_subtext(int index)
	{
		return edit.get_subtext(index);
	}

	public void set_subtext(int index, String s)
	{
		edit.set_subtext(index, s);
	}

	public String get_cycletext(int index)
	{
		return edit.get_cycletext(index);
	}

	public void set_cycletext(int index, String s)
	{
		edit.set_cycletext(index, s);
	}

	public long get_selected_index()
	{
		return edit.get_selected_index();
	}

	public void set_selected_index(int index)
	{
		edit.set_selected_index(index);
	}

	public String getExp()
	{
		String text = edit.get_exp();
		String s1 = text_position.getText();
		String s2 = text_size.getText();
		// With the default fields and a form expression E this yields "(-1 tm)*(2 tx)*E".
		return "(" + s1 + " tm)*(" + s2 + " tx)*" + text;
	}

	public boolean get_lock()
	{
		return edit.get_lock();
	}

	public void set_lock(boolean b)
	{
		edit.set_lock(b);
	}

	public void edit()
	{
		app.edit();
	}

	/**
	 * Reads line by line and appends "\n" after each, so CRLF endings become LF and the last line
	 * always ends with a newline; any exception, such as a missing file, gives null.
	 */
	private String read_file(String filename)
	{
		try {
			String t = "";
			BufferedReader in = new BufferedReader(new FileReader(filename));
			for (;;) {
				String s = in.readLine();
				if (s == null) break;
				t += s;
				t += "\n";
			}
			in.close();
			return t;
		}
		catch (Exception e) {
			return null;
		}
	}

	private boolean write_file(String filename, String text)
	{
		try {
			// PrintWriter does not throw on write errors, so success is read from checkError after
			// closing.
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(filename)));
			out.print(text);
			out.close();
			return !out.checkError();
		} catch (Exception e) {
			return false;
		}
	}

	private void CommandLoad_Click()
	{
		// Offers to save the current changes before they are replaced.
		save_if_modified();
		FileDialog fd = new FileDialog(app, "ファイルを開く", FileDialog.LOAD);
		// orgdir and orgfile are always assigned together, so a non-null file implies a directory.
		if (orgfile != null) {
			fd.setDirectory(orgdir);
			fd.setFile(orgfile);
		}
		fd.setVisible(true);
		String dirname = fd.getDirectory();
		String filename = fd.getFile();
		// getFile is null when the dialog is cancelled.
		String text = (filename == null) ? null : read_file(dirname + filename);
		// A failed read leaves the document and the baseline unchanged.
		if (text != null) {
			orgtext = text;
			fromstring(orgtext);
			orgdir = dirname;
			orgfile = filename;
		}
	}

	private void save()
	{
		FileDialog fd = new FileDialog(app, "名前をつけて保存", FileDialog.SAVE);
		if (orgfile != null) {
			fd.setDirectory(orgdir);
			fd.setFile(orgfile);
		}
		fd.setVisible(true);
		String dirname = fd.getDirectory();
		String filename = fd.getFile();
		// The text is captured before writing, so the new baseline equals what was written.
		String text = tostring();
		if (filename != null && write_file(dirname + filename, text)) {
			orgtext = text;
			orgdir = dirname;
			orgfile = filename;
		}
	}

	public void save_if_modified()
	{
		// Trimming keeps differences only in leading or trailing whitespace, such as the newline
		// read_file adds, from counting as changes.
		if (!tostring().trim().equals(orgtext.trim())) {
			MessageBox box = new MessageBox(app, "保存しますか？", "Fractal Diagram Editor", "はい", "いいえ");
			box.setVisible(true);
			if (box.result()) save();
		}
	}

	private void CommandSave_Click()
	{
		save();
	}

	public void actionPerformed(ActionEvent e)
	{
		// The add button always adds a bubble; arrows and cycles are added only through
		// FractalDiagram.addBubble.
		if (e.getSource() == button_add) AddBubble();
		else if (e.getSource() == button_del) Delete();
		else if (e.getSource() == button_changetype) edit.change_type();
		else if (e.getSource() == button_edit) edit();
		else if (e.getSource() == button_draw) app.draw();
		else if (e.getSource() == button_load) CommandLoad_Click();
		else if (e.getSource() == button_save) CommandSave_Click();
		else if (e.getSource() == button_exit) app.exit_proc();
		else if (e.getSource() == button_text) app.textedit();
	}
}
