/*
 * Draws the 128-by-128 menu screens and turns key presses into moves between screens, all held in
 * the single state byte. paint picks what to draw from state, and keyPressed changes state and the
 * three selection indices. A thread started by startThread loops over startGame, repaint and
 * serviceRepaints. Once a key has put the canvas in stateLoading and the app reports paused,
 * startGame switches the display to the game canvas, returns state to stateMenu and empties the
 * static image cache that loadImage fills.
 */
package torritra;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * 
 * Класс MenuCanvas - это класс для отображения основного меню игры.
 * 
 */
public class MenuCanvas extends FullCanvas implements Runnable, Lifecycle
{

    /**
     * Set by the constructor, so getInstance returns null until a MenuCanvas is built, and each
     * later construction replaces it.
     */
    private static MenuCanvas instance;
    /**
     * Static and replaced by every constructor call; it maps a resource path to the Image
     * loadImage created for it.
     */
    public static Hashtable imageCache;

    /**
     * Screen ids kept in state. Only their distinctness matters, because paint and keyPressed
     * compare them by equality; for example stateOptions is 8 while the others run 0..7.
     */
    public final byte stateMenu = 0;
    public final byte stateMainMenu = 1;
    public final byte stateOptions = 8;
    public final byte stateHelp = 3;
    public final byte stateLoading = 2;
    public final byte stateAbout = 4;
    public final byte stateLoadGame = 5;
    public final byte stateHighscore = 6;
    public final byte stateSplash = 7;
    
    /**
     * Volatile because keyPressed writes it while the thread from startThread reads it in
     * startGame.
     */
    private volatile byte state;
    /**
     * Main-menu row 0..6, clamped in keyPressed to the seven strings paint draws: 0 is new game, 1
     * load, 2 highscore, 3 help, 4 about, 5 settings, 6 exit.
     */
    private int menuIndex;
    /**
     * Selected save slot 0..4, matching the five slots drawn on the load screen.
     */
    private int slotIndex;
    /**
     * 0 selects the sound row, 1 the vibra row.
     */
    private int optionIndex;

    private long lastTime;
    /**
     * run keeps looping while this is true.
     */
    public boolean running;
    public volatile Thread thread ;

    /**
     * 
     * Конструктор класса MenuCanvas.
     * 
     */
	public MenuCanvas()
    {
		slotIndex=0;
		optionIndex=0;
		
        thread = null;
        instance = this;
        imageCache = new Hashtable();
        
        // Starts on the splash screen; a soft key moves it to stateMenu and the next one opens the
        // main menu.
        state=stateSplash;
        menuIndex=0;
        
        
    }

    /**
     * 
     * Метод запуска дополнительного потока.
     * 
     */
    synchronized void startThread()
    {
        // Set before the thread starts so that run's first loop test passes.
        running = true;
        thread = new Thread(this);
        thread.start();
        lastTime = System.currentTimeMillis();
    }

    
    
