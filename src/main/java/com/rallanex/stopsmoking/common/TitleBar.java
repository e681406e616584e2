/*
 * Title bar built entirely in code: a vertical LinearLayout holding a 48dp FrameLayout bar with a
 * 1px divider below it. The bar stacks three children: a left TextView with text and an optional
 * start drawable, a centered column with the title and a hidden subtitle, and an end-aligned row
 * of actions. The setters style these children directly. addAction appends a TextView or an
 * ImageView for each Action, depending on whether the action has text, and forwards clicks to
 * performAction. ImageAction and TextAction each supply one half of Action and leave performAction
 * to the subclass.
 */
package com.rallanex.stopsmoking.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义标题栏：左侧按钮、居中标题（及副标题）、右侧动作、底部分割线。
 */
public class TitleBar extends LinearLayout {

    private TextView mLeftText;
    private TextView mTitleText;
    private TextView mSubTitleText;
    private LinearLayout mActionLayout;
    private View mDivider;
    /**
     * The color for text actions added later; setActionTextColor also repaints the text actions
     * that already exist.
     */
    private int mActionTextColor = Color.WHITE;

    public TitleBar(Context context) {
        // Delegates with null attrs, so construction from code and from XML builds the same
        // children.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the divider sits under the bar and the immersive top padding pushes both
        // down.
        setOrientation(VERTICAL);
        FrameLayout bar = new FrameLayout(context);
        // dp() converts 48 to pixels, for example 96px at density 2.0.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        mLeftText = new TextView(context);
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setPadding(dp(8), 0, dp(8), 0);
        mLeftText.setCompoundDrawablePadding(dp(4));
        // Spanning the full bar height makes the whole left strip tappable; START follows the
        // layout direction.
        bar.addView(mLeftText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(VERTICAL);
        center.setGravity(Gravity.CENTER);
        mTitleText = new TextView(context);
        mTitleText.setSingleLine();
        // A single line with an end ellipsis, so a long title is cut with … instead of wrapping
        // and growing the bar.
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        center.addView(mTitleText);
        mSubTitleText = new TextView(context);
        mSubTitleText.setVisibility(GONE);
        center.addView(mSubTitleText);
        // Centered over the whole FrameLayout width, so the title stays centered however wide the
        // left text and the actions are.
        bar.addView(center, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mActionLayout = new LinearLayout(context);
        mActionLayout.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(mActionLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        mDivider = new View(context);
        // The height 1 is raw pixels, not dp; the divider shows no color until setDividerColor is
        // called.
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    private int dp(int value) {
        // The float result is truncated by the cast, for example 12dp at density 1.5 gives 18px,
        // while 1dp at 0.75 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 沉浸式：标题栏延伸到状态栏下，顶部留出状态栏的高度。
     */
    public void setImmersive(boolean immersive) {
        int top = 0;
        if (immersive) {
            // getIdentifier returns 0 when the platform has no status_bar_height dimen, and then
            // no top inset is added.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            top = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        }
        // Padding is set in both cases, so setImmersive(false) removes an earlier inset; left,
        // right and bottom padding are always reset to 0.
        setPadding(0, top, 0, 0);
    }

    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    public void setTitleSize(float size) {
        mTitleText.setTextSize(size);
    }

    public void setTitleColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        mSubTitleText.setTextColor(color);
    }

    public void setLeftText(CharSequence text) {
        mLeftText.setText(text);
    }

    public void setLeftTextSize(float size) {
        mLeftText.setTextSize(size);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        // Puts the drawable to the left of the text at its own size; 0 means no drawable, so
        // passing 0 clears the image.
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftClickListener(OnClickListener listener) {
        // Only the left TextView gets the listener, so taps on the title or on empty bar space do
        // nothing.
        mLeftText.setOnClickListener(listener);
    }

    public void setDividerColor(int color) {
        mDivider.setBackgroundColor(color);
    }

    public void setActionTextColor(int color) {
        mActionTextColor = color;
        // Repaints existing TextView actions; ImageView actions are skipped.
        for (int i = 0; i < mActionLayout.getChildCount(); i++) {
            View view = mActionLayout.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        }
    }

    /**
     * 添加右侧动作：文字动作显示为文字，图片动作显示为图片；点击时调用它的 performAction。
     */
    public View addAction(final Action action) {
        View view;
        // Text wins: any non-null text, even an empty string, makes a text action and the drawable
        // is ignored.
        if (action.getText() != null) {
            TextView text = new TextView(getContext());
            text.setText(action.getText());
            text.setTextSize(16);
            text.setTextColor(mActionTextColor);
            text.setGravity(Gravity.CENTER);
            view = text;
        } else {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = image;
        }
        // 12dp on each side gives every action a touch area wider than its content.
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // Appended in call order, so the first action added sits leftmost within the end-aligned
        // row.
        mActionLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void removeAllActions() {
        // Removes every action view; mActionTextColor is kept for actions added later.
        mActionLayout.removeAllViews();
    }

    /**
     * A non-null getText selects a text button; otherwise getDrawable supplies the image resource.
     */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * Returns null text, so addAction builds an ImageView; subclasses implement performAction.
     */
    public static abstract class ImageAction implements Action {
        private int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    /**
     * Returns 0 as drawable; a TextAction built with null text would fall into the image branch of
     * addAction with resource 0.
     */
    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return mText;
        }
    }
}
