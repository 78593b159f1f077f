//==============================================================
//Lookup tables for projectile attributes
//==============================================================
public class ShotTables
{

/**
 * Each trail table holds five rows of twelve coordinates, and every X table has the same shape as
 * the Y table of its angle group.
 */
public int [][] lowAngleTrailX =
	{{ 43, 	44, 	45, 	46, 	47, 	49, 	50, 	52, 	53, 	54, 	55, 	55 },
	 { 44, 	45, 	47, 	48, 	49, 	51, 	53, 	54, 	56, 	58, 	61, 	64 },
	 { 43, 	45, 	47, 	50, 	53, 	55, 	58, 	61, 	64, 	67, 	70, 	73 },
	 { 45, 	48, 	51, 	53, 	56, 	59, 	62, 	65, 	69, 	74, 	79, 	83 },
	 { 47, 	50, 	54, 	58, 	61, 	64, 	66, 	70, 	74, 	79, 	84, 	88 }};

public int [][] lowAngleTrailY =
	{{ 79,	76,	        74,	        72, 	70,	        68,	67,	        67,	68,	        68,	69,	        69 },
	 { 76,	72,	        69,	        67, 	65,	        63,	61,	        60,	59,	        59,	60,	        61 },
	 { 73, 	67,	        63,	        59, 	56,	        54,	52,	        50,	49,	        49,	49,	        51 },
	 { 73,	66,	        61,	        57, 	53,	        49,	46,	        44,	41,	        40,	41,	        41 },
	 { 68,	60,	        55,	        50, 	47,	        44,	42,	        39,	36,	        34,	33,	        34 }};

/**
 * Same five-row, twelve-column layout as the low-angle tables.
 */
public int [][] midAngleTrailX = 
	{{ 43,	44,	45,	47,	49,	52,	55,	57,	59,	60,	62,	63 },
	 { 43,	44,	45,	47,	50,	54,	56,	59,	62,	64,	66,	67 },
	 { 44,	45,	47,	49,	52,	56,	60,	64,	66,	69,	71,	73 },
	 { 45,	48,	53,	58,	63,	68,	72,	75,	77,	79,	81,	83 },
	 { 45,	48,	53,	58,	63,	68,	73,	78,	82,	84,	86,	88 }};

public int [][] midAngleTrailY = 
	{{ 72,	66,	        60,	        56, 	54,	        52,	52,	        53,	54,	        55,	57,	        60 },
	 { 70,	64,	        58,	        54, 	49,	        47,	46,	        46,	47,	        50,	53,	        57 },
	 { 70,	62,	        55,	        49, 	44,	        41,	41,	        42,	43,	        45,	48,	        51 },
	 { 68,	56,	        43,	        35, 	29,	        26,	26,	        28,	30,	        33,	36,	        41 },
	 { 68,	56,	        41,	        35, 	29,	        26,	25,	        26,	28,	        30,	32,	        35 }};

public int [][] highAngleTrailX = 
	{{ 42,	42,	42,	43,	44,	45,	47,	49,	52,	53,	54,	55 },
	 { 42,	43,	44,	46,	48,	51,	54,	57,	59,	61,	62,	63 },
	 { 42,	43,	44,	46,	49,	53,	57,	60,	63,	65,	67,	69 },
	 { 43,	44,	45,	48,	51,	55,	59,	62,	65,	68,	71,	73 },
	 { 42,	43,	44,	47,	50,	55,	60,	65,	69,	73,	76,	78 }};

public int [][] highAngleTrailY = 
	{{ 78,	76,	73,	70, 	68,	66,	64,	64,	65,	66,	67,	69 },
	 { 70,	61,	52,	44, 	38,	34,	33,	35,	39,	46,	52,	61 },
	 { 70,	61,	52,	44, 	38,	34,	33,	34,	37,	41,	49,	58 },
	 { 70,	61,	52,	44, 	38,	34,	33,	34,	38,	39,	46,	51 },
	 { 69,	59,	50,	40, 	33,	28,	26,	28,	31,	36,	43,	48 }};