    /**
     * 
     * Метод отрисовки основного меню.
     * 
     * @param g объект Graphics для отрисовки на нем
     */
    public void paint(Graphics g)
    {
        Graphics g2d = g;
        DirectGraphics d2d = DirectUtils.getDirectGraphics(g2d);
        
        


        // paint background
        if(state!=stateLoading){
        	// The cover is the backdrop for every screen except loading, so the later boxes are
        	// painted over it.
        	d2d.drawImage(loadImage("/cover.png"), 0, 0, 0, 0);
        }
        
        // paint menu
        if(state==stateMenu)
        {
        	TorriTraApp.drawBox(95,110,30,13,g2d);
	    	
	    	g2d.setColor(0,0,1);
	    	g2d.setFont(TorriTraCanvas.getInstance().font);
	    	g2d.drawString("menu", 97, 112, 0);
	    	 
        }
        
        // paint splash screen
        if(state==stateSplash)
        {
        	// fill screen with white
        	g2d.setColor(255,255,255);
        	// Whites out the whole 128x128 screen, hiding the cover drawn just before.
        	g2d.fillRect(0,0, 128, 128);
	    	
        	// display splash image
        	d2d.drawImage(loadImage("/play.png"), 0, 57, 0, 0);
        	
        	 
        }
        
        // paint loading screen
        if(state==stateLoading)
        {
	    	int px=34; 
	    	int py=50;
	    	int pw=60;
	    	int ph=19;
	    	
	    	// drop shadow
		    g2d.setColor(0,0,0);
			// Shadow is offset 3 right and 3 down from the box, which is widened by 10 on each
			// side so it spans x 24..104.
			g2d.fillRect(px+3-10, py+3, pw+20, ph);
			
			// fill
			g2d.setColor(253,250,1);
			g2d.fillRect(px-10, py, pw+20, ph);
			
			// border
	    	g2d.setColor(0,253,11);
			g2d.drawRect(px-10, py, pw+20, ph);
			
			int pr = TorriTraCanvas.getInstance().getLoadProgress();
			
			// draw progression
			g2d.setColor(0,0,0);
			// Bar grows 4 pixels per progress unit from a 6-pixel base; progress 10 gives 46
			// pixels, from x 40 to 86.
			g2d.fillRect(px+6,py+15,6+pr*4, 3);
			
	    	g2d.setFont(TorriTraCanvas.getInstance().font);
			g2d.setColor(0,0,0);
	    	g2d.drawString("Loading", px+5,py+4, 0);
	    	 
        }

        
        // paint main menu
        if(state==stateMainMenu||state==stateHelp||state==stateAbout||state==stateOptions)
        {
	    	// The main list is also drawn under help, about and options, which paint their own
	    	// boxes over it afterwards.
	    	int px=30; 
	    	int py=14;
	    	int pw=73;
	    	int ph=92;
	    	int ld=13;
	    	
	    	// drop shadow
		    g2d.setColor(0,0,0);
			g2d.fillRect(px+3, py+3, pw, ph);
			
			// fill
			g2d.setColor(253,250,1);
			g2d.fillRect(px, py, pw, ph);
			
			// border
	    	g2d.setColor(0,253,11);
			g2d.drawRect(px, py, pw, ph);
			
			// draw text
	    	g2d.setFont(TorriTraCanvas.getInstance().font);
			g2d.setColor(0,0,0);
	    	// Rows are ld=13 apart and start 4 below the top, so row i sits at y 18+13i; the
	    	// highlight uses the same step.
	    	g2d.drawString("New game", px+5,py+0*ld+4, 0);
	    	g2d.drawString("Load game", px+5,py+1*ld+4, 0);
	    	g2d.drawString("Highscore", px+5,py+2*ld+4, 0);
	    	g2d.drawString("Help", px+5,py+3*ld+4, 0);
	    	g2d.drawString("About", px+5,py+4*ld+4, 0);
	    	g2d.drawString("Settings", px+5,py+5*ld+4, 0);
	    	g2d.drawString("Exit", px+5,py+6*ld+4, 0);
	    	
	    	
	    	// Menu item highlighted border
	    	g2d.setColor(0,0,1);
	    	// Highlight starts 2 above the row text; menuIndex 6 (Exit) gives y 94 against text at
	    	// 96.
	    	g2d.drawRect(px+3,py+menuIndex*ld+2,68,ld);
        }
        
        // paint options
        if(state==stateOptions)
        {
	    	TorriTraApp.drawBox(10,30,100,50,g2d);
	    	
	    	g2d.setColor(0,0,1);
	    	g2d.drawString("      Options", 15,34, 0);
	    	
	    	// Sound shows TorriTraApp.sound and vibra shows TorriTraApp.vibra;
	    	// keyPressed toggles them at optionIndex 0 and 1.
	    	if(TorriTraApp.sound==1)
	    		g2d.drawString("Sound: on.", 15,47, 0);
	    	else
	    		g2d.drawString("Sound: off.", 15,47, 0);
	    	if(TorriTraApp.vibra==1)
	    		g2d.drawString("Vibra: on.", 15,61, 0);
	    	else
	    		g2d.drawString("Vibra: off.", 15,61, 0);
	    	

	    	
			// Frames row 0 (text at 47) or row 1 (text at 61), since 45+optionIndex*14 is 45 or
			// 59.
			g2d.drawRect(13,45+optionIndex*14,93,14);
		
        	 
        }
        
        if (state==stateHelp)        
        {

        	int px=5;
        	int py=3;
        	
        	TorriTraApp.drawBox(px,py,128-px*2,128-py*2,g2d);
        	         	
        	String[] smmenu = {
        			"        Game help:",
    				  		                  
        			"6,4 - Move right, left.",
    				"2,8 - Move up, down.",
	                                       
                    "5 - torpedo.",
              
       	};
        	                	
        	g2d.setColor(0,0,1);
			g2d.setFont(TorriTraCanvas.getInstance().font);

			
        	// Declared outside the loop because afterwards a equals smmenu.length (4), and the
        	// icon rows below carry on from it.
        	int a=0;
	        for(a=0;a!=smmenu.length;a++){
		    	g2d.drawString(smmenu[a]		    	        			
		    			, px+4,py+4+13*a, 0);
		        }

        	
	        
	    	Region rs = TorriTraCanvas.getInstance().spriteSheet.getFrame("/plane.png",10);
	    	
        	// First icon row: with a at 4, y = 4*13+3+6 = 61, just under the four text lines.
        	TorriTraApp.drawClipped(g2d, loadImage("/plane.png"), 
					  px+4
					  ,a*13+py+6
					  ,rs.frameX
					  ,rs.frameY
					  ,rs.frameWidth
					  ,rs.frameHeight);
	    	
        	g2d.drawString(" - life count."   		    	        			
		    			, px+4+10,a*13+py+6, 0);
		        
        	// Each a++ moves the next icon and legend down 13 pixels.
        	a++;
        	
	    	rs = TorriTraCanvas.getInstance().spriteSheet.getFrame("/bullet.png",20);
	    	
        	TorriTraApp.drawClipped(g2d, loadImage("/bullet.png"), 
					  px+4
					  ,a*13+py+6
					  ,rs.frameX
					  ,rs.frameY
					  ,rs.frameWidth
					  ,rs.frameHeight);
	    	
        	g2d.drawString(" - enemy bullet."   		    	        			
		    			, px+4+10,a*13+py+6, 0);
        	a++;

        	
	    	rs = TorriTraCanvas.getInstance().spriteSheet.getFrame("/bullet.png",0);
	    	
        	TorriTraApp.drawClipped(g2d, loadImage("/bullet.png"), 
					  px+4
					  ,a*13+py+8
					  ,rs.frameX
					  ,rs.frameY
					  ,rs.frameWidth
					  ,rs.frameHeight);
	    	
        	g2d.drawString(" - your bullet."   		    	        			
		    			, px+4+10,a*13+py+6, 0);
        	
        	a++;
        	
        	rs = TorriTraCanvas.getInstance().spriteSheet.getFrame("/plane.png",20);
	    	
        	TorriTraApp.drawClipped(g2d, loadImage("/plane.png"), 
					  px+4
					  ,a*13+py+8
					  ,rs.frameX
					  ,rs.frameY
					  ,rs.frameWidth
					  ,rs.frameHeight);
	    	
        	// Offset further than the other legends: for a of 7 it lands at x 28, y 110.
        	g2d.drawString(" - health bonus."   		    	        			
		    			, px+4+19,a*13+py+16, 0);
        	
		         	 
        }
        
        if (state==stateAbout)        
        {

        	int px=7;
        	int py=3;
        	
        	TorriTraApp.drawBox(px,py,128-px*2,128-py*2,g2d);
        	         	
        	String[] smmenu = {
        			"           About:",
        			
        			"TorriTra v1.0",
    				  		                  
        			"Developed by:",
        			"      Example Studio",
	                                       
                    "Published by:",
                    "      Example Publisher",
                    
                    "Distributed by:",
                    "      Example Distributor",
                    "www.distributor.example",
              
       	};
        	                	
        	g2d.setColor(0,0,1);
			g2d.setFont(TorriTraCanvas.getInstance().font);

			
        	
	        for(int a=0;a!=smmenu.length;a++){
		    	g2d.drawString(smmenu[a]		    	        			
		    			, px+4,py+4+13*a, 0);
		        }

        	
		
		         	 
        }
        
        
        if(state==stateLoadGame)
            {
            	
		
        		// window 1
		    	int px=30; 
		    	int py=23;
		    	int pw=128-px*2;
		    	int ph=128-py*2;
    		
		    	// draw window
		    	TorriTraApp.drawBox(px,py,pw,ph,g2d);
    		
		    	// draw window 2 (cancel)
        		TorriTraApp.drawBox(1,112,34,12,g2d);
    		
		    	// draw window 3 (load)
		    	TorriTraApp.drawBox(70,112,56,12,g2d);
		    	
		    	g2d.setColor(0,0,1);
			
				g2d.setFont(TorriTraCanvas.getInstance().font);
		    	g2d.drawString(" Load game", px+4,py+4, 0);
		    	g2d.drawString("cancel", 1+2,112+2, 0);
		    	g2d.drawString("     load", 70+2,112+2, 0);
    		
		    	SaveSlot ts;
		    	// Five slots, matching the 0..4 clamp on slotIndex; every paint reads each slot
		    	// again through SettingsStore.
		    	for(int a=0;a!=5;a++){
		    		ts = SettingsStore.loadSlot(a);
			    	g2d.drawString(ts.name
		    			, px+4,py+18+13*a, 0);
		    	}
			    	// draw rect

		    	g2d.drawRect(px+2,py+16+slotIndex*13,pw-4,13);
			         		    	
		         	 
            }
        
        
        if(state==stateHighscore)        
        {

        	int px=6;
        	int py=23;
        	
        	TorriTraApp.drawBox(px,py,128-px*2,128-py*2,g2d);
        	         	
        
        	g2d.setColor(0,0,1);
			g2d.setFont(TorriTraCanvas.getInstance().font);
			
        	g2d.drawString("Highscore", 43
	    			, py+3, 0);
			
			// The Vector alternates name and Integer score, so entry a sits at 2a and 2a+1; it
			// must hold at least ten elements or elementAt throws.
			Vector vs = SettingsStore.loadHighScores();
	        for(int a=0;a!=5;a++){
	        	String name = (String)vs.elementAt(a*2);
	        	Integer score = (Integer)vs.elementAt(a*2+1);
		    	g2d.drawString(name
		    			, px+4,py+18+13*a, 0);
		    	// Anchored on the right at x 114 so that scores of any digit count line up.
		    	g2d.drawString(""+score
		    			, 114,py+18+13*a, Graphics.RIGHT|Graphics.TOP);
		        }

		         	 
        }
 }

