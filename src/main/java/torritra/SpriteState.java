package torritra;

/**
 * 
 * Класс SpriteState - это класс для хранения состояния спрайта.
 * 
 */
class SpriteState extends Vec3 {
	/**
	 * Adds frame, kind and remaining-time fields to a Vec3 position.
	 */
	public int frameIndex;
	public byte kind;
	public int timeLeft;
}
