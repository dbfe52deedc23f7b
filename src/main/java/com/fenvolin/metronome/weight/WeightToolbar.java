/*
 * Builds a title bar by stacking views in a frame: a Toolbar for the background and back arrow,
 * and a full-size title text over it. Optional right-hand text or image views are placed by left
 * margins worked out from the screen width. initialize reads the XML attributes once and then
 * calls initView, so every field it sets must be ready before the views are made. Back-arrow
 * clicks reach the listener given to setOnNavigationOnClickListener. setTitle, setMenuTv and
 * setMenuImg change or add views after construction.
 */
package com.fenvolin.metronome.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.app.MyApp;
import com.fenvolin.metronome.util.ViewUtil;

public class WeightToolbar extends FrameLayout {
    private Context mContext;
    private Toolbar toolbar;
    private int viewBackground;//背景色
    /**
     * Toolbar height in pixels. The right-side text and image views also use it for their size.
     */
    private int height;//高度
    private boolean isNavigationIcon = true;//是否有返回按钮
    private String title;//标题
    private String rightText;//右侧按钮名称
    private TextView titleTv;
    /**
     * Public and not final. A change affects only views built afterwards.
     */
    public static int PADDING = 12;  //标题退离
    public WeightToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, -1);
    }
    public WeightToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        this.mContext = context;
        // Height defaults to 50dp.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WeightToolbar);
        title = ta.getString(R.styleable.WeightToolbar_toolbarTitle);
        height = ta.getDimensionPixelSize(R.styleable.WeightToolbar_toolbarViewHeight,dip2px(50));
        // The value goes to setBackgroundResource, so it is read as a resource id. It falls
        // back to main_color when absent.
        viewBackground = ta.getResourceId(R.styleable.WeightToolbar_viewBackground, R.color.main_color);
        rightText = ta.getString(R.styleable.WeightToolbar_rightTv);
        isNavigationIcon = ta.getBoolean(R.styleable.WeightToolbar_isNavigationIcon, true);
        // The array is recycled before initView, which uses only the values already copied into
        // fields.
        ta.recycle();
        initView();
    }

    /**
     * 初始化
     */
    protected void initView(){
        //Toolbar
        toolbar = new Toolbar(mContext);
        LayoutParams toolbarLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        toolbar.setLayoutParams(toolbarLayoutParams);
        toolbar.setBackgroundResource(viewBackground);
        addView(toolbar);
        //Title
        titleTv = new TextView(mContext);
        // The title fills the whole frame and is added after the toolbar, so it draws on top. Its
        // left padding decides where the text starts.
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        titleTv.setLayoutParams(titleLayoutParams);
        titleTv.setGravity(Gravity.CENTER_VERTICAL);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTv.setText(title);
        titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));

        addView(titleTv);
        //返回按钮
        if (isNavigationIcon){
            toolbar.setNavigationIcon(ContextCompat.getDrawable(mContext, R.mipmap.ic_arrow_back));
            // The listener field is read at click time, so a listener set after construction still
            // gets the event.
            toolbar.setNavigationOnClickListener(view -> {
                if (mOnNavigationOnClickListener !=null){
                    mOnNavigationOnClickListener.onNavigationClick();
                }
            });
            // Padding by the toolbar height dimension pushes the text past the back arrow. Without
            // the arrow, the text starts 12dp in.
            int p =(int) mContext.getResources().getDimension(R.dimen.toolbarHeight);
            titleTv.setPadding(p, 0, 0, 0);
        } else {
            titleTv.setPadding(dip2px(PADDING), 0, 0, 0);
        }

        //右侧按钮
        LayoutParams tvParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        if (!TextUtils.isEmpty(rightText)){
            TextView tv = new TextView(mContext);
            tv.setLayoutParams(tvParams);
            // The margin is counted from the screen's left edge, not this view's. The text box
            // starts 140dp short of the screen's right side, and right gravity pushes the text to
            // that end.
            tvParams.leftMargin = (ViewUtil.getScreenWidth(MyApp.getContext())-ViewUtil.dip2px(MyApp.getContext(), 140));
            tv.setGravity(Gravity.RIGHT);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setText(rightText);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tv.setPadding(dip2px(PADDING), 0, dip2px(PADDING), 0);
            addView(tv);
        }
    }


    /**
     * Each call adds a new text view over the right end and returns it so a click listener can be
     * attached. Views added by earlier calls stay in place.
     */
    public View setMenuTv(String title){
        TextView tv = new TextView(mContext);
        LayoutParams tvParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        tv.setLayoutParams(tvParams);
        tvParams.leftMargin = (ViewUtil.getScreenWidth(MyApp.getContext())-ViewUtil.dip2px(MyApp.getContext(), 140));
        tv.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setText(title);
        tv.setPadding(dip2px(PADDING), 0, dip2px(PADDING), 0);
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        addView(tv);
        return tv;
    }
    /**
     * 添加右侧按钮
     * @param res 图片资源
     */
    public View setMenuImg(int res){
        ImageView imageView = new ImageView(mContext);
        // The image view is a square of the toolbar height. Example: a 1080 px screen and a 150 px
        // height give a left margin of 930, so the image sits flush against the screen's right
        // edge.
        LayoutParams params = new LayoutParams(height, height);
        int padding = dip2px(PADDING);
        // 12dp of padding on every side, with CENTER scale, leaves the image unscaled in the
        // middle.
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(res);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        params.leftMargin = ViewUtil.getScreenWidth(getContext())-height;
        addView(imageView, params);
        return imageView;
    }

    private OnNavigationOnClickListener mOnNavigationOnClickListener;

    public void setOnNavigationOnClickListener(OnNavigationOnClickListener onNavigationOnClickListener) {
        this.mOnNavigationOnClickListener = onNavigationOnClickListener;
    }

    public interface OnNavigationOnClickListener {
        public void onNavigationClick();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 12dp at density 2.625 is 31.5, plus 0.5
        // gives 32.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setTitle(String title) {
        // Null leaves the current title in place, while an empty string clears it.
        if (title != null){
            titleTv.setText(title);
        }
    }
}
