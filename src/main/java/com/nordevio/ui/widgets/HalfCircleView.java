/*
 * Draws a semicircular gauge: a light grey track over the upper half of a circle centred on the
 * view's bottom edge, up to five coloured segments laid end to end whose sweeps come from a list
 * of five fractions, and a day count text near the bottom. setProgressList and setDay store their
 * value and request a redraw. onMeasure rebuilds the circle's bounds from the measured size, and
 * onDraw reads the list, the bounds and the text. onMeasure must run before onDraw, because the
 * bounds are created only there.
 */
package com.nordevio.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import xl.bride.utils.DisplayUtils;

public class HalfCircleView extends View {
    private Paint paintCircle;

    /**
     * There is one stroke paint per segment colour. Index 0 of the progress list uses bestCircle,
     * followed by goodCircle, sosoCircle, badCircle and awfulCircle in that order.
     */
    private Paint sosoCircle;
    private Paint goodCircle;
    private Paint badCircle;
    private Paint awfulCircle;
    private Paint bestCircle;

    private Paint paintText;
    private Paint paintDayText;

    /**
     * Cached in onMeasure for placing the texts in onDraw.
     */
    private int measuredHeight;
    private int measuredWidth;

    private String day = "";

    /**
     * 进度是0-1之间
     */
    private List<Float> progressList = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show on the next redraw.
     * postInvalidate allows this to be called off the UI thread.
     */
    public void setProgressList(List<Float> progressList) {
        this.progressList = progressList;
        this.postInvalidate();
    }

    private RectF ovalRectF;

    /**
     * The one- and two-argument constructors chain into this one, so every instance builds its
     * paints in init.
     */
    public HalfCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setDay(String day) {
        this.day = day;
        this.postInvalidate();
    }

    public HalfCircleView(Context context) {
        this(context, null);
    }