	//determines the distance band to the enemy's tank.
	//1 is closest but 4 is farthest in the field :)
	//returns 1, 2, 3 or 4
    public int distanceBand(int m_xPlayer, int m_yPlayer, int m_xEnemy, int m_yEnemy)
	{
		//first find the squared distance between both tanks:
        int m_bandIndex=4;
		// The band comes from the squared distance, so no square root is taken: the thresholds
		// compare against dx*dx+dy*dy directly. Example: player (40,70) and enemy (100,110) give
		// 60 and 40, so 3600+1600=5200, which exceeds 3000 but not 5500, giving band 3.
		int m_difX = m_xEnemy - m_xPlayer;
		int m_difY = m_yEnemy - m_yPlayer;
		if (m_difX < 0)
			m_difX *= -1;
		if (m_difY < 0)
			m_difY *= -1;
		int m_distance = m_difX * m_difX + m_difY * m_difY;

		// Each boundary belongs to the nearer band: exactly 5500 gives band 3, exactly 1000 gives
		// band 1, and tanks at the same spot (distance 0) give band 1.
		if (m_distance > 5500)
            m_bandIndex = 4;
		else
		if (m_distance > 3000)
            m_bandIndex = 3;
		else
		if (m_distance > 1000)
            m_bandIndex = 2;
		else
            m_bandIndex = 1;									
        return m_bandIndex;
	}

/**
 * Returns x moved by a step. The step's size comes from the angle group and force, and its
 * direction from which half-circle the angle falls in. Only forces 1 to 6 and angles that are
 * multiples of 15 from 0 to 345 match a case; any other value leaves dx at 0, so x comes back
 * unchanged.
 */
public int offsetX(int x, int y, int angle, int force)
	{

		int dx=0;
		int sign=1;//indicates if projectile should go forwards or backwards...

		// Angles 0 through 180 step toward larger x and 181 through 359 toward smaller x. An angle
		// outside 0 to 359 keeps the default of +1.
		if (angle>=0 && angle<=180)
			sign=1;
		else if (angle>180 && angle<360)
			sign=-1;

        // There is no sideways step at 0 and 180, and the step grows as the angle nears 90 or 270.
        // For example, force 6 gives 10 at 15 degrees but 42 at 90.
        if (angle==0 || angle==180)
			dx=0;//don't move in x axis
		else if (angle==15 || angle==165 || angle==195 || angle==345)
		{//move minimum...
			// Forces 1 and 2 give the same step of 2 here, so the smallest angles only separate
			// from force 3 upward.
			switch (force)
			{
			case 1:
				dx=2*sign;
				break;
			case 2:
				dx=2*sign;
				break;
			case 3:
				dx=6*sign;
				break;
			case 4:
				dx=8*sign;
				break;
			case 5:
				dx=8*sign;
				break;
			case 6:
				dx=10*sign;
				break;
			}//switch
		}
		else if (angle==30 || angle==150 || angle==210 || angle==330)
		{		
			switch (force)
			{
			case 1:
				dx=4*sign;
				break;
			case 2:
				dx=6*sign;
				break;
			case 3:
				dx=10*sign;
				break;
			case 4:
				dx=14*sign;
				break;
			case 5:
				dx=18*sign;
				break;
			case 6:
				dx=22*sign;
				break;
			}//switch
		}
		else if (angle==45 || angle==135 || angle==225 || angle==315)
		{//move medium...
			switch (force)
			{
			case 1:
				dx=6*sign;
				break;
			case 2:
				dx=8*sign;
				break;
			case 3:
				dx=14*sign;
				break;
			case 4:
				dx=20*sign;
				break;
			case 5:
				dx=26*sign;
				break;
			case 6:
				dx=32*sign;
				break;
			}//switch
		}
		else if (angle==60 || angle==120 || angle==240 || angle==300)
		{
			switch (force)
			{
			case 1:
				dx=6*sign;
				break;
			case 2:
				dx=10*sign;
				break;
			case 3:
				dx=18*sign;
				break;
			case 4:
				dx=24*sign;
				break;
			case 5:
				dx=32*sign;
				break;
			case 6:
				dx=38*sign;
				break;
			}//switch
		}
		else if (angle==75 || angle==105 || angle==255 || angle==285)
		{
			switch (force)
			{
			case 1:
				dx=6*sign;
				break;
			case 2:
				dx=10*sign;
				break;
			case 3:
				dx=18*sign;
				break;
			case 4:
				dx=26*sign;
				break;
			case 5:
				dx=34*sign;
				break;
			case 6:
				dx=42*sign;
				break;
			}//switch
		}
		else if (angle==90 || angle==270) //move fast =X^
		{
			switch (force)
			{
			case 1:
				dx=6*sign;
				break;
			case 2:
				dx=10*sign;
				break;
			case 3:
				dx=20*sign;
				break;
			case 4:
				dx=28*sign;
				break;
			case 5:
				dx=34*sign;
				break;
			case 6:
				dx=42*sign;
				break;
			}//switch
		}
		// The result is an absolute coordinate, not a delta. Example: x=40, angle 45, force 3
		// gives dx=14 and returns 54; angle 225 with the same force flips the sign and returns 26.
		dx = x + dx;
		return dx;
	}//offsetX()

