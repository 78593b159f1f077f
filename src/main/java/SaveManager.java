/*
 * Keeps the canvas's three high scores in a named RMS record store, one score per record, written
 * as its decimal text. The constructor opens the store, and all methods share it and the game
 * reference. On an empty store appendValues creates the records, saveValues later overwrites
 * records 1 to 3, loadValues reads them back into both the canvas's text and int arrays, and close
 * releases the store.
 */
import javax.microedition.rms.RecordStore;

class SaveManager
{

	//saves the high scores, an int array stored in 3 separate records
	private RecordStore recordStore;
	// reference to the game canvas
	BattleCanvas game;
	
	SaveManager(BattleCanvas game, String name, boolean createIfNecessary) throws Exception
	{
		this.game = game;
		recordStore = null;
		// With createIfNecessary false, a missing store makes openRecordStore throw
		// RecordStoreNotFoundException, so construction fails.
		recordStore = RecordStore.openRecordStore( name, createIfNecessary);
	}

	//write to the RecordStore
  public void saveValues() throws Exception {
   byte[] aByte;
   // Each score is stored as its digits, e.g. 1250 becomes the four bytes of "1250"; setRecord
   // needs records 1 to 3 to exist already.
   aByte= (String.valueOf(game.cv_highScores[0])).getBytes();

      recordStore.setRecord( 1,     // rec_id
                             aByte, // data
                             0,     // offset
                             aByte.length);  // # bytes

  aByte=(String.valueOf( game.cv_highScores[1])).getBytes();  

      recordStore.setRecord( 2,     // rec_id
                             aByte, // data
                             0,     // offset
                             aByte.length);  // # bytes

  aByte=(String.valueOf( game.cv_highScores[2])).getBytes();  

      recordStore.setRecord( 3,     // rec_id
                             aByte, // data
                             0,     // offset
                             aByte.length);  // # bytes

      aByte = null;
  }
  
  //reads from the RecordStore
   public void loadValues() throws Exception {
    // Both text entries and parsed ints are refreshed; if a record holds non-numeric bytes,
    // parseInt throws NumberFormatException after the text array has already been updated.
    game.cv_highScoresText[0] = new String(recordStore.getRecord( 1 ));
    game.cv_highScoresText[1] = new String(recordStore.getRecord( 2 ));
    game.cv_highScoresText[2] = new String(recordStore.getRecord( 3 ));
    game.cv_highScores[0] = Integer.parseInt( game.cv_highScoresText[0] );
    game.cv_highScores[1] = Integer.parseInt( game.cv_highScoresText[1] );
    game.cv_highScores[2] = Integer.parseInt( game.cv_highScoresText[2] );
  }
   
   	boolean isEmpty() throws Exception
	{
		if(recordStore.getNumRecords() == 0)
			return true;
		else
			return false;
	}	
   
  	//closes the record store
	public void close() throws Exception
	{
		recordStore.closeRecordStore();
	}

   
	public void appendValues() throws Exception{

     byte[] aByte;
   aByte= (String.valueOf(game.cv_highScores[0])).getBytes();

      // In a newly created store RMS assigns ids 1, 2 and 3 to these three adds in this order,
      // which are the ids saveValues and loadValues use.
      recordStore.addRecord(aByte, // data
                             0,     // offset
                             aByte.length);  // # bytes

  aByte=(String.valueOf( game.cv_highScores[1])).getBytes();  


      recordStore.addRecord(aByte, // data
                             0,     // offset
                             aByte.length);  // # bytes

  aByte=(String.valueOf( game.cv_highScores[2])).getBytes();  


      recordStore.addRecord(aByte, // data
                             0,     // offset
                             aByte.length);  // # bytes

      aByte = null;
	}

}
