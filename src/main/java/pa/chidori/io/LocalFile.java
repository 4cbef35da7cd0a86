/*
 * Reads, writes and deletes whole files in either the app's private files area (EDirectoryDefault)
 * or a cache directory (EDirectoryCaches), through a shared instance that needs setContext first.
 * The cache directory is the external cache dir, found by reflection, with the internal cache dir
 * as the fallback. read returns an SFile holding the bytes, or null on any failure; write returns
 * an EResult code; delete returns whether a file was removed. read and write treat any type other
 * than EDirectoryDefault as the cache directory, while delete ignores unknown types.
 */
package pa.chidori.io;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import pa.chidori.util.Trace;

public class LocalFile {
	final static String sc_strTag = "LocalFile";
	/**
	 * Result codes returned by write; EResultFailFileNotFound also covers the case where no cache
	 * directory is available.
	 */
	final static int EResultFailFileNotFound = 3;
	final static int EResultFailFileIO = 4;
	final static int EResultFailNotReady = 2;
	
	
	final static int EResultSucs = 1;
	final static int EResultUnknown = 0;
	
	/**
	 * Values for the type argument of read, write and delete.
	 */
	final static int EDirectoryDefault = 0;
	final static int EDirectoryCaches = 1;

	/**
	 * When read builds it, size_ equals data_.length.
	 */
	public class SFile{
		public byte []data_ = null;
		public int size_ = 0;
		
	};
	
	
	private Context context_ = null;
	private static LocalFile instance_ = null;
	
	public static LocalFile getInstance(){
		if ( instance_ == null ){
			instance_ = new LocalFile();
		}
		return  instance_;
	}
	public void setContext(Context c){
		context_ = c;
	}
	
	/**
	 * Returns the external cache dir path when getExternalCacheDir exists and returns non-null,
	 * and otherwise the internal cache dir path. Returns null when no context is set, or when
	 * invoking the method throws; in that case there is no fallback.
	 */
	private String getCacheDirectory(){
		String retVal = null;
		if ( context_ != null ){
			Method method = null;
			File file = null;
			try {
				method = context_.getClass().getMethod("getExternalCacheDir");
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			if ( method != null )
			{
				try {
					file = (File)method.invoke(context_);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return retVal;
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					return retVal;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					return retVal;
				}
				if ( file == null )
				{
					file = context_.getCacheDir();
				}
			}
			else{
				file = context_.getCacheDir();
			}
			
			if ( file != null )
			{

				retVal = file.getPath();
			}
			
		
		}
		return retVal;
	}	
	
	/**
	 * Returns false when no context is set, the cache directory is unavailable, the type is
	 * unknown, or the file could not be deleted. Cache paths are built as baseDir/filePath.
	 */
	public boolean delete(int type,String filePath){
		boolean retVal = false;
		if ( context_ == null ){
			
		}
		else
		{
			switch(type){
			case EDirectoryDefault:
				 retVal = context_.deleteFile(filePath);
				 break;
			case EDirectoryCaches:{
				String baseDir = getCacheDirectory();
				if ( baseDir != null )
				{
					String strFile = baseDir +"/" + filePath;
					File file = new File(strFile);
					retVal = file.delete();
				}
				else{
					retVal = false;
				}
			   break;
			}
			default:
			 	break;
			}
		}
		return retVal;
	}
	
	
	
	
	public SFile read(int type,String filePath){
		SFile retVal = null;
		if ( context_ == null ){
			
		}
		else{
			retVal = new SFile();
			try {
				FileInputStream inputStream = null;
				switch (type){
				case EDirectoryDefault:{
					inputStream = context_.openFileInput(filePath);
					break;
				}
				case EDirectoryCaches:
				default:{
					String baseDir = getCacheDirectory();
					if ( baseDir != null )
					{
						
						String strFile = baseDir+"/"+filePath;
						inputStream =  new FileInputStream(strFile);
						
					}
					else{
						// inputStream stays null here, so the check below also yields null.
						retVal = null;
					}	
					break;
				}
				}
				
				if ( inputStream != null ){
					// Sizes the buffer from available() and fills it with a single read call;
					// size_ is the buffer length.
					retVal.data_ = new byte[inputStream.available()];
					inputStream.read(retVal.data_);
					retVal.size_ = retVal.data_.length;
					inputStream.close();
				}
				else{
					retVal= null;
				}
			} catch (FileNotFoundException e) {
				Trace.d(sc_strTag	, "read FileNotFoundException");
				e.printStackTrace();
				retVal= null;
			} catch (IOException e) {
				Trace.d(sc_strTag	, "read IOException");
				e.printStackTrace();
				retVal= null;
			}
		}
		return retVal;
	}
	/**
	 * Replaces any existing file contents. Returns EResultFailNotReady without a context, and
	 * EResultFailFileNotFound when there is no cache directory or the file cannot be opened.
	 * Returns EResultFailFileIO on a write error and EResultSucs otherwise.
	 */
	public int write(int  type,String filePath,byte[] data){
		int retVal = EResultUnknown;
		if ( context_ == null ){
			retVal = EResultFailNotReady;
		}
		else
    	{
    		FileOutputStream output = null;
    		try {
    			switch(type){
    			case EDirectoryDefault:{
    				output = context_.openFileOutput(filePath, Context.MODE_PRIVATE);
    				break;
    			}
    			case EDirectoryCaches:
    			default:{
    				String baseDir = getCacheDirectory();
    				if ( baseDir != null )
    				{
    					String strFile = baseDir+"/"+filePath;
    					output =  new FileOutputStream(strFile);
    				}
    				break;
    			}
    			}
    			if ( output == null ){
					retVal = EResultFailFileNotFound ;
				}
				else
				{
					output.write(data);
					output.flush();
					output.close();
					retVal = EResultSucs;
				}
			} catch (FileNotFoundException e) {
				Trace.d(sc_strTag	, "write FileNotFoundException");
				e.printStackTrace();
				retVal = EResultFailFileNotFound;
			} catch (IOException e) {
				Trace.d(sc_strTag	, "write IOException");
				e.printStackTrace();
				retVal = EResultFailFileIO;
			}
				
    	}
    	return retVal;
	}
	
}
