/*
 * Draws a page indicator over the bottom of a RecyclerView: a full-width track in barColor, plus
 * one segment in activeColor whose width is the track divided by the item count. onDrawOver finds
 * the first visible item. draw then turns how far that item has scrolled off the left edge into an
 * eased fraction that slides the segment between positions.
 */
package com.jalsalix.dragon.global.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PageIndicatorDecoration(
  private val height: Int,
  private val marginTop: Int,
  private val marginHorizontal: Int,
  @ColorInt private val barColor: Int,
  @ColorInt private val activeColor: Int
  ): RecyclerView.ItemDecoration() {

  private val paint = Paint()
  private val interpolator = AccelerateDecelerateInterpolator()

  init {
    // The stroke width is the bar height and drawLine centres the stroke on y, so draw places y at
    // height / 2 above the bottom edge to keep the bar fully inside the view.
    paint.strokeWidth = height.toFloat()
    paint.style = Paint.Style.STROKE
  }

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    super.getItemOffsets(outRect, view, parent, state)
    outRect.bottom = marginTop
  }

  override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDrawOver(c, parent, state)

    val itemCount = parent.adapter?.itemCount ?: 0
    if (itemCount <= 1) {
      return
    }

    (parent.layoutManager as? LinearLayoutManager)?.let {
      val firstVisible = it.findFirstVisibleItemPosition()
      if (firstVisible != RecyclerView.NO_POSITION) {
        draw(c, parent, it, itemCount, firstVisible)
      }
    }
  }

  private fun draw(c: Canvas, parent: RecyclerView, layoutManager: LinearLayoutManager, itemCount: Int, currentPosition: Int) {
    val child = layoutManager.findViewByPosition(currentPosition) ?: return
    val width = parent.width
    val yPosition = parent.height - (height / 2)
    val xPosition = marginHorizontal.toFloat()
    val barWidth = (width - (marginHorizontal * 2)).toFloat()

    drawBar(c, xPosition, yPosition.toFloat(), barWidth)

    // This is the fraction of the first visible item scrolled past the left edge, eased: a left of
    // -250 on a 1000 px child gives 0.25, which the accelerate-decelerate curve turns into about
    // 0.146.
    val scroll = interpolator.getInterpolation(child.left.toFloat() * -1 / child.width)
    drawActive(c, xPosition, yPosition.toFloat(), barWidth, itemCount, currentPosition, scroll)
  }

  private fun drawBar(c: Canvas, x: Float, y: Float, width: Float) {
    paint.color = barColor
    c.drawLine(x, y, x + width, y, paint)
  }

  private fun drawActive(c: Canvas, x: Float, y: Float, width: Float, itemCount: Int, currentItem: Int, currentItemOffset: Float) {
    paint.color = activeColor
    val itemWidth = width / itemCount
    // With a 900 px track and 3 items, each segment is 300 px; at item 1 with offset 0.146 the
    // segment starts 343.8 px after x.
    val left = x + itemWidth * (currentItem + currentItemOffset)
    c.drawLine(left, y, left + itemWidth, y, paint)
  }
}
