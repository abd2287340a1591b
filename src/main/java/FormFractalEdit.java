/*
 * Implements an AWT panel for drawing a diagram of bubbles joined by arrows, saving it as text,
 * and turning it into an expression string. All items live in one BubbleCollection addressed by
 * 1-based index, and bubble_group sorts them into "line" items (types "b" and "c") and "arrow"
 * items (types "a" and "aa"). Mouse press, drag and release pass through MouseDown,
 * MouseMove/draw_dd and MouseUp/end_dd: these start an arrow from a bubble's center, move a bubble
 * together with its bound arrow ends, and keep a new arrow only if its head lands in a bubble.
 * Arrows store the indices of the bubbles at their ends, so every deletion must renumber them.
 * tostring/fromstring write and read three colon-separated fields per item, and get_exp starts at
 * the first bubble with no incoming arrow and follows the arrows, joining sub-expressions with
 * apply and times.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

//********************************************************************
class FormFractalEdit extends Panel implements MouseListener,
            MouseMotionListener
{

    /**
     * The init_ values place new items from the Add buttons at a fixed spot near the top-left
     * corner. c_arrow_r (5) is both the drawn arrowhead size and the hit tolerance for a bubble's
     * center and an arrow's midpoint. c_bubble_r (10) is the drawn and hit radius of a bubble, and
     * connected uses it as half the side of its square test.
     */
    private final long init_bubble_x1 = 20,
                       init_bubble_y1 = 20,
                       init_bubble_r = 10,
                       init_bubble_r2 = 12,
                       init_arrow_x1 = 20,
                       init_arrow_y1 = 20,
                       init_arrow_x2 = 80,
                       init_arrow_y2 = 20,
                       init_arrow_r = 5,
                       c_bubble_r = 10,
                       c_bubble_r2 = 12,
                       c_bubble_hr = 5,
                       c_arrow_r = 5;

    private int f_width;
    private int f_height;
    private String drag_src_key;
    private String cur_file_name;
    /**
     * Holds bubbles and arrows together; every loop here runs from 1 to count(), so index 0 means
     * "no item".
     */
    private BubbleCollection bubble_list;
    /**
     * Index of the item being dragged, or 0 when no drag is active; MouseDown, MouseMove and
     * MouseUp branch on whether it is above 0.
     */
    private int list_selected_index;
    /**
     * Last pointer position seen during a drag, so draw_dd can move by the difference from the
     * previous event rather than from the press.
     */
    private long list_selected_x, list_selected_y;
    /**
     * 1-based index of the highlighted item, or 0; paint draws this item in green, and the
     * get_/set_ accessors use it when passed index 0.
     */
    private int selected_item_index;
    /**
     * Set by paint for each item before drawing, and read by Line and Circle, so it must be
     * assigned before those helpers run.
     */
    private Color ForeColor, BackColor;
    /**
     * When true, adding, deleting, dragging and retyping are blocked, but selection and the
     * double-click edit call still work.
     */
    private boolean lock;

    /**
     * Handed to every ClassBubble this panel creates.
     */
    private TextArea frac_status;

    //*****************************************************************************
    //For Center Arrow
    private Vector pointing_arrows;

    /**
     * Bubble whose center started the current arrow drag; end_dd selects it again if the new arrow
     * is discarded.
     */
    private int selected_line_index;

    //managing form_edit
    FractalEdit form;

    //=Width()
    private int Width() {
        return getSize().width;
    }



    //=Height()
    private int Height() {
        return getSize().height;
    }



    //New (Init)
    FormFractalEdit(TextArea p_frac_status) {
        super();
        frac_status = p_frac_status;

        bubble_list = new BubbleCollection();
        BackColor = new Color(255, 255, 255);
        selected_item_index = 0;
        lock = false;
        addMouseListener(this);
        addMouseMotionListener(this);
    }
    
    /**
     * Must be called before a double click lands on a bubble's ring, because DblClick calls
     * form.edit() there with no null check.
     */
    void setActionForm(FractalEdit p_form) {
        form = p_form;
    }



    //selected_change()
    public void selected_change(int p_selectedindex) {
        selected_item_index = p_selectedindex;
    }



    //selected_remove()
    public void selected_remove(int p_removedindex) {
        // Clamps the selection after a removal: with 3 items and item 3 selected, deleting it
        // leaves count 2, so the selection moves to 2; an empty list gives 0.
        if (p_removedindex > bubble_list.count()) p_removedindex = bubble_list.count();
        selected_item_index = p_removedindex;
    }



    //drag_start()
    private void drag_start(int p_selected_index, long p_selected_x, long p_selected_y) {
        // drag_start(0, 0, 0) ends a drag, since the mouse handlers treat index 0 as idle.
        list_selected_index = p_selected_index;
        list_selected_x = p_selected_x;
        list_selected_y = p_selected_y;
    }



    //add_arrow()
    private int add_arrow(long p_x1, long p_y1, long p_x2, long p_y2, String p_func) {
        // Always creates type "a" whatever p_func holds; only the end points and the radius are
        // set here.
        ClassBubble a = new ClassBubble(frac_status);
        a.set_type("a");
        a.x1 = p_x1;
        a.y1 = p_y1;
        a.x2 = p_x2;
        a.y2 = p_y2;
        a.r = c_arrow_r;

        bubble_list.add(a);
        // The count after adding is used by callers as the new item's index.
        return bubble_list.count();
    }



    //add_bubble()
    private int add_bubble(long p_x1, long p_y1, String p_func) {
        ClassBubble b = new ClassBubble(frac_status);
        b.set_type(p_func);
        b.x1 = p_x1;
        b.y1 = p_y1;
        b.r = c_bubble_r;
        b.r2 = c_bubble_r2;

        bubble_list.add(b);

        // Re-binds arrow ends across the whole list, so an arrow end already lying inside the new
        // bubble gets attached to it.
        center_all_pointing_arrows();
        return bubble_list.count();
    }



    //AddArrow()
    public void AddArrow() {
        if (lock) return;

        // Selects the newly added item so the next edit or delete acts on it.
        selected_change(add_arrow(init_arrow_x1, init_arrow_y1, init_arrow_x2, init_arrow_y2, "a"));
        repaint();
    }



    //AddBubble()
    public void AddBubble() {
        if (lock) return;

        selected_change(add_bubble(init_bubble_x1, init_bubble_y1, "b"));
        repaint();
    }



    //AddCycle()
    public void AddCycle() {
        if (lock) return;

        selected_change(add_bubble(init_bubble_x1, init_bubble_y1, "c"));
        repaint();
    }



    //delete_item((int)item_index)
    public void delete_item(int p_item_index) {
        if ((p_item_index >= 1) && (p_item_index <= bubble_list.count())) {
            // Arrow references are cleared and renumbered before the removal so they match the
            // shifted indices; selected_remove then re-clamps the selection, which may be
            // unchanged and now point at the next item.
            remove_pointing_index_from_arrows(p_item_index);
            bubble_list.remove(p_item_index);
            selected_remove(selected_item_index);
        }
    }



    //Delete()
    public void Delete() {
        if (lock) return;

        if ((selected_item_index >= 1) && (selected_item_index <= bubble_list.count())) {
            remove_pointing_index_from_arrows(selected_item_index);
            bubble_list.remove(selected_item_index);
            selected_remove(selected_item_index);
        }
        repaint();
    }



    //change_type()
    public void change_type() {
        if (lock) return;

        if ((selected_item_index >= 1) && (selected_item_index <= bubble_list.count())) {
            // bubble_group's "line" covers both "b" and "c"; any other item goes to
            // change_arrow_type, which leaves non-arrow types alone because get_arrow_type returns
            // "" for them.
            if (bubble_group(bubble_list.get(selected_item_index)).equals("line")) {
                change_bubble_type(selected_item_index);
            } else {
                change_arrow_type(selected_item_index);
            }
        }
        repaint();
    }



    //change_bubble_type((int)item_index)
    private void change_bubble_type(int p_item_index) {
        // Here get_type's "line" means only type "b", narrower than bubble_group's "line"; the
        // method swaps "b" and "c".
        String t = get_type(p_item_index);
        if (t.equals("line")) {
            set_type(p_item_index, "cycle");
        } else if (t.equals("cycle")) {
            set_type(p_item_index, "line");
        }
    }



    //change_arrow_type((int)item_index)
    private void change_arrow_type(int p_item_index) {
        // Swaps "a" ("comp") and "aa" ("cycle"); other types return "" and stay unchanged.
        String t = get_arrow_type(p_item_index);
        if (t.equals("comp")) {
            set_arrow_type(p_item_index, "cycle");
        } else if (t.equals("cycle")) {
            set_arrow_type(p_item_index, "comp");
        }
    }



    //fromstring()
    public void fromstring(String p_str) {
        ClassBubble b;
        String t, s, sub;
        long i = 1;

        // Replaces the whole diagram; each item takes three fields, passed as they are to
        // ClassBubble.fromstring.
        bubble_list.removeall();
        do {
            t = get_param(p_str, i++);
            // A blank first field of a triple ends the list, which also covers the empty field
            // that follows tostring's trailing colon.
            if (t.trim().equals("")) break;

            s = get_param(p_str, i++);
            sub = get_param(p_str, i++);

            b = new ClassBubble(frac_status);
            b.fromstring(t, s, sub);
            bubble_list.add(b);
        } while (true);

        // Binds arrow ends to the bubbles they lie in, then selects item 1 if anything was loaded.
        center_all_pointing_arrows();
        if (bubble_list.count() > 0)
            set_selected_index(1);
        repaint();
    }



    //tostring()
    public String tostring() {
        ClassBubble b;
        String s = "";

        // Writes three fields per item, each followed by ':', in the same order fromstring reads
        // them back; an empty list gives "".
        for (int i = 1; i <= bubble_list.count(); i++) {
            b = bubble_list.get(i);
            s += b.tostring() + ":";
            s += b.cycletostring() + ":";
            s += b.linestostring() + ":";
        }
        return s;
    }



    //bubble_group(bubble)
    public String bubble_group(ClassBubble p_bubble) {
        // Returns "" for any other type, so such items count as neither arrows nor bubbles in the
        // tests below.
        if ((p_bubble.get_type().equals("a")) || (p_bubble.get_type().equals("aa")))
            return "arrow";
        else if ((p_bubble.get_type().equals("b")) || (p_bubble.get_type().equals("c")))
            return "line";
        else
            return "";
    }



    //connected(bubble(first),arrow(second),1,"a")
    public boolean connected(ClassBubble p_bubble1,
                ClassBubble p_bubble2,
                int p_src_or_des,
                String p_type) {
        // p_type "all" accepts any item; otherwise the second item's type must match exactly, e.g.
        // "a" excludes "aa".
        if (! ((p_type.equals("all")) || (p_bubble2.get_type().equals(p_type))))
            return false;

        if (bubble_group(p_bubble2).equals("arrow")) {
            if (p_src_or_des == 1) { //source
                // A square test, not a circle: for a bubble at (100,100) with r 10, an arrow tail
                // at (105,92) lies in [90,110] on both axes and counts as connected.
                if ((p_bubble2.x1 >= p_bubble1.x1 - p_bubble1.r) && (p_bubble2.x1 <= p_bubble1.x1+p_bubble1.r)
                        && (p_bubble2.y1 >= p_bubble1.y1-p_bubble1.r) && (p_bubble2.y1<=p_bubble1.y1+p_bubble1.r))
                    return true;
            } else {
                if ((p_bubble2.x2 >= p_bubble1.x1-p_bubble1.r) && (p_bubble2.x2<=p_bubble1.x1+p_bubble1.r)
                        && (p_bubble2.y2 >= p_bubble1.y1-p_bubble1.r) && (p_bubble2.y2<=p_bubble1.y1+p_bubble1.r))
                    return true;
            }
        }
        return false;
    }



    //following_bubble(bubble)
    public boolean following_bubble(ClassBubble p_bubble) {
        // True when any arrow's head (end 2) lies in this bubble, i.e. the bubble has an incoming
        // arrow.
        for (int f_ite  = 1; f_ite <= bubble_list.count(); f_ite++) {
            if (connected(p_bubble, bubble_list.get(f_ite), 2, "all"))
                return true;
        }
        return false;
    }



    //arrow_is_pointing(bubble)
    private boolean arrow_is_pointing(ClassBubble p_bubble) {
        ClassBubble b;

        for (int f_ite = 1; f_ite <= bubble_list.count(); f_ite++) {
            b = bubble_list.get(f_ite);
            // True when some bubble holds the arrow's head but not its tail, so an arrow released
            // inside the bubble it started from fails unless another bubble also holds its head.
            if ((bubble_group(b).equals("line")) &&
                    (connected(b, p_bubble, 2, "all")) &&
                    (!connected(b, p_bubble, 1, "all")))
                return true;
        }
        return false;
    }



    //center_pointing_arrows(source_entity)
    private void center_pointing_arrows(ClassBubble p_source_entity) {
        int index;
        ClassBubble b;

        // Moves each arrow end collected by collect_pointing_arrows onto the center of the bubble
        // being dragged; it relies on pointing_arrows having been filled by MouseDown.
        for (int f_ite = 0; f_ite <= pointing_arrows.size()-1; f_ite++) {
            index = ((ArrowIndex)pointing_arrows.elementAt(f_ite)).index;
            b = bubble_list.get(index);
            if (((ArrowIndex)pointing_arrows.elementAt(f_ite)).pos==1) {
                b.x1 = p_source_entity.x1;
                b.y1 = p_source_entity.y1;
                bubble_list.set(index, b);
            } else {
                b.x2 = p_source_entity.x1;
                b.y2 = p_source_entity.y1;
                bubble_list.set(index, b);
            }
        }
    }



    //collect_pointing_arrows(source_entity, source_index)
    private Vector collect_pointing_arrows(ClassBubble p_source_entity,int p_source_index) {
        Vector col = new Vector();
        ClassBubble b;

        // Gathers (arrow index, end) pairs for ends bound to p_source_index, and binds any unbound
        // end that lies inside the bubble; one arrow can appear twice if both its ends qualify.
        for (int f_ite = 1; f_ite <= bubble_list.count(); f_ite++) {
            b = bubble_list.get(f_ite);
            if (bubble_group(b).equals("arrow")) {
                // A bound end counts only for its own bubble, even if it now lies inside another
                // one as well.
                if (b.arrow_src_index != 0)
                {
                    if (b.arrow_src_index == p_source_index)
                        col.addElement(new ArrowIndex(f_ite, 1));
                }
                else
                {
                    if (connected(p_source_entity, b, 1, "all"))
                    {
                        b.arrow_src_index = p_source_index;
                        col.addElement(new ArrowIndex(f_ite, 1));
                    }
                }

                // The head is handled apart from the tail, with the same rule, and is marked as
                // end 2.
                if (b.arrow_dst_index != 0)
                {
                    if (b.arrow_dst_index == p_source_index)
                        col.addElement(new ArrowIndex(f_ite, 2));
                }
                else
                {
                    if (connected(p_source_entity, b, 2, "all"))
                    {
                        b.arrow_dst_index = p_source_index;
                        col.addElement(new ArrowIndex(f_ite, 2));
                    }
                }
            }
        }

        return col;
    }



    //center_pointing_arrows(source_entity, source_index)
    private void center_pointing_arrows(ClassBubble p_source_entity, int p_source_index) {
        ClassBubble b;

        // Binds only unbound arrow ends that lie inside the given bubble to p_source_index; unlike
        // the one-argument overload it moves nothing.
        for (int f_ite = 1; f_ite <= bubble_list.count(); f_ite++) {
            b = bubble_list.get(f_ite);
            if (bubble_group(b).equals("arrow")) {
                if (b.arrow_src_index == 0) {
                    if (connected(p_source_entity, b, 1, "all"))
                        b.arrow_src_index = p_source_index;
                }
                if (b.arrow_dst_index == 0) {
                    if (connected(p_source_entity, b, 2, "all"))
                        b.arrow_dst_index = p_source_index;
                }
            }
        }
    }



    //center_all_pointing_arrows()
    private void center_all_pointing_arrows() {
        ClassBubble b;

        // Only "line" items are binding targets; indices are list positions, so this must run
        // again after items are loaded or added.
        for (int f_ite = 1; f_ite <= bubble_list.count(); f_ite++) {
            b = bubble_list.get(f_ite);
            if (bubble_group(b).equals("line"))
                center_pointing_arrows(b, f_ite);
        }
    }



    //remove_pointing_index_from_arrows(r_index)
    private void remove_pointing_index_from_arrows(int p_r_index) {
        ClassBubble b;

        for (int f_ite = 1; f_ite <= bubble_list.count(); f_ite++) {
            b = bubble_list.get(f_ite);
            if (bubble_group(b).equals("arrow")) {
                // Clearing comes before the shift test, so an end bound to the removed item
                // becomes 0 rather than being decremented to the wrong neighbor.
                if (b.arrow_src_index == p_r_index)
                    b.arrow_src_index = 0;
                if (b.arrow_dst_index == p_r_index)
                    b.arrow_dst_index = 0;
                // the items after the removed one move up by one
                if (b.arrow_src_index > p_r_index)
                    b.arrow_src_index--;
                if (b.arrow_dst_index > p_r_index)
                    b.arrow_dst_index--;
            }
        }
    }



    //center_in_bubble(arrow, index)
    private void center_in_bubble(ClassBubble p_arrow, int p_index) {
        ClassBubble b;

        // Snaps an arrow end onto the center of any bubble it lies in; for one bubble the tail
        // check comes first, and later bubbles in the list can overwrite an earlier snap.
        for (int f_ite = 1; f_ite <= bubble_list.count(); f_ite++) {
            b = bubble_list.get(f_ite);
            if (bubble_group(b).equals("line")) {
                if (connected(b, p_arrow, 1, "all")) {
                    p_arrow.x1 = b.x1;
                    p_arrow.y1 = b.y1;
                    bubble_list.set(p_index, p_arrow);
                } else if (connected(b, p_arrow, 2, "all")) {
                    p_arrow.x2 = b.x1;
                    p_arrow.y2 = b.y1;
                    bubble_list.set(p_index, p_arrow);
                }
            }
        }
    }



    //connected_bubble(source_bubble, destination_bubble, arrow_type)
    public boolean connected_bubble(ClassBubble p_source_bubble,
                 ClassBubble p_destination_bubble,
                 String p_arrow_type) {
        ClassBubble b;

        // Both items must be bubbles; then it looks for any item of the given arrow type whose
        // tail lies in the source and whose head lies in the destination.
        if ((bubble_group(p_source_bubble).equals("line"))
            && (bubble_group(p_destination_bubble).equals("line"))) {
            for (int f_ite = 1; f_ite <= bubble_list.count(); f_ite++) {
                b = bubble_list.get(f_ite);
                if (connected(p_source_bubble, b, 1, p_arrow_type))
                    if (connected(p_destination_bubble, b, 2, p_arrow_type))
                        return true;
            }
        }

        return false;
    }



    //get_first_bubble()
    public ClassBubble get_first_bubble() {
        ClassBubble b = new ClassBubble(frac_status);

        // Picks the first bubble with no incoming arrow; if every bubble has one, the loop ends on
        // the last item in the list, and an empty list returns a fresh ClassBubble.
        for (int f_ite = 1; f_ite <= bubble_list.count(); f_ite++) {
            b = bubble_list.get(f_ite);
            if (bubble_group(b).equals("line"))
                if (!following_bubble(b))
                    break;
        }

        return b;
    }



    //get_fig_child_exp(start_bubble, arrow_type)
    public String get_fig_child_exp(ClassBubble p_start_bubble, String p_arrow_type) {
        String exp = "";
        String etemp;
        ClassBubble b;

        // Recursively builds the expression of every bubble reachable from the start through one
        // arrow of the given type, and joins them with "+".
        for (int f_ite = 1; f_ite <= bubble_list.count(); f_ite++) {
            b = bubble_list.get(f_ite);
            if (connected_bubble(p_start_bubble,b, p_arrow_type))  {
                etemp = get_fig_exp(b);
                // Empty child expressions are dropped, and the first non-empty one is taken as it
                // is, so one child gives no "+".
                if (!etemp.equals(""))
                    if (exp.equals(""))
                        exp = etemp;
                    else
                        exp = apply("+", exp, etemp);
            }
        }

        return exp;
    }



    //isclosed(exp)
    public boolean isclosed(String p_exp) {
         int brlv;
         int len;


        // Decides whether an expression can be used without extra brackets: either one bracket
        // pair encloses all of it, or it is made only of letters and digits.
        len = p_exp.length() - 1;
        if ((p_exp.charAt(0) == '(') && (p_exp.charAt(len) == ')')) {
            brlv = 0;
            // The depth falls below zero when the outer brackets close early, e.g. "(a)+(b)" hits
            // ')' at depth 0 and gives false, while "((a)+b)" gives true.
            for (int f_ite = 1; f_ite <= len - 1; f_ite++) {
                if (p_exp.charAt(f_ite) == '(')
                    brlv += 1;
                else
                    if (p_exp.charAt(f_ite) == ')')
                        if (--brlv < 0)
                            return false;
            }
            return true;
        } else {
            // Without outer brackets only plain words pass: "ti" gives true, "a+b" gives false.
            for (int f_ite = 0; f_ite <= len; f_ite++)
                if (!Character.isLetterOrDigit(p_exp.charAt(f_ite)))
                    return false;
            return true;
        }
    }



    //apply(op, exp1, exp2)
    public String apply(String p_op,String p_exp1,String p_exp2) {
        // For "*", "ti" (bare or bracketed) is the identity and "to" absorbs everything; otherwise
        // exp2 is bracketed unless already closed, e.g. apply("*","x","y+z") gives "x*(y+z)". exp1
        // is never bracketed.
        if (p_op.equals("*")) {
            if (p_exp1.equals("ti") || p_exp1.equals("(ti)"))
                return p_exp2;
            else
                if (p_exp2.equals("ti") || p_exp2.equals("(ti)"))
                    return p_exp1;
                else
                    if (p_exp1.equals("to") || p_exp1.equals("(to)") || p_exp2.equals("to") || p_exp2.equals("(to)"))
                        return "to";
                    else
                        if (isclosed(p_exp2))
                            return p_exp1+p_op+p_exp2;
                        else
                            return p_exp1+p_op+"("+p_exp2+")";
        } else {
            // For any other operator "to" is the identity, so apply("+", "to", "y") gives "y".
            if (p_exp1.equals("to") || p_exp1.equals("(to)"))
                return p_exp2;
            else
                if (p_exp2.equals("to") || p_exp2.equals("(to)"))
                    return p_exp1;
                else
                    if (isclosed(p_exp2))
                        return p_exp1+p_op+p_exp2;
                    else
                        return p_exp1+p_op+"("+p_exp2+")";
        }
    }



    //times(exp, op, C)
    public String times(String p_exp,String p_op,long p_C) {
        // Repeats an expression C times: 0 gives the identity ("ti" for "*", "to" otherwise), 1
        // gives the expression, and 3 with "*" gives "(x!3)**".
        if (p_op.equals("*")) {
            if (p_C==0)
                return "ti";
            else if(p_C==1) 
                return p_exp;
            else
                return "("+p_exp+"!"+String.valueOf(p_C)+")**";
        } else {
            if (p_C == 0)
                return "to";
            else if(p_C == 1) 
                return p_exp;
            else
                return "(" + p_exp + "!" + String.valueOf(p_C) + ")++";
        }
    }



    //get_fig_exp(start_bubble)
    public String get_fig_exp(ClassBubble p_start_bubble) {
        String exp;
        String exp0;
        String exptemp;
        String expall;
        String op;

        // A "b" bubble contributes its own expression and takes children over arrows of both
        // types; any other bubble is a cycle, with "a" children appended afterwards and "aa"
        // children put inside each repetition.
        if (p_start_bubble.get_type().equals("b")) {
            exp = p_start_bubble.get_exp();
            exp0 = get_fig_child_exp(p_start_bubble, "all");
        } else {
            exp0 = get_fig_child_exp(p_start_bubble, "a");
            exptemp = get_fig_child_exp(p_start_bubble, "aa");

            // "ti" is the "*" identity, so without "aa" children the repetitions are not
            // multiplied by anything.
            if (exptemp.equals(""))
                exptemp = "ti";

            exp = "";
            op = p_start_bubble.get_cycle().op;

            expall = p_start_bubble.get_allexp();

            // Each nonzero color channel multiplies in a factor, e.g. red 3 adds "*(3 cr)".
            if (p_start_bubble.get_cycle().getRed() != 0) {
                expall = apply("*", expall, "(" + String.valueOf(p_start_bubble.get_cycle().getRed()) + " cr)");
            }

            if (p_start_bubble.get_cycle().getGreen() != 0) {
                expall = apply("*", expall, "(" + String.valueOf(p_start_bubble.get_cycle().getGreen()) + " cg)");
            }

            if (p_start_bubble.get_cycle().getBlue() != 0) {
                expall = apply("*", expall, "(" + String.valueOf(p_start_bubble.get_cycle().getBlue()) + " cb)");
            }


            // The first term is not multiplied by exptemp. With istart 1, iend 2, op "+", expall
            // "x" and no "aa" children: pass 1 gives "x", pass 2 gives times "(x!2)**", the "ti"
            // factor is dropped, and since "(x!2)**" does not end in ')' it is bracketed, giving
            // "x+((x!2)**)". If istart > iend, exp stays "".
            for (long f_ite = p_start_bubble.get_cycle().istart; f_ite <= p_start_bubble.get_cycle().iend; f_ite ++) {
                if (exp.equals(""))
                    exp = times(expall, "*", f_ite);
                else
                    exp = apply(op, exp, apply("*", times(expall, "*", f_ite), exptemp));
            }


        }


        // The "a"/"all" children follow the bubble's own expression as one product.
        if (exp0.equals(""))
            return exp;
        else
            return apply("*", exp, exp0);
    }


    //draw_dd(index, X, Y)
    public void draw_dd(int p_selected_index, long p_x, long p_y) {
        // Moves by the pointer's change since the last event: from (50,50) to (53,48) adds +3 and
        // -2. A bubble moves its center, while an arrow moves only its head.
        ClassBubble b = bubble_list.get(p_selected_index);

        if (bubble_group(b).equals("line")) {
            b.x1 = b.x1 + p_x - list_selected_x;
				b.y1 = b.y1 + p_y - list_selected_y;
				// Pulls the arrow ends collected at MouseDown along with the bubble, so bound
				// arrows stay attached while it moves.
				center_pointing_arrows(b);
        }
        else
        {
            b.x2 = b.x2 + p_x - list_selected_x;
				b.y2 = b.y2 + p_y - list_selected_y;
        }
 
        bubble_list.set(p_selected_index, b);
        // Records the current point so the next event's difference is measured from here.
        drag_start(p_selected_index, p_x, p_y);
    }



    //end_dd(index,X,Y)
    public void end_dd(int p_selected_index, long p_x, long p_y) {
        ClassBubble b = bubble_list.get(p_selected_index);

        // On release, an arrow is snapped into the bubble at its head; an arrow that points at no
        // bubble is deleted, and the bubble it started from is selected again.
        if (bubble_group(b).equals("arrow"))
        {
            if (arrow_is_pointing(b))
                center_in_bubble(b, p_selected_index);
            else
            {
                delete_item(p_selected_index);
                selected_change(selected_line_index);
            }
        }

        // Ends the drag for every item type; a dragged bubble is not re-bound here.
        drag_start(0, 0, 0);
    }



    //DblClick(X,Y)
    public long DblClick(long p_x, long p_y) {
        ClassBubble b;
        long r;
        long r2;

        // The first item in list order that is hit wins, so overlapping items resolve toward lower
        // indices.
        for (int f_ite = 1; f_ite <= bubble_list.count(); f_ite++) {
            b = bubble_list.get(f_ite);
            if (bubble_group(b).equals("line")) {

                r = Math.abs(p_x - b.x1);
                r2 = Math.abs(p_y - b.y1);

                // The 5-pixel center test comes before the 10-pixel ring test, so a double click
                // at the center toggles "b"/"c" and one on the ring opens the editor.
                if ((r <= c_arrow_r) && (r2 <= c_arrow_r)) {
                    selected_change(f_ite);
                    if (!lock) change_bubble_type(f_ite);
                    return f_ite;
                } else if ((r <= c_bubble_r) && (r2 <= c_bubble_r)) {
                    selected_change(f_ite);

                    // Opens the editor even when locked; the selection was set just before, so the
                    // form can read this item.
                    form.edit();

                    return f_ite;
                };

            } else {
                // Arrows are hit at the midpoint of their two ends, e.g. (20,20)-(80,20) is hit
                // within 5 pixels of (50,20).
                r = (b.x1 + b.x2) / 2;
                r2 = (b.y1 + b.y2) / 2;

                r = Math.abs(p_x - r);
                r2 = Math.abs(p_y - r2);

                if (r <= c_arrow_r && r2 <= c_arrow_r) {
                    selected_change(f_ite);
                    if (!lock) change_arrow_type(f_ite);
                    return f_ite;
                }
            };
        }

        // A double click on empty space adds a "b" bubble there, and returns its index; when
        // locked it returns 0.
        if (lock) return 0;
        int new_index = add_bubble(p_x, p_y, "b");
        selected_change(new_index);

        return new_index;
    }



    //MouseDown(Button, X, Y)
    public boolean MouseDown(long p_button, long p_x, long p_y) {
        long r;
        long r2;
        ClassBubble b;

        // Ignores a press while a drag is still active.
        if (list_selected_index > 0)
            return false;

        for (int f_ite = 1; f_ite <= bubble_list.count(); f_ite++)
        {
            b = bubble_list.get(f_ite);
            if (bubble_group(b).equals("line"))
            {

                r = Math.abs(p_x - b.x1);
                r2 = Math.abs(p_y - b.y1);
                // A press within 5 pixels of an unlocked bubble's center starts a new zero-length
                // arrow there and drags its head. When locked this test fails, and the press falls
                // through to the ring test, which then selects the bubble.
                if ((r <= c_arrow_r) && (r2 <= c_arrow_r) && !lock)
                {
                    selected_line_index = f_ite;
                    // f_ite is reused to hold the new arrow's index; the method returns at once,
                    // so the loop does not go on.
                    f_ite = add_arrow(p_x, p_y, p_x, p_y, "a");
                    drag_start(f_ite, p_x, p_y);
                    selected_change(f_ite);
                    return true;
                }
                else if ((r <= c_bubble_r) && (r2 <= c_bubble_r))
                {
                    // Collects arrow ends bound to or lying in this bubble so draw_dd can drag
                    // them too; when locked only the selection changes.
                    pointing_arrows = collect_pointing_arrows(b, f_ite);
                    if (!lock) drag_start(f_ite, p_x, p_y);
                    selected_change(f_ite);
                    return true;
                }
            }
            else
            {
                // Pressing an arrow's midpoint only selects it; arrows are never dragged as a
                // whole.
                r = (b.x1 + b.x2) / 2;
                r2 = (b.y1 + b.y2) / 2;

                r = Math.abs(p_x - r);
                r2 = Math.abs(p_y - r2);
                if ((r <= c_arrow_r) && (r2 <= c_arrow_r))
                {
                    selected_change(f_ite);
                    return true;
                }
            }
        }
        return false;
    }



    //MouseMove(Button, X, Y)
    public boolean MouseMove(long p_button, long p_x, long p_y) {
        // Reports true only while a drag is active, so mouseDragged repaints just then.
        if (lock)
            return false;

        if (list_selected_index > 0)
        {
            draw_dd(list_selected_index, p_x, p_y);
            return true;
        }
        return false;

    }



    //MouseUp(Button, X, Y)
    public boolean MouseUp(long p_button, long p_x, long p_y) {
        if (lock)
            return false;

        // Finishes the drag through end_dd, which may delete a new arrow that points at no bubble.
        if (list_selected_index > 0)
        {
            end_dd(list_selected_index, p_x, p_y);
            return true;
        }
        return false;
    }



    public void paint (Graphics g) {
        ClassBubble b;
        double o_x, o_y, s, t1, t2;

        for (int f_ite = 1; f_ite <= bubble_list.count(); f_ite++) {
            b = bubble_list.get(f_ite);

            // The selected item is drawn green, the rest black.
            if (f_ite == selected_item_index)
                ForeColor = new Color(0, 255, 0);
            else
                ForeColor = new Color(0, 0, 0);

            if (bubble_group(b).equals("arrow")) {

                // t1,t2 is a vector of length c_arrow_r pointing from head back to tail; (t2,-t1)
                // is perpendicular to it.
                o_x = b.x1 - b.x2;
                o_y = b.y1 - b.y2;
                s = Math.sqrt(o_x * o_x + o_y * o_y);
                // Avoids dividing by zero for the zero-length arrow that MouseDown creates; t1 and
                // t2 are then 0.
                if (s == 0)
                    s = 1;
                t1 = o_x / s * c_arrow_r;
                t2 = o_y / s * c_arrow_r;

                Line(g, b.x1,  b.y1, b.x2, b.y2);

                // Draws the arrowhead as a triangle whose tip is the head: for (0,0)-(100,0), t is
                // (-5,0) and the back corners are (90,5) and (90,-5).
                Line(g, b.x2+t1*2+t2, b.y2+t2*2-t1, b.x2, b.y2);
                Line(g, b.x2+t1*2-t2, b.y2+t2*2+t1, b.x2, b.y2);
                Line(g, b.x2+t1*2+t2, b.y2+t2*2-t1, b.x2+t1*2-t2, b.y2+t2*2+t1);

                // Type "a" gets a square of side 2*c_arrow_r around the tail; other arrow types
                // get a three-line mark there instead.
                if (b.get_type().equals("a"))
                {
                    Line(g, b.x1+t1-t2, b.y1+t2+t1, b.x1-t1-t2, b.y1+t2-t1);
                    Line(g, b.x1-t1+t2, b.y1-t2-t1, b.x1-t1-t2, b.y1+t2-t1);
                    Line(g, b.x1-t1+t2, b.y1-t2-t1, b.x1+t1+t2, b.y1-t2+t1);
                    Line(g, b.x1+t1-t2, b.y1+t2+t1, b.x1+t1+t2, b.y1-t2+t1);
                }
                else
                {
                    Line(g, b.x1-t1, b.y1-t2, b.x1+t1+t2, b.y1-t2+t1);
                    Line(g, b.x1+t1-t2, b.y1+t2+t1, b.x1+t1+t2, b.y1-t2+t1);
                    Line(g, b.x1+t1-t2, b.y1+t2+t1, b.x1-t1, b.y1-t2);
                }
            }
            else
            {
                // A "b" bubble is one circle of radius 10; a "c" bubble adds a second circle of
                // radius 12.
                if (b.get_type().equals("b")) {
                    Circle(g,b.x1, b.y1, c_bubble_r);
                } else {
                    Circle(g,b.x1, b.y1, c_bubble_r);
                    Circle(g,b.x1, b.y1, c_bubble_r2);
                }
            }
        }
    }



    //get_param(s,index)
    public String get_param(String p_s, long p_index) {
        int f_ite = 1;
        int f_res;

        // Returns the p_index-th colon-separated field, counting from 1. f_ite is a 1-based
        // position: for "a:b:c" and index 2, one pass finds ':' at 1, f_ite becomes 3, the next
        // ':' is at 3, and substring(2,3) gives "b".
        for (long f_ite2 = 1; f_ite2 <= p_index-1; f_ite2++)  {
            f_ite = p_s.indexOf(":", f_ite-1)+1;
            if (f_ite == 0)
                return "";
            f_ite = f_ite+1;
        }

        // With no further colon the rest of the string is returned, so a field past a trailing
        // colon comes back as "".
        f_res = p_s.indexOf(":", f_ite-1)+1;
        if (f_res == 0) {
            return p_s.substring(f_ite-1);
        }
        else {
            return p_s.substring(f_ite-1,f_res-1);
        }
    }



    //get_type(index)
    public String get_type(int p_index) {
        String f_ret;

        f_ret = "";
        // Index 0 stands for the selected item; out-of-range indices and unknown types give "".
        if (p_index == 0)
            p_index = selected_item_index;
        if ((p_index >= 1) && (p_index <= bubble_list.count())) {
            if ((bubble_list.get(p_index).get_type().equals("a")) || (bubble_list.get(p_index).get_type().equals("aa")))
                f_ret = "arrow";
            else if (bubble_list.get(p_index).get_type().equals("b"))
                f_ret = "line";
            else if (bubble_list.get(p_index).get_type().equals("c"))
                f_ret = "cycle";
        }
        return f_ret;
    }



    //set_type(index, s)
    public void set_type(int p_index,String s) {
        if (p_index == 0)
            p_index = selected_item_index;

        if ((p_index >= 1) && (p_index <= bubble_list.count())) {
            ClassBubble b = bubble_list.get(p_index);
            // An unknown name leaves the type unchanged, but a valid index still triggers a
            // repaint.
            if (s.equals("arrow")) {
                b.set_type("a");
                bubble_list.set(p_index,b);
            }
            else if (s.equals("line")) {
                b.set_type("b");
                bubble_list.set(p_index,b);
            }
            else if (s.equals("cycle")) {
                b.set_type("c");
                bubble_list.set(p_index,b);
            }
            repaint();
        }
    }



    //get_arrow_type(index)
    public String get_arrow_type(int p_index) {
        String f_ret;

        f_ret = "";
        if (p_index == 0)
            p_index = selected_item_index;
        if ((p_index >= 1) && (p_index <= bubble_list.count())) {
            if (bubble_list.get(p_index).get_type().equals("a"))
                f_ret = "comp";
            else if (bubble_list.get(p_index).get_type().equals("aa"))
                f_ret = "cycle";
        }
        return f_ret;
    }



    //set_arrow_type(index, s)
    public void set_arrow_type(int p_index,String s) {
        if (p_index == 0)
            p_index = selected_item_index;
        if ((p_index >= 1) && (p_index <= bubble_list.count())) {
            ClassBubble b = bubble_list.get(p_index);
            // Only arrows can be retyped here; "comp" maps to "a" and "cycle" to "aa".
            if (bubble_list.get(p_index).get_type().equals("a") ||
                    bubble_list.get(p_index).get_type().equals("aa")) {
                if (s.equals("comp")) {
                    b.set_type("a");
                    bubble_list.set(p_index,b);
                }
                else if (s.equals("cycle")) {
                    b.set_type("aa");
                    bubble_list.set(p_index,b);
                }
            }
            repaint();
        }
    }



    //get_subtext(index)
    public String get_subtext(int p_index) {
        if (p_index == 0)
            p_index = selected_item_index;
        // Line text exists only for bubbles ("b" or "c"); arrows and bad indices give "".
        if ((p_index >= 1) && (p_index <= bubble_list.count()))
            if (bubble_list.get(p_index).get_type().equals("b") ||
                    bubble_list.get(p_index).get_type().equals("c"))
                return bubble_list.get(p_index).linestostring();
            else
                return "";
        else
            return "";
    }



    //set_subtext(index, s)
    public void set_subtext(int p_index,String s) {
        if (p_index == 0)
            p_index = selected_item_index;
        if ((p_index >= 1) && (p_index <= bubble_list.count())) {
            ClassBubble b = bubble_list.get(p_index);
            if (bubble_list.get(p_index).get_type().equals("b") ||
                    bubble_list.get(p_index).get_type().equals("c")) {
                b.linesfromstring(s);
                bubble_list.set(p_index,b);
            }
            repaint();
        }
    }



    //get_cycletext(index)
    public String get_cycletext(int p_index) {
        if (p_index == 0)
            p_index = selected_item_index;
        if ((p_index >= 1) && (p_index <= bubble_list.count())) {
            // Cycle text exists only for type "c".
            if (bubble_list.get(p_index).get_type().equals("c"))
                return bubble_list.get(p_index).cycletostring();
            else
                return "";
        } else
            return "";
    }



    //set_cycletext(index, s)
    public void set_cycletext(int p_index, String s) {
        if (p_index == 0)
            p_index = selected_item_index;
        if ((p_index >= 1) && (p_index <= bubble_list.count())) {
            ClassBubble b = bubble_list.get(p_index);
            if (bubble_list.get(p_index).get_type().equals("c")) {
                b.cyclefromstring(s);
                bubble_list.set(p_index,b);
            }
            repaint();
        }
    }



    //get_selected_index()
    public long get_selected_index() {
        return selected_item_index;
    }



    //set_selected_index(p_index)
    public void set_selected_index(int p_index) {
        selected_item_index = p_index;
    }



    //get_exp()
    public String get_exp() {
        // Starts at get_first_bubble and wraps the result, e.g. "x" becomes "(x)*dl".
        String exp = get_fig_exp(get_first_bubble());
        return "(" + exp + ")*dl";
    }



    //get_lock()
    public boolean get_lock () {
        return lock;
    }



    //set_lock(l)
    public void set_lock (boolean l) {
        // Only sets the flag; a drag already in progress keeps its index, but MouseMove and
        // MouseUp ignore it while locked.
        lock = l;
    }



    public void Line (Graphics g, double x1, double y1, double x2, double y2) {
        if (g!= null) {
            g.setColor(ForeColor);
            // Coordinates are cut to int, and a null Graphics draws nothing.
            g.drawLine((int)x1,(int)y1,(int)x2,(int)y2);
        }
    }



    public void Circle (Graphics g, double x, double y, double r) {
        if (g!=null) {
            g.setColor(ForeColor);
            // drawOval takes a bounding box, so the top-left corner is the center minus r and the
            // size is 2r.
            g.drawOval((int)x-(int)r,(int)y-(int)r,(int)r*2,(int)r*2);
        }
    }



    public void Cls(Graphics g) {
        if (g!=null) {
            g.setColor(BackColor);
            // Fills the whole panel with BackColor (white); paint does not call it.
            g.fillRect(0,0,Width(),Height());
        }
    }



    public void mouseClicked (MouseEvent evt) {
        // AWT delivers press and release before the click, so by this point MouseDown and MouseUp
        // have already run for the same click.
        if ( evt.getClickCount() > 1 ) {
            DblClick(evt.getX(), evt.getY());
            repaint();
        }
    }



    public void mousePressed (MouseEvent evt) {
        // Repaints only when MouseDown reports that it hit or started something.
        if (MouseDown(
                0,
                evt.getX(),
                evt.getY()
            ))
            repaint();
    }



    public void mouseReleased (MouseEvent evt) {
        if (MouseUp(
                0,
                evt.getX(),
                evt.getY()
            ))
            repaint();
    }



    public void mouseEntered (MouseEvent evt) {
    }



    public void mouseExited (MouseEvent evt) {
    }



    public void mouseDragged (MouseEvent evt) {
        // Drags are driven by mouseDragged only; plain moves with no button held do nothing.
        if (MouseMove(
                0,
                evt.getX(),
                evt.getY()
            ))
            repaint();
    }



    public void mouseMoved (MouseEvent evt) {
    }
}
