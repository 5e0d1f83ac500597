/*
 * Builds an android.graphics.Matrix that places an image inside a view for a given ScaleType,
 * working in view coordinates. computeMatrix maps each scale type to a helper, and each helper
 * reduces to per-axis scale factors that scaleAroundPivot applies around one of nine anchor points
 * on the view's corners, edge midpoints or centre. The factors are ratios against the view size,
 * so the identity matrix (FIT_XY) leaves content stretched to fill the view, and every other mode
 * rescales from that stretched state.
 */
package com.ralleren.gamebox.revision.video.widget;

import android.graphics.Matrix;

/**
 * For computing image {@linkplain Matrix} according to view size and image size under specified
 * {@linkplain ScaleType scale type}.
 *
 */
class MatrixCalculator {

	/**
	 * Both sizes are divided into ratios on every computeMatrix call, so a zero width or height
	 * gives infinite or NaN float scales.
	 */
	private DialogSize viewSize;
	private DialogSize imageSize;

	MatrixCalculator(DialogSize viewSize, DialogSize imageSize) {
		this.viewSize = viewSize;
		this.imageSize = imageSize;
	}

	/**
	 * Undoes the stretch so the image shows at its own pixel size: an image of 200x100 in a
	 * 400x400 view gives factors 0.5 and 0.25, pinned at the pivot.
	 */
	private Matrix actualSizeAtPivot(PivotPoint pivotPoint) {
		float xScale = (float) imageSize.getWidth() / viewSize.getWidth();
		float yScale = (float) imageSize.getHeight() / viewSize.getHeight();
		return scaleAroundPivot(xScale, yScale, pivotPoint);
	}

	/**
	 * Shows the image at actual size only when it fits in both dimensions; if either side is
	 * larger it falls back to fitting, so the image is shrunk but never enlarged.
	 */
	private Matrix centerInsideMatrix() {
		return imageSize.getWidth() <= viewSize.getWidth() && imageSize.getHeight() <= viewSize.getHeight() ? actualSizeAtPivot(
				PivotPoint.CENTER) : fitCenterMatrix();
	}

	/**
	 * Uniform scale that covers the whole view and crops the overflow: a 1000x500 view and a
	 * 500x500 image give ratios 2 and 1, max 2, so factors (1, 2) turn the stretched 1000x500
	 * content into 1000x1000, with the pivot side kept in view.
	 */
	private Matrix cropToPivotMatrix(PivotPoint aimPivotPoint) {
		float xScale = (float) viewSize.getWidth() / imageSize.getWidth();
		float yScale = (float) viewSize.getHeight() / imageSize.getHeight();

		float scale = Math.max(xScale, yScale);

		return scaleAroundPivot(scale / xScale, scale / yScale, aimPivotPoint);
	}

	private Matrix endInsideMatrix() {
		return imageSize.getWidth() <= viewSize.getWidth() && imageSize.getHeight() <= viewSize.getHeight() ? actualSizeAtPivot(
				PivotPoint.RIGHT_BOTTOM) : fitEndMatrix();
	}

	private Matrix fitCenterMatrix() {
		return fitToPivotMatrix(PivotPoint.CENTER);
	}

	private Matrix fitEndMatrix() {
		return fitToPivotMatrix(PivotPoint.RIGHT_BOTTOM);
	}

	private Matrix fitStartMatrix() {
		return fitToPivotMatrix(PivotPoint.LEFT_TOP);
	}

	private Matrix fitXYMatrix() {
		return scaleAroundPivot(1f, 1f, PivotPoint.LEFT_TOP);
	}

	/**
	 * Same as cropToPivotMatrix but with the smaller ratio, so the whole image fits: the same
	 * 1000x500 view and 500x500 image give factors (0.5, 1), a 500x500 image anchored at the
	 * pivot.
	 */
	private Matrix fitToPivotMatrix(PivotPoint aimPivotPoint) {
		float xScale = (float) viewSize.getWidth() / imageSize.getWidth();
		float yScale = (float) viewSize.getHeight() / imageSize.getHeight();

		float scale = Math.min(xScale, yScale);

		return scaleAroundPivot(scale / xScale, scale / yScale, aimPivotPoint);
	}

	private Matrix createScaleMatrix(float xScale, float yScale, float viewFocalX,
									 float viewFocalY) {
		Matrix matrix = new Matrix();
		matrix.setScale(xScale, yScale, viewFocalX, viewFocalY);
		return matrix;
	}

	/**
	 * Gives the same result as actualSizeAtPivot(LEFT_TOP): natural size anchored at the top-left
	 * corner.
	 */
	private Matrix noneScaleMatrix() {
		return scaleAroundPivot((float) imageSize.getWidth() / viewSize.getWidth(),
				(float) imageSize.getHeight() / viewSize.getHeight(), PivotPoint.LEFT_TOP);
	}

