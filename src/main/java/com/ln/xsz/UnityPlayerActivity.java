/*
 * Hosts the Unity player full screen and forwards lifecycle, memory, configuration and input
 * events to it, and reports sessions to the analytics SDK. Static entry points post numeric codes
 * to the shared handler mHandlers, which drives ads through the Imaster object in lib, loaded at
 * run time from ad.jar. Code 8 has to come first: it stores the JSON configs, prepares ad.jar
 * once, loads the ad class and calls initConfig. Until lib is set, the show and close codes do
 * nothing. The static methods reach the activity through s_context, so they depend on onCreate
 * having run.
 */
package com.ln.xsz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.babyview.Imaster;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UnityPlayerActivity extends Activity
{
	/**
	 * Set in onCreate. Static methods that dereference it throw NullPointerException if they are
	 * called before any instance exists.
	 */
	static UnityPlayerActivity s_context=null;

    /**
     * Set from 0 to 1 after message 8 has run ReplaceResDir and inject, so those steps happen once
     * per process even when code 8 is posted again.
     */
    static  int bInitRes=0;
    
    private static ArrayList<String> filelist=new ArrayList<String>();
    static int ifilelength;
	private static boolean bshowad=false;
    protected UnityPlayer mUnityPlayer;
	static View myView = null;
    int bLoadad=0;
    int iOpenGameScene=0;
    /**
     * Passed unchanged to lib.showBanner by handler code 2.
     */
    static int adlocation=49;
    private String adStartTime="18:00";
    private String adEndTime="8:00";
    /**
     * Seconds, overwritten by setAdShowTimeRange; Close multiplies it by 1000 for Thread.sleep.
     */
    private int ireshowtime=3;
    private static String adtype;
    private static String ssKey1;
    private static String ssKey2;
    
    /**
     * The three JSON strings are filled by jniSetJsonStrAndInitAdmaster and passed as the last
     * arguments to initConfig.
     */
    private String jsonBanner = "";
    private String jsonCp = "";
    private String jsonKp = "";
    /**
     * Stays null if ad.jar is missing or loading fails, which turns every ad handler code into a
     * no-op.
     */
    public static Imaster lib=null;
    
    private boolean m_bEnableNetCheck = true;
    private boolean m_bNetEnableAd = false;
    private boolean m_bNetCheckFished = false;
    public int use_adType = 0;
    
	// Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
    	// The window flags and the no-title feature are requested before super.onCreate and
    	// setContentView, because Android rejects requestWindowFeature once content has been set.
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        super.onCreate(savedInstanceState);	 
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);        
        mUnityPlayer.requestFocus();
        // Assigned only after the player exists and is attached, so static entry points see a
        // ready activity.
        s_context=this;
        
        InitUmengInfo();  
            startActivity(new Intent(this,UnityPlayerActivity.class)); 
    }

    
	/**
	 * Loads com.babyview.master from files/ad.jar with a DexClassLoader whose parent is the
	 * activity's class loader, so the loaded class can be cast to Imaster. The loaded dex goes
	 * into the private "dex" directory. Loading happens only while lib is null, but initConfig
	 * runs on every call. Exceptions are logged and swallowed, which leaves lib as it was.
	 */
	private void init_danamic_admaster() {
		try {
			if (lib == null) {
				String apkName = "ad.jar";
				File ofile = new File(this.getFilesDir()
						+ File.separator + apkName);
				// A missing jar returns before lib is set, so later show and close codes stay
				// no-ops.
				if (!ofile.exists()) {
					Log.e("--run--", "install resources failed");
					return;
				}
				File fDir = getDir("dex", MODE_PRIVATE);
				DexClassLoader cl = new DexClassLoader(ofile.getAbsolutePath(), fDir.getAbsolutePath(),
						null, UnityPlayerActivity.this.getClassLoader());
				Class<?> libProvider = cl.loadClass("com.babyview.master");
				if (libProvider != null)
					lib = (Imaster) libProvider.newInstance();
			}
			if (lib != null) {
				// GDT and Baidu keys, then the JSON configs of other networks
				lib.initConfig(s_context,
						Constants.skey_gdt_cp,Constants.skey_gdt_appid,100,
						Constants.skey_gdt_appid,Constants.skey_gdt_sp,Constants.skey_gdt_appid,
						Constants.skey_gdt_barnner,50,
						Constants.skey_gdt_appid,Constants.skey_gdt_native,50,
						Constants.skey_bd_appid,Constants.skey_bd_cp,
						0,
						Constants.skey_bd_appid,Constants.skey_bd_barnner,
						0,
						jsonBanner,jsonCp,jsonKp);
			}
		} catch (Exception e) {
			Log.e("--run--", "install exception failed");
			e.printStackTrace();
		}
	}
    
    /**
     * Code 5 opens SplashActivity, but only once lib has been loaded.
     */
    public static void jniShowSplashAd(){
        mHandlers.sendEmptyMessage(5);
	}
    
    /**
     * Each argument is kept only if it is non-null and at least five characters long; anything
     * else is stored as an empty string. For example, "{}" has length 2 and is stored as "".
     * Posting code 8 afterwards runs the jar preparation and initConfig through the handler.
     */
    public static void jniSetJsonStrAndInitAdmaster(String banner, String cp, String sp){    	
		if(banner != null && !banner.equals("") && banner.length() >= 5) {
			s_context.jsonBanner = banner;
		} else {
			s_context.jsonBanner = "";
		}
		if(cp != null && !cp.equals("") && cp.length() >= 5) {
			s_context.jsonCp = cp;
		} else {
			s_context.jsonCp = "";
		}
		if(sp != null && !sp.equals("") && sp.length() >= 5) {
			s_context.jsonKp = sp;
		} else {
			s_context.jsonKp = "";
		}
		
		mHandlers.sendEmptyMessage(8);
    }
    
	/**
	 * Posts code 2, which shows the banner with adlocation.
	 */
	public static void OpenAd(String strurl,String key1,String key2) {
		mHandlers.sendEmptyMessage(2);
	}
	
	public static void removeAd() {
		mHandlers.sendEmptyMessage(3);
	}

	public static void removeAdCp() {
		mHandlers.sendEmptyMessage(7);
	}

    /**
     * Dispatches the codes posted by the static entry points: 1, 2, 3, 5, 7 and 8. Any other code,
     * including 4 and 6, falls through to default.
     */
    static Handler mHandlers = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://show interstitial
				if(lib!=null)
				lib.showCp();
				break;

			case 2://show banner
				if(lib!=null)
				lib.showBanner(adlocation);
				break;
				
			case 3://close banner
				if(lib!=null)
					lib.closeBanner();
				break;
			case 5://show Splash
				if(lib!=null)
				{
					Intent intent =new Intent();
					intent.setClass(s_context,SplashActivity.class);
					s_context.startActivity(intent);	
				}
				break;
			case 7://close cp
				if(lib!=null)
					lib.closeCp();
				break;
			// Both calls cast the application to MyApplication, so a different Application class
			// throws ClassCastException here.
			case 8://load ad resources once, then init the ad library
				if(bInitRes==0){
					((MyApplication)s_context.getApplication()).ReplaceResDir();
					((MyApplication)s_context.getApplication()).inject(s_context.getFilesDir() + File.separator + "ad.jar");
					bInitRes = 1;
				}
				Log.e("--run--", "init_danamic_admaster start");
				s_context.init_danamic_admaster();
				break;
			default:
				break;
			}
		}

	};
    
	/**
	 * Stores the window first and then parses "HH:mm" strings. A malformed time throws
	 * NumberFormatException or ArrayIndexOutOfBoundsException after the fields have already
	 * changed. When the start is earlier than the end, the time must be inside both bounds.
	 * Otherwise the window wraps past midnight, and either bound is enough. With 18:00–8:00, 23:30
	 * gives true and 12:00 gives false. With 8:00–8:00, bsameDay is false and every time matches.
	 */
	public static void setAdShowTimeRange(String stime, String etime, String reshowtime)
	{
		s_context.adStartTime=stime;
		s_context.adEndTime=etime;
		s_context.ireshowtime=Integer.parseInt(reshowtime);

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
    	int minute=c.get(Calendar.MINUTE);		
    	
    	int starthour=Integer.parseInt(s_context.adStartTime.split(":")[0]);
    	int startminute=Integer.parseInt(s_context.adStartTime.split(":")[1]);
    	int endhour=Integer.parseInt(s_context.adEndTime.split(":")[0]);
    	int endminute=Integer.parseInt(s_context.adEndTime.split(":")[1]);

    	// Equal start and end counts as not the same day.
    	boolean bsameDay=(starthour<endhour || ((starthour==endhour) && (startminute<endminute)));   	
    	boolean bafterOpentime=(hour>starthour || (hour==starthour && minute>=startminute));
    	boolean bbeforeClosetime=(hour<endhour || (hour==endhour && minute<=endminute));	
    
    	if((bsameDay && bafterOpentime && bbeforeClosetime) || (!bsameDay && (bafterOpentime || bbeforeClosetime)) )
    	{
            bshowad=true;
    	}
    	else
    	{
            bshowad=false;
    	}
	}

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Keep the latest intent available through getIntent().
        setIntent(intent);
    }

    @Override protected void onDestroy ()
    {
        // The player is shut down before the activity's own teardown.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override protected void onPause()
    {
        super.onPause();
        // Analytics pause and resume are paired with the player's pause and resume, so session
        // timing follows what is visible on screen.
        MobclickAgent.onPause(this);
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        mUnityPlayer.resume();
    }

	// low memory
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }
    
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the running-critical level is forwarded; milder trim levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    // Pass configuration changes to the plugin
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public void onWindowFocusChanged(boolean hasFocus) { super.onWindowFocusChanged(hasFocus); mUnityPlayer.windowFocusChanged(hasFocus); }
    /**
     * Only ACTION_MULTIPLE goes straight to Unity. Other key events take normal dispatch and reach
     * onKeyDown or onKeyUp, which inject them.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event) { if(event.getAction() == KeyEvent.ACTION_MULTIPLE) return mUnityPlayer.injectEvent(event); return super.dispatchKeyEvent(event);}
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
    
    public static int getVersionCodeFromPackage(String pkg_name)
    {
		// Returns -1 when the package is not installed.
		int version_code = -1;  
	    try {  
	    	PackageInfo pkgInfo = s_context.getPackageManager().getPackageInfo(pkg_name, 0);
	    	version_code = pkgInfo.versionCode;
	    } catch (NameNotFoundException e) {  
	        e.printStackTrace();  
	    }  
	    return version_code;
    }
    
    public static int getVersionCode()
    {
		// Returns -1 if the activity's own package lookup fails.
		int versionCode = -1;  
        try {  
            PackageInfo packInfo = s_context.getPackageManager().getPackageInfo(s_context.getPackageName(), 0);  
            versionCode = packInfo.versionCode;  
        } catch (NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        return versionCode;  
    }
    
	/**
	 * Returns 1 when myView is set and 0 otherwise.
	 */
	public static int checkIsAdLoaded() {
		return (myView == null ? 0 : 1);
	}

	public static void Close() {
		if (myView != null) {
			// removeAllViews clears every child of myView's parent, not only myView.
			ViewGroup parent = (ViewGroup)myView.getParent();
			parent.removeAllViews();
			s_context.bLoadad=0;

			// With ireshowtime above zero, a background thread sleeps that many seconds; the
			// 3-second default gives 3000 ms.
			if(s_context.ireshowtime>0)
			{				
				new Thread(new Runnable(){				
					@Override
					public void run(){
						try {
							Thread.sleep( s_context.ireshowtime*1000 );
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start(); 

			}
		}

	}

	public static void showWanpuPopAd(int n)
	{
		// Code 1 shows the interstitial through lib.
		mHandlers.sendEmptyMessage(1);
	}
	
	/**
	 * Picks the analytics channel from assets/channel.xml and starts analytics with that channel
	 * and the configured key.
	 */
	protected void InitUmengInfo() 
	{	
		String channel = "babyjoy";
		
		String appKey = "";
		
		// Parallel arrays: the tag at index i maps to sUmengTable[i]. For example,
		// <XiaoMi>1</XiaoMi> with no earlier tag equal to "1" gives "ch_XiaoMi". Both arrays must
		// keep the same length and order.
		String [] sXmlTable = {"Z360", "Baidu", "HiApk", "Anzhi", "XiaoMi", "QQ", "HuaWei", "Others1",
								"Others2", "Others3", "Others4", "Others5"};
		
		String [] sUmengTable = {"ch_360", "ch_Baidu", "ch_HiApk", "ch_Anzhi", "ch_XiaoMi", "ch_QQ", "ch_HuaWei", "ch_Oppo",
								 "ch_WanDouJia", "ch_Others3", "ch_Others4", "ch_Others5"};
		
		try (InputStream in = getAssets().open("channel.xml"))
		{
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(in); 
            Element root = document.getDocumentElement();
            
            // the first tag whose value is "1" selects the channel
            for(int i=0; i<sXmlTable.length; i++)
            {
            	NodeList list = root.getElementsByTagName(sXmlTable[i]);
            	// A missing tag makes item(0) null and throws. The catch then stops the scan, so
            	// later tags are never checked and the channel keeps "babyjoy" unless an earlier
            	// tag already matched.
            	Node node = list.item(0).getChildNodes().item(0);
            	
            	if(node.getNodeValue().equals("1"))	
            	{
            		channel = sUmengTable[i];
            		break;
            	}
            }
            
        } catch(Exception e) {}
		
		try
		{
			// appKey is set only if the lookup of the app's own info succeeds; otherwise it stays
			// empty.
			getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			appKey = Constants.skey_umeng_appid;
		}
	    catch (NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		
	    Log.d("appKey", appKey);
		
		MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this, appKey, channel);
		MobclickAgent.startWithConfigure(config);
	}
	
}
