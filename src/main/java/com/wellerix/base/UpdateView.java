/*
 * Shows a startup screen while a native game library is updated on a background thread, then loads
 * that library. startUpdate starts a thread that calls updateSo on the most recently constructed
 * view. updateSo first extracts the bundled library from the APK when needed, then reads the
 * remote update config, downloads and unpacks a newer library under a temporary name, checks its
 * MD5 and renames it into place. Status text reaches the screen through updateProgressOnUiThread,
 * which stores it in minfo and redraws. When updateSo reaches its end, onUpdateFinish runs on the
 * UI thread, loads the library once per process and switches to the GL view.
 */
package com.wellerix.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * A full-screen View that draws the loading images and one status line, and also drives the
 * library update logic.
 */
public class UpdateView extends View {
    private final static String TAG = "VersionUpdate";
    private Typeface tf;
    private static String fontName = "Font/MotoyaLMaru.ttf";
    private Bitmap bitmapBg = null;
    private Bitmap bitmapApp = null;
    private Bitmap bitmapText = null;
    /**
     * Status line drawn near the bottom of the screen; the constructor replaces it with a
     * localized text and updateProgress replaces it after that.
     */
    private String minfo = "...";
    /**
     * Loop flag for the polling thread started by startUpdate2; stopUpdate sets it and nothing
     * shown here clears it.
     */
    private boolean mStoped = false;
    
    /**
     * Process-wide guard so that onUpdateFinish loads the library and starts the device listeners
     * at most once, even if it is called again.
     */
    public static boolean updated = false;
 
    /**
     * Loads the three screen images and the font from assets, and records this instance in
     * updateSelf so the static onUpdateSoThread can reach it. A view must be constructed before an
     * update is started.
     */
    public UpdateView(Context context) {
        super(context);
        bitmapBg = getImageFromAssetsFile("CocoUI/UIRes/Login_JZ/enter_bg03.png");
        bitmapApp = getImageFromAssetsFile("CocoUI/UIRes/Login_JZ/enter_logo.png");
        bitmapText = getImageFromAssetsFile("CocoUI/UIRes/Login_JZ/healthText.png");
        tf = Typeface.createFromAsset(Cocos2dxActivity.getContext().getAssets(), fontName);
        minfo = TextManager.get("UPDATE_TEXT_CKSO");
        updateSelf = this;
    }
    
    public static native void cleanLibrary();
    
    public static void deleteOldLibrary()
    {
    	// Builds the same path that VersionManager uses for soPath: files dir + update path +
    	// library file name.
    	String oldLd = Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath() + Game.getLibUpdatePath() + Game.getGameLibNameWithSuffix();
    	File oldLdFile = new File(oldLd);
    	if (oldLdFile.exists()) {
    		Log.w(TAG, "delete old so library!");
    		oldLdFile.delete();
    	}
    }
    
    /**
     * Decodes an asset into a Bitmap and returns null if the asset cannot be opened.
     */
    private Bitmap getImageFromAssetsFile(String fileName)
    {
       Bitmap image = null;
       AssetManager am = getResources().getAssets();
       try
       {
          InputStream is = am.open(fileName);
          image = BitmapFactory.decodeStream(is);
          is.close();
       }
       catch (IOException e)
       {
          e.printStackTrace();
       }
       return image;
    }
    
