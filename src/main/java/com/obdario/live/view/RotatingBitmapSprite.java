/*
 * Draws a bitmap that swings about (pivotX, -40): each draw first turns it by the angular speed
 * until the total turn passes limitAngle, then rocks it in 0.1-degree steps inside a 10-degree
 * band ending at the turn point. Rotations pile up in one Matrix, and currentAngle tracks their
 * sum, so each call builds on the last frame.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;

import java.io.File;

public class RotatingBitmapSprite {
    private Bitmap bitmap;
    private boolean matrixReady = false;
    Matrix matrix;
    private int pivotX;
    private float angularSpeed;
    private float currentAngle;
    private float limitAngle;
    /**
     * Set once the first sweep passes limitAngle; nothing in this class sets it back to false.
     */
    public boolean reachedLimit;
    private float turnAngle;
    private float turnBackAngle;
    public RotatingBitmapSprite(Context context, int pivotX, float angularSpeed, float ignoredAngle, float targetAngle, int resId) {
        this.matrix = new Matrix();
        this.pivotX = 0;
        this.angularSpeed = 1.0F;
        this.currentAngle = 0.0F;
        this.reachedLimit = false;
        this.angularSpeed = angularSpeed;
        this.pivotX = pivotX;
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        this.bitmap = Bitmap.createScaledBitmap(this.bitmap, this.bitmap.getWidth(), this.bitmap.getHeight(), true);
        // The limit's sign follows the sweep: speed 2 with targetAngle 120 gives 30, speed -2
        // gives -30; only magnitudes are compared.
        if(this.angularSpeed < 0.0F) {
            this.limitAngle = 90.0F - targetAngle;
        } else {
            this.limitAngle = targetAngle - 90.0F;
        }

    }

    public void draw(Canvas canvas, Paint paint) {
        // The first draw turns the bitmap 90 degrees about its top center, against the sweep
        // direction, then shifts that point to (pivotX, -40).
        if(!this.matrixReady) {
            this.matrixReady = true;
            this.matrix.postRotate(this.angularSpeed < 0.0F?90.0F:-90.0F, (float)(this.bitmap.getWidth() / 2), 0.0F);
            this.matrix.postTranslate((float)(this.pivotX - this.bitmap.getWidth() / 2), -40.0F);
        }

        if(!this.reachedLimit) {
            this.matrix.postRotate(this.angularSpeed, (float)this.pivotX, -40.0F);
            this.currentAngle += this.angularSpeed;
            // Example: speed 2 and limit 30 trip this on the 16th draw at 32, giving turnAngle 32
            // and turnBackAngle 22.
            if(Math.abs(this.currentAngle) > Math.abs(this.limitAngle)) {
                this.reachedLimit = true;
                this.turnAngle = this.currentAngle;
                this.turnBackAngle = this.currentAngle - (this.angularSpeed / Math.abs(this.angularSpeed)) * 10.0F;
            }
        } else {
            // swing back and forth between turnBackAngle and turnAngle
            this.matrix.postRotate(-this.angularSpeed / Math.abs(this.angularSpeed) * 0.1F, (float)this.pivotX, -40.0F);
            this.currentAngle += -this.angularSpeed / Math.abs(this.angularSpeed) * 0.1F;
            // Flipping the speed flips the step: from 32 the angle drops by 0.1 until below 22,
            // flips, then climbs past 32 and flips again.
            if(Math.abs(this.currentAngle) > Math.abs(this.turnAngle)) {
                this.angularSpeed = -this.angularSpeed;
            } else if(Math.abs(this.currentAngle) < Math.abs(this.turnBackAngle)) {
                this.angularSpeed = -this.angularSpeed;
            }
        }

        canvas.drawBitmap(this.bitmap, this.matrix, paint);
    }

    public RotatingBitmapSprite(Context context, int pivotX, float angularSpeed, float ignoredAngle, float targetAngle, File file) {
        this.matrix = new Matrix();
        this.pivotX = 0;
        this.angularSpeed = 1.0F;
        this.currentAngle = 0.0F;
        this.reachedLimit = false;
        this.angularSpeed = angularSpeed;
        this.pivotX = pivotX;
        this.bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // Height is stretched to screen height plus 150 dp; width stays as decoded.
        this.bitmap = Bitmap.createScaledBitmap(this.bitmap, this.bitmap.getWidth(), ApplicationBase.screenHeight + AppUtils.dpToPx(context, (float)150), true);
        if(this.angularSpeed < 0.0F) {
            this.limitAngle = 90.0F - targetAngle;
        } else {
            this.limitAngle = targetAngle - 90.0F;
        }

    }
}