    protected void keyPressed(int keyCode)
    {
        // Stays 0 if getGameAction throws, so no UP or DOWN branch fires for that key.
        int gameAction = 0;

        try
        {
            gameAction = getGameAction(keyCode);
        }
        catch(IllegalArgumentException ex)
        {
                System.err.println(ex.toString());
        }

        // -6 and -7 are the left and right soft keys
        if(!(((keyCode==-7)||(keyCode==-6)) && (state==stateMenu)))
        {
    	// On the splash screen a soft key only moves to stateMenu (the else below). Other keys go
    	// on to the checks, none of which test for splash, so they do nothing.
    	if(!(((keyCode==-7)||(keyCode==-6)) && (state==stateSplash)))
    	{
    		// Each branch returns once handled, so at most one action runs per press. Order
    		// matters where conditions overlap; for example, the -6 cancel on the load screen
    		// comes before the -7 load.
    		if((gameAction == UP) && (state==stateMainMenu))
    		{
    			menuIndex--;
    			if(menuIndex<0)menuIndex=0;
    			return;
        	}
    		if((gameAction == DOWN) && (state==stateMainMenu))
        	{
        		menuIndex++;
        		if(menuIndex>6)menuIndex=6;
        		return;
        	}
    		if((gameAction == UP) && (state==stateLoadGame))
    		{
    			slotIndex--;
    			if(slotIndex<0)slotIndex=0;
    			return;
        	}
    		if((gameAction == DOWN) && (state==stateLoadGame))
        	{
        		slotIndex++;
        		if(slotIndex>4)slotIndex=4;
        		return;
        	}
    		
    		// new game
    		if((keyCode==-7||keyCode==-6) && (state==stateMainMenu)&&menuIndex==0)
        	{
        		
        		// The loading state also stops paint from drawing the cover; the run thread's next
        		// startGame call completes the switch once the app reports paused.
        		state=stateLoading;
        		
        		// clear cache (free memory)
        		imageCache.remove("/cover.png");
        		imageCache.remove("/bullet.png");
        		imageCache.remove("/plane.png");
        		
        		
        		// resume game
        		TorriTraApp.getInstance().resumeGame(); 
        		return;
        	}
    		
    		// highscore
    		if((keyCode==-7||keyCode==-6) && (state==stateMainMenu)&&menuIndex==2)
        	{
        		state=stateHighscore;
        		return;
        	}
    		
    		// help
    		if((keyCode==-7||keyCode==-6) && (state==stateMainMenu)&&menuIndex==3)
        	{
        		state=stateHelp;
        		return;
        	}
    		// about
    		if((keyCode==-7||keyCode==-6) && (state==stateMainMenu)&&menuIndex==4)
        	{
        		state=stateAbout;
        		return;
        	}
    		// load game
    		if((keyCode==-7||keyCode==-6) && (state==stateMainMenu)&&menuIndex==1)
        	{
        		state=stateLoadGame;
        		return;
        	}
    		
    		
    		// Only the left soft key cancels here; the right one falls through to the slot load
    		// further down.
    		if((keyCode==-6)&& (state==stateLoadGame))
        	{
    			state=stateMainMenu;
        		return;
        	}
    		
    		// settings
    		if((keyCode==-7||keyCode==-6) && (state==stateMainMenu)&&menuIndex==5)
        	{
        		state=stateOptions;
        		return;
        	}
    		// Either soft key leaves options; settings are already saved at each toggle, not here.
    		if((keyCode==-7||keyCode==-6) && (state==stateOptions))
        	{
        		state=stateMainMenu;
        		return;
        	}
    		
    		if((gameAction == UP) && (state==stateOptions))
    		{
    			optionIndex--;
    			if(optionIndex<0)optionIndex=0;
    			return;
        	}
    		if((gameAction == DOWN) && (state==stateOptions))
        	{
        		optionIndex++;
        		if(optionIndex>1)optionIndex=1;
        		return;
        	}
    		    	
    		// load slot
    		if((keyCode==-7)&& (state==stateLoadGame))
        	{
    			SaveSlot ts = SettingsStore.loadSlot(slotIndex);
    	    	         		    	
    			if(ts.name!="empty slot")
    			if(ts.score!=0){
            		state=stateLoading;
            		imageCache.remove("/cover.png");
            		
           			TorriTraCanvas.getInstance().setLevelIndex((byte)ts.score);
           			TorriTraCanvas.getInstance().setScore(ts.level);
           			TorriTraCanvas.getInstance().setLives(ts.lives);
           			// resume game
           			TorriTraApp.getInstance().resumeGame();
    			}
            	// Returns whether or not the slot was taken, so a rejected slot leaves the load
            	// screen showing.
            	return;
        	}
    		

    		// -3 and -4 (left and right) toggle the selected option
    		if((keyCode==-3 ||keyCode==-4)&&
    		   (state==stateOptions)&&
    		   (optionIndex==0))
        	{
    			// Flips between 0 and 1 and stores the new value at once.
    			if(TorriTraApp.sound==0)TorriTraApp.sound=1;
    			else TorriTraApp.sound=0;
    			SettingsStore.saveSound(TorriTraApp.sound);
    			return;
        	}
    		if((keyCode==-3 ||keyCode==-4)&&
    		   (state==stateOptions)&&
    		   (optionIndex==1))
        	{
    			if(TorriTraApp.vibra==0)TorriTraApp.vibra=1;
    			else TorriTraApp.vibra=0;
    			SettingsStore.saveVibra(TorriTraApp.vibra);
    			return;
        	}
    		// exit game
    		if((keyCode==-7||keyCode==-6) && (state==stateMainMenu)&&menuIndex==6)
        	{
        		try
                {
        			// If destroyApp throws, notifyDestroyed is skipped and the menu stays up.
        			TorriTraApp.getInstance().destroyApp(false);
        			TorriTraApp.getInstance().notifyDestroyed();
                }
                    catch(MIDletStateChangeException ex)
                {

                }
        	}
    		
    		// Any soft key closes the help, about or highscore screen.
    		if((keyCode==-7||keyCode==-6) &&
    			((state==stateHelp)||(state==stateAbout)||(state==stateHighscore)))
        	{
        		state=stateMainMenu;
        		return;
        	}
    		

    	}
    	else
    	{
    		state=stateMenu;
    	}
        }
        else
        {
        	// A soft key on the stateMenu screen opens the main menu.
        	state=stateMainMenu;
        }
        
    }

