/*
 * Drawing screen: holds a script string that redraw parses into an expression list, type-checks
 * and passes to the canvas, writing progress and errors to the status area at the top. setScript
 * must be called before redraw. The draw button redraws the same script, and OK hands control back
 * to the frame.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FractalFig extends Panel implements ActionListener
{
	private String script;
	private fractal_text frac_status;
	private fractal_canvas frac_canvas;
	private Button button_draw, button_ok;
	private FractalDiagram app;

	public FractalFig()
	{
		super();

		// 部品を配置する。
		this.setLayout(new BorderLayout());

		// 図形描画のステータス文字列
		frac_status = new fractal_text("", 3, 30);
		add("North", frac_status);

		// 図形描画クラス
		frac_canvas = new fractal_canvas();
		add("Center", frac_canvas);

		setBackground(Color.white);

		// ボタンを配置
		button_draw = new Button("描画");
		button_draw.addActionListener(this);
		button_ok = new Button("OK");
		button_ok.addActionListener(this);
		Panel p = new Panel();
		p.add(button_draw);
		p.add(button_ok);
		add("South", p);
	}

	public void setApp(FractalDiagram f)
	{
		app = f;
	}

	public boolean redraw()
	{
		// 数式文字列を数式データに変換
		boolean result = false;
		// The parser is given the same status area, so its messages appear with the ones written
		// below.
		frac_string fstr = new frac_string(script, frac_status);
		try {
			frac_explist exp_list = fstr.get_explist();
			// "OK" means the parse succeeded; any other message is shown as a read error.
			if (exp_list.get_msg().equals("OK")) {
				frac_status.append("Read: ");
				frac_status.append(exp_list.get_msg());
				frac_status.append("\n");

				frac_typeenv a_env = new frac_typeenv();
				String type = exp_list.get_type(a_env, frac_status);
				frac_status.append("Type: ");
				frac_status.append(type);
				frac_status.append("\n");

				// Drawing happens only when the type check returns "OK", yet the result is true
				// whenever the read succeeded.
				if (type.equals("OK")) {
					frac_canvas.drawfractal(exp_list, frac_status);
					frac_canvas.repaint();
				}
				result = true;
			}
			else {
				frac_status.append("Read error: ");
				frac_status.append(exp_list.get_msg());
				frac_status.append("\n");
				result = false;
			}
		}
		catch (Exception e) {
			// Any exception from parsing, typing or drawing is reported here; status text only
			// ever accumulates across calls.
			frac_status.append("Error: " + e + "\n");
			result = false;
		}
		return result;
	}

	public void paint(Graphics g)
	{
	}

	public String getScript()
	{
		return script;
	}

	public void setScript(String script)
	{
		this.script = script;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == button_ok) app.draw_end();
		else if (e.getSource() == button_draw) redraw();
	}
}
