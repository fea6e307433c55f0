/*
 * Sets up process-wide services when the app starts: it stores itself in a static field,
 * configures the global image loader, fetches the vibrator service and installs the crash handler.
 * Because onCreate assigns the static instance, getInstance returns null until the framework has
 * run onCreate.
 */
package com.peldatra.socialsecurity.utls;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ComApplication extends Application {
    private static ComApplication comApplication;
    public Vibrator mVibrator;
    public void onCreate() {
        super.onCreate();
        comApplication=this;
        initImageLoader(getApplicationContext());
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        CrashHandler catchHandler = CrashHandler.getInstance();
        catchHandler.init(getApplicationContext());
    }
 public static ComApplication getInstance()
 {
   return comApplication;
 }
    public static void initImageLoader(Context context) {
        // LIFO order loads the most recently requested image first, and the five loader threads
        // run below normal priority. The disk cache in the app cache directory has no size limit
        // and names each file by the MD5 hash of its key.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(5)
                .memoryCacheSize(getMemoryCacheSize(context))
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCache( new UnlimitedDiscCache(context.getCacheDir()))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    private static int getMemoryCacheSize(Context context) {
        int memoryCacheSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // This is an eighth of the per-app heap limit, converted from megabytes to bytes. A
            // memory class of 64 gives 8 * 1024 * 1024 = 8388608 bytes, and integer division makes
            // 60 give 7 MB.
            memoryCacheSize = (memClass / 8) * 1024 * 1024;
        } else {
            // Below Eclair, getMemoryClass is unavailable, so a fixed 2 MB is used.
            memoryCacheSize = 2 * 1024 * 1024;
        }
        return memoryCacheSize;
    }

}
