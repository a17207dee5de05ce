/*
 * A GridLayoutManager that turns off predictive item animations, so RecyclerView skips its
 * predictive pre-layout pass when items change.
 */
package com.jalsalix.dragon.global.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager

class NpaGridLayoutManager: GridLayoutManager {

  constructor(context: Context, spanCount: Int): super(context, spanCount)
  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int): super (context, attrs, defStyleAttr, defStyleRes)

  override fun supportsPredictiveItemAnimations(): Boolean = false
}
