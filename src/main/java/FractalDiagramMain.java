/**
 * メイン画面表示クラス
 */
public class FractalDiagramMain
{
	public static void main(String args[])
	{
		try
		{
			FractalDiagram app = new FractalDiagram();
			// Sized and initialised while hidden, so every card exists before the window first
			// appears.
			app.setVisible(false);
			app.setSize(300, 300);
			app.init();
			app.start();
			app.setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