	// same as offsetX() just reverse...
public int offsetY(int x, int y, int angle, int force)
	{

		// Works like offsetX with the axes swapped. The step is zero at 90 and 270 and largest at
		// 0 and 180. Angles that are not multiples of 15 in 0 to 345, or forces outside 1 to 6,
		// return y unchanged.
		int dy=0;
		int sign=-1;//indicates if projectile should go forwards or backwards...

		// Angles 90 through 270 add to y and all others subtract; on the canvas, where y grows
		// downward, subtracting moves the shot up. Example: angle 30 with force 4 gives dy=-24, so
		// y=70 becomes 46, while angle 150 gives +24 and 94.
		if (angle>=90 && angle<=270)
			sign=1;
		else 
			sign=-1;

		if (angle==90 || angle==270)
			dy=0;//don't move in y axis
		else if (angle==105 || angle==255 || angle==285 || angle==75)
		{//move a little bit...
			switch (force)
			{
			case 1:
				dy=2*sign;
				break;
			case 2:
				dy=2*sign;
				break;
			case 3:
				dy=4*sign;
				break;
			case 4:
				dy=6*sign;
				break;
			case 5:
				dy=8*sign;
				break;
			case 6:
				dy=10*sign;
				break;
			}//switch
		}
		else if (angle==120 || angle==240 || angle==300 || angle==60)
		{		
			switch (force)
			{
			case 1:
				dy=4*sign;
				break;
			case 2:
				dy=6*sign;
				break;
			case 3:
				dy=10*sign;
				break;
			case 4:
				dy=14*sign;
				break;
			case 5:
				dy=18*sign;
				break;
			case 6:
				dy=22*sign;
				break;
			}//switch
		}
		else if (angle==135 || angle==225 || angle==315 || angle==45)
		{
			switch (force)
			{
			case 1:
				dy=6*sign;
				break;
			case 2:
				dy=8*sign;
				break;
			case 3:
				dy=14*sign;
				break;
			case 4:
				dy=20*sign;
				break;
			case 5:
				dy=26*sign;
				break;
			case 6:
				dy=32*sign;
				break;
			}//switch
		}
		else if (angle==150 || angle==210 || angle==330 || angle==30)
		{
			switch (force)
			{
			case 1:
				dy=6*sign;
				break;
			case 2:
				dy=10*sign;
				break;
			case 3:
				// Force 3 gives 16 here, while offsetX gives 18 for its matching 60-degree group,
				// so the two methods' step tables are not exact copies.
				dy=16*sign;
				break;
			case 4:
				dy=24*sign;
				break;
			case 5:
				dy=32*sign;
				break;
			case 6:
				dy=38*sign;
				break;
			}//switch
		}
		else if (angle==165 || angle==195 || angle==345 || angle==15)
		{
			switch (force)
			{
			case 1:
				dy=6*sign;
				break;
			case 2:
				dy=10*sign;
				break;
			case 3:
				dy=18*sign;
				break;
			case 4:
				dy=26*sign;
				break;
			case 5:
				dy=34*sign;
				break;
			case 6:
				dy=42*sign;
				break;
			}//switch
		}
		else if (angle==180 || angle==0) //move fast =X^
		{
			switch (force)
			{
			case 1:
				dy=6*sign;
				break;
			case 2:
				dy=10*sign;
				break;
			case 3:
				dy=20*sign;
				break;
			case 4:
				dy=28*sign;
				break;
			case 5:
				dy=34*sign;
				break;
			case 6:
				dy=42*sign;
				break;
			}//switch
		}
		// When no angle or force case matched, dy is still 0 and the caller gets y back unchanged.
		dy = y + dy;
		return dy;
	}//offsetY

}//class
