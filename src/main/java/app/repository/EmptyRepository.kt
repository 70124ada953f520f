/*
 * A repository subclass adding nothing beyond its base class.
 */
package app.repository

class EmptyRepository : BaseRepository()