    // Zip entry path segments are re-decoded from ISO-8859-1 bytes as GB2312; parent dirs are created.
    public static File getRealFileName(String baseDir,String absFileName){
    	 String[] dirs=absFileName.split("/");
    	 File ret=new File(baseDir);
    	 String substr=null;
    	 if(dirs.length>1){
    		 for(int i=0;i<dirs.length-1;i++){
    			 substr=dirs[i];
    			 try {
					substr=new String(substr.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
    			 ret=new File(ret,substr);
    		 }
    		 Log.d(TAG, "1ret = "+ret);
    		 if(!ret.exists())
    			 ret.mkdirs();
    		 substr=dirs[dirs.length-1];
    		 try {
					substr=new String(substr.getBytes("8859_1"), "GB2312");
					Log.d("upZipFile", "substr = "+substr);
				} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			 ret=new File(ret,substr);
			 Log.d(TAG, "2ret = "+ret);
			return ret;
    	 }
    	 ret = new File(ret, absFileName);
		return ret;
    }
    
    public native static void updateProgressBarOnJniThread(int allLg, float frameRad);
    
    /**
     * Runs updateSo off the UI thread because it does network and file I/O. It relies on
     * updateSelf, which is set by the constructor.
     */
    public static void onUpdateSoThread() {
        Thread t = new Thread() {
            @Override
            public void run() {
            	Log.w(TAG, "startUpdate()");
            	updateSelf.updateSo();
            }
        };
        t.start();
    }
    
    public static void setFontName(String fontName) {
    	UpdateView.fontName = fontName;
    }
    
    public native static void updateProgressInfoOnJniThread(String info);
    
    /**
     * Runs in three stages: make sure a local library exists, compare against the remote version,
     * then download, verify and install.
     */
    private void updateSo() {
    	try {  		
        	VersionManager vm = VersionManager.shared();
        	
        	File soFile = new File(vm.soPath);
        	File soZipFile = new File(vm.soZipPath);

        	// Stage one runs when there is no local library, when either recorded version is
        	// unknown, or when the APK's version is newer than the recorded library version.
        	if (!soFile.exists() || vm.localSoVer == null || vm.localVer == null 
        			|| vm.localVer.is_high_to(vm.localSoVer)) {
        		Log.w(TAG, " =============[1]=============");
        		ApplicationInfo appInfo = Cocos2dxActivity.getContext().getApplicationInfo(); 
            	String lastFilePath = Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
        		// The APK at sourceDir is itself a zip, so the bundled library is copied out of it
        		// into the app's files dir at the entry's relative path. If this fails, the error
        		// is shown and updating stops, so the library is never loaded on this path.
        		if (!upZipFile(appInfo.sourceDir, lastFilePath, Game.getUnzipGameLibEntryPath()+Game.getGameLibNameWithSuffix())) {
        			updateProgressOnUiThread(TextManager.get("UPDATE_TEXT_CKSO_ERR"));
        			return;
        		}
        		// The freshly extracted library now matches the APK version, so that version is
        		// saved to the .ver file beside it.
        		vm.localSoVer = vm.localVer;
        		vm.writeFileContent(vm.soPath + ".ver", vm.localSoVer.toStr(), true);
        		Log.w(TAG,"Local so version update to :" + vm.localSoVer.toStr());
        	}
        

        	Log.w(TAG, " =============[2]=============");
        	// Fills the parser's soFileUpdateDesc from the remote config. That description drives
        	// every step below.
        	vm.parseVersionUpdateConfigXml();
            VersionDef desc = vm.getSoUpdateVersion();
        	// With no remote description, only the error text is shown; finishUpdateOnUiThread is
        	// not called.
        	if (desc == null) {
        		updateProgressOnUiThread(TextManager.get("UPDATE_TEXT_CKSO_ERR"));        		
        	}
        	else {
        		Log.w(TAG,"local version:" + vm.localVer.toStr());
        		
        		// The remote version is compared with the APK version in localVer, not with the
        		// recorded library version.
        		if (desc.is_high_to(vm.localVer)) {
        			
        			boolean bExists = soFile.exists();
        			String md5 = MD5Util.getFileMD5String(soFile);
        			Log.w(TAG, "Old md5:" + md5);
        			String strNewMd5 = vm.getVersionParser().soFileUpdateDesc.md5;
        			Log.w(TAG,"New md5:" + strNewMd5);				
        			// The download is skipped when the library already on disk has the expected
        			// MD5.
        			if (!bExists || !md5.equals(strNewMd5)) {
        				   				
        				String url = vm.getUpdateSoUrl();
        				Log.w(TAG, url);
        			
        				Log.w(TAG, " =============[3]=============");
        				if (url != null) {
        					URL myURL = new URL(url);
        					HttpURLConnection hCon = (HttpURLConnection) myURL.openConnection();
        					// getContentLength returns -1 when the length is unknown, and the len
        					// > 0 test then skips the download entirely.
        					float len = hCon.getContentLength();
        				
        					if (len > 0) {
        						Log.w(TAG, " =============[4]=============");
        						InputStream is = hCon.getInputStream();
        						if (soZipFile.exists())
        							soZipFile.delete();
        						soZipFile.createNewFile();
        						OutputStream os = new FileOutputStream(soZipFile);
        					
        						byte buffer[] = new byte[10 * 1024];
        						int tmpCurLen = 0;
        						while (true) {
        							int increLg = is.read(buffer);
        							if (increLg == -1) {
        								break;
        							} 
        							else{
        								os.write(buffer, 0, increLg);
        								tmpCurLen += increLg;
        								// Shows the total size in MB and the percent done. Because
        								// len is a float, the division is not truncated. Example:
        								// for 5242880 bytes with 1310720 read, it shows 5.0 and
        								// 25.0.
        								String msg = String.format(TextManager.get("UPDATE_TEXT_DLSO"), len/(1024 * 1024), tmpCurLen / len * 100);
        								updateProgressOnUiThread(msg);
        							}
        						}
        						Log.w(TAG, " =============[5]=============");
        						os.flush();
        						os.close();
        						is.close();
        						hCon.disconnect();
        						
        						// The download is unpacked under a "_"-prefixed name, so the live
        						// library is replaced only after the MD5 check passes. Any
        						// leftover temporary file is removed first.
        						String tmpOutSoName = "_" + Game.getGameLibNameWithSuffix();
        						String tmpUnzipSoPath = Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath() + Game.getLibUpdatePath() + tmpOutSoName;
        						File oldTmpUnzipSoFile = new File(tmpUnzipSoPath);
        						oldTmpUnzipSoFile.delete();
        						
        						String parent = soFile.getParent();
        						// The zip must hold an entry with exactly the temporary name.
        						// Extracting it into the library's directory produces the file at
        						// tmpUnzipSoPath.
        						boolean bUnzipOK = upZipFile(soZipFile.getAbsolutePath(), parent, tmpOutSoName);

        						// The downloaded zip is deleted whether or not extraction
        						// succeeded.
        						soZipFile.delete();

        						Log.w(TAG, " =============[6]=============");
        					
        						if (bUnzipOK) {
        							File newUnzipSoFile = new File(tmpUnzipSoPath);
        							String newMd5 = MD5Util.getFileMD5String(newUnzipSoFile);
        							// The new file must match the MD5 carried in the remote
        							// version description. Otherwise it is deleted and the old
        							// library stays in place.
        							if (newMd5.equals(desc.md5)) {
        								soFile.delete();
        								newUnzipSoFile.renameTo(soFile);
        							}
        							else {
        								newUnzipSoFile.delete();
        								updateProgressOnUiThread(TextManager.get("UPDATE_TEXT_DLSO_ERR"));
        							}
        						}
        						else {
        							updateProgressOnUiThread(TextManager.get("UPDATE_TEXT_DLSO_ERR"));
        						}
        					}
        				}
        					
        			}
        		}
        		
        		// Saves the remote version as the library version in the .ver file, clears the
        		// status text and hands over to loading the library.
        		vm.localSoVer = desc;
        		vm.writeFileContent(vm.soPath + ".ver",vm.localSoVer.toStr(), true);
        		Log.w(TAG,"Local so version update to :" + vm.localSoVer.toStr());

        		Log.w(TAG, " =============[7]=============");
        	
        		updateProgressOnUiThread("");
        		finishUpdateOnUiThread();
        	} 			

    	} catch (Exception e) {
    		e.printStackTrace();
    		updateProgressOnUiThread(TextManager.get("UPDATE_TEXT_CKSO_ERR"));
    	}
    }
    
    /**
     * Posts onUpdateFinish to the UI thread, because it switches views.
     */
    public void finishUpdateOnUiThread() { 
        
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onUpdateFinish();
            }
        });
    }
    
	/**
	 * Loads the library from the same directory and name as VersionManager.soPath, then asks the
	 * activity to switch to the GL view. The argument is not read.
	 */
	public void loadLastedLibrary(boolean bExists) {
		String unzipFilePath = Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath() + Game.getLibUpdatePath();
		
        	Log.w(TAG,"loadLastedLibrary at :"+ unzipFilePath);
        	System.load(unzipFilePath + Game.getGameLibNameWithSuffix());
        	Cocos2dxActivity.getContext().beginSwitchToGlView();
	}
	
    /**
     * Draws the background, the logo, the bottom text image and the status line. Sizes are scaled
     * from a 1280-pixel design width.
     */
    protected void onDraw(Canvas canvas) {
        
        super.onDraw(canvas);
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        
        //bgImg
        {
        	float screenH = canvas.getHeight();
        	float screenW = canvas.getWidth();
        	float oldBgImgH = bitmapBg.getHeight();
    		// The background is scaled to fill the screen width and cropped equally at top and
    		// bottom. Example: screen 1080x1920 with a 720x1600 image gives scale 1.5, 1280
    		// visible source rows and dh 320, so source rows 160 to 1440 are drawn.
    		float scale = screenW / bitmapBg.getWidth();
    		float dh = oldBgImgH-screenH/scale;
    		float dw = 0;
        	Rect src = new Rect((int)dw, (int)(dh/2.0f), (int)(dw+screenW/scale), (int)(screenH/scale+(dh/2.0f)));
        	Rect dst = new Rect(0, 0, (int)screenW, (int)screenH);

        	canvas.drawBitmap(bitmapBg, src, dst, null);
        }
        
        //appImg
        {
	    	float imgH = bitmapApp.getHeight();
	    	float imgW = bitmapApp.getWidth();
	    	float dypos = 60.0f;
    		// Design width is 1280 pixels, and the same factor is used vertically to keep the
    		// aspect ratio. scaleX and scaleY are reused by the later blocks.
    		scaleX = canvas.getWidth() / 1280.0f;
    		scaleY = scaleX;
        	float startX = (canvas.getWidth()-(imgW*scaleX))/2.0f;
	    	// Centers the logo, counting 60 extra design pixels below it, which shifts the logo up
	    	// by 30 scaled pixels.
	    	float startY = (canvas.getHeight()-((imgH+dypos)*scaleY))/2.0f;
	    	Rect dst = new Rect((int)startX, (int)startY, (int)(startX+imgW*scaleX), (int)(startY+imgH*scaleY));
            canvas.drawBitmap(bitmapApp, null, dst, null);
        }       

        //textImg
        {
	    	float imgH = bitmapText.getHeight();
	    	float imgW = bitmapText.getWidth();
        	float startX = (canvas.getWidth()-(imgW*scaleX))/2.0f;
        	// The text image's top edge sits 40 scaled design pixels above the bottom of the
        	// screen.
        	float startY = canvas.getHeight()-40.0f*scaleY;
	    	Rect dst = new Rect((int)startX, (int)startY, (int)(startX+imgW*scaleX), (int)(startY+imgH*scaleY));
	    	canvas.drawBitmap(bitmapText, null, dst, null);
        }
        
        Paint mPaint = new Paint();
        
        float fontSize = 32.0f;
        mPaint.setTextSize(fontSize*scaleY);
        mPaint.setTypeface(tf);
        mPaint.setColor(Color.RED);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Log.w(TAG,"minfo:" + minfo);
        // The status text is centered horizontally, with its baseline 180 scaled design pixels
        // above the bottom.
        canvas.drawText(minfo, canvas.getWidth()/2.0f, canvas.getHeight()-180.0f*scaleY, mPaint);
    }

    /**
     * Runs on the UI thread via finishUpdateOnUiThread. The updated flag keeps the library from
     * being loaded twice.
     */
    public void onUpdateFinish() {
    	Log.w(TAG,"onUpdateFinish");
    	if (!updated)
    	{
    		updated = true;
    		loadLastedLibrary(false);
    		Device.startBatteryListen();
    		Device.startCheckWifi();
    	}
    }
    
    /**
     * Also changes the static fontName, so views constructed later use this font too.
     */
    public void setFont(String font) {
        fontName = font;
        tf = Typeface.createFromAsset(Cocos2dxActivity.getContext().getAssets(),
                font);
    }

    public void startUpdate() {
        onUpdateSoThread();
    }

    /**
     * Alternative progress loop: about every 33 ms it posts Device.getUpdateString to the status
     * line until stopUpdate is called.
     */
    public void startUpdate2() {
        Thread t = new Thread() {
            @Override
            public void run() {
                while (!mStoped) {
                    try {

                        sleep(33);
                        Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateProgress(Device.getUpdateString());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        t.start();
    }

    public void stopUpdate() {
        mStoped = true;
    }

    /**
     * Extracts the single entry named filterName from a zip into folderPath, using getRealFileName
     * for the output path. Returns true only when the entry's declared size is positive and at
     * least that many bytes were written; it returns false on any exception.
     */
    public boolean upZipFile(String strZipFile, String folderPath, String filterName) {
    	
        File fileZip = new File(strZipFile);
        Log.w(TAG,"strZipFile:" + strZipFile);
        Log.w(TAG,"folderPath:" + folderPath);
        Log.w(TAG,"entryName:" + filterName);
        
        boolean bRet = false;
        
        try {
            ZipFile zipFile = new ZipFile(fileZip);
            ZipEntry zipEntry = zipFile.getEntry(filterName);
            // 64 * 256 = 16384-byte buffer. Each chunk is followed by a 1 ms sleep.
            byte buffer[] = new byte[64 * 256];
            OutputStream os = new BufferedOutputStream(new FileOutputStream(getRealFileName(folderPath, zipEntry.getName())));
            InputStream is = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            
            float len = zipEntry.getSize();
            
            int tmpCurLen = 0;
            
            while (true) {
            
                int increLg = is.read(buffer);
                
                if (increLg == -1) {
                    break;
                } 
                else {
                	
                	os.write(buffer, 0, increLg);
                	
                	tmpCurLen += increLg;
                }
                Thread.sleep(1);
            }
            is.close();
            os.close();
            zipFile.close();
            // getSize returns -1 when the size is unknown, so such an entry counts as a failure
            // even if bytes were copied.
            bRet = (len > 0) && (len <= tmpCurLen);
            
            
        } catch (Exception e) {
        	
            e.printStackTrace();
        }
        
        return bRet;
    }

    /**
     * Calls invalidate, so it must run on the UI thread; background callers go through
     * updateProgressOnUiThread.
     */
    public void updateProgress(String minfo) {
    	this.minfo = minfo;
        invalidate();
    }
    
    public void updateProgressOnUiThread(final String msg) { 
        
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateProgress(msg);
            }
        });
    }
    
    /**
     * The last constructed UpdateView. It is the instance that onUpdateSoThread updates.
     */
    private static UpdateView updateSelf = null;
}
