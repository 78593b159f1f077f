/*
 * MIDlet entry point: each startApp builds a new BattleCanvas bound to this MIDlet and shows it,
 * and quit ends the application.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class BattleField extends MIDlet
{
	Display display;

	public void startApp()
	{
		BattleCanvas canvas = new BattleCanvas(this);
		display = Display.getDisplay(this);
		display.setCurrent(canvas);
	}
	public void pauseApp(){}
	public void destroyApp(boolean unconditional){}
	public void quit()
	{
		destroyApp(false);
		notifyDestroyed();
	}
}
