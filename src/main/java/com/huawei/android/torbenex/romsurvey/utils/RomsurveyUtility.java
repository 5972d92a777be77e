/*
 * Static helpers for the survey app. They read system properties, partly through reflection so
 * that a missing hidden API yields a default instead of a crash. They also resolve resource ids by
 * name from the app's generated R classes, probe whether optional framework classes exist, and
 * report package versions, locale and device traits. Other helpers load, download or save bitmaps.
 * Most methods swallow exceptions and return a fallback such as 0, "", null or false, so callers
 * must check results. Shared state is a cached reflected SystemProperties.get method, guarded by
 * sys_get's lock, and one reused Toast.
 */
package com.huawei.android.torbenex.romsurvey.utils;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import com.huawei.android.app.WallpaperManagerEx;
import com.huawei.android.torbenex.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class RomsurveyUtility {
	public static final String TAG = "RomsurveyUtility";

	/**
	 * One Toast reused across showToast calls, so a new message replaces the one on screen instead
	 * of queuing; it keeps the context of the first call that created it.
	 */
	private static Toast mToast = null;
	/**
	 * Maps each resource kind to the name of the nested R class that reflectId loads, e.g.
	 * RES_TYPE_STRING gives R$string.
	 */
	public enum ResType{
		RES_TYPE_ID("id"), RES_TYPE_LAYOUT("layout"), RES_TYPE_STRING("string"), RES_TYPE_DRAWABLE("drawable"), RES_TYPE_COLOR("color"), RES_TYPE_XML("xml");  
		 
		private String type;  
		private ResType(String type){
			this.type = type;
		}
		@Override  
		public String toString(){  
			return type;  
		}  
	}; 
	/**
	 * Resolves a resource id from its name at runtime by reading the public static field of
	 * <package>.R$<type>, e.g. type STRING and name "title" reads field title of R$string. The
	 * lookup relies on the application package name matching the package of the generated R class.
	 * The field is static, so the argument passed to field.get is ignored. Any failure, such as a
	 * missing class or field, is logged and 0 is returned, which Android never uses as a valid
	 * resource id.
	 */
	public static int reflectId( Context context, ResType resourceType, String resourceName){  
		int resId = 0;  
		try {  
			// Looks up the generated R inner class of the app package by reflection
			Class<?> cls = Class.forName(context.getPackageName() + ".R$"+resourceType.toString());

			Field field = cls.getField(resourceName);
			resId = Integer.parseInt( field.get(field.getName()).toString()); 
		} catch (Exception e) {  
			Log.e("RomSurvey", "UsersurveyUtility reflect error! resourceType="+resourceType+ "--resourceName="+ resourceName+ e.getMessage());
		} 
		return resId; 
	} 
	/**
	 * Opens the settings privacy policy activity by explicit component; if the activity is absent
	 * or the launch throws, the exception is only logged.
	 */
	public static void showPrivacy (Context context) {
		Intent privacyIn = new Intent();
		privacyIn.setComponent(new ComponentName("com.android.settings", "com.android.settings.HuaweiPrivacyPolicyActivity"));
		privacyIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try{
			context.startActivity(privacyIn);
		} catch (Exception e) {
			Log.i("RomSurvey", "RomsurveyUtility start settings privacyActivity exception");
		}
	}

	/**
	 * True when the optional ActionBarEx framework class can be loaded, so callers can use it only
	 * where present.
	 */
	public static boolean isSupportActionBarEx() {
		boolean isSupport = isExsitOfClass("com.huawei.android.app.ActionBarEx");

		Log.v("RomSurvey", "isSupportActionBarEx: " + isSupport);

		return isSupport;
	}

	/**
	 * True only when the ro.config.hw_optb property equals "156"; an unset property reads as the
	 * default "0" and yields false.
	 */
	public static boolean isChinaArea() {
        final String sOptb = SystemProperties.get("ro.config.hw_optb","0");
        return sOptb.equals("156");
    }

    /**
     * sys_get may return null when reflection fails; calling equals on the constant keeps that
     * case a plain false.
     */
    public static boolean isTablet() {
    	String DEVICE_TABLET = "tablet";
    	final String devType = sys_get("ro.build.characteristics");
    	return DEVICE_TABLET.equals(devType);
    }

    /**
     * Returns 3 when the carrier property says wifi-only, 2 for a tablet and 1 otherwise. The
     * wifi-only check runs first, so a wifi-only tablet also gets 3.
     */
    public static int getDeviceFlag() {
        boolean isWifiOnly = isWifiOnly();
        if(isWifiOnly) {
            return 3;
        }
        return isTablet()?2:1;
    }

	/**
	 * Reads a boolean system property through reflection. If the class or method cannot be found,
	 * or the call fails, the exception is logged and def is returned. The method is static, so the
	 * Class object passed to invoke as receiver is ignored.
	 */
	public static boolean systemPropertiesGetBoolean(String key, boolean def) {
		Class<?> mClassType = null;
		Method mGetMethod = null;
		boolean res = def;
		try {
			mClassType = Class.forName("android.os.SystemProperties");

			mGetMethod = mClassType.getDeclaredMethod("getBoolean",
					String.class, boolean.class);
		} catch (ClassNotFoundException e) {
			Log.logException(e, TAG);
		} catch (NoSuchMethodException e) {
			Log.logException(e, TAG);
		}
		if (null != mGetMethod) {
			try {
				res = (Boolean) mGetMethod.invoke(mClassType, key, def);
			} catch (IllegalAccessException e) {
				Log.logException(e, TAG);
			} catch (IllegalArgumentException e) {
				Log.logException(e, TAG);
			} catch (InvocationTargetException e) {
				Log.logException(e, TAG);
			}
		}
		return res;
	}



    /**
     * Reflected SystemProperties.get(String), looked up once by sys_get and then reused by later
     * calls.
     */
    static Method systemProperties_get = null;

    /**
     * Has three outcomes: the property value, "" when get itself returns null, or null when the
     * method cannot be found or invoked. Callers must handle all three. Synchronized so the lazy
     * lookup of systemProperties_get is not raced by concurrent first calls. A failed lookup
     * leaves the field null, so the next call retries.
     */
    synchronized static String sys_get(String key) {
        String ret;
        if (null == systemProperties_get) {
            try {
                Class<?> SP = Class.forName("android.os.SystemProperties");
                systemProperties_get = SP.getMethod("get", new Class[]{String.class});
            } catch (Exception e) {
                Log.e("sys_get", "get method android.os.SystemProperties.get() error:" + e);
                return null;
            }
        }
        try {
            ret = (String) systemProperties_get.invoke(null, key);
            if(ret == null) {
                ret = "";
            }
        } catch (Exception e) {
            Log.e("sys_get", "invoke method android.os.SystemProperties.get() error:" + e);
            ret = null;
        }
        return ret;

    }

    /**
     * True only when ro.carrier is exactly "wifi-only"; a null from sys_get gives false.
     */
    public static boolean isWifiOnly() {
    	final String sCarrier = sys_get("ro.carrier");
    	String WIFI_ONLY = "wifi-only";
    	return WIFI_ONLY.equals(sCarrier);
    }

    /**
     * Language code of the default locale, e.g. "en" or "zh"; the null check guarantees callers a
     * non-null string.
     */
    public static String getLauguage() {
        Locale locale = Locale.getDefault();
        String lauge= locale.getLanguage();
        if(lauge == null) {
            lauge = "";
        }
        return lauge;
    }

    public static long getLastingRandom() {
        return 0L;
    }
    /**
     * will encode string
     * @return the encoded string such as "fd%25%5Efd%23"
     */
    public static String encodeString(String str) {
        // Null or empty input yields "" without calling the encoder. UTF-8 is always supported, so
        // in practice the result is the form-encoded text, e.g. "a b" becomes "a+b".
        String encodeString = "";
        if (!TextUtils.isEmpty(str)) {
            try {

                encodeString = URLEncoder.encode(str, "utf-8");
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encodeString;
    }

	/**
	 * Overload whose default is the empty string.
	 */
	public static String systemPropertiesGet(String key) {
		return systemPropertiesGet(key, "");
	}

	/**
	 * Same reflective pattern as systemPropertiesGetBoolean, but failures print stack traces
	 * instead of logging. defaultValue is returned whenever the lookup or call fails. Unlike
	 * sys_get, this looks the method up again on every call.
	 */
	public static String systemPropertiesGet(String key, String defaultValue) {
		Class<?> mClassType = null;
		Method mGetMethod = null;
		String res = defaultValue;
		try {
			mClassType = Class.forName("android.os.SystemProperties");

			mGetMethod = mClassType.getDeclaredMethod("get",
					String.class, String.class);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (null != mGetMethod) {
			try {
				res = (String) mGetMethod.invoke(mClassType, key, defaultValue);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		return res;
	}

    /**
    * 获取指定包名的版本名称
    * @param pkg
    * @return
    */
    public static String getVersionName(Context context,String pkg) {
        // A null context or an unknown package yields "". The result can still be null if the
        // package declares no versionName.
        if(context == null) {
            Log.e("RomSurvey", "Context is null.");
            return "";
        }

        String versionName = "";
        PackageManager pm = context.getPackageManager();
        if(pm != null) {
            try{
                PackageInfo info = pm.getPackageInfo(pkg, 0);
                if(info != null) {
                    versionName = info.versionName;
                }
            }catch(Exception e) {
                Log.logException(e,"RomSurvey");
            }
        }
        return versionName;
    }

    /**
     * 格式化日期为 **年**月**日 **时**分**秒
     * @param date
     * @return
     */
    public static String formDate(long date){
        // Formats epoch milliseconds in the default time zone as year, month, day, hour, minute
        // and second, each followed by a Chinese unit character, with a trailing space. All fields
        // except the year are zero-padded to two digits. A new formatter per call avoids sharing
        // SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 ");;
        return format.format(date);
    }

    /**
     * Returns "" if the call throws, e.g. a SecurityException when the phone-state permission is
     * missing. A null from getDeviceId is passed through unchanged.
     */
    public static String getIMEI(Context context){
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return imei;
    }


    /**
     * Decodes an image from a local file path. Returns null when the file cannot be opened or
     * BitmapFactory cannot decode it. The stream is closed in finally, and close errors are
     * ignored.
     */
    public static Bitmap getLocalBitmap(String url) {
        Bitmap bitMap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitMap = BitmapFactory.decodeStream(fis);
        }catch(FileNotFoundException e) {
            Log.e("RomSurvey", "UsersurveyUtility getLocalBitmap FileNotFoundException "+ e.getMessage());
        }finally {
            if(fis != null) {
                try {
                    fis.close();
                }catch(IOException ioe) {
                }
            }
        }
        return bitMap;
    }

    /**
     * Downloads an image over HTTP(S) and decodes it. Every failure path returns null: a bad URL,
     * a connection or read error, or undecodable data. Must run off the main thread, since Android
     * rejects network access there.
     */
    public static Bitmap bmpFromURL(String imageURL) {
        Log.i("RomSurvey","UsersurveyUtility will get image from net bmpFromURL");
        URL url = null;
        Bitmap mBitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            url = new URL(imageURL);  //根据传递的URL路径，生成一个链接
            //通过url.openConnection()打开链接，并设置一系列请求属性
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(60000);//设置请求过期时间为60s
        } catch (MalformedURLException e) {
            Log.i("RomSurvey","UsersurveyUtility get MalformedURLException");
        } catch (IOException e) {
            Log.i("RomSurvey","UsersurveyUtility  get IOException "+ e.getMessage());
        }
        //通过connect()方法连接
        if(conn != null) {
            try {
                conn.connect();
                is = conn.getInputStream();

            } catch (IOException e) {
                Log.e("RomSurvey","UsersurveyUtility getInputStream  IOException "+ e.getMessage());
                Log.i("RomSurvey","UsersurveyUtility will return mtitmap"+ (mBitmap == null));
                e.printStackTrace();
            }
        }
        byte[] byteBmp;

        // A null stream means the URL, connection or request failed, so null is returned without
        // reading.
        if(is == null) {
            return mBitmap;
        }else {
            byteBmp = readStream(is);
            if(byteBmp != null) {
                mBitmap = BitmapFactory.decodeByteArray(byteBmp, 0, byteBmp.length);
            }
            if(is != null) {
                try {
                    is.close();
                }catch(IOException ioe) {
                    Log.e("RomSurvey","UsersurveyUtility decodeByteArray IOException "+ ioe.getMessage());
                }
            }
            Log.i("RomSurvey","UsersurveyUtility will return mtitmap"+ (mBitmap == null));
            return mBitmap;
        }
    }
    /**
     * Copies the whole stream into memory in 1 KB chunks, then closes both streams. A read error
     * stops the copy silently, so the result holds only the bytes read so far, possibly an empty
     * array; it is never null.
     */
    public static byte[] readStream(InputStream inStream) {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            try {
                 while( (len = inStream.read(buffer)) != -1 ){
                        outStream.write(buffer, 0, len);
                }
            } catch (IOException e) {
            }
           try {
                outStream.close();
                inStream.close();
            } catch (IOException e) {
             }
             return outStream.toByteArray();
    }

    /**
     * Primary external storage path, only when it is mounted and writable; otherwise null.
     */
    public static String getExternalStoragePath() {

        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (sdCardExist && Environment.getExternalStorageDirectory().canWrite()) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }
    /**
     * Writes the bitmap as PNG to <external storage>/usersurvey/question<imageFileName>.png, e.g.
     * name "3" gives .../usersurvey/question3.png. Returns false when storage is unavailable or
     * the file cannot be opened. An existing file is overwritten, because a false from
     * createNewFile only skips the log. The finally block runs after return true; if close throws
     * there, its return false replaces the true.
     */
    public static boolean saveBitmap(String imageFileName,Bitmap mBitmap) {
        FileOutputStream fos = null;
        String sdCardDir = getExternalStoragePath();
        if(sdCardDir != null) {
                File file = new File(sdCardDir + "/usersurvey");
            if(!file.exists()) {
                boolean state = file.mkdirs();
                if(!state) {
                    Log.i("RomSurvey","UsersurveyUtility mkdirs failed");
                }
            }
            File imageFile = new File(file.getPath()+"/question"+imageFileName+".png");
            Log.i("RomSurvey","UsersurveyUtility imageFile----"+imageFile.getAbsolutePath());
            try {
                if(imageFile.createNewFile()) {
                    Log.i("RomSurvey","UsersurveyUtility createNewFile successed");
                }
                fos = new FileOutputStream(imageFile);
                // Quality 100 has no effect for PNG, which is lossless.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                return true;
            } catch (FileNotFoundException e) {
                Log.i("RomSurvey","UsersurveyUtility IOException"+e.toString());
            } catch (IOException e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        return false;
                    }
                }
            }
        }
        return false;
    }

	/**
	 * Returns a blurred crop of the current wallpaper from WallpaperManagerEx, or null where that
	 * class is absent. Rect takes right and bottom edges, so height is the bottom y coordinate:
	 * offsetY 100 and height 500 select a region 400 pixels tall.
	 */
	public static Drawable getBlueBitmap(Context mContext,int offsetY,int width,int height) {
        //判断是否有高斯背景的类
        if(isExsitOfClass("com.huawei.android.app.WallpaperManagerEx")){
            Rect rect = new Rect(0, offsetY, width, height);
            return new BitmapDrawable(WallpaperManagerEx.getBlurBitmap(WallpaperManager.getInstance(mContext), rect));
        }else{
            return null;
        }
    }
    /**
     * Reads the framework-internal dimen id status_bar_height by reflection and converts it to
     * pixels for this context. Any failure prints a stack trace and returns 0. The R$dimen
     * instance only supplies a receiver for field.get, which ignores it for a static field.
     */
    public static int getStatusBarHeight(Context mContext) {
        int statusHeight = 0;
        try {
            Class<?> clzz = Class.forName("com.android.internal.R$dimen");
            Object object = clzz.newInstance();
            int height = Integer.parseInt(clzz.getField("status_bar_height").get(object).toString());
            statusHeight = mContext.getResources().getDimensionPixelSize(height);
        }catch(Exception e) {
            e.printStackTrace();
        }
            return statusHeight;

    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to whole pixels with the
     * display metrics, e.g. 56dp at density 3.0 gives 168. Returns 0 when the theme does not
     * define the attribute.
     */
    public static int getActionBarHeight(Context mContext) {
        int actionHeight = 0;
        TypedValue tv = new TypedValue();
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
        actionHeight = TypedValue.complexToDimensionPixelSize(tv.data,mContext.getResources().getDisplayMetrics());
      }
        return actionHeight;
    }
    /**
     * Only ClassNotFoundException is caught. Class.forName also initializes the class, so errors
     * thrown during its static initialization propagate to the caller.
     */
    public static boolean isExsitOfClass(String className) {
        boolean res = true;
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            res = false;
        }
        return res;
    }

	/**
	 * Builds a lowercase tag from the configuration locale, e.g. zh_CN gives "zh-cn", and a locale
	 * with no country gives "en-". Lowercasing with Locale.US keeps the result independent of
	 * locale-specific case rules.
	 */
	public static String getLanguage(Context context) {
		Configuration config = context.getResources().getConfiguration();
		String language = config.locale.getLanguage();
		String country = config.locale.getCountry();
		return (language + '-' + country).toLowerCase(Locale.US);
	}

    /**
     * Version code of a fixed package name rather than the caller's package, returned as text;
     * "-1" when that package is not installed.
     */
    public static String getVersionCode(Context context) {
        int version = -1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.huawei.android.torbenex.romsurvey", 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return String.valueOf(version);
    }

    /**
     * Builds a query string such as "?cVer=12&channel=100001" for version code 12, or
     * "?cVer=-1&channel=100001" when the package is absent.
     */
    public static String getChannelInfo(Context context) {
    	StringBuffer data = new StringBuffer();
    	data.append("?").append("cVer=").append(
    			RomsurveyUtility.getVersionCode(context)).append("&").append(
    					"channel=100001");
    	return data.toString();
    }
    
    /**
     * Tidies the version property for display: trims it, shortens "Emotion" to "EM" and turns
     * underscores into spaces, e.g. "Emotion_A1" becomes "EM A1". A blank property gives null
     * rather than "".
     */
    public static String getEmuiVersionNum() {
		String ret = null;
		String versionStr = getEmuiVersion();
		if (null != versionStr) {
			versionStr = versionStr.trim();

			if (!versionStr.isEmpty()) {

				ret = versionStr.replace("Emotion", "EM").replace("_", " ");
			}
		}
		Log.i("RomSurvey", "getEmuiVersionNum is "+ ret);
		return ret;
	}

	/**
	 * Reads the property directly through the SystemProperties API, unlike the reflective helpers
	 * above; an unset property returns "".
	 */
	public static String getEmuiVersion() {
		String DEFAULT_NULL_VERSION = "";
    	String emuiVersion = SystemProperties.get("ro.build.version.emui", DEFAULT_NULL_VERSION);
    	Log.d("RomSurvey", "getEmuiVersion is " + emuiVersion);
    	return emuiVersion;
    }
	
	/**
	 * text is a string resource name, not the message. It is resolved through createByString and
	 * then loaded, so an unknown name gives id 0 and getString throws Resources.NotFoundException.
	 * Reusing mToast makes repeated calls update one toast.
	 */
	public static void showToast(Context context, String text) {

		String msg = context.getString(createByString(context,text));
		if (mToast == null) {
			mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.show();
	}

	/**
	 * Wrappers over reflectId for one resource kind each; all return 0 when the name is not found.
	 */
	public static int createById(Context context ,String resourceName){  
		return reflectId(context, ResType.RES_TYPE_ID, resourceName); 
	}
	public static int createByString(Context context ,String resourceName){  
		return reflectId(context, ResType.RES_TYPE_STRING, resourceName); 
	} 
	public static int createByLayout(Context context ,String resourceName){  
		return reflectId(context, ResType.RES_TYPE_LAYOUT, resourceName); 
	}
	public static int createByColor(Context context ,String resourceName){  
		return reflectId(context, ResType.RES_TYPE_COLOR, resourceName); 
	}
}
