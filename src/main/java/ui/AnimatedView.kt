package ui

import android.view.View

/** A view being animated; its parent is redrawn on each frame. */
class AnimatedView(@JvmField val target: View)
