/*
 * Shows an RGB picker: a palette of 216 cells, 6 levels per channel, laid out as a 3-by-2 grid of
 * 6-by-6 blocks, with one bar per channel below it. A mouse press on a cell or a bar builds a new
 * Color and stores it through replaceColor, which also passes it to the owning ColorDialog, and
 * then asks for a repaint. Because update skips the background clear, that repaint redraws only
 * the old color's cell and bar strips (remembered in color_org) before drawing the new markers.
 * setColor and changeAdjust clear color_org, so the next paint redraws everything. setParent and a
 * first setColor must come before painting or clicking.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ColorPanel extends Panel implements MouseListener {

    /**
     * Side of one palette cell in pixels: the palette is 3*6*11 = 198 pixels wide and 2*6*11 = 132
     * high, and the bars start below that.
     */
    private final int	unit =			11;
	private final int	color_type_red =0;
	private final int	color_type_green =1;
	private final int	color_type_blue =2;
	private final int	palette_width =	3;
	private final int	palette_height =2;
	private final int	palette_size = 	6;
	/**
	 * Pixel width of each bar strip and also the channel step between strips, so each bar paints
	 * 64 strips, for c = 0, 4, ..., 252.
	 */
	private final int	bar_step =		4;
	private final int	bar_height =	2;

	private Color color = null;
	/**
	 * Color shown before the latest replaceColor. When non-null, the next paint repaints only that
	 * color's cell and nearby strips to erase its old markers.
	 */
	private Color color_org = null;
	private ColorDialog parent;
	/**
	 * Either 0 or -1, added to every fill size. At -1 each cell and strip is one pixel short,
	 * which leaves gaps between them.
	 */
	private int adjust_rect = 0;

	public ColorPanel()
	{
		addMouseListener(this);
	}

	public void setParent(ColorDialog p)
	{
		parent = p;
	}

	public Color getColor()
	{
		return color;
	}

	public void set_color(Color c)
	{
		color = c;
		// Forwards every change to the dialog, so setParent must come before any color is set or
		// clicked.
		parent.setLabelColor(c);
	}

	public void setColor(Color c)
	{
		color_org = null;
		set_color(c);
	}

	public void replaceColor(Color c)
	{
		color_org = color;
		set_color(c);
	}

	public void changeAdjust()
	{
		if(adjust_rect==0) adjust_rect = -1;
		else adjust_rect = 0;
		// Forces a full redraw, since every cell's fill size changes.
		color_org = null;
		repaint();
	}

	private void fill_rect(Graphics g,int x,int y,int w,int h)
	{
		g.fillRect(x,y,w+adjust_rect,h+adjust_rect);
	}

	private void draw_rect(Graphics g,int x,int y,int w,int h)
	{
		// drawRect covers width+1 pixels, so subtracting one makes the outline exactly w by h.
		g.drawRect(x,y,w-1,h-1);
	}

	private Color make_palette_color(int p_no1,int p_no2,int p_no3)
	{
		int c1,c2,c3;

		// 256/5 = 51, so levels 0..5 map to 0, 51, 102, 153, 204, 255.
		c1 = p_no1 * (256 / (palette_size - 1));
		c2 = p_no2 * (256 / (palette_size - 1));
		c3 = p_no3 * (256 / (palette_size - 1));
		return new Color(c1,c2,c3);
	}

	/**
	 * Turns one channel of c into a level from 0 to 5. For example, green 200 gives (200+22)/50 =
	 * 4, which make_palette_color turns back into 204.
	 */
	private int get_palette_color(Color c,int color_type)
	{
		int color_val = 0;

		switch(color_type)
		{
			case color_type_red:
				color_val = c.getRed();
				break;
			case color_type_green:
				color_val = c.getGreen();
				break;
			case color_type_blue:
				color_val = c.getBlue();
				break;
		}
		// round the component to the nearest palette step
		return (color_val+22) / 50;
	}

	/**
	 * The red level picks a block column (p_no1 % 3) and green picks the cell column within it.
	 * For example, red 4 with green 2 gives x = (2 + 1*6)*11 = 88.
	 */
	private int get_palette_x(int p_no1,int p_no2,int p_no3)
	{
		return (p_no2 + (p_no1 % palette_width) * palette_size) * unit;
	}

	/**
	 * The red level picks the block row (p_no1 / 3) and blue picks the cell row. For example, red
	 * 4 with blue 5 gives y = (5 + 1*6)*11 = 121.
	 */
	private int get_palette_y(int p_no1,int p_no2,int p_no3)
	{
		return (p_no3 + (p_no1 / palette_width) * palette_size) * unit;
	}

	private void paint_palette_rgb(Graphics g,int p_no1,int p_no2,int p_no3)
	{
		int p_x,p_y;

		p_x = get_palette_x(p_no1,p_no2,p_no3);
		p_y = get_palette_y(p_no1,p_no2,p_no3);
		g.setColor(make_palette_color(p_no1,p_no2,p_no3));
		fill_rect(g,p_x, p_y, unit, unit);
	}

	private void paint_palette(Graphics g)
	{
		int p_no1,p_no2,p_no3;

		if (color_org == null) {
			for(p_no1=0;p_no1<palette_size;p_no1++)
			for(p_no2=0;p_no2<palette_size;p_no2++)
			for(p_no3=0;p_no3<palette_size;p_no3++)
			{
				paint_palette_rgb(g,p_no1,p_no2,p_no3);
			}
		}
		else {
			// Repainting just the previous color's cell covers its old selection frame.
			paint_palette_rgb(g,
				get_palette_color(color_org,color_type_red),
				get_palette_color(color_org,color_type_green),
				get_palette_color(color_org,color_type_blue)
			);
		}
	}

	private void draw_palette_select(Graphics g)
	{
		int p_x,p_y;
		int p_no1,p_no2,p_no3;

		p_no1 = get_palette_color(color,color_type_red);
		p_no2 = get_palette_color(color,color_type_green);
		p_no3 = get_palette_color(color,color_type_blue);
		p_x = get_palette_x(p_no1,p_no2,p_no3);
		p_y = get_palette_y(p_no1,p_no2,p_no3);
		// A black frame between two white frames keeps the marker visible on any cell color.
		g.setColor(new Color(0,0,0));
		draw_rect(g,p_x+1,p_y+1, unit-2, unit-2);
		g.setColor(new Color(255,255,255));
		draw_rect(g,p_x,p_y, unit,unit);
		draw_rect(g,p_x+2,p_y+2, unit-4, unit-4);
	}

	private Color get_palette_select(int pl_x,int pl_y,int px,int py)
	{
		int col,row;
		int p_no1,p_no2,p_no3;

		if (px < pl_x) return null;
		if (py < pl_y) return null;
		if (px >= pl_x + palette_width*palette_size * unit) return null;
		if (py >= pl_y + palette_height*palette_size * unit) return null;

		// each block of palette_size x palette_size cells holds one red value
		col = (px - pl_x) / (palette_size * unit);
		row = (py - pl_y) / (palette_size * unit);
		// For example, a press at (80, 30) gives col 1 and row 0, so red level 1, green (80-66)/11
		// = 1 and blue 30/11 = 2.
		p_no1 = col + row * palette_width;
		p_no2 = (px - pl_x - col * (palette_size * unit)) / unit;
		p_no3 = (py - pl_y - row * (palette_size * unit)) / unit;

		return make_palette_color(p_no1,p_no2,p_no3);
	}

	private void paint_bar_rgb(Graphics g,int c,int c_type,int cr,int cg,int cb)
	{
		int p_x,p_y;

		p_x = get_bar_x(c);
		p_y = get_bar_y(c_type);
		// Only the channel whose multiplier is 1 is non-zero, so the strip shows that channel
		// alone at value c.
		g.setColor(new Color(c*cr,c*cg,c*cb));
		fill_rect(g,p_x, p_y, bar_step, unit*bar_height);
	}

	private void paint_bar(Graphics g,int c_type,int cr,int cg,int cb)
	{
		int c,cmin,cmax;

		if (color_org == null) {
			for(c = 0;c < 256;c += bar_step)
			{
				paint_bar_rgb(g,c,c_type,cr,cg,cb);
			}
		}
		else {
			// Exactly one multiplier is 1, so this is the old channel value divided by 4, which is
			// its strip index. For example, red 130 gives 32, and strips 31..33 (c = 124, 128,
			// 132) are repainted; any outside 0..255 are skipped.
			c = color_org.getRed()*cr/bar_step + color_org.getGreen()*cg/bar_step + color_org.getBlue()*cb/bar_step;
			for(cmin=c-1,cmax=c+1;cmin<=cmax;cmin++)
			{
				c = cmin * bar_step;
				if(c<0||c>=256) continue;
				paint_bar_rgb(g,c,c_type,cr,cg,cb);
			}
		}
	}

	private void paint_red_bar(Graphics g)
	{
		paint_bar(g,color_type_red,1,0,0);
	}

	private void paint_green_bar(Graphics g)
	{
		paint_bar(g,color_type_green,0,1,0);
	}

	private void paint_blue_bar(Graphics g)
	{
		paint_bar(g,color_type_blue,0,0,1);
	}

	private void draw_bar_select(Graphics g,int x,int y)
	{
		g.setColor(new Color(0,0,0));
		// The marker is a black line with a white line one pixel to each side, spanning the bar's
		// 22-pixel height.
		g.drawLine(x, y,x, y+bar_height*unit-1);
		g.setColor(new Color(255,255,255));
		g.drawLine(x-1, y,x-1, y+bar_height*unit-1);
		g.drawLine(x+1, y,x+1, y+bar_height*unit-1);
	}

	private int get_bar_select(int bar_x,int bar_y,int x,int y)
	{
		if (x < bar_x) return -1;
		if (y < bar_y) return -1;
		if (x >= bar_x + palette_width*palette_size * unit) return -1;
		if (y >= bar_y + bar_height*unit) return -1;
		// Maps the 198-pixel width onto 0..255. For example, x = 99 gives 99*256/198 = 128.
		return (x - bar_x) * 256 / (palette_width*palette_size*unit);
	}

	private int get_bar_x(int c)
	{
		// Reverses get_bar_select's scaling, so c = 128 gives x = 99.
		return c * (palette_width*palette_size * unit) / 256;
	}

	private int get_bar_y(int c_type)
	{
		// The bars stack below the palette, 22 pixels each: red at y 132, green at 154, blue at
		// 176.
		return (palette_height*palette_size + bar_height*c_type) * unit;
	}

	@Override
	public void update(Graphics g)
	{
		// Skips the default background clear, so a partial repaint leaves the rest of the panel
		// intact.
		paint(g);
	}

	@Override
	public void paint(Graphics g)
	{
		paint_palette(g);
		paint_red_bar(g);
		paint_green_bar(g);
		paint_blue_bar(g);
		draw_palette_select(g);
		draw_bar_select(g,get_bar_x(color.getRed()),get_bar_y(color_type_red));
		draw_bar_select(g,get_bar_x(color.getGreen()),get_bar_y(color_type_green));
		draw_bar_select(g,get_bar_x(color.getBlue()),get_bar_y(color_type_blue));
		// Reset here, so a repaint not caused by a click redraws the whole panel.
		color_org = null;
	}

	private void on_click(int x,int y)
	{
		Color c;
		int c2;

		// The palette is checked first, then each bar in turn. A press that matches none leaves
		// the color unchanged.
		c = get_palette_select(0,0,x,y);
		if(c!=null) {
			replaceColor(c);
			repaint();
			return;
		}
		c2 = get_bar_select(0,get_bar_y(color_type_red),x,y);
		if(c2>=0) {
			// Only the pressed channel changes; the other two come from the current color.
			replaceColor(new Color(c2,this.color.getGreen(),this.color.getBlue()));
			repaint();
			return;
		}
		c2 = get_bar_select(0,get_bar_y(color_type_green),x,y);
		if(c2>=0) {
			replaceColor(new Color(this.color.getRed(),c2,this.color.getBlue()));
			repaint();
			return;
		}
		c2 = get_bar_select(0,get_bar_y(color_type_blue),x,y);
		if(c2>=0) {
			replaceColor(new Color(this.color.getRed(),this.color.getGreen(),c2));
			repaint();
			return;
		}
	}

    public void mouseClicked(MouseEvent e) {
    }
 	public void mousePressed(MouseEvent e) {
		on_click(e.getX(),e.getY());
	}
 	public void mouseReleased(MouseEvent e) {
	}
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    }

}
