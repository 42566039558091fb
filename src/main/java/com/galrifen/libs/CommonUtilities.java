/*
 * Static helpers with no shared state. They measure bitmaps, folders and external storage,
 * cross-fade two views on the UI thread, check for an installed package, and convert dates with
 * fixed patterns. They also map between latitude/longitude and a rotated, scaled grid, give
 * distance and bearing, format numbers with grouping, and convert with display metrics.
 * getDstPoint and detectContains apply the same forward transform and getLonLatPoint solves its
 * inverse, so the three must change together. The String ReciprocalDiff overloads parse and then
 * defer to the Date overload.
 */
package com.galrifen.libs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public final class CommonUtilities {
    public static long getSizeInBytes(Bitmap bmp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
            return bmp.getByteCount(); // API 12
        return bmp.getRowBytes() * bmp.getHeight(); // earlier versions
    }
    /**
     * Picks the unit by how many whole powers of 1024 fit, then prints up to one decimal: 1536
     * gives digitGroups 1 and "1.5 KB", while 1000 gives group 0 and "1,000 B". Zero or negative
     * sizes return the fixed "0.00B" before the logarithm is taken.
     */
    public static String readableFileSize(long size) {
        if(size <= 0) return "0.00B";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
    /**
     * If the external cache directory is absent it is created and 0 is returned, so only later
     * calls report a real size.
     */
    public static long GetCacheSize(Context c)
    {
        File cache_dir = c.getExternalCacheDir();
        long size = 0;
        if (cache_dir.exists()) {
            size = folderSize(cache_dir);
        } else cache_dir.mkdirs();
        return size;
    }
    /**
     * Recurses through every nested subdirectory and adds only file lengths, so an empty tree
     * yields 0.
     */
    public static long folderSize(File directory) {
        long length = 0;
        for (File file : directory.listFiles()) {
            if (file.isFile()) length += file.length();
            else length += folderSize(file);
        }
        return length;
    }
    //取得SDcard剩餘空間大小
    public static long getAvailaleSize(){
        File path = Environment.getExternalStorageDirectory(); //取得sdcard檔案路徑
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize(); //precessor blocksize
        long availableBlocks = stat.getAvailableBlocks();
        // Both counts were widened to long on assignment, so the product is computed in long and
        // does not overflow int on large volumes.
        return availableBlocks*blockSize;
    }
    //取得SDcard總共空間大小
    public static long getAllSize(){
        File path = Environment.getExternalStorageDirectory(); //取得sdcard檔案路徑
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize(); //precessor blocksize
        long allBlocks = stat.getBlockCount(); //總block個數
        // Counts every block, including ones not available to the app, so this is at least the
        // value getAvailaleSize returns.
        return allBlocks*blockSize;
    }
    /**
     * Runs on the UI thread so it may be called from any thread. Once the fade ends, the loading
     * view becomes GONE and its alpha is reset to 1, so making it visible again later shows it
     * opaque. The options menu is invalidated right away, not when the animation ends.
     */
    public static void CrossFade(final Activity mContext, final int mShortAnimationDuration, final View mContentView, final View mLoadingView) {
        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContentView.setAlpha(0f);
                mContentView.setVisibility(View.VISIBLE);

                // Animate the content view to 100% opacity, and clear any animation
                // listener set on the view.
                mContentView.animate()
                        .alpha(1f)
                        .setDuration(mShortAnimationDuration)
                        .setListener(null);

                // Animate the loading view to 0% opacity. After the animation ends,
                // set its visibility to GONE as an optimization step (it won't
                // participate in layout passes, etc.)
                mLoadingView.animate()
                        .alpha(0f)
                        .setDuration(mShortAnimationDuration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mLoadingView.setVisibility(View.GONE);
                                mLoadingView.setAlpha(1f);
                            }
                        });
                ActivityCompat.invalidateOptionsMenu(mContext);
            }
        });
    }
    /**
     * getPackageInfo throws NameNotFoundException when no package of that name is installed. That
     * is the only case mapped to false; other exceptions propagate.
     */
    public static boolean checkInstalled(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        boolean isInstalled;
        try {
            pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }
    /**
     * Uses the device's default locale and time zone, unlike the Taiwan-locale formatters further
     * down.
     */
    public static String getNowDate() {
        Calendar cal = Calendar.getInstance();    //取得當前時間
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(cal.getTime());

    }
    public static String getNowDateTime() {
        Calendar cal = Calendar.getInstance();   //取得當前時間

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(cal.getTime());
    }
    /**
     * Input that does not parse silently becomes the current time, so callers cannot tell bad
     * input from "now". Parsing ignores trailing text, so a value that includes seconds loses
     * them.
     */
    public static Calendar convertStringToCalendar(String _date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date;
        try {
            date = dateFormat.parse(_date);
        } catch (ParseException e) {
            date = new Date();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar;
    }
    public static Calendar convertDateStringToCalendar(String _date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = dateFormat.parse(_date);
        } catch (ParseException e) {
            date = new Date();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar;
    }
    /**
     * Returns a Date and needs seconds in the input. A string without seconds fails to parse and
     * falls back to the current time.
     */
    public static Date convertDateTimeStringToCalendar(String _date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = dateFormat.parse(_date);
        } catch (ParseException e) {
            date = new Date();
        }
        return date;
    }
    public static String convertCalendarToString(Calendar cal) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(cal.getTime());
    }
    public static String convertCalendarToDateString(Calendar cal) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());
    }
    public static String convertCalendarToTimeString(Calendar cal) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(cal.getTime());
    }
    public static double DegreesToRadians(double x) {
        return x * 3.141592653589793 / 180.0;
    }
    /**
     * All three points are rotated by -degree and their latitude is scaled by scale/256. The
     * target is then measured as a fraction of the span from the src point (src_y latitude, src_x
     * longitude) to the zero point. Element 0 is the fraction on the rotated x axis times
     * distanceUnitY*0.6818…, and element 1 is the fraction on the other axis times distanceUnit;
     * both are truncated toward zero. With degree 0 the scale cancels, so a point halfway in
     * latitude between src and zero gives element 1 = distanceUnit/2.
     */
    public static int[] getDstPoint(double src_y,double src_x,double zero_lat,double zero_lon,short degree,short scale,double lat,double lon,int distanceUnit,int distanceUnitY)
    {
        double pi = 3.14159;
        double radian = -(float) (degree * pi / 180.0);
        double a = 256 * Math.sin(radian);
        double b = 256 * Math.cos(radian);
        double s = scale / 256.00f;
        double y0 = (src_x * a + src_y * s * b) / 256.00f;
        double x0 = (src_x * b - src_y * s * a) / 256.00f;
        double y1 = (zero_lon * a + zero_lat * s * b) / 256.00f;
        double x1 = (zero_lon * b - zero_lat * s * a) / 256.00f;
        double y2 = (lon * a + lat * s * b) / 256.00f;
        double x2 = (lon * b - lat * s * a) / 256.00f;

        int[] getPoint = new int[2];
        // If src and zero coincide on an axis the division gives infinity or NaN. The int cast
        // then turns it into Integer.MAX_VALUE, MIN_VALUE or 0.
        getPoint[0] = (int)((distanceUnitY * 0.6818181818181818 * (x2-x0))/(x1-x0)) ;
        getPoint[1] = (int)((distanceUnit * (y2-y0))/(y1-y0)) ;
        return getPoint;
    }
    /**
     * Inverts getDstPoint's transform, this time anchored at the zero point. infoY/distanceUnitY
     * and infoX/(recycleWidth*0.6818…) are fractions of the zero-to-src span on the rotated axes;
     * the rotation and latitude scaling are then undone. Returns {longitude, latitude}, so infoX =
     * infoY = 0 gives back zero_lon and zero_lat.
     */
    public static double[] getLonLatPoint(double zero_lat,double zero_lon,double src_lat,double src_lon,short degree,short scale,int distanceUnit,float infoX,float infoY,int distanceUnitY, int recycleWidth)
    {

        double pi = 3.14159;
        double radian = -(float) (degree * pi / 180.0);
        double a = 256 * Math.sin(radian);
        double b = 256 * Math.cos(radian);
        double s = scale / 256.00f;
        double y0 = (zero_lon * a + zero_lat * s * b) / 256.00f;
        double x0 = (zero_lon * b - zero_lat * s * a) / 256.00f;
        double y1 = (src_lon * a + src_lat * s * b) / 256.00f;
        double x1 = (src_lon * b - src_lat * s * a) / 256.00f;

        y1 = y0 + (y1-y0 )* infoY/(distanceUnitY);
        x1 = x0 + (x1-x0 )* infoX/(recycleWidth * 0.6818181818181818);
        x1 *= 256.00f;
        y1 *= 256.00f;


        // a² + b² equals 65536 for any angle, up to rounding, which recovers longitude. The extra
        // factor s in the second denominator undoes the latitude scaling, so scale must be
        // non-zero.
        double denominatory = (b * b + a * a);
        double denominatorx = (a * a * s + s * b * b);

        double[] getPoint = new double[2];
        getPoint[0] =  (y1 * a + x1 * b) / denominatory;

        getPoint[1] = (y1 * b - x1 * a) / denominatorx;

        return getPoint;
    }
    /**
     * Flat approximation: the longitude gap is shortened by the cosine of the mean latitude and
     * combined with the latitude gap by Pythagoras. The angle in radians times R is meters, which
     * the unit code then rescales; codes outside 0–3 also return meters. Two equator points one
     * degree of longitude apart give about 0.017453 rad, or about 111,195 m, so unit 2 returns
     * about 111.2.
     */
    public static double CalDistance(double strLat, double strLon, double endLat, double endLon,int distanceUnit) {
        double distance = 0;
        double M_PI = 3.14159265;
        double R = 6371004.0;

        double Lat1 = strLat * (M_PI / 180);
        double Lat2 = endLat * (M_PI / 180);
        double Lon1 = strLon * (M_PI / 180);
        double Lon2 = endLon * (M_PI / 180);

        double 緯度差;
        double 經度差;

        經度差 = Lon1 - Lon2;
        // A gap that went the long way round is folded back, so a 350° difference becomes 10°. The
        // sign may flip, which is harmless because the value is squared.
        if (經度差 > M_PI) {
            經度差 = 2 * M_PI - 經度差;
        }
        if (經度差 < -M_PI) {
            經度差 = 2 * M_PI + 經度差;
        }
        經度差 = (Math.cos((Lat1 + Lat2) / 2)) * 經度差;
        緯度差 = Lat1 - Lat2;
        if (distanceUnit == 0)           //英碼
        {
            distance = Math.sqrt(經度差 * 經度差 + 緯度差 * 緯度差) * R * 1.09361;
        } else if (distanceUnit == 1)          //英里
        {
            distance = Math.sqrt(經度差 * 經度差 + 緯度差 * 緯度差) * R * 0.00062;
        } else if (distanceUnit == 2)                          //公里
        {
            distance = Math.sqrt(經度差 * 經度差 + 緯度差 * 緯度差) * R * 0.001;
        } else if (distanceUnit == 3)                          //公尺
        {
            distance = Math.sqrt(經度差 * 經度差 + 緯度差 * 緯度差) * R;
        } else {
            distance = Math.sqrt(經度差 * 經度差 + 緯度差 * 緯度差) * R;
        }

        return distance;
    }
    /**
     * Initial bearing in degrees clockwise from north. atan2 gives (-180°, 180°], and negatives
     * get 360° added, so results lie in [0°, 360°). Due east along the equator gives 90, due north
     * 0, and due west 270.
     */
    public static double CalAngle(double strLat, double strLon, double endLat, double endLon) {
        double U1 = DegreesToRadians(strLat);
        double α1 = DegreesToRadians(strLon);
        double U2 = DegreesToRadians(endLat);
        double α2 = DegreesToRadians(endLon);
        double delat_α = α2 - α1;
        double X = Math.cos(U2) * Math.sin(delat_α);
        double Y = Math.cos(U1) * Math.sin(U2) - Math.sin(U1) * Math.cos(U2) * Math.cos(delat_α);
        double angle = Math.atan2(X, Y);
        if (angle < 0) {
            angle = angle + 2 * Math.PI;
        }

        return angle * (180 / Math.PI);
    }
    /**
     * Computes the same grid coordinates as getDstPoint, with double degree and scale and double
     * /256 steps. It is true only when x lies in [0, distanceUnitY] and y lies in [0,
     * distanceUnit], both inclusive.
     */
    public static boolean detectContains(double src_y,double src_x,double zero_lat,double zero_lon,double degree,double scale,double lat,double lon,int distanceUnit,int distanceUnitY) {
        degree = -(float) (Math.PI * degree / 180.00);
        double a = 256 * Math.sin(degree);
        double b = 256 * Math.cos(degree);
        double s = scale / 256.00;

        double y0 = (src_x * a + src_y * s * b) / 256.00;
        double x0 = (src_x * b - src_y * s * a) / 256.00;
        double y1 = (zero_lon * a + zero_lat * s * b) / 256.00;
        double x1 = (zero_lon * b - zero_lat * s * a) / 256.00;
        double y2 = (lon * a + lat * s * b) / 256.00;
        double x2 = (lon * b - lat * s * a) / 256.00;

        int x_之落點,y_之落點;
        x_之落點 = (int)((distanceUnitY * 0.6818181818181818 * (x2-x0))/(x1-x0)) ;

        y_之落點 = (int)((distanceUnit * (y2-y0))/(y1-y0)) ;

        boolean isValid;
        if (x_之落點 <= distanceUnitY && x_之落點 >= 0 && y_之落點 <= distanceUnit && y_之落點 >= 0) isValid = true;
        else isValid = false;
        return isValid;
    }
    /**
     * An int never contains a dot, so it gets the plain grouped pattern: 1234567 becomes
     * "1,234,567".
     */
    public static String fmtMicrometer(int intval) {
        return fmtMicrometer(String.valueOf(intval));
    }
    /**
     * The input's own digits after a dot at index 1 or later choose the pattern: 0, 1, or 2 or
     * more digits give a bare point, one decimal, or two decimals rounded half-even. "1234.567"
     * gives "1,234.57". A leading dot such as ".5" takes the integer pattern and prints "0".
     * Non-numeric text formats as 0.
     */
    public static String fmtMicrometer(String text) {
        if (text == null)
            return "0";

        DecimalFormat df = null;
        if (text.indexOf(".") > 0) {
            if (text.length() - text.indexOf(".") - 1 == 0) {
                df = new DecimalFormat("###,##0.");
            } else if (text.length() - text.indexOf(".") - 1 == 1) {
                df = new DecimalFormat("###,##0.0");
            } else {
                df = new DecimalFormat("###,##0.00");
            }
        } else {
            df = new DecimalFormat("###,##0");
        }

        double number = 0.0;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
        }

        return df.format(number);
    }
    /**
     * Milliseconds from now until the given moment, clamped to 0 once it has passed. A null Date
     * throws.
     */
    public static long ReciprocalDiff(Date xxx)
    {
        Date now = new Date(System.currentTimeMillis());
        long Different = xxx.getTime()-now.getTime() ;
        if (Different<0) {
            Different=0;
        }
        return Different;
    }
    /**
     * Exactly 10 characters are read as a date at local midnight; anything else needs seconds.
     * Null, empty or unparsable input returns 0, the same value a past moment gives.
     */
    public static long ReciprocalDiff(String xxx)
    {
        long d = 0;

        try {
            if (null != xxx && xxx.length() !=0) {
                SimpleDateFormat  format = null;

                if (xxx.length() ==10) {
                    format = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
                }
                else {
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.TAIWAN);
                }
                 d = ReciprocalDiff(format.parse(xxx));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return d;
    }

    /**
     * Shifts the parsed moment quick_decimal seconds later (earlier if negative) with Joda
     * DateTime before measuring. The result is in milliseconds, as with the other overloads.
     */
    public static long ReciprocalDiff(String xxx,int quick_decimal)
    {
        long seconds = 0;
        try {
            if (null != xxx && xxx.length() !=0) {
                SimpleDateFormat  format = null;

                if (xxx.length() ==10) {
                    format = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
                }
                else {
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.TAIWAN);
                }
                Date date = format.parse(xxx);
                DateTime dateTime = new DateTime(date.getTime());
                dateTime = dateTime.plusSeconds(quick_decimal);
                seconds = ReciprocalDiff(dateTime.toDate());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return seconds;
    }


    /**
     * A moment after today's 23:59:59 and no later than tomorrow's 23:59:59 is shown as 明天 plus
     * HH:mm. Everything else, including today and past moments, becomes "yyyy-MM-dd HH:mm". If
     * parsing fails the input comes back unchanged.
     */
    public static String FormatDateString(String xxx) {
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.TAIWAN);
            Date   reg_date = format1.parse(xxx);
            Date now = new Date();
            Calendar ca = Calendar.getInstance();
            // Date.getYear counts from 1900, hence the +1900. Calendar.set keeps the current
            // millisecond field, so both boundaries carry the current sub-second part.
            ca.set(now.getYear() + 1900,now.getMonth(),now.getDate(),23, 59, 59);
            long todayEnd = ca.getTime().getTime();
            ca.add(Calendar.DATE,1);//日期加一天

            if (ca.getTime().getTime()>=reg_date.getTime() && reg_date.getTime() > todayEnd)
            {
                return  String.format("明天 %s",new SimpleDateFormat("HH:mm", Locale.TAIWAN).format(reg_date));
            } else {
                format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.TAIWAN);
                return format1.format(reg_date);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return xxx;
    }

    /**
     * A 19-character input is read with seconds and any other length without. A parse failure, a
     * bad newformat pattern or null input all return date_before as given.
     */
    public static String FormatDateString(String date_before,String newformat) {
        try {
            Date date = null;
            SimpleDateFormat format1;
            if (date_before.length() == 19) {
                format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
                date = format1.parse(date_before);
            } else {
                format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.TAIWAN);
                date = format1.parse(date_before);
            }
            return  new SimpleDateFormat(newformat,Locale.TAIWAN).format(date);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return date_before;
    }
    /**
     * Collects values in index order, which for SparseArray is ascending key order. Keys are
     * dropped, and a null array gives null rather than an empty list.
     */
    public static <C> List<C> asList(SparseArray<C> sparseArray) {
        if (sparseArray == null) return null;
        List<C> arrayList = new ArrayList<C>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++)
            arrayList.add(sparseArray.valueAt(i));
        return arrayList;
    }
    /**
     * At density 2.0, 16 dp is 32 px; convertPixelToDp divides by the same factor.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * getDensity(context);
    }
    public static float convertPixelToDp(float px, Context context) {
        return px / getDensity(context);
    }
    public static float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.density;
    }
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    public static float getScreenHeight(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    //有特殊字元true ,無false
    public static boolean isSpecialChar(String str) {
        // find succeeds on the first occurrence anywhere in str of any one character in this
        // class: "a+b" is true, while "a_b" and "a-b" are false. A null str throws.
        String regex = "[`~!@#$%^&*()+=|{}]";
        Matcher m = Pattern.compile(regex).matcher(str);

        return m.find();

    }

}
