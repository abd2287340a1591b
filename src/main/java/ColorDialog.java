/*
 * Builds a panel with a ColorPanel in the centre and a row of Adj, the Color label, OK and Cancel
 * below it. The ColorPanel receives this dialog through setParent. OK and Cancel both report the
 * panel's current colour to FractalDiagram.coloredit_end, passing true for OK and false for
 * Cancel. Adj calls changeAdjust on the panel. setColor updates both the panel and the label
 * background.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ColorDialog class is used for Color Editing Panel Controls
public class ColorDialog extends Panel implements ActionListener {
  private Button button_ok, button_cancel;
  private Label label_color;
  private Button button_adjust;
  private ColorPanel panel_color;

  private FractalDiagram app;

  public ColorDialog(FractalDiagram app) {
		this.app = app;
		//  make the components
		  this.setLayout(new BorderLayout());
	        button_ok = new Button("OK");
	        button_cancel = new Button("Cancel");
	        button_adjust = new Button("Adj");
	        button_ok.addActionListener(this);
	        button_cancel.addActionListener(this);
	        button_adjust.addActionListener(this);
	        label_color = new Label("Color");
	        panel_color = new ColorPanel();
	        panel_color.setParent(this); // set the callback to the ColorDialog
	        Panel p = new Panel();
	        p.add(button_adjust);
	        p.add(label_color);
	        p.add(button_ok);
	        p.add(button_cancel);
	        this.add("Center", panel_color);
	        this.add("South", p);
        
  }
  
  public Color getColor() {
	  return panel_color.getColor();
  }
  
  public void setColor(Color c) {
	  panel_color.setColor(c);
	  // Keeps the label's background in step with the colour handed to the panel.
	  setLabelColor(c);
  }
  
  public void setLabelColor(Color c) {
	  // set the background color of the label_color
	  label_color.setBackground(c);
  }

  public void actionPerformed(ActionEvent e) {
	    if(e.getSource() == button_ok) {
	        app.coloredit_end(true, getColor());
	    } else if(e.getSource() == button_cancel) {
	        // Cancel still passes the current colour; only the false flag tells coloredit_end
	        // which button was pressed.
	        app.coloredit_end(false, getColor());
	    } else if(e.getSource() == button_adjust)  {
	        panel_color.changeAdjust();
	    }
	}
}
