package torritra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * Класс BulletSwarm - это класс для хранения информации о нескольких пулях, появившихся на ограниченной площади.
 * 
 */
class BulletSwarm implements Projectile {
	
	/**
	 * Ignored; the swarm moves only in update.
	 */
	@Override
	public void setVelocity(Vec3 v) {
		
	}
	
	private Vec3 pos = new Vec3();
	private Vec3 target;
	private Vec3 prevpos = new Vec3();
	
	private long spawnTime = TorriTraCanvas.now;
	private long prevUpdate =spawnTime;
	
	/**
	 * Nine embers that drift sideways and trail behind the swarm once it lies on the ground.
	 */
	private Ember[] embers = new Ember[9];
	
	/**
	 * 
	 * Конструктор класса BulletSwarm.
	 * 
	 */
	public BulletSwarm(){
		for(int a=0;a!=embers.length;a++){
			embers[a] = new Ember();
			// r is 0..DRIFT_RANGE-1, so drift is centred on zero, e.g. a DRIFT_RANGE of 16 gives
			// -8..7.
			int r = Math.abs(TorriTraCanvas.getInstance().random.nextInt()) % Ember.DRIFT_RANGE;
			
			embers[a].drift = r-(Ember.DRIFT_RANGE>>1);
			// Spawn times are staggered over one window so particles do not all respawn together.
			embers[a].spawnTime = spawnTime+Math.abs(TorriTraCanvas.getInstance().random.nextInt()) % Ember.WINDOW_TICKS;
			
			embers[a].red=254;
			embers[a].green=254;
			embers[a].blue=254;
			
		}
	}
	
	/**
	 * 
	 * Метод запуска пули.
	 * 
	 * @param weapon оружие, которым запущена пуля
	 * @param position позиция, из которой запущена пуля
	 */
	public void launch(int weapon, Vec3 position,int margin)
	{	
		
		// weapon and margin are unused; position is copied so the caller's vector is never moved.
		this.pos = new Vec3(position);
		this.target = new Vec3(position);
		this.prevpos = new Vec3(position);
	}
	
	/**
	 * 
	 * Метод обновления состояния группы пуль.
	 * 
	 */
	public void update(){

		final int dragCoef=8;
		final int effectSpeed=2;
		prevpos = new Vec3(pos);
		int mstime = (int)(TorriTraCanvas.now - this.prevUpdate);
		// Falls mstime*10/8 units per update, e.g. 80 ms gives 100.
		pos.y = pos.y - ((mstime * 10/dragCoef  ));
		
		// Once at 40 the swarm stays there, since update never raises y.
		if ( pos.y < 40 )
		{
			// clamp to ground
			pos.y = 40;
		}
		if ( pos.y == 40 )
		{			
			// On the ground z grows 2 per ms; isFinished fires past 7200, about 3600 ms of ground
			// time from z 0.
			pos.z += effectSpeed*mstime;
			
			// stickiness
			for(int a=0;a!=embers.length;a++){
				
				// bullet particle age
				int age = (int)(TorriTraCanvas.now -embers[a].spawnTime);
				// distance from center
				embers[a].offsetX = (int)( embers[a].drift * 
												(TorriTraCanvas.now -embers[a].spawnTime)/Ember.WINDOW_TICKS );
				
				// offsetY shrinks from TRAIL_LENGTH to 0 as age goes from 0 to WINDOW_TICKS.
				embers[a].offsetY = Ember.TRAIL_LENGTH - (int)( 
						(TorriTraCanvas.now -embers[a].spawnTime) * Ember.TRAIL_LENGTH/Ember.WINDOW_TICKS );
				// set particle size
				embers[a].size = 2;
				
				// zz is age in 64ths of a window; past 50 the particle shrinks to 1 px.
				int zz = (age<<6)/Ember.WINDOW_TICKS;
				if(zz>50){
					embers[a].size = 1;
				}
				if(zz>64){
					zz = 64;
				}
				
				// respawn
				if(age > Ember.WINDOW_TICKS){
					embers[a].spawnTime = TorriTraCanvas.now-( age - Ember.WINDOW_TICKS );
					
					int r = Math.abs(TorriTraCanvas.getInstance().random.nextInt()) % Ember.DRIFT_RANGE;
					
					embers[a].drift = r-(Ember.DRIFT_RANGE>>1);
				
				} 
			}
		}
		this.prevUpdate = TorriTraCanvas.now;
	}
	