    public HalfCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化画笔属性等
     */
    private void init() {
        // All arc paints use an 80-pixel stroke, not scaled with dp2px, centred on the 110 dp
        // radius.
        paintCircle = new Paint();
        paintCircle.setColor(Color.argb(0xff, 0xee, 0xee, 0xee));
        paintCircle.setAntiAlias(true);
        paintCircle.setStyle(Paint.Style.STROKE);
        paintCircle.setStrokeWidth(80f);
        paintCircle.setStrokeJoin(Paint.Join.ROUND);
        // Round caps give the grey track rounded ends on both sides of the half circle.
        paintCircle.setStrokeCap(Paint.Cap.ROUND);


        bestCircle = new Paint();
        bestCircle.setColor(Color.argb(0xff, 0xfa, 0x8c, 0x01));
        bestCircle.setAntiAlias(true);
        bestCircle.setStyle(Paint.Style.STROKE);
        bestCircle.setStrokeWidth(80f);
        bestCircle.setStrokeJoin(Paint.Join.MITER);
        // Butt caps end each segment square at its angle, so neighbouring segments meet edge to
        // edge.
        bestCircle.setStrokeCap(Paint.Cap.BUTT);

        goodCircle = new Paint();
        goodCircle.setColor(Color.argb(0xff, 0x51, 0xaa, 0x79));
        goodCircle.setAntiAlias(true);
        goodCircle.setStyle(Paint.Style.STROKE);
        goodCircle.setStrokeWidth(80f);
        goodCircle.setStrokeJoin(Paint.Join.MITER);
        goodCircle.setStrokeCap(Paint.Cap.BUTT);

        sosoCircle = new Paint();
        sosoCircle.setColor(Color.argb(0xff, 0x89, 0x58, 0x9a));
        sosoCircle.setAntiAlias(true);
        sosoCircle.setStyle(Paint.Style.STROKE);
        sosoCircle.setStrokeWidth(80f);
        sosoCircle.setStrokeJoin(Paint.Join.MITER);
        sosoCircle.setStrokeCap(Paint.Cap.BUTT);


        badCircle = new Paint();
        badCircle.setColor(Color.argb(0xff, 0x54, 0x79, 0xa5));
        badCircle.setAntiAlias(true);
        badCircle.setStyle(Paint.Style.STROKE);
        badCircle.setStrokeWidth(80f);
        badCircle.setStrokeJoin(Paint.Join.MITER);
        badCircle.setStrokeCap(Paint.Cap.BUTT);

        awfulCircle = new Paint();
        awfulCircle.setColor(Color.argb(0xff, 0x76, 0x7A, 0x79));
        awfulCircle.setAntiAlias(true);
        awfulCircle.setStyle(Paint.Style.STROKE);
        awfulCircle.setStrokeWidth(80f);
        awfulCircle.setStrokeJoin(Paint.Join.MITER);
        awfulCircle.setStrokeCap(Paint.Cap.BUTT);


        paintText = new Paint();
        paintText.setColor(Color.argb(0xff, 0xee, 0xee, 0xee));
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setStrokeWidth(8);
        // paintText draws the large day value, and paintDayText below draws the small unit
        // character beside it.
        paintText.setTextSize(DisplayUtils.dp2px(40f));
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setStrokeJoin(Paint.Join.ROUND);


        paintDayText = new Paint();
        paintDayText.setColor(Color.argb(0xff, 0xee, 0xee, 0xee));
        paintDayText.setTextAlign(Paint.Align.CENTER);
        paintDayText.setStyle(Paint.Style.FILL);
        paintDayText.setStrokeWidth(8);
        paintDayText.setTextSize(DisplayUtils.dp2px(12f));
        paintDayText.setTextAlign(Paint.Align.CENTER);
        paintDayText.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // The division happens on ints before the float conversion, so a width of 301 gives a
        // centre x of 150.
        float centerX = measuredWidth / 2;
        // The centre sits on the bottom edge, so only the upper half of the circle falls inside
        // the view.
        float centerY = measuredHeight;
        //以底边中点为圆心, 半径110dp 构建矩形区域
        ovalRectF = new RectF(centerX - DisplayUtils.dp2px(110f),
                centerY - DisplayUtils.dp2px(110f),
                centerX + DisplayUtils.dp2px(110f),
                centerY + DisplayUtils.dp2px(110f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Exactly five fractions are required. Any other size, or null, draws nothing at all, not
        // even the track or the text.
        if (progressList == null || progressList.size() != 5) {
            return;
        }

        /*
         * 画图的原理 绘制半圆, 从-180度开始
         *
         *     -180度   ---------> 0度
         */
        //绘制半条
        canvas.drawArc(ovalRectF, -180, 180, false, paintCircle);

        canvas.save();
        //最佳的路线
        float bestPath = -180;
        // Each segment starts where the previous one ended. For example, fractions [0.5, 0.25,
        // 0.25, 0, 0] give best from -180 sweeping 90, good from -90 sweeping 45 and soso from -45
        // sweeping 45, and the last two are skipped.
        float bestGo = 180 * progressList.get(0);
        if (bestGo != 0) {
            // The extra degree overlaps the next segment's start to hide a seam. A zero fraction
            // is skipped, so it leaves no 1-degree sliver.
            canvas.drawArc(ovalRectF, bestPath, bestGo + 1, false, bestCircle);
            canvas.save();
        }

        //优秀的路线
        float goodPath = bestPath + bestGo;
        float goodGo = 180 * progressList.get(1);
        if (goodGo != 0) {
            canvas.drawArc(ovalRectF, goodPath, goodGo + 1, false, goodCircle);
            canvas.save();
        }

        //良好的路线
        float sosoPath = bestPath + bestGo + goodGo;
        float sosoGo = 180 * progressList.get(2);
        if (sosoGo != 0) {
            canvas.drawArc(ovalRectF, sosoPath, sosoGo + 1, false, sosoCircle);
            canvas.save();
        }

        //较差的路线
        float badPath = bestPath + bestGo + goodGo + sosoGo;
        float badGo = 180 * progressList.get(3);
        if (badGo != 0) {
            canvas.drawArc(ovalRectF, badPath, badGo + 1, false, badCircle);
            canvas.save();
        }

        //很差的路线
        float awfulPath = bestPath + bestGo + goodGo + sosoGo + badGo;
        float awfulGo = 180 * progressList.get(4);
        if (awfulGo != 0) {
            canvas.drawArc(ovalRectF, awfulPath, awfulGo + 1, false, awfulCircle);
            canvas.save();
        }
        // Both texts share a baseline at four fifths of the height: a height of 500 puts it at y
        // 400. The unit character is shifted right by an eighth of the width.
        canvas.drawText(day, measuredWidth / 2, measuredHeight - measuredHeight / 5, paintText);
        canvas.drawText("天", measuredWidth / 2 + measuredWidth / 8, measuredHeight - measuredHeight / 5, paintDayText);
    }
}
