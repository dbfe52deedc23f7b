/*
 * Turns raw touches on this frame into click and swipe events for a listener. init registers the
 * view as its own touch listener, onSizeChanged records the size and the edge-zone depth, and
 * onTouch reads them on every event. The longer side picks the axis: a view wider than tall
 * reports left and right, and any other shape reports top and bottom. A press is timed from down
 * to up, and a short one becomes a click in an edge zone. Movement along the axis becomes swipe
 * steps while the finger is still down.
 */
package com.fenvolin.metronome.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 控制节拍器
 */

public class MetronomeView extends FrameLayout implements View.OnTouchListener {

    /**
     * Reference point for swipe steps. It is set on down and moved forward each time a step fires.
     */
    private float currX;
    private float currY;
    //判定点击时间
    public static final int CLICK_TIME = 300;

    public static final int MOVE_DISTANCE = 40;
    /**
     * Depth in pixels of each edge zone, equal to the shorter side. It stays zero until the first
     * size change.
     */
    private int clickW = 0;//判定点击区域大小
    private int viewW,viewH;

    private OnActionListener mOnActionListener;

    public MetronomeView(Context context) {
        super(context);
        init();
    }

    public MetronomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MetronomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Wall-clock time of the last down, compared against CLICK_TIME on up.
     */
    private long startTime;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN://按下
                // Passing false leaves ancestors free to intercept this gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                startTime = System.currentTimeMillis();
                currX = event.getX();
                currY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE://移动
                float newX = event.getX();
                float newY = event.getY();

                if (viewW>viewH){

                    // Each step moves the reference to the current point, so a long drag fires
                    // once per MOVE_DISTANCE. From x=100, x=145 fires right and resets the
                    // reference, then x=190 fires again. Movement across the axis is ignored.
                    if (newX - currX >= MOVE_DISTANCE) {
                        if (mOnActionListener != null) {
                            mOnActionListener.onMove(this, MOVE_RIGHT);
                        }
                        currX = newX;
                    } else if (newX - currX <= - MOVE_DISTANCE) {
                        if (mOnActionListener != null) {
                            mOnActionListener.onMove(this, MOVE_LEFT);
                        }
                        currX = newX;
                    }

                } else {

                    // A square view lands here, so it reports only vertical swipes.
                    if (newY - currY >= MOVE_DISTANCE) {
                        if (mOnActionListener != null) {
                            mOnActionListener.onMove(this, MOVE_BOTTOM);
                        }
                        currY = newY;
                    } else if (newY - currY <= - MOVE_DISTANCE) {
                        if (mOnActionListener != null) {
                            mOnActionListener.onMove(this, MOVE_TOP);
                        }
                        currY = newY;
                    }
                }
                break;

            case MotionEvent.ACTION_UP://抬起
                //点击
                if (System.currentTimeMillis() - startTime <= CLICK_TIME) {
                    float upX = event.getX();
                    float upY = event.getY();

                    // Example: in a view 1000 by 400, clickW is 400. Up at x≤400 is left, up at
                    // x>600 is right, and anything between fires nothing.
                    if (viewW > viewH) {//左右分屏

                        if (upX <= clickW) {
                            //左
                            if (mOnActionListener != null) {
                                mOnActionListener.onClick(this, LOCATION_LEFT);
                            }
                        } else if (upX > viewW - clickW) {
                            //右
                            if (mOnActionListener != null) {
                                mOnActionListener.onClick(this, LOCATION_RIGHT);
                            }
                        }

                    } else {//上下分屏

                        // In a view 400 wide and 1000 tall, y<400 is top, y>600 is bottom, and the
                        // middle fires nothing.
                        if (upY < clickW) {
                            //上
                            if (mOnActionListener != null) {
                                mOnActionListener.onClick(this, LOCATION_TOP);
                            }
                        } else if (upY > viewH - clickW) {
                            //下
                            if (mOnActionListener != null) {
                                mOnActionListener.onClick(this, LOCATION_BOTTOM);
                            }

                        }
                    }
                }
                break;
        }
        // Returning false leaves the event to the view's own onTouchEvent, which takes the
        // gesture because init makes the view clickable.
        return false;
    }

    private void init() {
        setOnTouchListener(this);
        setClickable(true);
    }

    /**
     * 点击位置
     */
    public static final int LOCATION_TOP = 0;
    public static final int LOCATION_BOTTOM = 1;
    public static final int LOCATION_LEFT = 2;
    public static final int LOCATION_RIGHT = 3;
    /**
     * Swipe directions for onMove. The values 4 to 7 keep them apart from the click locations 0 to
     * 3.
     */
    public static final int MOVE_TOP=4;
    public static final int MOVE_BOTTOM=5;
    public static final int MOVE_LEFT=6;
    public static final int MOVE_RIGHT=7;

    /**
     * Both callbacks are called from inside onTouch with this view. location is one of the
     * LOCATION values and direction one of the MOVE values.
     */
    public interface OnActionListener {
        /**
         * 点击
         */
        void onClick(View v, int location);

        //上下左右滑动
        void onMove(View v, int direction);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewH = h;
        viewW = w;
        clickW = Math.min(h, w);//确定触发区域
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }
}
