package render

/**
 * The surface a player draws its video frames on.
 */
typealias VideoSurface = android.view.Surface
