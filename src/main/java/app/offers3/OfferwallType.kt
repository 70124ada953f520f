package app.offers3

/**
 * The offerwalls a notification can open; INVALID for any other value.
 */
enum class OfferwallType {
    PRIVONOR,
    CALNOVEX,
    MAF,
    INVALID
}
