package torritra;

import javax.microedition.lcdui.Graphics;

/**
 * 
 * Класс FrameAnimation - это класс для анимации.
 * 
 */
public class FrameAnimation implements Effect
{
	private Vec3 pos = new Vec3();
	private Vec3 target;
	private int effectID;
	
	/**
	 * Spawn time; the duration field is a delay after it before frames appear.
	 */
	private long spawnTime = TorriTraCanvas.now;
	private long prevUpdate =spawnTime;
	private int duration=0;
	
	
	
	/**
	 * 
	 * Конструктор класса FrameAnimation.
	 * 
	 */
	public FrameAnimation(){

	}
	
	/**
	 * 
	 * Метод запуска анимации.
	 * 
	 * @param position позиция запуска анимации
	 * @param effectID идентификатор спрайт-последовательности для анимации
	 */
	public void spawnAt(Vec3 position,int effectID)
	{	
		this.effectID = effectID;
		this.pos = new Vec3(position);
		this.target = new Vec3(position);
		
	}
	
	/**
	 * 
	 * Метод обновления состояния анимации.
	 * 
	 */
	public void update()
	{
		// Only records the time; draw and isDone derive progress from it.
		prevUpdate = TorriTraCanvas.now;

	}
	
	/**
	 * 
	 * Метод отрисовки анимации на экран.
	 * 
	 * @param g объект Graphics для отрисовки на нем анимации
	 */
	public void draw(Graphics g)
	{
		if(prevUpdate-spawnTime<=duration)return;
		
		// sprite sequence
		SpriteSet sseq = (SpriteSet)TorriTraCanvas.spriteTemplates.get(new Integer(effectID)); 
		
		// animation style
		int delay = 4;
		// Shadows the field: 600 ms is the playback length, matching isDone, while the field is
		// the start delay.
		int duration = 600; // milliseconds
		int animOffset = (int)(prevUpdate-spawnTime-this.duration);
		// Scales elapsed time to a frame, e.g. 300 ms into 8 frames gives frame 4; overshoot is
		// clamped to the last frame.
		int translatedFrame = animOffset*sseq.frames.size()/duration;
		// clamp frame
		if(translatedFrame>=sseq.frames.size())translatedFrame=sseq.frames.size()-1;
		
		// draw perspective-corrected sprite
		Point2D scr = new Point2D();
		Vec3 v = new Vec3(pos);
		Vec3 v2 = new Vec3();
		TorriTraCanvas.getInstance().relativeTo(v2,v);
		TorriTraApp.project(scr,v2);
		
		Region rs = (Region)sseq.frames.elementAt(translatedFrame);
		
		int sx = rs.frameWidth/2;
		int sy = rs.frameHeight/2;
				
		TorriTraApp.drawClipped(g, sseq.image, 
						  scr.x/8 - sx
						  ,scr.y/8 - sy
						  ,rs.frameX
						  ,rs.frameY
						  ,rs.frameWidth
						  ,rs.frameHeight);

		
	}
	
	/**
	 * 
	 * Метод, определяющий завершилась ли анимация или нет.
	 * 
	 * @return завершилась или нет
	 */
	public boolean isDone() 
	{		
		if (prevUpdate-spawnTime-duration>600)return true;
		return false;
	}

	@Override
	public void setDuration(int d) {
		this.duration = d;
	}

}
