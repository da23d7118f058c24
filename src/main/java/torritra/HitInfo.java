package torritra;

/**
 * 
 * Класс HitInfo - это класс для хранения результата попадания.
 * 
 */
class HitInfo
{
	/**
	 * Plain holder; fields stay null, false and 0 until set.
	 */
	public Point2D point;
	public boolean hit;
	public int damage;
}
