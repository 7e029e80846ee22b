/*
 * Sizes an ImageView from its drawable's intrinsic aspect ratio. The constructor reads the match
 * bits, an ancestor id and two ratios from XML attributes. onMeasure first subtracts padding from
 * the spec sizes, then may cap that space to a fraction of a chosen ancestor's size. It then
 * derives one or both dimensions from the drawable and passes EXACTLY specs to ImageView. With no
 * drawable, no match bit set, or non-positive intrinsic sizes, it measures with the given specs.
 */
package com.ixlerel.dev145147.app697983;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An ImageView that can set its own height or width to match the other according to its aspect ratio.
 */
public class AspectRatioImageView extends ImageView {

  /** Match the width to the height according to the drawable's intrinsic aspect ratio. */
  private final boolean matchWidthToHeight;

  /** Match the height to the width according to the drawable's intrinsic aspect ratio. */
  private final boolean matchHeightToWidth;

  /**
   * Resource id of the ancestor whose size caps this view; -1, used when the attribute is absent,
   * turns the cap off.
   */
  private final int parentId;

  /**
   * Fractions of the ancestor's size, both defaulting to 1; when both are 1 the cap is skipped
   * even if parentId is set.
   */
  private final double widthRatio;
  private final double heightRatio;

  public AspectRatioImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

    // aspectMatch is a bit set: 1 matches height to width, 2 matches width to height, and 3 sets
    // both.
    matchHeightToWidth = (a.getInt(R.styleable.AspectRatioImageView_aspectMatch, 0) & 1) == 1;
    matchWidthToHeight = (a.getInt(R.styleable.AspectRatioImageView_aspectMatch, 0) & 2) == 2;

    parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);

    widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
    heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);

    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
    final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

    final int pLeft = getPaddingLeft();
    final int pRight = getPaddingRight();
    final int pTop = getPaddingTop();
    final int pBottom = getPaddingBottom();

    final int pWidth = pLeft + pRight;
    final int pHeight = pTop + pBottom;

    // Space left for content after padding, taken from the spec sizes whatever their mode.
    double finalWidth = MeasureSpec.getSize(widthMeasureSpec) - pWidth;
    double finalHeight = MeasureSpec.getSize(heightMeasureSpec) - pHeight;

    if (parentId != -1 && (widthRatio != 1 || heightRatio != 1)) {
        ViewParent p = getParent();
        View parent;
        // Walks up through View ancestors only; if none has parentId, no cap is applied.
        while(p instanceof View) {
                parent = (View) p;
                if (parent.getId() == parentId) {
                    ViewGroup.LayoutParams pLayoutParams = parent.getLayoutParams();
                    if (pLayoutParams != null) {
                        // A positive fixed layout size in pixels wins; MATCH_PARENT or
                        // WRAP_CONTENT are negative, so the parent's last measured size is used
                        // instead.
                        double pWidth2 = pLayoutParams.width > 0 ? pLayoutParams.width : parent.getMeasuredWidth();
                        double pHeight2 = pLayoutParams.height > 0 ? pLayoutParams.height : parent.getMeasuredHeight();

                        double finalWidth2 = pWidth2 * widthRatio - pWidth;
                        double finalHeight2 = pHeight2 * heightRatio - pHeight;

                        // The cap only shrinks: parent 1000 wide, widthRatio 0.5 and padding 20
                        // give 480, so an available 900 becomes 480 and an available 300 stays.
                        if (finalWidth2 > 0 && finalWidth > finalWidth2) finalWidth = finalWidth2;
                        if (finalHeight2 > 0 && finalHeight > finalHeight2) finalHeight = finalHeight2;
                    }
                    // Stops at the first matching ancestor, even if it had no layout params.
                    break;
                }
                p = parent.getParent();
        }
    }

    // Get the intrinsic image size
    final Drawable d = getDrawable();
    if (null != d) {
        if (matchHeightToWidth && matchWidthToHeight) {
            double wx = d.getIntrinsicWidth();
            double wy = d.getIntrinsicHeight();
            if (wx > 0 && wy > 0) {
                // Scale the drawable to fit the available space, keeping its aspect ratio.
                double scale = Math.min(Math.abs(finalWidth / wx), Math.abs(finalHeight / wy));
                finalWidth = wx * scale;
                finalHeight = wy * scale;
                // Adding 0.5 before the int cast rounds to the nearest pixel; the padding is added
                // back because specs include it.
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (0.5 + finalWidth) + pWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (0.5 + finalHeight) + pHeight, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (matchHeightToWidth) {
            final double wx = d.getIntrinsicWidth();
            if (wx > 0) {
                final double wy = d.getIntrinsicHeight();
                // Width 480 with a 200x100 drawable gives height 240; the width spec is passed on
                // unchanged, so the ancestor cap only affects the derived height.
                final double scaledy = finalWidth * wy / wx;
                super.onMeasure(widthMeasureSpec,
                  MeasureSpec.makeMeasureSpec((int) (0.5 + scaledy) + pHeight, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (matchWidthToHeight) {
            final double wy = d.getIntrinsicHeight();
            if (wy > 0) {
                final double wx = d.getIntrinsicWidth();
                // Mirror of the height case: height 240 with a 200x100 drawable gives width 480,
                // and the height spec is passed on unchanged.
                final double scaledx = finalHeight * wx / wy;
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (0.5 + scaledx) + pWidth, MeasureSpec.EXACTLY),
                  heightMeasureSpec);
            } else {
                  super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    } else {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

}
