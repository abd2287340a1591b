/*
 * Provides a panel for editing fractal source as plain text, with a file name field and a status
 * line. Read replaces the text area with a file's lines, and Write saves the area's text to the
 * named file. Either one reports a failure in the status field as "error: " plus the exception
 * message. OK and Cancel end the edit by calling app.textedit_end with true or false, and the
 * owner can then take the text through getText.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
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

class FractalTextEdit extends Panel implements ActionListener {

    /* フォームウィジット */
    private Button button_ok;
    private Button button_cancel;
    private Button button_read;
    private Button button_write;
    private TextArea text_src;
    private TextField text_filename,text_status;
    /* フォーム関連変数 */
    private FractalDiagram app;

    FractalTextEdit(){
    	Panel p1,p2,p3;
    	
        setLayout(new BorderLayout());
        setBackground(Color.white);

        /* ボタンの用意 */
        button_ok = new Button ("OK");
        button_cancel = new Button ("Cancel");
        button_read = new Button ("Read");
        button_write = new Button ("Write");
        text_src = new TextArea();
        text_filename = new TextField("",20);
        text_status = new TextField("",20);

        /* イベントの設定 */
        button_ok.addActionListener(this);
        button_cancel.addActionListener(this);
        button_read.addActionListener(this);
        button_write.addActionListener(this);
        	
		p2 = new Panel();
		p2.add(button_read);
		p2.add(button_write);
		p2.add(button_ok);
		p2.add(button_cancel);
		p1 = new Panel();
		p1.setLayout(new BorderLayout());
		p1.add("Center",text_src);
		p3 = new Panel();
		p3.setLayout(new FlowLayout());
		p3.add(new Label("file:"));
		p3.add(text_filename);
		// Each append_panel call adds a row below: the text area, then the file row, then the
		// status row; the buttons sit under all of them.
		p1 = append_panel(p1,p3);
		p3 = new Panel();
		p3.setLayout(new FlowLayout());
		p3.add(new Label("status:"));
		p3.add(text_status);
		p1 = append_panel(p1,p3);
		add("Center",p1);
		add("South",p2);
	}
    private Panel append_panel(Panel p1,Panel p2){
    	Panel p;
    	
    	p = new Panel();
    	p.setLayout(new BorderLayout());
    	p.add("Center",p1);
    	p.add("South",p2);
    	return p;
    }
    public void setApp(FractalDiagram _app){
    	app = _app;
    }
    /**
     * Trims surrounding whitespace, so the newline that read_file adds after the last line does
     * not reach the caller.
     */
    public String getText(){
    	return text_src.getText().trim();
    }
    public void setText(final String s){
    	text_src.setText(s);
    }
    private void read_file(){
    	String filename;
    	
    	BufferedReader infile;
    	String line;
    	
    	filename = text_filename.getText();
    	// Clearing first means a failed read leaves only the lines read before the error, and the
    	// old text is lost.
    	text_src.setText("");
    	text_status.setText("");
    	try{
    		infile = new BufferedReader(new FileReader(filename));
    		while (true){
    			line = infile.readLine();
    			if (line==null) break;
    			// readLine strips each terminator and a single "\n" is appended, so CRLF files
    			// come back with LF endings.
    			text_src.append(line);
    			text_src.append("\n");
    		}
    		infile.close();
    	}
    	catch(Exception e){
    		text_status.setText("error: "+e.getMessage());
    	};
    }
    private void write_file(){
    	String filename;
    	PrintWriter outfile;
    	String line;
    	
    	filename = text_filename.getText();
    	line = text_src.getText();
    	text_status.setText("");
    	try{
    		outfile = new PrintWriter(new BufferedWriter(new FileWriter(filename)));
    		// print writes the text as is in the platform default charset and adds no trailing
    		// newline.
    		outfile.print(line);
    		outfile.close();
    	}
    	catch(Exception e){
    		text_status.setText("error: "+e.getMessage());
    	};
    }
    public void actionPerformed(ActionEvent e){
    	if (e.getSource()==button_ok){
    		app.textedit_end(true);
    	}
    	else if (e.getSource()==button_cancel){
    		app.textedit_end(false);
    	}
    	else if (e.getSource()==button_read){
    		read_file();
    	}
    	else if (e.getSource()==button_write){
    		write_file();
    	}
    }
}
