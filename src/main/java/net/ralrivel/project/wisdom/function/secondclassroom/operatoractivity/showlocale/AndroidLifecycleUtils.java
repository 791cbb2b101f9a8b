/*
 * Decides whether an image may still be loaded for a given Fragment, Context or Activity. Each
 * input is reduced to its Activity, which must be neither finishing nor destroyed; inputs with no
 * Activity behind them are treated as loadable.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Android生命周期的判断
 */

public class AndroidLifecycleUtils {
    
    /**
     * Activity中判断能否加载一个Image， 适用于Activity或Fragment的context加载image时判断
     *
     * @param fragment
     * @return 能否加载一个Image
     */
    public static boolean canLoadImage(Fragment fragment) {
        boolean canLoadImage = true;
        
        if (fragment == null) {
            return canLoadImage;
        }
        // getActivity() may return null when the fragment is detached. The call below then
        // resolves to the Activity overload, which returns true for null.
        FragmentActivity fragmentActivity = fragment.getActivity();
        
        return canLoadImage(fragmentActivity);
    }
    
    /**
     * Activity中判断能否加载一个Image， 适用于Activity或Fragment的context加载image时判断
     * @param context
     * @return 能否加载一个Image
     */
    public static boolean canLoadImage(Context context) {
        boolean canLoadImage = true;
        // A non-Activity context, such as an application context, has no lifecycle to check, so it
        // keeps the default of true.
        if (context != null && (context instanceof Activity)) {
            Activity activity = (Activity) context;
            canLoadImage = canLoadImage(activity);
        }
        return canLoadImage;
    }

    /**
     * Activity中判断能否加载一个Image， 适用于Activity或Fragment的context加载image时判断
     
     * @param activity
     * @return 能否加载一个Image
     */
    public static boolean canLoadImage(Activity activity){
        /*
        * activity为 null 时视为可以加载；
        * SDK_INT >= 17 时 activity 不能已被销毁；
        * 如果activity正在结束（isFinishing()返回true），
        * 则无法执行诸如加载/变换/置入（load, transform, inset）图片的操作
        * */
        if (activity == null) {
            return true;
        }
        
        // isDestroyed() exists only from API 17, so the short-circuit skips it on older devices,
        // where isFinishing() alone decides.
        boolean destroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
        if (!destroyed && !activity.isFinishing()) {
            //  activity处在可用状态
            return true;
        }
        
        //  activity处在不可用状态
        
        return false;
    }
    
}
