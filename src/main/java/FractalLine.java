/*
 * Builds an AWT panel for editing one fractal element, laid out for a line or for a cycle
 * according to the constructor argument, around a FormLineEdit that holds the data. Widget events
 * reach actionPerformed and itemStateChanged, which dispatch to small handlers that forward to
 * lineedit or adjust text fields. The owning FractalDiagram loads content with edit_diagram and
 * gets this panel back through edit_end or edit_cancel. In cycle mode getCycleText packs the
 * branch flag, repeat range and colour into a comma-separated string that edit_diagram parses
 * back.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class FractalLine extends Panel implements ActionListener,ItemListener{
	/**
	 * Holds the line data; most public accessors below only forward to it.
	 */
	private FormLineEdit lineedit;
    private Panel frac_panel;
	private TextArea frac_status;
	private Button button_ok,button_cancel;
	/**
	 * Null until setApp runs, so OK, Cancel and Color need setApp first.
	 */
	private FractalDiagram app;

	private Checkbox CheckDraw,CheckRepeat,CheckBranch;
	private Button CommandAdd,CommandDelete,CommandDown,CommandUp,CommandBaseDown,CommandBaseUp,CommandLeftRight,CommandUpDown;
	private Button CommandMinDown,CommandMinUp,CommandMaxDown,CommandMaxUp;
	private Button CommandInit,CommandColor;
	private TextField TextVal,TextMinVal,TextMaxVal;
	private Label label_level,label_repeat,label_to;
	
	/**
	 * Exactly "line" selects the line layout; any other string selects the cycle layout.
	 */
	private String linetype;
	
	/**
	 * Only setColor assigns this, so getCycleText needs setColor to have run, either directly or
	 * through edit_diagram.
	 */
	private Color step_color;

	public FractalLine(String linetype){
		
		setLayout(new BorderLayout());
	
		frac_status = new TextArea("",3,30);
		lineedit = new FormLineEdit(frac_status);
		lineedit.setParentForm(this);
		
		/* ボタンの用意 */
		this.setBackground(Color.white);
		button_ok = new Button("OK");
		button_ok.addActionListener(this);
		button_cancel = new Button("Cancel");
		button_cancel.addActionListener(this);
		label_level = new Label("階層");
		label_repeat = new Label("繰り返し");
		label_to = new Label("～");
		CheckDraw = new Checkbox("描画する");
		CheckRepeat = new Checkbox("繰り返し");
		CommandAdd = new Button("追加");
		CommandDelete = new Button("削除");
		CommandDown = new Button("-");
		CommandUp = new Button("+");
		CommandBaseDown = new Button("拡大");
		CommandBaseUp = new Button("縮小");
		CommandLeftRight = new Button("左右反転");
		CommandUpDown = new Button("上下反転");
		CheckBranch = new Checkbox("分岐");
		TextVal = new TextField("",1);
		TextMinVal = new TextField("",1);
		TextMaxVal = new TextField("",1);
		CommandMinDown = new Button("-");
		CommandMinUp = new Button("+");
		CommandMaxDown = new Button("-");
		CommandMaxUp = new Button("+");
		CommandInit = new Button("初期状態");
		CommandColor = new Button("色");
		
		CommandAdd.addActionListener(this);
		CommandDelete.addActionListener(this);
		CommandDown.addActionListener(this);
		CommandUp.addActionListener(this);
		CommandBaseDown.addActionListener(this);
		CommandBaseUp.addActionListener(this);
		CommandLeftRight.addActionListener(this);
		CommandUpDown.addActionListener(this);
		
		CommandMinDown.addActionListener(this);
		CommandMinUp.addActionListener(this);
		CommandMaxDown.addActionListener(this);
		CommandMaxUp.addActionListener(this);
		CommandInit.addActionListener(this);
		CommandColor.addActionListener(this);
		
		CheckDraw.addItemListener(this);
		CheckRepeat.addItemListener(this);
		CheckBranch.addItemListener(this);
		
		this.linetype = linetype;
		
		// All widgets exist and are wired, but only those added below are shown: line mode hides
		// the range fields, branch box and Color; cycle mode hides the draw, repeat, level, add,
		// delete, flip and scale controls.
		if(this.linetype.equals("line")) {
			Panel lPanel1,lPanel2,lPanel3;
			lPanel1 = new Panel();
			lPanel1.add(CommandAdd);
			lPanel1.add(CommandDelete);
			lPanel1.add(CheckDraw);
			lPanel1.add(CheckRepeat);
			lPanel2 = new Panel();
			lPanel2.add(label_level);
			lPanel2.add(CommandDown);
			lPanel2.add(TextVal);
			lPanel2.add(CommandUp);
			lPanel2.add(CommandLeftRight);
			lPanel2.add(CommandUpDown);
			lPanel3 = new Panel();
			lPanel3.add(CommandBaseUp);
			lPanel3.add(CommandBaseDown);
			lPanel3.add(CommandInit);
			lPanel3.add(button_ok);
			lPanel3.add(button_cancel);
			// Nested append_panel calls stack top to bottom: lineedit, then add/delete/checkboxes,
			// then level and flips, then scale, reset, OK and Cancel.
			add("Center",append_panel(append_panel(append_panel(lineedit,lPanel1),lPanel2),lPanel3));
		}
		else {
			Panel RPanel1,RPanel2;

			RPanel1 = new Panel();
			RPanel1.add(label_repeat);
			RPanel1.add(CommandMinDown);
			RPanel1.add(TextMinVal);
			RPanel1.add(CommandMinUp);
			RPanel1.add(label_to);
			RPanel1.add(CommandMaxDown);
			RPanel1.add(TextMaxVal);
			RPanel1.add(CommandMaxUp);
			RPanel2 = new Panel();
			RPanel2.add(CheckBranch);
			RPanel2.add(CommandColor);
			RPanel2.add(CommandInit);
			RPanel2.add(button_ok);
			RPanel2.add(button_cancel);
			add("Center",append_panel(append_panel(lineedit,RPanel1),RPanel2));
				
		}
	}
	/**
	 * Puts p1 in the centre and p2 below it, so nested calls build a vertical stack.
	 */
	private Panel append_panel(Panel p1,Panel p2) {
		Panel p = new Panel();
		p.setLayout(new BorderLayout());
		p.add("Center",p1);
		p.add("South",p2);
		
		return p;
	}
	public void setApp(FractalDiagram app){
		this.app = app;
	}
	public void setColor(Color color){
		step_color = color;
		CommandColor.setBackground(step_color);
	}
	public void onselectedchange(){
		edit_line();
	}
	public void paint(final Graphics g){
	}
	public String getLineType(){
		return lineedit.get_type();
	}
	public void setLineType(String type){
		lineedit.set_type(type);
	}
	public long getMaxValue(){
		return lineedit.get_max_value();
	}
	public void setMaxValue(long v){
		// The narrowing cast keeps the low 32 bits, so values outside the int range wrap.
		lineedit.set_max_value((int)v);
	}
	public void add(){
		lineedit.Add();
	}
	public void deleteItem(){
		lineedit.Delete();
	}
	public void baseUp(){
		lineedit.BaseUp();
	}
	public void baseDown(){
		lineedit.BaseDown();
	}
	public void leftRight(){
		lineedit.LeftRight();
	}
	public void upDown(){
		lineedit.UpDown();
	}
	public boolean isDraw(){
		return lineedit.get_draw();
	}
	public void setDraw(boolean b){
		if (b) {
			lineedit.set_draw(true);
		}
		else {
			lineedit.set_draw(false);
		}
	}
	public boolean isRepeat(){
		return lineedit.get_repeat();
	}
	public void setRepeat(boolean b){
		if (b) {
			lineedit.set_repeat(true);
		}
		else {
			lineedit.set_repeat(false);
		}
	}
	public String getSourceText(){
		return lineedit.tostring();
	}
	public void setSourceText(final String s){
		lineedit.fromstring(s);
	}
	public String getExp(){
		return lineedit.get_tree_str();
	}
	public String getAllExp(){
		return lineedit.get_all_str();
	}
	public void initLines(){
		lineedit.init();
	}
	private void CheckDraw_onClick(){
		if (CheckDraw.getState()) {
			setDraw(true);
		}
		else {
			setDraw(false);
		}
	}
	private void CheckRepeat_onClick(){
		if (CheckRepeat.getState()) {
			setRepeat(true);
		}
		else {
			setRepeat(false);
		}
	}
	private void CommandAdd_onClick(){
		add();
	}
	private void CommandDelete_onClick(){
		deleteItem();
	}
	private void CommandDown_onClick(){
		long c;
		c = getMaxValue();
		// Keeps the level at least 1: from 2 it drops to 1, and at 1 nothing changes.
		if (c>1){
			setMaxValue(c-1);
			TextVal.setText(String.valueOf(getMaxValue()));
		}
	}
	private void CommandUp_onClick(){
		long c;
		c = getMaxValue();
		// No upper limit is checked, unlike the decrement.
		setMaxValue(c+1);
		TextVal.setText(String.valueOf(getMaxValue()));
	}
	private void CommandBaseDown_onClick(){
		baseDown();
	}
	private void CommandBaseUp_onClick(){
		baseUp();
	}
	private void CommandLeftRight_onClick(){
		leftRight();
	}
	private void CommandUpDown_onClick(){
		upDown();
	}
	private void CommandMaxDown_onClick(){
		int val;
		// The field must hold a decimal integer; empty or other text throws NumberFormatException.
		// Min and max are stepped independently, never compared, and each stops at 0.
		val = Integer.valueOf(TextMaxVal.getText()).intValue();
		if (val > 0) TextMaxVal.setText(String.valueOf(val-1));
	}
	private void CommandMinUp_onClick(){
		int val;
		val = Integer.valueOf(TextMinVal.getText()).intValue();
		TextMinVal.setText(String.valueOf(val+1));
	}
	private void CommandMinDown_onClick(){
		int val;
		val = Integer.valueOf(TextMinVal.getText()).intValue();
		if (val>0) TextMinVal.setText(String.valueOf(val-1));
	}
	private void CommandMaxUp_onClick(){
		int val;
		val = Integer.valueOf(TextMaxVal.getText()).intValue();
		TextMaxVal.setText(String.valueOf(val+1));
	}
	private void CommandInit_onClick(){
		initLines();
	}
	private void CommandColor_onClick(){
	    app.coloredit(step_color);
	}
	/**
	 * Example: branch ticked, min "1", max "3" and colour (255,0,0) give "+,1,3,255,0,0";
	 * unticked, the string starts with "*". Min and max texts are copied as typed.
	 */
	public String getCycleText(){
		String type,v1,v2;
		int r,g,b;

		if (CheckBranch.getState())
			type = "+";
		else
			type = "*";
		v1 = TextMinVal.getText();
		v2 = TextMaxVal.getText();
		
		r = step_color.getRed();
		g = step_color.getGreen();
		b = step_color.getBlue();
		return type+","+v1+","+v2+","+r+","+g+","+b;
	}
	/**
	 * Checkbox.setState raises no item event, so refreshing the boxes does not loop back into
	 * setDraw or setRepeat.
	 */
	private void edit_line(){
	    TextVal.setText(String.valueOf(getMaxValue()));
	    if (isDraw()){
	        CheckDraw.setState(true);
	    }
	    else{
	        CheckDraw.setState(false);
	    }
		if (isRepeat()){
		    CheckRepeat.setState(true);
		}
		else{
		    CheckRepeat.setState(false);
		}
	}
	/**
	 * Type is set first, then the source, then edit_line shows the resulting state in the
	 * controls.
	 */
	public void edit_diagram(final String src,final String cycle){
		if (linetype.equals("line")){
			setLineType(linetype);
			setSourceText(src);
			edit_line();
			// Line elements carry no cycle data, so leftovers from an earlier cycle edit are
			// cleared.
			CheckBranch.setState(false);
			TextMinVal.setText("");
			TextMaxVal.setText("");
		}
		else{ /* cycle */
			String type,v1,v2,rs,gs,bs;

			setLineType(linetype);
			setSourceText(src);
			edit_line();
			// For "+,1,3,255,0,0" this ticks branch, fills 1 and 3, and sets red.
			type = get_param(cycle,1);
			v1 = get_param(cycle,2);
			v2 = get_param(cycle,3);
			rs = get_param(cycle,4);
			gs = get_param(cycle,5);
			bs = get_param(cycle,6);
			if (type.equals("+"))
			    CheckBranch.setState(true);
			else
			    CheckBranch.setState(false);
			TextMinVal.setText(v1);
			TextMaxVal.setText(v2);
			// A missing or non-numeric colour field makes parseInt throw NumberFormatException; a
			// component outside 0 to 255 makes the Color constructor throw
			// IllegalArgumentException.
			setColor(new Color(Integer.parseInt(rs),Integer.parseInt(gs),Integer.parseInt(bs)));
		}
	}
	/* n-th comma separated field (1-based) of s, or "" if missing */
	private String get_param(final String s, int n){
		int i; int p;
		
		// i is the 1-based start of the current field; each pass moves it past the next comma,
		// giving "" if none remains. For s="a,bc,d" and n=2, the comma at index 1 gives p=2 and
		// i=3; the next comma at index 4 gives p=5, so the result is substring(2,4)="bc".
		i=1;
		for(int j=1; j<=n-1; j++){
			p=s.indexOf(",",i-1)+1;
			if (p==0) return "";
			i=p+1;
		}
		p=s.indexOf(",",i-1)+1;
		// No further comma means this is the last field, running to the end: n=3 above gives i=6
		// and "d".
		if (p==0) return s.substring(i-1);
		return s.substring(i-1,p-1);
	}
	/**
	 * Dispatches on the source component's identity; OK and Cancel hand this panel itself to the
	 * owner.
	 */
	public void actionPerformed(ActionEvent ev){
		if (ev.getSource()==button_ok){
			app.edit_end(this);
		}
		else if (ev.getSource()==button_cancel){
			app.edit_cancel(this);
		}
		else if (ev.getSource()==CommandAdd){
			CommandAdd_onClick();
		}
		else if (ev.getSource()==CommandDelete){
			CommandDelete_onClick();
		}
		else if (ev.getSource()==CommandDown){
			CommandDown_onClick();
		}
		else if (ev.getSource()==CommandUp){
			CommandUp_onClick();
		}
		else if (ev.getSource()==CommandBaseDown){
			CommandBaseDown_onClick();
		}
		else if (ev.getSource()==CommandBaseUp){
			CommandBaseUp_onClick();
		}
		else if (ev.getSource()==CommandLeftRight){
			CommandLeftRight_onClick();
		}
		else if (ev.getSource()==CommandUpDown){
			CommandUpDown_onClick();
		}
		else if (ev.getSource()==CommandMinDown){
			CommandMinDown_onClick();
		}
		else if (ev.getSource()==CommandMinUp){
			CommandMinUp_onClick();
		}
		else if (ev.getSource()==CommandMaxDown){
			CommandMaxDown_onClick();
		}
		else if (ev.getSource()==CommandMaxUp){
			CommandMaxUp_onClick();
		}
		else if (ev.getSource()==CommandInit){
			CommandInit_onClick();
		}
		else if (ev.getSource()==CommandColor){
			CommandColor_onClick();
		}
	}
	/**
	 * CheckBranch has no handler; its state is read only by getCycleText.
	 */
	public void itemStateChanged(ItemEvent ev){
		if (ev.getSource()==CheckDraw){
			CheckDraw_onClick();
		}
		else if (ev.getSource()==CheckRepeat){
			CheckRepeat_onClick();
		}
		else if (ev.getSource()==CheckBranch){
		}
	}
}
