package torritra;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * 
 * Класс FrameTable - это класс для хранения таблиц кадров спрайтов.
 * 
 */
class FrameTable
{

	// table of sprite sequences
	private Hashtable frames = new Hashtable();
	
	// reads a little-endian int
	public int readInt(DataInputStream dis) throws IOException
	{
        int res = dis.readInt();
        // Swaps the bytes of a big-endian read, e.g. stored bytes 01 02 03 04 give 0x04030201.
        res = ((res & 0xff) << 24) | (((res >> 8) & 0xff) << 16) | (((res >> 16) & 0xff) << 8) | ((res >> 24) & 0xff);
        return res; 
	}
    
    private String readString(DataInputStream dis) throws IOException
    {
        // Length-prefixed with a little-endian count; bytes are decoded with the platform default
        // charset.
        int len = readInt(dis);
        byte[] c = new byte[len];
        for(int b=0;b!=len;b++)c[b] = dis.readByte();
        return new String(c);
    }
	
   
	
    
	public FrameTable(){
	}
    /**
     * 
     * Метод, загружающий таблицы кадров из ресурса.
     * 
     * @param path - путь к файлу ресурса
     */
	public void load(String path){
		InputStream is = null;
		try{
			// Cleared first so a reload replaces rather than merges. Layout: header string, atlas
			// count, then per atlas a name, a frame count and id, x, y, width, height records.
			frames.clear();
			
			DataInputStream dis; 
            is = this.getClass().getResourceAsStream(path);
            dis = new DataInputStream(is);
            
            // read file info
            String jfile = readString(dis);
            // read number of atlases
            int atlases = readInt(dis);
            // for all atlases..
            for(int at=0;at!=atlases;at++){
            	// read atlas filename
            	Hashtable frm = new Hashtable();
            	String atfile = readString(dis);
            	// read number of frames
            	int fcount = readInt(dis);
            	// read all frames
            	for(int fr=0;fr!=fcount;fr++){
            		// read frame id
            		int fid = readInt(dis);
            		// read frame params
                    int frameX =readInt(dis);
                    int frameY =readInt(dis);
                    int frameWidth =readInt(dis);
                    int frameHeight =readInt(dis);
            		// store frame
            		frm.put(new Integer(fid), new Region(frameX,frameY,frameWidth,frameHeight));
            	}
            	
            	// store frame table
            	String pathname = "/"+atfile.substring(0,atfile.length()-4)+".png";
            	frames.put(pathname, frm);
            }
		}catch (IOException e){
			// Atlases stored before the error stay; the one being read is lost.
			System.err.println(e.toString());
	     }finally{
			try{ if(is!=null) is.close(); }catch(IOException e){}
	     }
    }
	
	
	/**
	 * 
	 * Метод, который возвращает информацию о кадре спрайта.
	 * 
	 * @param sheetname строка имени спрайта
	 * @param code код спрайта
	 * @return информация о спрайте
	 */
	public Region getFrame(String sheetname,int code){
		// An unknown sheet or code yields a fresh empty region; a found region is the stored
		// object, so changing it changes the table.
		Region nf = new Region(0,0,0,0);
		
		Hashtable k = (Hashtable)frames.get(sheetname);
		if(k==null){
			return nf;
		}
		
		Region fr = (Region)k.get(new Integer(code));
		if(fr==null) {
			return nf;
		}
		
		return fr;
	}
}
