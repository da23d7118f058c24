package torritra;

/**
 * 
 * Класс Lifecycle - это интерфейс для взаимодействия объектов и цикла игры.
 * 
 */
interface Lifecycle 
{
	/**
	 * MenuCanvas implements these; its thread calls startGame on every pass.
	 */
	void reset();
	
	void startGame();
	
	void onShow();

	void clearCache();

}
