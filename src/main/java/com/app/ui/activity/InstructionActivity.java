/*
 * Shows a swipeable walkthrough built entirely in code: an intro page followed by seven pages
 * inflated from one layout, held in a ViewPager at positions 0 to 7. Tapping a slide image moves
 * to the next position. On the intro page, one button advances and one skips. Slide images are
 * fetched over the network by a private Picasso instance, loaded near the selected page and
 * cleared elsewhere to limit bitmap memory. A timed analytics event starts when position 1 is
 * selected and ends either at the go button or on reaching position 7. Only reaching position 7
 * also records the walkthrough as shown.
 */
package com.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.app.App;
import com.app.R;
import com.app.adapters.PageAdapter;
import com.app.analytics.AnalyticsLogger;
import com.app.analytics.TimedAnalyticsLogger;
import com.app.tools.PreferenceHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class InstructionActivity extends BaseActivity {
    private ImageView slideOne, slideThree, slideTwo, slideFour, slideFive, slideSix, slideSeven;
    private Picasso picasso;
    private AnalyticsLogger eventTracker;
    private TimedAnalyticsLogger instructionStats;
    private ViewPager pager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 1000×1000 slide takes
        // about 2 MB instead of 4 MB. A private instance is used so onDestroy can shut it down.
        picasso = new Picasso.Builder(this).defaultBitmapConfig(Bitmap.Config.RGB_565).build();

        // eventTracker only records a skip; instructionStats times the walkthrough from position 1
        // to its end.
        eventTracker = App.instance.getSettingsHelper();
        instructionStats = App.instance.getSettingsHelperAlt();

        LayoutInflater inflater = LayoutInflater.from(this);

        List<View> pageList = new ArrayList<View>();

        View pageStart = inflater.inflate(R.layout.instruction_first_page, null);

        Button nextSlidePlease = (Button) pageStart.findViewById(R.id.nextSlidePlease);
        nextSlidePlease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pager is assigned later in onCreate, but a click can only arrive after
                // setContentView, so it is set by then.
                pager.setCurrentItem(1);
            }
        });
        Button itSelf = (Button) pageStart.findViewById(R.id.itSelf);
        itSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping finishes without calling setViewInstructionShown.
                eventTracker.logEvent("skip_instruction");
                finish();
            }
        });
        pageList.add(pageStart);

        View pageOne = inflater.inflate(R.layout.instruction_page, null);
        // Each slide page reuses instruction_page and looks up its own slideView; the image tap
        // jumps to the following position, here from 1 to 2.
        slideOne = (ImageView) pageOne.findViewById(R.id.slideView);
        slideOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(2);
            }
        });
        pageList.add(pageOne);

        View pageTwo = inflater.inflate(R.layout.instruction_page, null);
        slideTwo = (ImageView) pageTwo.findViewById(R.id.slideView);
        slideTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(3);
            }
        });
        pageList.add(pageTwo);

        View pageThree = inflater.inflate(R.layout.instruction_page, null);
        slideThree = (ImageView) pageThree.findViewById(R.id.slideView);
        slideThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(4);
            }
        });
        pageList.add(pageThree);

        View pageFour = inflater.inflate(R.layout.instruction_page, null);
        slideFour = (ImageView) pageFour.findViewById(R.id.slideView);
        slideFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(5);
            }
        });
        pageList.add(pageFour);

        View pageFive = inflater.inflate(R.layout.instruction_page, null);
        slideFive = (ImageView) pageFive.findViewById(R.id.slideView);
        slideFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(6);
            }
        });
        pageList.add(pageFive);

        View pageSix = inflater.inflate(R.layout.instruction_page, null);
        slideSix = (ImageView) pageSix.findViewById(R.id.slideView);
        // Only the page at position 6 shows the go button. It ends the timed event and finishes,
        // but unlike reaching position 7 it does not mark the walkthrough as shown.
        Button goButton = (Button) pageSix.findViewById(R.id.goButton);
        goButton.setVisibility(View.VISIBLE);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instructionStats.endTimedEvent("start_instruction");
                finish();
            }
        });

        pageList.add(pageSix);
        View pageSeven = inflater.inflate(R.layout.instruction_page, null);
        slideSeven = (ImageView) pageSeven.findViewById(R.id.slideView);
        // The last page has no image; it exists so that swiping past position 6 selects position
        // 7, which closes the activity.
        slideSeven.setVisibility(View.GONE);

        pageList.add(pageSeven);


        PageAdapter pageAdapter = new PageAdapter(pageList);
        // The pager is created after all pages exist, so the click listeners above refer to it
        // only at click time.
        pager = new ViewPager(this);
        pager.setAdapter(pageAdapter);
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Loads the slides near the selected page and releases the ones further away
            @Override
            public void onPageSelected(int position) {
                // This runs on every selection of position 1, so swiping back to it logs the start
                // event again.
                if (position == 1) {
                    instructionStats.logEvent("start_instruction");
                    picasso.load("http://media.example/static/1519/slide1.png").into(slideOne);
                    slideTwo.setImageBitmap(null);
                }
                if (position == 2) {
                    picasso.load("http://media.example/static/1520/slide2.png").into(slideTwo);
                    slideThree.setImageBitmap(null);
                }
                // Each branch loads some slides and sets others to a null bitmap, dropping the
                // ImageView's reference so those bitmaps need not stay in memory. For example, at
                // position 3 slides one and three are requested and slide four is cleared.
                if (position == 3) {
                    picasso.load("http://media.example/static/1519/slide1.png").into(slideOne);
                    picasso.load("http://media.example/static/1521/slide3.png").into(slideThree);
                    slideFour.setImageBitmap(null);
                }
                if (position == 4) {
                    slideOne.setImageBitmap(null);
                    picasso.load("http://media.example/static/1520/slide2.png").into(slideTwo);
                    picasso.load("http://media.example/static/1522/slide4.png").into(slideFour);
                    slideFive.setImageBitmap(null);
                }
                if (position == 5) {
                    slideTwo.setImageBitmap(null);
                    slideSix.setImageBitmap(null);
                    picasso.load("http://media.example/static/1521/slide3.png").into(slideThree);
                    picasso.load("http://media.example/static/1525/slide7.png").into(slideFive);

                }
                if (position == 6) {
                    slideFive.setImageBitmap(null);
                    picasso.load("http://media.example/static/1526/slide8.png").into(slideSix);
                }
                // This is the only path that calls setViewInstructionShown before finishing.
                if (position == 7) {
                    instructionStats.endTimedEvent("start_instruction");
                    PreferenceHelper.setViewInstructionShown(InstructionActivity.this);
                    finish();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setContentView(pager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the private Picasso instance; it cannot take requests afterwards, which is why
        // this runs in onDestroy after everything else.
        picasso.shutdown();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under low memory the walkthrough closes instead of holding slide bitmaps, and it is not
        // marked as shown.
        finish();
    }
}
