/*
 * Draws one temperature polyline: a dot for each value, a label above each dot and a segment
 * joining neighbouring values. A setTempDay overload stores the values, the dot spacing and
 * optionally the first dot's x, a label suffix or per-point label texts, then lays out x
 * positions. onDraw reads the height on the first draw, scales values to y coordinates against it
 * and paints. A value of -1000 leaves a gap, and only the day colour and day label style are
 * drawn.
 */
package com.welriza.weather.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welriza.weather.R;

public class LineChartViewDouble extends View {

    /**
     * 日模式，夜模式
     */
    private static final int MODE_DAY = 0;
    private static final int MODE_NIGHT = 1;

    /**
     * 屏幕密度
     */
    private float mDensity;

    /**
     * view高度
     */
    private int mHeight;

    /**
     * 温度数值大小
     */
    private float mTextSize;

    /**
     * 点的半径
     */
    private float mRadius;
    private float mRadiusToday;


    /**
     * 点到温度值的间隔
     */
    private float mSpace;

    /**
     * 温度数值到坐标的距离
     */
    private float mTextSpace;

    /**
     * 日，夜模式颜色
     */
    private int mColorDay;
    private int mColorNight;

    /**
     * 温度点的X坐标
     */
    private float[] mXAxis = new float[0];

    /**
     * 温度点的Y坐标
     */
    private float[] mYAxisDay = new float[0];

    /**
     * 日温度
     */
    private int[] mTempDay = new int[6];


    /**
     * 画笔
     */
    private Paint mLinePaint;
    private Paint mPointPaint;
    private Paint mTextPaint;

    public LineChartViewDouble(Context context) {
        super(context);
        init();
    }