    /**
     * 
     * Главный метод игрового потока.
     * 
     */
    public void run()
    {
    	// init time
        lastTime = System.currentTimeMillis();
        
        // Each pass calls startGame, which does nothing outside stateLoading, then waits for a
        // repaint.
        while(running)
        {
        	// update game
        	startGame();
            lastTime = System.currentTimeMillis();
        	
            // draw game animation
            repaint();
            // serviceRepaints blocks until paint has run, so each pass paints exactly once and
            // painting sets the loop's pace.
            serviceRepaints();
        }
    }

    
    

    public void onShow() {
    	
    }
    
    public void clearCache() {
    	// Drops every cached image; loadImage reloads each one from its resource on next use.
    	imageCache.clear();
    }
    
    public void reset()
    {
    }

    /**
     * 
     * Метод перехода на игровой экран после загрузки.
     * 
     */
    public void startGame() {
    	// Acts only on the loading screen and only once the app reports paused; otherwise each
    	// pass of run returns here at once.
    	if(state!=stateLoading)return;
    	if(! TorriTraApp.paused)return;
    	
    	// run TorriTraCanvas 
        Display.getDisplay(TorriTraApp.getInstance()).
        setCurrent(TorriTraCanvas.getInstance());

		// clear menu state
		TorriTraApp.getInstance().clearMenuState();
        
        try {
			// Waits 100 ms after switching the display before clearing paused.
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
        TorriTraApp.paused=false;
        
        // Back on stateMenu, so when this canvas shows again it gives the "menu" prompt and the
        // next soft key opens the main menu.
        state=stateMenu;
        
        // clear cache (free memory from menu sprites etc
        Enumeration el = imageCache.elements();
        
        
        while (el .hasMoreElements() ) { 
            Image i = (Image)el.nextElement();
            // delete image
            i = null;
        }        	
		// Empties the cache so menu images are loaded afresh the next time paint asks for them.
		imageCache.clear();
    	
    }

    
    
    /**
     * Returns the most recently constructed canvas, or null if none has been built.
     */
    public static MenuCanvas getInstance()
    {
        return instance;
    }
    
    public void setState(byte state)
    {
    	// Nothing is checked; a byte that matches no constant makes paint draw only the cover.
    	this.state=state;
    }

	private Image loadImage(String name) {
		Image sprite=null;
		
		// Later calls with the same name return the cached instance without reading the resource
		// again.
		sprite=(Image)imageCache.get(name);
		if(sprite==null){
			try {
				sprite = Image.createImage(name);
			} catch (IOException e) {
				System.err.println(e.toString());
			}
			
			
			imageCache.put(name, sprite);
		}
		return sprite;
	}



}
