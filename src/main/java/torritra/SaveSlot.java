package torritra;

/**
 * 
 * Класс SaveSlot - это класс для хранения данных для сохранения.
 * 
 */
class SaveSlot {

	String name;
	int score;
	int level;
	int lives;
	
	/**
	 * 
	 * Конструктор класса SaveSlot.
	 * 
	 */
	SaveSlot(){
		// Defaults mark an unused slot; score 0 makes keyPressed refuse to load it.
		name="empty slot";
		score=0;
		level=1;
		lives=1;
	}
}
