/*
 * Shows a three-page image pager as an introduction, with a row of dot indicators that follow the
 * selected page. The page listener toggles the buttons and moves a checked tag between the dots
 * built at the end of onCreate. Skip returns to MainActivity, which passes its first-launch check
 * because that flag is already set; the one-key login button opens OneKeyLoginActivity on top.
 * Every resume with a stored userID forwards to MainActivity and closes this screen.
 */
package com.tordatia.schedule.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.tordatia.schedule.R;
import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.view.sonview.my.login.OneKeyLoginActivity;

public class SplashActivity extends AppCompatActivity {
    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager viewPager;
    private Button skip,tohome;
    /**
     * These drawable ids set both the number of pages and the number of dots, so adding one here
     * adds a page and an indicator.
     */
    private int[] splashbcs = new int[]{
            R.drawable.icon_salpshbc1, R.drawable.icon_salpshbc2, R.drawable.icon_salpshbc3
    };
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        skip=findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing keeps the intro out of the back stack once the user moves on.
                startActivity(new Intent(SplashActivity.this,MainActivity.class));
                finish();

            }
        });

       // An alpha of 128 out of 255 draws the button background at about half opacity.
       skip.getBackground().setAlpha(128);

         tohome=findViewById(R.id.tohome);
        tohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The splash is not finished here, so backing out of the login screen returns to
                // the intro; if a userID was stored meanwhile, onResume then forwards to
                // MainActivity.
                startActivity(new Intent(SplashActivity.this,OneKeyLoginActivity.class));

            }
        });
        viewPager = findViewById(R.id.viewPager);
        viewPagerAdapter = new ViewPagerAdapter(this,splashbcs);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
              // Index 2 is the last of the three pages and the only one that shows skip; the login
              // button stays visible on every page.
              if( i==2){
                  tohome.setText("一键登录");
                  tohome.setVisibility(View.VISIBLE);
                  skip.setVisibility(View.VISIBLE);
              }else {
                  tohome.setVisibility(View.VISIBLE);
                  tohome.setText("一键登录");
                  skip.setVisibility(View.GONE);

              }

                // Exactly one dot carries the checked tag: it is found, reset to the plain image
                // and untagged, then the dot at the selected index takes the tag. Moving from page
                // 0 to page 1 swaps the images of dots 0 and 1.
                ImageView checkedIndicator=linearLayout.findViewWithTag("checked");
                checkedIndicator.setImageResource(R.drawable.page);
                checkedIndicator.setTag(null);
                ImageView indicator=(ImageView)linearLayout.getChildAt(i);
                indicator.setImageResource(R.drawable.page_now);
                indicator.setTag("checked");
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The page listener reads linearLayout only when a page is selected, by which time it has
        // been assigned here.
        linearLayout=findViewById(R.id.ll);
        for (int i = 0; i < splashbcs.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setPadding(5, 5, 5, 5);
            // The first dot starts tagged as checked, matching the pager's initial page 0 and
            // giving onPageSelected a tag to find.
            if (i == 0) {
                imageView.setImageResource(R.drawable.page_now);
                imageView.setTag("checked");
            } else {
                imageView.setImageResource(R.drawable.page);
            }
            linearLayout.addView(imageView);
        }
    }
    /**
     * Static, with its own context and id array, so each page is built only from what the
     * constructor received.
     */
    public static class ViewPagerAdapter extends PagerAdapter {
        private Context context;
        private int[] splashbcs;

        public ViewPagerAdapter(Context context, int[] splashbcs) {
            this.context = context;
            this.splashbcs = splashbcs;

        }

        @Override
        public int getCount() {
            return splashbcs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates one page, loads the drawable for this position with Glide, attaches it to
            // the container and returns the view as that page's key.
            View view = LayoutInflater.from(context).inflate(R.layout.item_splash, null);
            ImageView splashbc = view.findViewById(R.id.splashbc);

            Glide.with(context).load(splashbcs[position]).into(splashbc);

            container.addView(view);
            return view;
        }



        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view returned by instantiateItem when the pager drops that page.
            container.removeView((View) object);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the first, so a user with a stored userID does not
        // stay on the intro.
        if(SharedUtil.getString("userID") !=null) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }
}
