/*
 * Result type carrying the image source, an optional MIME type and the data source.
 */
package media.source

data class SourceResult(
val source: ImageSource,
val mimeType: String?,
val dataSource: DataSource,
) : SourceState()