	/**
	 * 
	 * Метод отрисовки пули на экран.
	 * 
	 * @param g объект Graphics для отрисовки на нем пули
	 */
	public void draw(Graphics g) 
	{
				
		// sprite effect
		Image sprite =  TorriTraCanvas.getInstance().loadImage("/bullet.png");
		
		
		if(pos.y==0){

			Region rs = TorriTraCanvas.getInstance().spriteSheet.getFrame("/bullet.png",40);
			
			Point2D scr = new Point2D();
			Vec3 v = new Vec3(pos);
			Vec3 v2 = new Vec3();
			TorriTraCanvas.getInstance().relativeTo(v2,v);
			TorriTraApp.project(scr,v2);
			
			// Projected coordinates are in eighths of a pixel; the sprite is centred on that
			// point.
			int sx = rs.frameWidth/2;
			int sy = rs.frameHeight/2;
					
			TorriTraApp.drawClipped(g, sprite, 
							  (scr.x>>3) - sx
							  ,(scr.y>>3) - sy
							  ,rs.frameX
							  ,rs.frameY
							  ,rs.frameWidth
							  ,rs.frameHeight);
			
		}
		if(pos.y!=40){
	
			Region rs = TorriTraCanvas.getInstance().spriteSheet.getFrame("/bullet.png",40);
			
			Point2D scr = new Point2D();
			Vec3 v = new Vec3(pos);
			Vec3 v2 = new Vec3();
			TorriTraCanvas.getInstance().relativeTo(v2,v);
			TorriTraApp.project(scr,v2);
			
			int sx = rs.frameWidth/2;
			int sy = rs.frameHeight/2;
					
			TorriTraApp.drawClipped(g, sprite, 
							  (scr.x>>3) - sx
							  ,(scr.y>>3) - sy
							  ,rs.frameX
							  ,rs.frameY
							  ,rs.frameWidth
							  ,rs.frameHeight);
			
		}
		else{

			// draw bullet stickiness effect 
			
			Point2D scr = new Point2D();
			Vec3 v = new Vec3();
			Vec3 v2 = new Vec3();
			for(int a=0;a!=embers.length;a++){
			// directly plot
			v.x = embers[a].offsetX + pos.x;
			v.y = 0;
			// Particles lie at height 0, spread on x by drift and trailing up to TRAIL_LENGTH
			// behind pos on z.
			v.z = -Ember.TRAIL_LENGTH + embers[a].offsetY + pos.z;
			TorriTraCanvas.getInstance().relativeTo(v2,v);
			TorriTraApp.project(scr,v2);
			// directly draw small rect
			g.setColor(
					TorriTraApp.clamp(embers[a].red, 0, 254) , 
					TorriTraApp.clamp(embers[a].green, 0, 254) ,
					TorriTraApp.clamp( embers[a].blue, 0, 254)
					);
			
			g.fillRect(scr.x >> 3 , scr.y >> 3 
					,embers[a].size 
					,embers[a].size );

			}
			
			}
	}
	

	/**
	 * 
	 * Метод, определяющий, завершен ли полет группы пуль.
	 * 
	 * @return завершен или нет
	 */
	public boolean isFinished() {
		if(pos.z>7200 ) return true;
		return false;
	}
	
	/**
	 * 
	 * Метод для получения позиции пули.
	 * 
	 * @return позиция пули
	 */
	public Vec3 getPosition()
	{
		// Returns a copy, so callers cannot move the swarm.
		return new Vec3(pos);
	}

	/**
	 * 
	 * Метод для получения предыдущей позиции пули.
	 * 
	 * @return позиция с предыдущего кадра
	 */
	public Vec3 getPreviousPosition()
	{
		return new Vec3(prevpos);
	}
	
	/**
	 * 
	 * Метод для получения позиции пули на экране.
	 * 
	 * @return новая точка на экране
	 */
	public Point2D getScreenPos()
	{
		return new Point2D();
	}

}
