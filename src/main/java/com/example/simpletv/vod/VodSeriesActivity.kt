package com.example.simpletv.vod

/**
 * VOD TV Shows page.
 */
class VodSeriesActivity : BaseVodRowsActivity() {
    /**
     * Base rows activity uses this type key and label for series.
     */
    override val vodType: String = "series"
    override val allRowLabel: String = "All TV Shows"
}
