/*
 * Small working replacement for the onboarding library's AhoyOnboarderActivity (not served by any
 * registry here), with only the members the app calls: it shows the given cards one page at a
 * time (icon, title and description in the card's colours), Back and Next move between them, and
 * the finish button on the last page calls onFinishButtonPressed.
 */
package com.codemybrainsout.onboarder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages change here only through the Back and Next buttons, with no page indicator, while the
 * library's activity shows the cards in a swipeable pager with indicator dots.
 */
public abstract class AhoyOnboarderActivity extends AppCompatActivity {

    private final List<AhoyOnboarderCard> mPages = new ArrayList<>();
    private int mPosition;
    private boolean mGradientBackground;
    private LinearLayout mRoot;
    private LinearLayout mNavigation;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDescription;
    private Button mPrevious;
    private Button mNext;
    private Button mFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setGravity(Gravity.CENTER);
        mRoot.setPadding(48, 48, 48, 48);
        mIcon = new ImageView(this);
        mTitle = new TextView(this);
        mTitle.setTextSize(24);
        mTitle.setGravity(Gravity.CENTER);
        mDescription = new TextView(this);
        mDescription.setTextSize(16);
        mDescription.setGravity(Gravity.CENTER);
        mNavigation = new LinearLayout(this);
        mNavigation.setGravity(Gravity.CENTER);
        mPrevious = new Button(this);
        mPrevious.setText("Back");
        mNext = new Button(this);
        mNext.setText("Next");
        mFinish = new Button(this);
        mFinish.setText("Finish");
        mFinish.setTextColor(Color.WHITE);
        mNavigation.addView(mPrevious);
        mNavigation.addView(mNext);
        mRoot.addView(mIcon);
        mRoot.addView(mTitle);
        mRoot.addView(mDescription);
        mRoot.addView(mNavigation);
        mRoot.addView(mFinish);
        setContentView(mRoot);

        mPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(mPosition - 1);
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(mPosition + 1);
            }
        });
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishButtonPressed();
            }
        });
    }

    public abstract void onFinishButtonPressed();

    public void setOnboardPages(List<AhoyOnboarderCard> pages) {
        mPages.clear();
        mPages.addAll(pages);
        showPage(0);
    }

    public void setFinishButtonTitle(CharSequence title) {
        mFinish.setText(title);
    }

    public void showNavigationControls(boolean show) {
        mNavigation.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setGradientBackground() {
        mGradientBackground = true;
    }

    public void setFinishButtonDrawableStyle(Drawable drawable) {
        mFinish.setBackground(drawable);
    }

    public void setFont(Typeface typeface) {
        mTitle.setTypeface(typeface);
        mDescription.setTypeface(typeface);
    }

    private void showPage(int position) {
        if (position < 0 || position >= mPages.size()) {
            return;
        }
        mPosition = position;
        AhoyOnboarderCard card = mPages.get(position);
        if (card.backgroundColor != 0) {
            int color = ContextCompat.getColor(this, card.backgroundColor);
            if (mGradientBackground) {
                mRoot.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{color, Color.BLACK}));
            } else {
                mRoot.setBackgroundColor(color);
            }
        }
        mIcon.setImageResource(card.iconId);
        mTitle.setText(card.title);
        mDescription.setText(card.description);
        if (card.titleColor != 0) {
            mTitle.setTextColor(ContextCompat.getColor(this, card.titleColor));
        }
        if (card.descriptionColor != 0) {
            mDescription.setTextColor(ContextCompat.getColor(this, card.descriptionColor));
        }
        mPrevious.setEnabled(position > 0);
        mNext.setEnabled(position < mPages.size() - 1);
        mFinish.setVisibility(position == mPages.size() - 1 ? View.VISIBLE : View.GONE);
    }
}
