/*
 * Turns vertical drags and quick taps into step events of four kinds. The kind depends on which
 * half of the width the finger is in and whether it moves up or down. onTouch tracks the last
 * point and compares each new point against it. It passes the result to getDirection, which reads
 * the width stored by onSizeChanged.
 */
package com.fenvolin.metronome.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchNumView extends View implements View.OnTouchListener{

    private float lastX;//上次手指的位置
    private float lastY;

    private int viewH;//本控件的高度
    private int viewW;//本控件的宽度

    /**
     * Vertical travel in pixels needed for each step.
     */
    private int moveDistance = 10;//手指滑动多少距离触发改变值 默认10px
    private OnTouchChangeListener onTouchChangeListener;

    /**
     * 手势左上角 0  左下角 1 右上角 2 右下角 3
     */
    public static final int LEFT_UP =0;
    public static final int LEFT_DOWN =1;
    public static final int RIGHT_UP = 2;
    public static final int RIGHT_DOWN =3;

    public void setMoveDistance(int moveDistance) {
        this.moveDistance = moveDistance;
    }

    public void setOnTouchChangeListener(OnTouchChangeListener onTouchChangeListener) {
        this.onTouchChangeListener = onTouchChangeListener;
        // Registering the touch listener here means the view handles no touches until a listener
        // is given.
        setOnTouchListener(this);
    }

    public interface OnTouchChangeListener{
        //手势触发
        void onTouchChange(int direction);
        //手指抬起
        void onTouchUp();
    }

    public TouchNumView(Context context) {
        super(context);
    }

    public TouchNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Time of the last down, compared on up to detect a tap.
     */
    private long lastClickTime= 0 ;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastClickTime = System.currentTimeMillis();
                lastX = event.getX();
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float currX = event.getX();
                float currY = event.getY();
                // Only vertical travel counts; the horizontal position just selects the half.
                float distance = currY - lastY;

                // Example with the default 10: last y 100 and new y 88 give -12, so one up step
                // fires and the reference moves to 88. A steady 35-pixel drag fires at most three
                // steps.
                if (Math.abs(distance)>=moveDistance){

                    if (onTouchChangeListener!=null){
                        onTouchChangeListener.onTouchChange(getDirection((int) currX, (int)distance));
                    }

                    lastX = currX;
                    lastY = currY;
                }
                break;

            case MotionEvent.ACTION_UP:
                long currTime = System.currentTimeMillis();

                // Example: with height 300, an up at y 120 is in the upper half and sends an up
                // step, while y 150 or more sends a down step.
                if (currTime - lastClickTime<=200){//快速点击 按点击位置的上下半区触发
                    lastClickTime = currTime;

                    if (onTouchChangeListener!=null){
                        int direction = (int) event.getY()<(viewH/2)?-1:1;
                        onTouchChangeListener.onTouchChange(getDirection((int) event.getX(), direction));
                    }
                }

                // onTouchUp follows every lift, after any tap step.
                if (onTouchChangeListener!=null){
                    onTouchChangeListener.onTouchUp();
                }

                break;
        }
        // Returning true consumes every event, so this view keeps receiving the rest of the
        // gesture.
        return true;
    }

    /**
     *  获取当前处于哪个手势
     * @param x   当前的x坐标
     * @param distanceY  当前y方向移动的距离  负值为向上移动  正值为向下移动
     * @return 手势方向
     */
    private int getDirection(int x , int distanceY){

        // Example: with width 400, x 250 and distance -12 give RIGHT_UP.
        if (x<=viewW/2 && distanceY<0){
            return LEFT_UP;
        } else if  (x<=viewW/2 && distanceY>0){
            return LEFT_DOWN;
        } else if  (x>viewW/2 && distanceY<0){
            return RIGHT_UP;
        } else if  (x>viewW/2 && distanceY>0){
            return RIGHT_DOWN;
        }

        // A point exactly on the middle counts as left. A zero distance falls through to here.
        return LEFT_UP;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewW = w;
        viewH = h;
        // The stored sizes are read by getDirection and by the tap check on up.
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
