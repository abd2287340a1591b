/*
 * Shows a modal dialog with a message and two buttons, placed 50 pixels right of and below its
 * owner frame. Either button disposes it, and result() is true only if the first was pressed.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MessageBox extends Dialog implements ActionListener {
	boolean res;
	Button button1,button2;
	
	MessageBox(Frame f,final String msg,final String title,final String bname1,final String bname2) {
		super(f);
		
		setLayout(new BorderLayout());
		Panel pnl = new Panel();
		pnl.add(new Label(msg));
		Panel pnl2 = new Panel();
		button1 = new Button(bname1);
		button1.addActionListener(this);
		pnl2.add(button1);
		button2 = new Button(bname2);
		button2.addActionListener(this);
		pnl2.add(button2);
		add("Center",pnl);
		add("South",pnl2);
		
		setTitle(title);
		setSize(200,100);
		setLocation(f.getLocation().x+50,f.getLocation().y+50);
		setModal(true);
		res = false;
	}
	public boolean result() {
		return res;
	}
	public void actionPerformed(final ActionEvent ev) {
		// The second button falls through, leaving res at the false set in the constructor.
		if(ev.getSource() == button1)
			res = true;
		dispose();
	}
}
