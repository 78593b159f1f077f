import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class BattleField extends MIDlet
{
	Display display;

	public void startApp()
	{
		BattleCanvas ld = new BattleCanvas(this);
		display =  Display.getDisplay (( MIDlet )this);
		display.setCurrent(ld);
	}
	public void pauseApp(){}
	public void destroyApp(boolean unconditional){}
	public void quit()
	{
		destroyApp(false);
		((MIDlet) this).notifyDestroyed();
	}
}
