package com.example.simpletv.vod

/**
 * VOD page for all content.
 */
class VodHomeActivity : BaseVodRowsActivity() {
    /**
     * Base rows activity uses this type key and label for this page.
     */
    override val vodType: String = "all"
    override val allRowLabel: String = "All Titles"
}
