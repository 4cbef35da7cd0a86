/*
 * Opens files bundled in the app's assets as streams, and lets callers read them in chunks and
 * jump to absolute offsets. A single shared instance holds the Context, and setContext must be
 * called before open or getPackageName. open marks each stream at its start so that seek can reset
 * to that mark and skip forward. read refills the shared data buffer, growing it when needed, and
 * both read and seek update position.
 */
package pa.chidori.io;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import pa.chidori.util.Trace;




public class APKFileHelper {
	/**
	 * Per-open state: the asset stream, a reusable buffer whose capacity is bufferSize, the byte
	 * count reported by available() at open, and the current byte offset.
	 */
	public static class APKFile{
    	public InputStream is;
    	public byte[] data;
    	public int length;
    	public int position;
    	public int bufferSize;
	}
    private Context context = null;
    
    private static APKFileHelper instance = null;
    public static APKFileHelper getInstance(){
    	if ( instance == null ){
    		instance = new APKFileHelper();
    	}
    	return instance;
    }
    /**
     * Closes the stream, logging rather than throwing on failure, then empties the buffer and
     * zeroes bufferSize and position; length is kept. Because is becomes null, the APKFile cannot
     * be read or seeked again.
     */
    public void close(APKFile file){
    	
    	try {
			file.is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        file.data = new byte[0];
        file.bufferSize = 0;
        file.is =null;
        file.position = 0;
    }
    
    public String getExternalStorageDirectory(){
    	return android.os.Environment.getExternalStorageDirectory().getPath();
    }
    
    public String getPackageName(){
    	return context.getPackageName();
    }
    
    /**
     * Returns null, after logging, when the asset cannot be opened; otherwise the buffer starts at
     * 1024 bytes.
     */
    public APKFile open(String fileName){
    	APKFile apkfile = new APKFile();
    	apkfile.is = null;
    	apkfile.data = null;
    	apkfile.length =0;
    	apkfile.position = 0;
    	try {
			apkfile.is = context.getAssets().open(fileName);
	    	apkfile.length = apkfile.is.available();
	    	// The 256 MiB mark limit lets seek reset back to offset 0 as long as no more than that
	    	// has been read since.
	    	apkfile.is.mark(256*1024*1024);
	    	apkfile.bufferSize = 1024;
	    	apkfile.data = new byte[apkfile.bufferSize];
		} catch (Exception e) {
			Trace.i("open \""+  fileName + "\" not found in assets");
			apkfile = null;
		}
    	return apkfile;
    }

    /**
     * Reads into the start of data until Size bytes are read or the stream ends, so fewer may
     * arrive; position advances by the count actually read. For example, Size 4096 with bufferSize
     * 1024 first replaces data with a 4096-byte array.
     */
    public void read(APKFile file,int Size){
    	if  ( Size> file.bufferSize ){
    		file.data = new byte[Size];
    		file.bufferSize = Size;
    	}
    	try {
			int count = 0, got;
			while (count < Size && (got = file.is.read(file.data, count, Size - count)) > 0) count += got;
			file.position+=count;
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    /**
     * offset counts from the start of the asset. The stream is reset to its mark and skip is
     * retried, at most 128 times, because skip may move fewer bytes than asked. Returns the total
     * skipped, which is also stored in position.
     */
    public long seek(APKFile file,int offset){
    	long posTotal = 0;
    	try {
			file.is.reset();
	    	long skip = 0;
	    	int tryCount = 128;
	    	while(offset >0 && tryCount >0){
	    		try {
					skip = file.is.skip(offset);
				} catch (IOException e) {
					e.printStackTrace();
				}
	    		posTotal += skip;
	    		offset-=skip;
	    		tryCount--;
	    	}
		} catch (IOException e) {
			
		}
    	file.position =(int)posTotal;
    	return posTotal;
    }
    
    public void setContext(Context context){
    	this.context = context;
    }
    
    

}