    public LineChartViewDouble(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDensity = getResources().getDisplayMetrics().density;
        // Text size uses scaledDensity, so labels follow the user's font scale, unlike the
        // dp-based sizes below.
        mTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        mRadius = 3 * mDensity;
        mRadiusToday = 3 * mDensity;
        mSpace = 1 * mDensity;
        mTextSpace = 6 * mDensity;
        float mLineWidth = 2 * mDensity;

        mColorDay = getResources().getColor(R.color.yellow_hot);
        mColorNight = getResources().getColor(R.color.blue_ice);
        int mColorText = getResources().getColor(R.color.white_trans90);

        //画笔设置
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setStyle(Paint.Style.STROKE);

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mColorText);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //设置高度和坐标值
        if (mHeight == 0) {
            // The height is read here only while it is still 0, because setTempDay may lay out
            // before the view has been measured.
            setHeightAndXAxis();
        }
        // Y values are recomputed on every draw, so new temperatures appear on the next redraw.
        computeYAxisValues();
        drawChart(canvas, mColorDay, mTempDay, mYAxisDay, 0);

    }

    /**
     * 根据温度计算画点的高度
     */
    private void computeYAxisValues() {
        // -1000 marks a missing value. It is left out of min/max and gets y = -1000, so no point,
        // label or line is drawn for it.
        int Tmax = Integer.MIN_VALUE, Tmin = Integer.MAX_VALUE;
        for (int T : mTempDay) {
            if (T == -1000)
                continue;
            if (T < Tmin)
                Tmin = T;
            if (T > Tmax)
                Tmax = T;
        }
        float temp = Tmax - Tmin;
        // The top margin reserves room for a label above the highest dot: gap, text height, text
        // gap and dot radius.
        float startHeight = mSpace + mTextSize + mTextSpace + (mRadius);
        float totalHeight = (mHeight - startHeight) * 1;

        // When all values are equal, they sit on one horizontal line halfway down the usable
        // height.
        if (temp == 0) {
            for (int i = 0; i < mTempDay.length; i++) {
                if (mTempDay[i] == -1000) {
                    mYAxisDay[i] = -1000;
                } else {
                    mYAxisDay[i] = startHeight + (totalHeight / 2);
                }
            }
        } else {
            // k is pixels per degree. Example: mHeight 100, startHeight 30, mRadius 3, temps
            // 10..20 give k = 70 / 10 = 7, so 20 maps to 100 - 70 - 3 = 27 and 10 maps to 97.
            float k = totalHeight / temp;
            for (int i = 0; i < mTempDay.length; i++) {
                if (mTempDay[i] == -1000) {
                    mYAxisDay[i] = -1000;
                } else {
                    mYAxisDay[i] = mHeight - k * (mTempDay[i] - Tmin) - mRadius;
                }
            }
        }
    }

    /**
     * 画折线,点,文字
     */
    private void drawChart(Canvas canvas, int color, int[] temp, float[] y, int TempMode) {
        mLinePaint.setColor(color);
        mPointPaint.setColor(color);

        // The loop runs over mTempDay, so temp and y must have at least that many entries.
        for (int i = 0; i < mTempDay.length; i++) {

            if (y[i] != -1000) {
                // The last point has no right neighbour, so it gets a dot and a label but no
                // segment.
                if (i >= mTempDay.length - 1) {
                    //画点
                    mPointPaint.setAlpha(255);
                    // Index 0 uses mRadiusToday and the others use mRadius; both are 3 dp as set
                    // in init.
                    if (i == 1) {
                        canvas.drawCircle(mXAxis[i], y[i], mRadius, mPointPaint);
                    } else {
                        if (i == 0) {
                            canvas.drawCircle(mXAxis[i], y[i], mRadiusToday, mPointPaint);
                        } else {
                            canvas.drawCircle(mXAxis[i], y[i], mRadius, mPointPaint);
                        }
                    }

                    //绘制点上方的文字
                    if (i == 0) {

                        mTextPaint.setAlpha(255);
                        drawText(canvas, mTextPaint, i, temp, y, TempMode);
                    } else {
                        mTextPaint.setAlpha(255);
                        drawText(canvas, mTextPaint, i, temp, y, TempMode);
                    }

                    continue;
                }
                //画线
                mLinePaint.setAlpha(255);
                // Clears any dash effect, so segments are solid.
                mLinePaint.setPathEffect(null);
                // A segment is drawn only when the next value is present too, so a -1000 breaks
                // the line on both sides.
                if (y[i + 1] != -1000)
                    canvas.drawLine(mXAxis[i], y[i], mXAxis[i + 1], y[i + 1], mLinePaint);
                //画点
                mPointPaint.setAlpha(255);
                if (i == 1) {
                    canvas.drawCircle(mXAxis[i], y[i], mRadius, mPointPaint);
                } else {
                    if (i == 0) {
                        canvas.drawCircle(mXAxis[i], y[i], mRadiusToday, mPointPaint);
                    } else {
                        canvas.drawCircle(mXAxis[i], y[i], mRadius, mPointPaint);
                    }
                }

                //绘制点上方的文字
                if (i == 0) {

                    mTextPaint.setAlpha(255);
                    drawText(canvas, mTextPaint, i, temp, y, TempMode);
                } else {

                    mTextPaint.setAlpha(255);
                    drawText(canvas, mTextPaint, i, temp, y, TempMode);
                }
            }
        }//画线循环
    }


    /**
     * Suffix appended to each label; the tipArr overloads replace it.
     */
    String _addstr = "°";


    /**
     * 点上方的文字
     */
    private void drawText(Canvas canvas, Paint paint, int i, int[] temp, float[] y, int TempMode) {
        switch (TempMode) {
            case MODE_DAY:
                // A non-empty _tipArr supplies each label by point index instead of the
                // temperature, so it needs at least as many entries as there are points. Labels
                // sit mTextSpace above the dot's top edge.
                if (_tipArr.length > 0) {
                    canvas.drawText(_tipArr[i] + _addstr, mXAxis[i], y[i] - mRadius - mTextSpace, paint);
                } else {
                    canvas.drawText(temp[i] + _addstr, mXAxis[i], y[i] - mRadius - mTextSpace, paint);
                }
                break;
            case MODE_NIGHT:
                // Night labels go below the dot, with the baseline one text height plus a gap
                // further down.
                canvas.drawText(temp[i] + "°", mXAxis[i], y[i] + mTextSpace + mTextSize, paint);
                break;
            default:
                break;
        }
    }

    /**
     * _w is the x distance between neighbouring dots. _first is the first dot's x, and a negative
     * value means it has not been set.
     */
    int _w = 0;
    float _first = -1f;

    /**
     * 设置X轴坐标值，View的宽高
     */
    private void setHeightAndXAxis() {
        mHeight = getHeight();
        int width = getWidth();

        // Both arrays are resized to the current value count; computeYAxisValues fills mYAxisDay
        // later.
        mXAxis = new float[mTempDay.length];
        mYAxisDay = new float[mTempDay.length];

        // An unset _first defaults to half a spacing, which centres each dot in a column of width
        // _w; for example, _w 100 gives x = 50, 150, 250 and so on.
        if (_first < 0) {
            _first = _w / 2f;
        }
        for (int i = 0; i < mTempDay.length; i++) {
            mXAxis[i] = _first + _w * i;
        }
    }

    /**
     * Empty by default, which makes labels show the temperature.
     */
    String[] _tipArr = new String[]{};

    /**
     * 设置温度数值，点间距
     */
    public void setTempDay(int[] temp_day, int w) {

        // The caller's array is stored as a reference, so later changes to it show on the next
        // draw.
        this.mTempDay = temp_day;
        _w = w;
        // No overload calls invalidate, so new values appear only on the next redraw.
        setHeightAndXAxis();
    }

    public void setTempNight(int[] temp_night) {
    }

    public void setTempDay(int[] temp_day, int w, String addstr) {

        this.mTempDay = temp_day;
        this._w = w;
        this._addstr = addstr;
        setHeightAndXAxis();
    }

    public void setTempDay(int[] temp_day, int w, float first) {

        this.mTempDay = temp_day;
        this._w = w;
        // Overloads without a first argument keep the previous _first, which is defaulted only
        // while it is negative.
        this._first = first;

        setHeightAndXAxis();
    }

    public void setTempDay(int[] temp_day, String[] tipArr, int w, float first) {

        this.mTempDay = temp_day;
        this._w = w;
        // The suffix is cleared, so tip texts are drawn without it.
        this._addstr = "";
        this._tipArr = tipArr;
        this._first = first;
        setHeightAndXAxis();
    }

    public void setTempDay(int[] temp_day, int w, float first, String addstr) {

        this.mTempDay = temp_day;
        this._w = w;
        this._first = first;
        this._addstr = addstr;
        setHeightAndXAxis();
    }

    public void setTempDay(int[] temp_day, String[] tipArr, int w, float first, String addstr) {

        this.mTempDay = temp_day;
        this._w = w;
        this._tipArr = tipArr;
        this._first = first;
        this._addstr = addstr;
        setHeightAndXAxis();
    }
}