	/**
	 * Pivot coordinates are in view pixels, so the chosen corner, edge midpoint or centre of the
	 * view stays fixed while the content scales around it.
	 */
	private Matrix scaleAroundPivot(float xScale, float yScale, PivotPoint pivotPoint) {
		switch (pivotPoint) {
			case LEFT_TOP:
				return createScaleMatrix(xScale, yScale, 0, 0);
			case LEFT_CENTER:
				return createScaleMatrix(xScale, yScale, 0, viewSize.getHeight() / 2f);
			case LEFT_BOTTOM:
				return createScaleMatrix(xScale, yScale, 0, viewSize.getHeight());
			case CENTER_TOP:
				return createScaleMatrix(xScale, yScale, viewSize.getWidth() / 2f, 0);
			case CENTER:
				return createScaleMatrix(xScale, yScale, viewSize.getWidth() / 2f, viewSize.getHeight() / 2f);
			case CENTER_BOTTOM:
				return createScaleMatrix(xScale, yScale, viewSize.getWidth() / 2f, viewSize.getHeight());
			case RIGHT_TOP:
				return createScaleMatrix(xScale, yScale, viewSize.getWidth(), 0);
			case RIGHT_CENTER:
				return createScaleMatrix(xScale, yScale, viewSize.getWidth(), viewSize.getHeight() / 2f);
			case RIGHT_BOTTOM:
				return createScaleMatrix(xScale, yScale, viewSize.getWidth(), viewSize.getHeight());
			default:
				throw new IllegalArgumentException("Illegal PivotPoint");
		}
	}

	private Matrix startInsideMatrix() {
		return imageSize.getWidth() <= viewSize.getWidth() && imageSize.getHeight() <= viewSize.getHeight() ? actualSizeAtPivot(
				PivotPoint.LEFT_TOP) : fitStartMatrix();
	}

	/**
	 * Falls through to null when the scale type matches none of the cases, so callers must handle
	 * a null matrix.
	 */
	Matrix computeMatrix(ScaleType scaleType) {
		switch (scaleType) {
			case FIT_XY:
				return fitXYMatrix();
			case FIT_START:
				return fitStartMatrix();
			case FIT_CENTER:
				return fitCenterMatrix();
			case FIT_END:
				return fitEndMatrix();
			case CENTER:
				return actualSizeAtPivot(PivotPoint.CENTER);
			case CENTER_CROP:
				return cropToPivotMatrix(PivotPoint.CENTER);
			case CENTER_INSIDE:
				return centerInsideMatrix();
			case END_INSIDE:
				return endInsideMatrix();
			case NONE:
				return noneScaleMatrix();
			case START_INSIDE:
				return startInsideMatrix();
			case CENTER_BOTTOM:
				return actualSizeAtPivot(PivotPoint.CENTER_BOTTOM);
			case CENTER_BOTTOM_CROP:
				return cropToPivotMatrix(PivotPoint.CENTER_BOTTOM);
			case CENTER_TOP:
				return actualSizeAtPivot(PivotPoint.CENTER_TOP);
			case CENTER_TOP_CROP:
				return cropToPivotMatrix(PivotPoint.CENTER_TOP);
			case LEFT_BOTTOM:
				return actualSizeAtPivot(PivotPoint.LEFT_BOTTOM);
			case LEFT_BOTTOM_CROP:
				return cropToPivotMatrix(PivotPoint.LEFT_BOTTOM);
			case LEFT_CENTER:
				return actualSizeAtPivot(PivotPoint.LEFT_CENTER);
			case LEFT_CENTER_CROP:
				return cropToPivotMatrix(PivotPoint.LEFT_CENTER);
			case LEFT_TOP:
				return actualSizeAtPivot(PivotPoint.LEFT_TOP);
			case LEFT_TOP_CROP:
				return cropToPivotMatrix(PivotPoint.LEFT_TOP);
			case RIGHT_BOTTOM:
				return actualSizeAtPivot(PivotPoint.RIGHT_BOTTOM);
			case RIGHT_BOTTOM_CROP:
				return cropToPivotMatrix(PivotPoint.RIGHT_BOTTOM);
			case RIGHT_CENTER:
				return actualSizeAtPivot(PivotPoint.RIGHT_CENTER);
			case RIGHT_CENTER_CROP:
				return cropToPivotMatrix(PivotPoint.RIGHT_CENTER);
			case RIGHT_TOP:
				return actualSizeAtPivot(PivotPoint.RIGHT_TOP);
			case RIGHT_TOP_CROP:
				return cropToPivotMatrix(PivotPoint.RIGHT_TOP);
		}
		return null;
	}
}
