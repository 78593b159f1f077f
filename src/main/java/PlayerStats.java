//===================================================
//A class to hold player's stats
//===================================================

public class PlayerStats
{
	private int x;
	private int y;
	private int ammo;
	private int lives;

	//constructor
	public PlayerStats(int x, int y)
	{
		// Every new player starts with 9 ammo and 1 life, and only the position comes from the
		// caller.
		this.ammo = 9;
		this.lives = 1;
		this.x=x;
		this.y=y;
	}

	//accessor methods
	public int getX(){return x;}
	public int getY(){return y;}
	public int getAmmo(){return ammo;}
	public int getLives(){return lives;}
	
	//mutator methods
	public void setX(int x){this.x=x;}
	public void setY(int y){this.y=y;}
	/**
	 * Setters store values as given without range checks, so zero or negative ammo and lives are
	 * kept as is.
	 */
	public void setAmmo(int a){ammo=a;}
	public void setLives(int l){lives=l;}
	
}
