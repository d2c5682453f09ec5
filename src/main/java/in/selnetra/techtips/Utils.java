/*
 * Shared static helpers and constants: storage path prefixes, two fixed id strings, image loading
 * with a cross fade, an empty-state view builder, a random opaque colour picker, and a converter
 * from a timestamp string to a short age label. No state is kept between calls; each method works
 * only from its arguments.
 */
package in.selnetra.techtips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public final class Utils {
    // non-instantiable
    private Utils(){}

    /**
     * Each path ends in a slash so a child key can be appended directly; the Types and Content
     * groups share the same a_master, b_software and c_hardware subfolder names.
     */
    public static final String hardware_loc = "5_Tech_tips/Types/c_hardware/";
    public static final String software_loc = "5_Tech_tips/Types/b_software/";
    public static final String master_loc = "5_Tech_tips/Types/a_master/";
    public static final String ct_hardware_loc = "5_Tech_tips/Content/c_hardware/";
    public static final String ct_software_loc = "5_Tech_tips/Content/b_software/";
    public static final String ct_master_loc = "5_Tech_tips/Content/a_master/";
    public static final String activity_location = "5_Tech_tips/activity_black/";
    public static final String activity_last_seen = "5_Tech_tips/activity_last/";
    public static final String demo_id = "ca-app-pub-0000000000000000/0000000000";
    public static final String final_page = "ca-app-pub-0000000000000000~0000000000";

    public static String getDemo_id() {
        return demo_id;
    }

    public static String getFinal_page() {
        return final_page;
    }

    // preloads the cover into the cache, then shows it with a cross fade
    public static void setFade(Context context , ImageView cvr_img,String cover){
        // The first request only fetches and caches the image, and the Drawable it delivers is
        // ignored. Once it is ready, a second request for the same address fades it into cvr_img
        // over 100 ms. If the first load fails, onResourceReady never runs and the view is left as
        // it was.
        Glide.with(context)
                .load(cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        Glide.with(context).load(cover)
                                .transition(DrawableTransitionOptions.withCrossFade(100))
                                .into(cvr_img);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }
    /**
     * Clears linearLayout before adding the image and text, so repeated calls replace the
     * empty-state views instead of stacking them.
     */
    public static void when_no_data(LinearLayout linearLayout, Context context, String url, String txt){
        linearLayout.removeAllViews();
        ImageView logo = new ImageView(context);
        // Sizes are raw pixels: full width, 500 px tall, pushed 350 px down from the top.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,500);
        params.gravity = Gravity.CENTER;
        params.topMargin = 350;
        logo.setLayoutParams(params);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(url).into(logo);
        linearLayout.addView(logo);

        TextView t = new TextView(context);
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        par.gravity= Gravity.CENTER_HORIZONTAL;
        t.setText(txt);
        t.setLayoutParams(par);
        t.setTextColor(context.getResources().getColor(R.color.clr_1));
        linearLayout.addView(t);
    }

    /**
     * Returns a random, fully opaque colour. Because nextInt(3) yields only 0 to 2, one of the
     * three cases always runs and the default is never reached. The cases differ only in the green
     * bound (below 245, 235 or 255); red stays in 0–254 and blue in 0–255.
     */
    public static int getColor(){
        int ans ;
        Random rand = new Random();
        int number = rand.nextInt(3);
        switch(number) {case 0 :
            ans = Color.argb(255, rand.nextInt(255), rand.nextInt(245), rand.nextInt(256));
            break;
            case 1 :
                ans = Color.argb(255, rand.nextInt(255), rand.nextInt(235), rand.nextInt(256));
                break;
            case 2:
                ans = Color.argb(255, rand.nextInt(255), rand.nextInt(255), rand.nextInt(256));
                break;
            default:
                ans = 0;
                break;
    }
        return ans;
    }

    // turns a "dd MM, yyyy HH:mm:ss" date into a relative age text
    public static String call_time_meter(String give_me_date) {
        String time = null;
        try {
            // A string that does not match this pattern, or a null argument, throws inside the
            // try, and the method then returns null.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MM, yyyy HH:mm:ss");
            Date date = formatter.parse(give_me_date); // now this is our DATE
            Date now = new Date(); // what time is it !
            // All four gaps come from the same two instants and are truncated toward zero. For
            // example, 90 seconds gives 1 minute and 0 hours, so the result is "1 mins ". A future
            // date gives a negative gap and lands in the seconds branch.
            long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - date.getTime());
            long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - date.getTime());
            long diffInHours = TimeUnit.MILLISECONDS.toHours(now.getTime() - date.getTime());
            long diffInDays = TimeUnit.MILLISECONDS.toDays(now.getTime() - date.getTime());
            if (diffInSeconds < 60) {  //  seconds ui
                time = "\ud83d\udc9a "+diffInSeconds + " seconds ";
            } else if (diffInMinutes < 60) {  //  minute ui
                time = diffInMinutes + " mins ";
            } else if (diffInHours < 24) {  //  hours ui
                time = diffInHours + " hours ";
            } else if (diffInDays >= 1) {  //  day ui
                if (diffInDays > 365){
                    time = diffInDays / 365 + " Year ";
                }else if(diffInDays > 30){
                    time = diffInDays / 30 + " mnths ";
                }else if(diffInDays < 7){
                    time = diffInDays % 7 + " day ";
                }else if(diffInDays>7){
                    time = diffInDays / 7 + " weeks ";
                }else{
                    time = "1 week ";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
