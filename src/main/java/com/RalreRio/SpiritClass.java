/*
 * Holds a sprite whose bitmap is a horizontal strip of frames, each Width wide, scaled to the
 * sprite's Height. Each tick it steps position, velocity, acceleration and scale, then draws one
 * frame at the current position. Size must be set through SetInfo before SetBMP, because the
 * scaling reads Height. CalPhysics advances the tick count that CalModTime uses to fire the
 * callback. The text drawing methods share Pen, whose size SetInfo ties to the sprite height.
 */
package com.RalreRio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

//点击点是否在位图主体内
//N个位图动画
public class SpiritClass {

    public Bitmap MyBMP;
    /**
     * Source rectangle of the current frame in MyBMP; SetInfo fixes its rows to the full height,
     * and each draw sets its columns.
     */
    Rect MyRRect;
    /**
     * Destination rectangle on the canvas, rewritten by every draw call.
     */
    public Rect MyDRect;

    /**
     * SetInfo must run first so Height is known when SetBMP scales the picture.
     */
    public void SetInfo(int inx, int iny, int w, int h, Bitmap InPic) {
        SetInfo(inx, iny, w, h);
        SetBMP(InPic);
    }

    public void SetBMP(Bitmap InPic) {
        Paint P = new Paint();
        P.setAntiAlias(true);
        // Keeps the aspect ratio: with Height 64 and a 256x128 source, Rate is 0.5, giving a
        // 128x64 bitmap, or two frames when Width is 64.
        float Rate = (float) Height / InPic.getHeight();
        // The width is truncated to int, and createBitmap needs both sizes positive, so Height
        // must be nonzero here.
        MyBMP = Bitmap.createBitmap((int) (InPic.getWidth() *
                Rate), Height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(MyBMP);
        Rect Srect = new Rect();
        Rect Drect = new Rect();
        Srect.left = 0;
        Srect.top = 0;
        Srect.right = (InPic.getWidth());
        Srect.bottom = (InPic.getHeight());
        Drect.left = 0;
        Drect.top = 0;
        Drect.right = MyBMP.getWidth();
        Drect.bottom = MyBMP.getHeight();
        canvas.drawBitmap(InPic, Srect, Drect, P);
    }

    /**
     * Right and Bottom are cached here and are not updated when physics moves X and Y, so text
     * uses the position given to SetInfo; hit tests use X and Y with Width and Height.
     */
    public void SetInfo(int inx, int iny, int w, int h) {
        X = inx;
        Right = inx + w;
        Y = iny;
        Bottom = iny + h;

        Width = w;
        Height = h;
        MyRRect.top = 0;
        MyRRect.bottom = Height;

        Pen.setTextSize(h);

    }

    /**
     * Changes only motion and keeps the current position.
     */
    public void SetPhysics(float SVX, float SVY, float SAX, float SAY) {
        VX = SVX;
        VY = SVY;
        AX = SAX;
        AY = SAY;
    }

    public void SetPhysics(float SX, float SY, float SVX, float SVY, float SAX, float SAY) {
        X = SX;
        Y = SY;
        VX = SVX;
        VY = SVY;
        AX = SAX;
        AY = SAY;
    }

    /**
     * Velocity is updated before position, so with Y 0, VY 0 and AY 1, one tick gives VY 1 and Y
     * 1; CurrentIndex counts ticks.
     */
    public void CalPhysics() {
        VX += AX;
        VY += AY;
        X += VX;
        Y += VY;
        Scale += ScaleV;
        CurrentIndex++;
    }

    //回调接口
    public interface EventCallBack {
        public void OnTimeOut();
    }

    public EventCallBack S;

    /**
     * Fires only on ticks that are multiples of ModTime: with ModTime 3, it fires when
     * CurrentIndex is 3, 6 and so on. A ModTime of 0 throws ArithmeticException.
     */
    public void CalModTime() {
        if ((CurrentIndex % ModTime) == 0) {
            if (S != null) {
                S.OnTimeOut();
            }
        }
    }

    /**
     * Copies geometry, LiveTime and the rectangles, but shares the same Bitmap object; motion,
     * Name, Pen and the callback are not copied.
     */
    public void Copy(SpiritClass DesSC) {
        DesSC.X = X;
        DesSC.Right = Right;
        DesSC.Y = Y;
        DesSC.Bottom = Bottom;
        DesSC.Width = Width;
        DesSC.Height = Height;

        DesSC.LiveTime = LiveTime;

        DesSC.MyDRect.set(MyDRect);
        DesSC.MyRRect.set(MyRRect);
        DesSC.MyBMP = MyBMP;
    }

    /**
     * Index picks the frame, so Width 64 and Index 2 read source columns 128 to 192.
     */
    public void Draw(int Index, Canvas C) {
        MyRRect.left = Width * Index;
        MyRRect.right = (MyRRect.left) + Width;

        MyDRect.left = (int) X;
        MyDRect.top = (int) Y;
        MyDRect.right = (MyDRect.left) + Width;
        MyDRect.bottom = (MyDRect.top) + Height;

        C.drawBitmap(MyBMP, MyRRect, MyDRect, null);
    }

    public void DrawWithScale(int Index, Canvas C) {

        MyRRect.left = Width * Index;
        MyRRect.right = MyRRect.left + Width;

        // Here X and Y are the centre: with Width 64, Scale 1.5 and X 100, the frame spans from 52
        // to 148.
        MyDRect.left = (int) (X - (Width / 2f) * Scale);
        MyDRect.top = (int) (Y - (Height / 2f) * Scale);
        MyDRect.right = (int) (MyDRect.left + Width * Scale);
        MyDRect.bottom = (int) (MyDRect.top + Height * Scale);

        C.drawBitmap(MyBMP, MyRRect, MyDRect, null);
    }

    public void DrawTextWithShadow(Canvas C) {
        int TmpColor = Pen.getColor();
        Pen.setColor(Color.BLACK);
        // The black copy, offset 2 pixels, is drawn first so the coloured text lands on top of its
        // shadow.
        C.drawText(Name, X + 2, (Bottom) + 2, Pen);
        Pen.setColor(TmpColor);
        C.drawText(Name, X, (Bottom), Pen);
    }

    //Property
    public float X = 0;
    public float Y = 0;
    public float VX = 0;
    public float VY = 0;
    public float AX = 0;
    public float AY = 0;
    public float Scale = 1;
    public float ScaleV = 0;
    public int CurrentIndex = 0;
    public boolean Repeat = true;
    public int LiveIndex = 0;
    public int LiveTime = 0;
    public int Width = 0;
    public int Height = 0;
    public int Right = 0;
    public int Bottom = 0;
    public String Name = "";

    public int Kind = 0;
    public int ModTime = 1;
    //多长时间回调一次
    public Paint Pen;

    {
        S = null;
        X = 0;
        Y = 0;
        VX = 0;
        VY = 0;
        AX = 0;
        AY = 0;
        Scale = 1;
        ScaleV = 0;
        CurrentIndex = 0;
        Width = 0;
        Height = 0;
        Kind = 0;
        ModTime = 1;
        Pen = new Paint();
        MyRRect = new Rect();
        MyDRect = new Rect();


    }

    public void DrawTextWithRect(Canvas C, boolean MouseOn) {
        //在正中心
        int TmpX = (int) (X + Width / 2);
        int TmpColor = Pen.getColor();
        //先画矩形
        Paint P = new Paint();
        // A nearly opaque white box marks hover, and a faint one marks the normal state.
        if (MouseOn == true) {
            P.setARGB(200, 255, 255, 255);
        } else {
            P.setARGB(64, 255, 255, 255);
        }
        P.setAntiAlias(true);
        RectF TmpRect = new RectF();
        // The left and top edges follow the moving X and Y, but the cached Right and Bottom do
        // not.
        TmpRect.set((int) X, (int) Y, Right, Bottom);
        C.drawRoundRect(TmpRect, Height / 10, Height / 10, P);

        Pen.setColor(Color.BLACK);
        // The centre alignment stays on Pen afterwards, so it also affects later
        // DrawTextWithShadow calls.
        Pen.setTextAlign(Paint.Align.CENTER);
        C.drawText(Name, TmpX + 2, (Bottom + 2), Pen);
        Pen.setColor(TmpColor);
        C.drawText(Name, TmpX, (Bottom), Pen);
    }

    public boolean MouseIn(float InX, float InY) {
        boolean TmpB = false;
        // The inequalities are strict, so points exactly on an edge miss.
        if (InX > X && InX < X + Width) {
            if (InY > Y && InY < Y + Height) {
                TmpB = true;
            }

        }

        return TmpB;
    }

    public boolean MouseInPixl(float InX, float InY) {
        boolean TmpB = false;
        if (InX > X && InX < X + Width) {
            if (InY > Y && InY < Y + Height) {
                TmpB = true;
            }
        }

        if (TmpB == true) {
            // Bitmap coordinates assume the sprite is drawn unscaled at frame 0; a point past the
            // bitmap's width is a miss.
            int Pix = (int) (InX - X) < MyBMP.getWidth() ? MyBMP.getPixel((int) (InX - X), (int) (InY - Y)) : Color.TRANSPARENT;
            // Only a fully transparent black pixel misses; partly transparent pixels still count
            // as hits.
            if (Pix == Color.TRANSPARENT) {
                TmpB = false;
            }
        }

        return TmpB;
    }
}
