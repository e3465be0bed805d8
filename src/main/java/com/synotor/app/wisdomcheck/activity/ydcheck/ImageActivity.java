/*
 * Shows the picture held in the static Config.bitmap as a square whose side is the device's
 * smaller screen width, centred in the layout's ll_pic container. A touch-down that reaches the
 * activity closes it.
 */
package com.synotor.app.wisdomcheck.activity.ydcheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.utils.ScreenUtils;

public class ImageActivity extends AppCompatActivity {
    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lookpic_view);

        Intent intent = getIntent();
        if (intent != null) {
            // The image view is created in code and added here, so the layout only needs to supply
            // the empty container.
            LinearLayout ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
            int width = ScreenUtils.getDeviceSmallWidth(this);//屏幕宽度小值
            //宽度为屏幕宽度小值,高度也设为屏幕宽度小值(图片为正方形)
            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(width,width);
            parm.gravity = Gravity.CENTER;

            ImageView imgView=new ImageView(this);
            //设置Bitmap
            imgView.setImageBitmap(Config.bitmap);
            // FIT_XY stretches the bitmap to fill the square, so a non-square picture is distorted
            // rather than cropped.
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);//设置大小
            ll_pic.addView(imgView,parm);
            }
        }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN finishes the activity. It is reported as handled so that later
            // events of the same gesture are not processed.
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                        finish();
                        return true;
                        }
                return super.onTouchEvent(event);
            }

}
