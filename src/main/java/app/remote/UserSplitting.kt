/*
 * Takes a HexEncoder and a logger, but keeps only the logger as a property.
 */
package app.remote

class UserSplitting(
    userSplittingManager: HexEncoder,
    val experimentLogger: ExperimentLogger
)
